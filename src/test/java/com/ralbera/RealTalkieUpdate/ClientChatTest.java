/*
 * Exercises ChatActivityClient against a hand-driven host built on a loopback ServerSocket,
 * checking the tab-separated line protocol in both directions. Tests put name, image and
 * last-connection values into the Logs preferences, open the activity, and fill in or scan the
 * connection details. They then read what the client wrote with Host.line and answer through
 * Host.out. Because the client works on its own threads, until runs main-looper tasks while it
 * polls a condition. Each test binds a different fixed port.
 */
package com.ralbera.RealTalkieUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The client chat screen against a plain ServerSocket host on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ClientChatTest {

    /**
     * A host for a single connection: the 5-second accept and read timeouts make a missing client
     * or a silent peer fail the test instead of hanging it.
     */
    static final class Host implements AutoCloseable {
        final ServerSocket server;
        Socket socket;
        BufferedReader in;
        PrintWriter out;

        Host(int port) throws IOException {
            server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
            server.setSoTimeout(5000);
        }

        /**
         * The first call blocks in accept until the client connects, and out stays null until
         * then, so a test must read a line before it can reply.
         */
        String line() throws IOException {
            if (socket == null) {
                socket = server.accept();
                socket.setSoTimeout(5000);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                out = new PrintWriter(socket.getOutputStream(), true);
            }
            // Returns null once the client closes its side, which tests use to see that the
            // connection ended.
            return in.readLine();
        }

        /**
         * The accepted socket is closed first and then the listener, which frees the port for the
         * next test.
         */
        public void close() throws IOException {
            if (socket != null) {
                socket.close();
            }
            server.close();
        }
    }

    /**
     * Callers must commit the returned editor before opening the activity, or the screen will not
     * see the values.
     */
    static SharedPreferences.Editor logs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Logs", Context.MODE_PRIVATE).edit();
    }

    static File music() {
        return new File(Environment.getExternalStorageDirectory(), "Music/RealTalkie");
    }

    static ChatActivityClient open() {
        music().mkdirs(); // the splash screen makes it
        return Robolectric.buildActivity(ChatActivityClient.class).setup().get();
    }

    /**
     * Polls up to 500 times, about five seconds of sleep plus looper work, and runs posted
     * main-thread tasks between checks; the final assertion fails the test if the condition never
     * held.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Validation runs inside the click, so a toast for bad input can be read right after this
     * returns.
     */
    static void fill(ChatActivityClient c, String ip, String port, String password) {
        c.ipInput.setText(ip);
        c.portInput.setText(port);
        c.passwordInput.setText(password);
        click(c, R.id.clientConnectButton);
    }

    /**
     * URL-safe alphabet with padding; for example, "mine" becomes bWluZQ==.
     */
    static String b64(String s) {
        return Base64.getUrlEncoder().encodeToString(s.getBytes());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the next started intent and throws NullPointerException if nothing was started.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Presses Talk, lets the (shadow) recorder's file hold data, and releases. */
    static void talk(View button, Supplier<String> path, String data) throws IOException {
        // The path is read through the supplier only after the press, so the value set by this
        // press is the one written to.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The shadow recorder writes no audio, so the test supplies the bytes the client will send
        // on release.
        Files.write(new File(path.get()).toPath(), data.getBytes());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Whether this process still holds the file open. */
    static boolean held(String path) throws IOException {
        // toRealPath resolves links so the path can equal the descriptor targets; it throws if the
        // file no longer exists.
        Path file = Paths.get(path).toRealPath();
        // Each entry under /proc/self/fd is a link to a file this process has open, so this only
        // works where Linux /proc exists.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor closed between listing and reading makes readSymbolicLink
                    // throw, and that entry is skipped.
                    if (Files.readSymbolicLink(fd).equals(file)) return true;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    /** Clicks a picker button (it offers the user's own media) and answers it with a file. */
    static int pick(Activity a, int button, File file) {
        click(a, button);
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The started intent is a chooser; the real pick request is carried in its EXTRA_INTENT,
        // and its data URI must start with the external segment.
        Intent picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("external", picker.getData().getPathSegments().get(0));
        // Returns the request code so callers can check which picker each button opened.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return request.requestCode;
    }

    static ChatActivityClient connect(Host host, int port) throws Exception {
        // The stored name and image id become the first and third credential fields; without them
        // the client sends Client and no_path, as the scan test shows.
        logs().putString("NAME", "Kim").putString("IMAGE_S", "id42").commit();
        ChatActivityClient c = open();
        fill(c, "127.0.0.1", "" + port, "pw");
        // This label is checked straight after the click, before the connect thread has finished.
        assertEquals("Connecting", c.connectingText.getText().toString());
        assertEquals("Kim\tpw\tid42", host.line());
        // host.out exists only because host.line above accepted the connection.
        host.out.println("accepted\tPat");
        // The chat view appears only after the accept reply has been handled on the main thread.
        until(() -> c.chatView.getVisibility() == View.VISIBLE);
        return c;
    }

    static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Mobile is reported connected in both cases and Wi-Fi follows on; the type name is written
     * into the field directly so getTypeName returns WIFI or MOBILE.
     */
    static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                    on || type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    @Test
    public void connectByHandSendsCredentialsShowsChatAndRemembersIt() throws Exception {
        try (Host host = new Host(45101)) {
            ChatActivityClient c = connect(host, 45101);
            assertTrue(c.connected);
            assertEquals("Pat", c.peerName);
            SharedPreferences p = c.getSharedPreferences("Logs", Context.MODE_PRIVATE);
            // A successful connect is expected to save the address, port and password that the
            // Previous button reuses.
            assertEquals("127.0.0.1 45101 pw", p.getString("LAST_IP", "") + " " + p.getString("LAST_PORT", "") + " " + p.getString("LAST_PASSWORD", ""));
        }
    }

    @Test
    public void connectByQrScansThenConnects() throws Exception {
        try (Host host = new Host(45102)) {
            ChatActivityClient c = open();
            click(c, R.id.scanQrButton);
            IntentForResult scan = shadowOf(c).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // The scan is started with this fixed request code, which connectRefusesBadInput also
            // passes to onActivityResult.
            assertEquals(49374, scan.requestCode);
            // A scan result holds IP, port and password separated by tabs.
            shadowOf(c).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "127.0.0.1\t45102\tpw"));
            // No NAME or IMAGE_S is stored here, so the defaults are sent.
            assertEquals("Client\tpw\tno_path", host.line());
            host.out.println("accepted\tPat");
            until(() -> c.chatView.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void previousConnectionFillsFields() throws Exception {
        // Preloads the values that a successful connect saves.
        logs().putString("LAST_IP", "127.0.0.1").putString("LAST_PORT", "45103").putString("LAST_PASSWORD", "pw").commit();
        try (Host host = new Host(45103)) {
            ChatActivityClient c = open();
            click(c, R.id.clientPreviousButton);
            // Previous only fills the fields; a separate connect click then uses them.
            assertEquals("Press connect button.", toast());
            click(c, R.id.clientConnectButton);
            assertEquals("Client\tpw\tno_path", host.line());
        }
    }

    @Test
    public void textVoiceAndFilesBothWays() throws Exception {
        // Gives the shadow player media info for any source, so a received voice file can be
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try (Host host = new Host(45104)) {
            ChatActivityClient c = connect(host, 45104);
            // The surrounding spaces are trimmed before sending.
            c.messageInput.setText(" hello ");
            click(c, R.id.clientSendButton);
            assertEquals("text\thello", host.line());
            host.out.println("text\thi");
            // messages keeps the rows in order, with own lines prefixed You: and received lines
            // prefixed with the peer name.
            until(() -> c.messages.equals(List.of("You: hello", "Pat: hi")));

            talk(c.talkButton, () -> c.audioFilePath, "mine");
            assertEquals("voice\t" + b64("mine"), host.line());
            // After the voice line is sent, the recording file must no longer be open.
            assertFalse(held(c.audioFilePath));
            host.out.println("voice\t" + b64("yours"));
            until(() -> ShadowToast.showedToast("Received Voice Message"));
            // lastFileName is where the received voice bytes were saved.
            assertEquals("yours", new String(Files.readAllBytes(new File(c.lastFileName).toPath())));

            File file = new File(c.getCacheDir(), "a.txt");
            Files.write(file.toPath(), "abc".getBytes());
            // Each row pairs a picker button with the request code it must use: 121 for image, 123
            // for video and 122 for audio.
            int[][] pickers = {{R.id.clientImageButton, 121}, {R.id.clientVideoButton, 123}, {R.id.clientAudioButton, 122}};
            for (int[] p : pickers) {
                assertEquals(p[1], pick(c, p[0], file));
                // The picked file is loaded off the main thread; isSending turns true when it is
                // ready, and the input stays disabled until send.
                until(() -> c.isSending);
                assertFalse(c.messageInput.isEnabled());
                click(c, R.id.clientSendButton);
                // A file line carries the encoded bytes and then the bare file name.
                assertEquals("file\t" + b64("abc") + "\ta.txt", host.line());
                assertTrue(c.messageInput.isEnabled());
            }
            host.out.println("file\t" + b64("xyz") + "\tb.txt");
            until(() -> c.messages.contains("Received: b.txt"));
            // Received files are saved by name in the Music/RealTalkie folder.
            assertEquals("xyz", new String(Files.readAllBytes(new File(music(), "b.txt").toPath())));
        }
    }

    @Test
    public void hostGoneDropsRecordingsAndOpensMenu() throws Exception {
        try (Host host = new Host(45105)) {
            ChatActivityClient c = connect(host, 45105);
            host.out.println("voice\t" + b64("rec"));
            until(() -> c.lastFileName != null);
            // An orderly close by the host ends the client's read loop.
            host.socket.close();
            until(() -> !c.listenThread.isAlive());
            // Runs whatever main-thread work the ending read thread queued.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Connection Lost", toast());
            // Received voice recordings are deleted when the connection is lost.
            assertFalse(new File(c.lastFileName).exists());
            Intent menu = shadowOf(c).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
            // The MSG extra tells the menu why it was opened.
            assertEquals("closedCLIENT", menu.getStringExtra("MSG"));
        }
    }

    @Test
    public void checkConnectionWithWifiRestartsTheChat() throws Exception {
        try (Host host = new Host(45106)) {
            ChatActivityClient c = connect(host, 45106);
            wifi(true);
            click(c, R.id.clientCheckButton);
            // With Wi-Fi reported up, the check sends this probe line.
            assertEquals("Are you connected", host.line());
            // The restart screen is built from the intent the chat started; it must start a new
            // client chat and finish itself.
            Activity restart = Robolectric.buildActivity(ClientRestartActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
            assertTrue(restart.isFinishing());
            assertEquals(ChatActivityClient.class.getName(), started(restart));
        }
    }

    @Test
    public void helpAndClearCacheDialogsShowPictureAndClose() {
        ChatActivityClient c = open();
        // Each row lists the opening button, the image view, the expected drawable and the close
        // button.
        int[][] dialogs = {{R.id.getHelpButton, R.id.help_imageView, R.drawable.help_client, R.id.close_help_button},
                {R.id.clientClearCacheButton, R.id.clear_cache_img, R.drawable.clear_cache, R.id.clear_cache_dialog_close_btn}};
        for (int[] d : dialogs) {
            click(c, d[0]);
            AlertDialog shown = dialog();
            // getCreatedFromResId shows which drawable resource the dialog image came from.
            assertEquals(d[2], shadowOf(((ImageView) shown.findViewById(d[1])).getDrawable()).getCreatedFromResId());
            shown.findViewById(d[3]).performClick();
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void exitAsksThenClosesConnectionAndOpensMenu() throws Exception {
        try (Host host = new Host(45108)) {
            ChatActivityClient c = connect(host, 45108);
            host.out.println("voice\t" + b64("rec"));
            until(() -> c.lastFileName != null);
            click(c, R.id.quitButtonClient);
            // No closes the dialog and keeps the chat; pressing back then asks the same question
            // again.
            dialog().findViewById(R.id.no_exit).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            c.onBackPressed();
            dialog().findViewById(R.id.yes_exit).performClick();
            // Yes sends close and then shuts the socket, so the next read returns null.
            assertEquals("close", host.line());
            assertNull(host.line());
            assertEquals(View.VISIBLE, c.exitView.getVisibility());
            // The voice file received earlier is deleted on exit.
            assertFalse(new File(c.lastFileName).exists());
            assertEquals(MainActivity.class.getName(), started(c));
            assertTrue(c.isFinishing());
        }
    }

    @Test
    public void connectRefusesBadInput() throws Exception {
        ChatActivityClient c = open();
        // Talk before any connection only shows a toast.
        c.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("Not Connected Yet", toast());
        // Each row gives IP, port, password and the expected toast; an octet of 300 and a
        // non-numeric host are both refused as bad addresses.
        String[][] cases = {{"300.1.1.1", "1", "pw", "Please check the IP address."}, {"host", "1", "pw", "Please check the IP address."},
                {"127.0.0.1", "", "pw", "Please enter the port"}, {"", "1", "pw", "Please enter the IP Address"},
                {"127.0.0.1", "1", "", "Please enter the password"}};
        for (String[] k : cases) {
            fill(c, k[0], k[1], k[2]);
            assertEquals(k[3], toast());
        }
        // No connect thread exists, so every refusal happened before any connection attempt.
        assertNull(c.connectThread);
        assertEquals("Not Connected", c.connectingText.getText().toString());
        // Scan cases: null means nothing was scanned, junk has no tabs, and x is not a number for
        // the port.
        String[][] scans = {{null, "Nothing Found while scanning"}, {"junk", "Error while retrieving information"},
                {"127.0.0.1\tx\tpw", "Error while retrieving information"}};
        for (String[] s : scans) {
            // Calls onActivityResult directly with the scanner's request code to feed each case.
            c.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", s[0]));
            assertEquals(s[1], toast());
        }
        click(c, R.id.clientPreviousButton);
        assertEquals("No Previous Connection Found!", toast());
        // With no saved connection, the port and password fields stay empty.
        assertEquals("", c.portInput.getText().toString() + c.passwordInput.getText());
        fill(c, "127.0.0.1", "45113", "pw"); // nothing listens there
        // The failure toast comes from the connect thread, so the test polls for it.
        until(() -> "Could not connect".equals(toast()));
        assertEquals("Not Connected", c.connectingText.getText().toString());
        assertEquals(View.INVISIBLE, c.progressBar.getVisibility());
    }

    @Test
    public void talkWithoutARecordingSendsNothing() throws Exception {
        try (Host host = new Host(45112)) {
            ChatActivityClient c = open();
            c.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            fill(c, "127.0.0.1", "45112", "pw");
            assertEquals("Client\tpw\tno_path", host.line());
            host.out.println("accepted\tPat");
            until(() -> c.connected);
            // This release pairs with the press made before connecting; the next press and release
            // find no recorded file.
            c.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            c.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            c.talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals("ERROR", toast()); // the recorder wrote no file
            c.messageInput.setText("after");
            click(c, R.id.clientSendButton);
            // Text sending still works after the failed voice send.
            assertEquals("text\tafter", host.line());
        }
    }

    @Test
    public void receivedLinesFollowTheRules() throws Exception {
        try (Host host = new Host(45109)) {
            ChatActivityClient c = connect(host, 45109);
            // A text line with no body is dropped.
            host.out.println("text");
            // A voice body that is not valid base64 is dropped.
            host.out.println("voice\tA");
            // A file named only .. is dropped.
            host.out.println("file\t" + b64("x") + "\t..");
            // The ../ parts are removed and only the last name is kept, so up.txt lands in the
            // music folder.
            host.out.println("file\t" + b64("x") + "\t../../up.txt");
            // A file line with no name is dropped.
            host.out.println("file\t" + b64("x"));
            host.out.println("text\tend");
            // Only the final text and the cleaned file name produce rows.
            until(() -> c.messages.size() == 2);
            assertTrue(c.messages.containsAll(List.of("Pat: end", "Received: up.txt")));
            assertTrue(new File(music(), "up.txt").exists());
            // No voice file was saved for the bad voice line.
            assertNull(c.lastFileName);
            host.out.println("voice\t" + b64("noise"));
            // Voice data that decodes but cannot be handled is reported with this toast.
            until(() -> ShadowToast.showedToast("Error Parsing Message"));
        }
    }

    @Test
    public void connectionErrorsCloseTheChat() throws Exception {
        ChatActivityClient idle = open();
        // Send before connecting is treated as an error and opens the main menu.
        click(idle, R.id.clientSendButton);
        assertEquals(MainActivity.class.getName(), started(idle));
        try (Host host = new Host(45110)) {
            ChatActivityClient c = connect(host, 45110);
            wifi(false);
            click(c, R.id.clientCheckButton);
            // With Wi-Fi reported down, the check reports the disconnection, sends the probe and
            // then close, and returns to the menu.
            assertEquals("Joining device is disconnected.", toast());
            assertEquals("Are you connected close", host.line() + " " + host.line());
            assertEquals(MainActivity.class.getName(), started(c));
        }
        try (Host host = new Host(45111)) {
            ChatActivityClient c = connect(host, 45111);
            // A zero linger makes close send a reset instead of an orderly end; in that case the
            // disconnect view is shown.
            host.socket.setSoLinger(true, 0);
            host.socket.close();
            until(() -> c.disconnectView.getVisibility() == View.VISIBLE);
            until(() -> !c.listenThread.isAlive());
            assertEquals("Disconnected !", c.disconnectText.getText().toString());
        }
    }
}
