/*
 * Runs a host screen and a client screen in one Robolectric process and connects them over the
 * loopback address. Each screen reads its port, password and name from the shared "Logs"
 * preferences when it is built, so the host is set up before the client's name is switched. The
 * test then checks, both ways, text messages, a recorded voice clip and a picked file. Finally,
 * quitting the client sends it to MainActivity and makes the host stop its record thread and open
 * the menu with "closedHOST". Each wait polls with ClientChatTest's until helper.
 */
package com.ralbera.RealTalkieUpdate;

import static com.ralbera.RealTalkieUpdate.ClientChatTest.click;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.fill;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.logs;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.music;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.pick;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.talk;
import static com.ralbera.RealTalkieUpdate.ClientChatTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

/** The program's own host and client screens talk over 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HostClientTest {

    /**
     * Reads the whole file as text in the platform default charset, so received payloads can be
     * compared with what was sent.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void hostAndClientExchangeTextVoiceAndFilesThenClose() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Robolectric's media player rejects a data source it has no media info for; this provider
        // gives default info for every source, so received clips can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Port 45120 and password "pw" are read by both sides; name "Pat" is read only by the
        // host, which is built next.
        logs().putString("PORT", "45120").putString("PASSWORD", "pw").putString("NAME", "Pat").commit();
        ChatActivityHost h = Robolectric.buildActivity(ChatActivityHost.class).setup().get();
        // Changed only after the host exists, so the client starts as "Kim" while the host keeps
        // "Pat".
        logs().putString("NAME", "Kim").commit();
        ChatActivityClient c = ClientChatTest.open();
        fill(c, "127.0.0.1", "45120", "pw");
        until(() -> c.connected && h.clientConnected);
        // Each side learns the other's name: the host's peerName is Kim and the client's is Pat.
        assertEquals("Kim Pat", h.peerName + " " + c.peerName);

        c.messageInput.setText("hello");
        click(c, R.id.clientSendButton);
        // The receiver lists a message as "sender name: text".
        until(() -> h.messages.contains("Kim: hello"));
        h.messageInput.setText("hi");
        click(h, R.id.hostSendButton);
        until(() -> c.messages.contains("Pat: hi"));

        // The bytes handed to talk must come out unchanged in the file the other side names in
        // lastFileName.
        talk(c.talkButton, () -> c.audioFilePath, "from client");
        until(() -> h.lastFileName != null);
        assertEquals("from client", read(h.lastFileName));
        talk(h.talkButton, () -> h.audioFilePath, "from host");
        until(() -> c.lastFileName != null);
        assertEquals("from host", read(c.lastFileName));

        // Each file is written to its sender's cache directory; picking it sets isSending before
        // the send button transfers it.
        File a = new File(c.getCacheDir(), "a.txt");
        Files.write(a.toPath(), "abc".getBytes());
        pick(c, R.id.clientImageButton, a);
        until(() -> c.isSending);
        click(c, R.id.clientSendButton);
        until(() -> h.messages.contains("Received: a.txt"));
        File b = new File(h.getCacheDir(), "b.txt");
        Files.write(b.toPath(), "xyz".getBytes());
        pick(h, R.id.hostImageButton, b);
        until(() -> h.isSending);
        click(h, R.id.hostSendButton);
        until(() -> c.messages.contains("Received: b.txt"));
        // Both received files land in the same music() folder, because both screens run in one
        // application.
        assertEquals("abc xyz", read(music() + "/a.txt") + " " + read(music() + "/b.txt"));

        click(c, R.id.quitButtonClient);
        // Quitting needs confirmation in the exit dialog.
        ClientChatTest.dialog().findViewById(R.id.yes_exit).performClick();
        assertEquals(MainActivity.class.getName(), ClientChatTest.started(c));
        // The host notices the closed connection only asynchronously, so the test waits for its
        // record thread to end before reading its started intent.
        until(() -> !h.recordThread.isAlive());
        Intent hostMenu = shadowOf(h).getNextStartedActivity();
        assertEquals("closedHOST", hostMenu.getStringExtra("MSG"));
    }
}
