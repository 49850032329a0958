/*
 * Runs under Robolectric and exercises SocketConnection in three roles: reading lines from the
 * socket in its field, building content info from a clip, and writing request params. Those params
 * carry either the Base64 body or a digest, depending on the body's size.
 */
package app.wrapper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.ContentInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketConnectionAndroidTest {

    private static Socket[] pair() throws IOException {
        // Port 0 picks any free loopback port. The listening socket closes when the try ends,
        // which leaves the accepted connection open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Five-second timeouts make a missing connection or line fail the test instead of
            // hanging it.
            server.setSoTimeout(5000);
            Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
            client.setSoTimeout(5000);
            return new Socket[]{client, server.accept()};
        }
    }

    private static SocketConnection over(Socket socket) {
        SocketConnection conn = new SocketConnection(0, false);
        conn.socket = socket;
        return conn;
    }

    @Test
    public void readLineReturnsPeerLinesThenNullAndCloseClosesIt() throws Exception {
        Socket[] p = pair();
        SocketConnection conn = over(p[0]);
        p[1].getOutputStream().write("hello\nsecond line\n".getBytes(UTF_8));
        // Closing the peer ends the stream, so after the two lines readLine returns null instead
        // of blocking.
        p[1].close();
        assertEquals("hello", conn.readLine());
        assertEquals("second line", conn.readLine());
        assertNull(conn.readLine());
        conn.close();
        assertTrue(p[0].isClosed());
    }

    @Test
    public void readLineFollowsANewSocketAndFailsOnAClosedOne() throws Exception {
        Socket[] first = pair();
        Socket[] second = pair();
        SocketConnection conn = over(first[0]);
        first[1].getOutputStream().write("a\nb\n".getBytes(UTF_8));
        assertEquals("a", conn.readLine());
        // Swapping the field makes the next read come from the new socket, and the unread b on the
        // first socket is never returned.
        conn.socket = second[0];
        second[1].getOutputStream().write("c\n".getBytes(UTF_8));
        assertEquals("c", conn.readLine());
        conn.closeSocket();
        assertTrue(second[0].isClosed());
        // After closeSocket, reading fails with IOException rather than returning null.
        assertThrows(IOException.class, conn::readLine);
        // close on a connection whose socket was never set must not throw.
        new SocketConnection(0, false).close();
        first[0].close();
        first[1].close();
        second[1].close();
    }

    @Test
    public void contentInfoKeepsClipSourceFlagsExtrasAndLink() {
        ClipData clip = ClipData.newPlainText("l", "text");
        SocketConnection builder = new SocketConnection(clip, ContentInfo.SOURCE_CLIPBOARD);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Uri link = Uri.parse("https://example.com/a");
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setExtras(extras);
        builder.setLink(link);
        // build returns a wrapper whose compat field is cast back to SocketConnection to read the
        // values.
        SocketConnection info = (SocketConnection) builder.build().compat;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(link, info.getContentInfo().getLinkUri());
        assertEquals("v", info.getContentInfo().getExtras().getString("k"));
        assertEquals("ContentInfoCompat{" + info.getContentInfo() + "}", info.toString());
    }

    @Test
    public void contentInfoRefusesUnknownSourceAndFlags() {
        ClipData clip = ClipData.newPlainText("l", "text");
        // A source of 9 is refused when the value is built, and so is a flags value of 2.
        assertThrows(IllegalArgumentException.class, () -> new SocketConnection(clip, 9).build());
        SocketConnection builder = new SocketConnection(clip, ContentInfo.SOURCE_APP);
        builder.setFlags(2);
        assertThrows(IllegalArgumentException.class, builder::build);
    }

    private static JSONObject params(byte[] body) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        new SocketConnection(body, 0).writeParams(writer);
        writer.endObject().close();
        return new JSONObject(out.toString()).getJSONObject("params");
    }

    private static byte[] bytes(int n) {
        // An ASCII x is one UTF-8 byte, so n characters give exactly n bytes.
        return "x".repeat(n).getBytes(UTF_8);
    }

    @Test
    public void writeParamsWritesBodyBelowTenThousandBytes() throws Exception {
        JSONObject params = params(bytes(9999));
        assertArrayEquals(bytes(9999), Base64.decode(params.getString("body"), 0));
        assertEquals(9999, params.getInt("bodylength"));
        // Just below the threshold, the body is sent whole as Base64 with default flags, and there
        // is no digest.
        assertFalse(params.has("bodydigest"));
    }

    @Test
    public void writeParamsWritesDigestFromTenThousandBytes() throws Exception {
        JSONObject params = params(bytes(10000));
        // At exactly 10000 bytes the body is replaced by 64 lowercase hex characters, a 32-byte
        // digest.
        assertTrue(params.getString("bodydigest").matches("[0-9a-f]{64}"));
        assertEquals(10000, params.getInt("bodylength"));
        assertFalse(params.has("body"));
    }
}
