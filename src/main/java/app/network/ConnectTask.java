/*
 * Work run off the UI path for the chat client and host. It either routes one received line to the
 * accept step or to a DelayedTaskRunnable, or reads a picked file, stores it Base64-encoded on the
 * activity and posts the next step with runOnUiThread. owner, data and extra are cast differently
 * per mode, so a caller must pair each mode with the matching owner type or the cast throws
 * ClassCastException.
 */
package app.network;

import android.util.Base64;

import app.chat.ConnectionWorker;
import app.chat.HostThreadRunnable;
import app.tasks.DelayedTaskRunnable;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;

import java.io.File;
import java.io.IOException;

/**
 * Mode 6 hands a line the client received to DelayedTaskRunnable 6 (the host's "accepted" line shows the chat),
 * mode 7 a line the host received to DelayedTaskRunnable 9 (the client's first line is its credentials);
 * mode 2 (client) and 11 (host) load a picked file in the background.
 */
public final class ConnectTask implements Runnable {
    public final Object owner;
    public final Object data;
    public final Object extra;
    public final int mode;

    public ConnectTask(Object owner, Object data, Object extra, int mode, boolean flag) {
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 6: {
                ChatActivityClient client = ((ConnectionWorker) owner).chatClient;
                String line = (String) data;
                // Until connected, a line that starts with the 9-character prefix "accepted\t" is
                // the acceptance, and the rest of it is passed on: for "accepted\tabc", onAccepted
                // gets "abc". Any other line, and every line once connected, goes to
                // DelayedTaskRunnable 6.
                if (!client.connected && line.startsWith("accepted\t")) {
                    client.onAccepted(line.substring("accepted\t".length()));
                } else {
                    // Runs inline on whatever thread runs this task, unlike the file modes below,
                    // which go through runOnUiThread.
                    new DelayedTaskRunnable(this, 6).run();
                }
                return;
            }
            case 7: {
                ChatActivityHost host = ((HostThreadRunnable) owner).host;
                // Each line that arrives while clientConnected is false goes to acceptClient; once
                // it is true, lines take the DelayedTaskRunnable 9 path.
                if (!host.clientConnected) {
                    host.acceptClient((String) data);
                } else {
                    new DelayedTaskRunnable(this, 9).run();
                }
                return;
            }
            case 2: {
                ChatActivityClient client = (ChatActivityClient) owner;
                try {
                    // A read failure, or an encoding that runs out of memory, leaves fileData
                    // null. The name is still set and the UI step is still posted, so that step
                    // has to cope with null data.
                    client.fileData = encode(client.readFileBytes((String) data));
                } catch (IOException e) {
                    client.fileData = null;
                }
                client.fileName = ((File) extra).getName();
                client.runOnUiThread(new DelayedTaskRunnable(this, 2));
                return;
            }
            // Every mode other than 6, 7 and 2 lands here and treats owner as the host. It mirrors
            // mode 2 but uses the host's own encoder.
            default: {
                ChatActivityHost host = (ChatActivityHost) owner;
                try {
                    host.lastMessage = host.encodeRawDataToBase64(host.readFileBytes((String) data));
                } catch (IOException e) {
                    host.lastMessage = null;
                }
                host.lastName = ((File) extra).getName();
                host.runOnUiThread(new DelayedTaskRunnable(this, 11));
            }
        }
    }

    /**
     * URL-safe, unwrapped Base64, the same flags FileTransferTask decodes with. Null bytes, or an
     * OutOfMemoryError on a large file, give null instead of throwing.
     */
    private static String encode(byte[] bytes) {
        try {
            return bytes == null ? null : Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
