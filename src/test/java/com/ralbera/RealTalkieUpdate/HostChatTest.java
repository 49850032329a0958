/*
 * Exercises ChatActivityHost by storing name, password and port in the Logs preferences, starting
 * it, and connecting a plain socket to the address it reports from the shadow WifiManager. The
 * client sends its name, password and image id, and the host replies accepted with its own name.
 * After that, text, voice and file lines flow both ways. setUp grants permissions and reports
 * Wi-Fi as 127.0.0.1. tearDown closes every socket and stops every server collected in sockets and
 * hosts, which frees the ports. until runs main-looper tasks while the host's threads work.
 */
package com.ralbera.RealTalkieUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.held;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

/** The host chat screen against a plain socket client on the loopback address the shadow Wi-Fi reports. */
@RunWith(RobolectricTestRunner.class)
public class HostChatTest {
    /**
     * Holds every host built in a test, so tearDown can stop its server even after host has been
     * replaced.
     */
    private final List<ChatActivityHost> hosts = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();
    /**
     * The current host and its single client connection; connect reassigns the client, in and out.
     */
    private ChatActivityHost host;
    private Socket client;
    private BufferedReader in;
    private PrintWriter out;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wifi("127.0.0.1");
        // A duration of 100 ms and no preparation delay let the shadow player prepare and start
        // received voice files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the splash screen makes the folder the chat screens save into
        new File(Environment.getExternalStorageDirectory(), "Music/RealTalkie").mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        for (Socket s : sockets) s.close();
        // server is null when a host never started one.
        for (ChatActivityHost h : hosts) if (h.server != null) h.server.stop();
    }

    @Test
    public void startShowsAddressAndQrCodeAndListens() throws Exception {
        startHost(41101);
        // The info text shows the Wi-Fi address and the stored port and password.
        assertEquals("  IP :  '127.0.0.1'  Port:  '41101'  Password: 'pw'", host.hostInfoText.getText().toString());
        Bitmap qr = ((BitmapDrawable) host.qrView.getDrawable()).getBitmap();
        // The QR bitmap is decoded back with ZXing to check that it holds IP, port and password
        // separated by tabs, the same format the client's scan accepts.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("127.0.0.1\t41101\tpw", new QRCodeReader().decode(image).getText());
        connect();
        // clientSocket is set once the server accepts the connection.
        until(() -> host.server.clientSocket != null);
    }

    @Test
    public void startWithoutWifiAddressSendsToMainMenuAndFreesThePort() throws Exception {
        wifi("0.0.0.0");
        startHost(41102);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("errorMsg", next.getStringExtra("MSG"));
        wifi("127.0.0.1");
        // Hosting again on the same port works only if the failed start released it.
        join(41102);
    }

    @Test
    public void acceptTakesTheHostPasswordOnlyAndHostsAnewAfterARefusal() throws Exception {
        join(41103);
        // peerName comes from the first field of the client's line.
        assertEquals("Cli", host.peerName);

        startHost(41104);
        connect();
        // A wrong password makes the host close the connection without replying, so the read
        // returns null.
        out.println("Cli\twrong\tid7");
        until(() -> host.server.socket.isClosed());
        assertNull(in.readLine());
        assertFalse(host.clientConnected);
        // After a refusal, hosting restarts after a delay; 1000 ms of looper time is enough for
        // that in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertStarted(host, HostRestartActivity.class);
    }

    @Test
    public void textIsSentAndListedAndReceivedTextIsListed() throws Exception {
        join(41105);
        View send = host.findViewById(R.id.hostSendButton);
        // An empty input sends nothing and adds no row.
        send.performClick();
        assertTrue(host.messages.isEmpty());
        host.messageInput.setText(" hello ");
        send.performClick();
        assertEquals("text\thello", in.readLine());
        assertEquals("You: hello", host.messages.get(0));
        assertEquals("", host.messageInput.getText().toString());
        out.println("text\thi there");
        until(() -> host.messages.contains("Cli: hi there"));
        assertEquals(2, host.messageList.getAdapter().getItemCount());
        // Ten more lines make twelve rows, and the list must then be scrolled so the last one, at
        // position 11, is visible.
        for (int i = 3; i <= 12; i++) out.println("text\tline " + i);
        until(() -> host.messages.contains("Cli: line 12"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(11, ((LinearLayoutManager) host.messageList.getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void talkRecordsAndSendsAndReceivedVoiceIsSavedAndPlayed() throws Exception {
        join(41106);
        View talk = host.findViewById(R.id.talkButtonHost);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The negative bytes check that values above 127 pass through the encoding unchanged.
        byte[] recording = {9, 8, 7, 6, 5, -1, -2};
        Files.write(new File(host.audioFilePath).toPath(), recording);
        // The release sends the file that the press started recording into, and adds it to
        // recordedFiles.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("voice\t" + b64(recording), in.readLine());
        assertTrue(host.recordedFiles.contains(host.audioFilePath));
        assertFalse(held(host.audioFilePath));

        byte[] voice = {1, 2, 3, 4, -5, -6};
        String saved = receiveVoice(voice);
        assertEquals(b64(voice), b64(Files.readAllBytes(new File(saved).toPath())));
        // A received voice message is played straight away.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(host.mediaPlayer).getState());
    }

    @Test
    public void talkWithoutARecordingSendsNothing() throws Exception {
        startHost(41112);
        View talk = host.findViewById(R.id.talkButtonHost);
        // This press comes before any client joins, so the following release has nothing to send.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        accept();
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast()); // the recorder wrote no file
        host.messageInput.setText("after");
        host.findViewById(R.id.hostSendButton).performClick();
        assertEquals("text\tafter", in.readLine());
    }

    @Test
    public void pickedFilesAreLoadedAndSentAndReceivedFilesAreSaved() throws Exception {
        join(41107);
        int[][] buttons = {{R.id.hostImageButton, 121}, {R.id.hostVideoButton, 123}, {R.id.hostAudioButton, 122}};
        for (int[] b : buttons) {
            // Each file starts with its own request code, so a mix-up between pickers shows in the
            // bytes sent.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + b[1] + ".bin");
            byte[] data = {(byte) b[1], 0, -1, 42};
            Files.write(f.toPath(), data);
            host.findViewById(b[0]).performClick();
            IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(b[1], picker.requestCode);
            // The picker is wrapped in a chooser, and its EXTRA_INTENT holds the real pick
            // request.
            assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
            Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("external", pick.getData().getPathSegments().get(0));
            shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            until(() -> host.isSending);
            // While a picked file waits to be sent, its name fills the input and the input stays
            // locked until send.
            assertEquals(f.getName(), host.messageInput.getText().toString());
            assertFalse(host.messageInput.isEnabled());
            host.findViewById(R.id.hostSendButton).performClick();
            assertEquals("file\t" + b64(data) + "\t" + f.getName(), in.readLine());
            assertTrue(host.messages.contains("File sent: " + f.getName()));
            assertTrue(host.messageInput.isEnabled());
        }

        byte[] data = {3, 1, 4, 1, 5};
        // The ../ prefix is removed, so got.txt is saved inside the Music/RealTalkie folder.
        out.println("file\t" + b64(data) + "\t../got.txt");
        until(() -> host.messages.contains("Received: got.txt"));
        assertEquals("File Received", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "Music/RealTalkie/got.txt");
        assertEquals(b64(data), b64(Files.readAllBytes(saved.toPath())));

        // A URI to a missing file makes the load fail; the host must still clear isSending and
        // hide the busy indicator.
        host.onActivityResult(122, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("gone.mp3"))));
        until(() -> "File Load Error".equals(ShadowToast.getTextOfLatestToast()));
        // Joining the thread and then idling the looper runs any main-thread work it queued before
        // the state is checked.
        host.transferThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.isSending);
        assertEquals(View.INVISIBLE, host.busyIndicator.getVisibility());
    }

    @Test
    public void receivedLinesBreakingTheRulesAreDropped() throws Exception {
        join(41108);
        // Every line before the last breaks a rule: voice that is not base64, a name that is a
        // folder or .., a file with no name, and text with no body.
        out.println("voice\tnot base64!");
        for (String name : new String[] {"dir/", ".."}) {
            out.println("file\tAQID\t" + name);
        }
        out.println("file\tAQID");
        out.println("text");
        out.println("text\tlast");
        until(() -> host.messages.contains("Cli: last"));
        // The extra time lets any late handling of the earlier lines show up before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, host.messages.size());
        assertNull(host.lastFileName);
        assertTrue(host.recordedFiles.isEmpty());
    }

    @Test
    public void exitDialogNoStaysAndYesClosesTheChat() throws Exception {
        join(41109);
        // A received voice file that exit is expected to delete.
        String recording = receiveVoice(new byte[] {1, 2});
        host.quitButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.no_exit).performClick();
        assertFalse(dialog.isShowing());
        // Choosing No keeps the chat open and starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        host.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes sends close and then closes the socket, so the next read returns null.
        assertEquals("close", in.readLine());
        assertNull(in.readLine());
        assertTrue(host.server.socket.isClosed());
        assertFalse(new File(recording).exists());
        assertStarted(host, MainActivity.class);
        assertTrue(host.isFinishing());
    }

    @Test
    public void exitBeforeAnyClientStopsWaitingAndCloses() throws Exception {
        startHost(41113);
        host.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes_exit).performClick();
        // Exit while waiting for a client must end the accept thread; join waits up to five
        // seconds.
        host.connectionThread.join(5000);
        assertFalse(host.connectionThread.isAlive());
        assertStarted(host, MainActivity.class);
        assertTrue(host.isFinishing());
    }

    @Test
    public void resetByTheClientEndsTheReadLoopAndHostsAnew() throws Exception {
        join(41114);
        // A zero linger turns close into a reset, which must end the host's read thread.
        client.setSoLinger(true, 0);
        client.close();
        host.recordThread.join(5000);
        assertFalse(host.recordThread.isAlive());
        // After the read thread ends, hosting restarts after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertStarted(host, HostRestartActivity.class);
    }

    @Test
    public void clientGoneClosesHostingToMainMenu() throws Exception {
        join(41110);
        String recording = receiveVoice(new byte[] {7});
        // An orderly close leads to the menu with closedHOST, closes the server socket and deletes
        // received voice files.
        client.close();
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("closedHOST", assertStarted(host, MainActivity.class).getStringExtra("MSG"));
        assertTrue(host.server.socket.isClosed());
        assertFalse(new File(recording).exists());
    }

    @Test
    public void clientGoneWithoutWifiWaitsForTheAddressAndHostsAnew() throws Exception {
        ChatActivityHost first = join(41111);
        // Wi-Fi is dropped before the client leaves, so the host has no address to host on.
        wifi("0.0.0.0");
        client.close();
        until(() -> !first.recordThread.isAlive());
        // Three seconds without an address start nothing, because the host keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(first).getNextStartedActivity());
        wifi("127.0.0.1");
        // Once the address is back, the restart follows within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent restart = assertStarted(first, HostRestartActivity.class);
        // The restart chain is followed by hand: the restart screen starts a new host, which is
        // added to hosts for tearDown and then accepts a client.
        Activity restarter = Robolectric.buildActivity(HostRestartActivity.class, restart).setup().get();
        Intent chat = assertStarted(restarter, ChatActivityHost.class);
        host = Robolectric.buildActivity(ChatActivityHost.class, chat).setup().get();
        hosts.add(host);
        accept();
    }

    /**
     * Replaces the connection info, so the host reads the given address as its Wi-Fi IP.
     */
    private static void wifi(String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
    }

    private ChatActivityHost startHost(int port) {
        // commit writes these values before the activity is built, so the host reads this name,
        // password and port.
        RuntimeEnvironment.getApplication().getSharedPreferences("Logs", Context.MODE_PRIVATE).edit()
                .putString("NAME", "Hoster").putString("PASSWORD", "pw").putString("PORT", String.valueOf(port)).commit();
        host = Robolectric.buildActivity(ChatActivityHost.class).setup().get();
        hosts.add(host);
        return host;
    }

    private void connect() throws Exception {
        // Uses the address and port the host itself reports; the 5-second read timeout makes a
        // silent host fail the test.
        client = new Socket(host.ipAddress, host.port);
        client.setSoTimeout(5000);
        sockets.add(client);
        in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        out = new PrintWriter(client.getOutputStream(), true);
    }

    /** Starts a host and connects a client with the host's password. */
    private ChatActivityHost join(int port) throws Exception {
        startHost(port);
        return accept();
    }

    private ChatActivityHost accept() throws Exception {
        connect();
        out.println("Cli\tpw\tid1");
        // Waits for clientConnected before reading the accepted reply with the correct password.
        until(() -> host.clientConnected);
        assertEquals("accepted\tHoster", in.readLine());
        return host;
    }

    private String receiveVoice(byte[] voice) {
        String before = host.lastFileName;
        out.println("voice\t" + b64(voice));
        // The name is compared by reference, so any new value assigned to lastFileName counts as a
        // change; the voice toast must also show.
        until(() -> host.lastFileName != before && "Received Voice Message".equals(ShadowToast.getTextOfLatestToast()));
        return host.lastFileName;
    }

    private static Intent assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String b64(byte[] data) {
        // URL-safe Base64 with padding, the form the tests put on the wire.
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /**
     * Unlike the client test's version, this one gives up after five seconds of wall time and
     * fails with timed out.
     */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
