/*
 * Reads a chosen file off the UI thread and Base64-encodes it into the host's lastMessage, storing
 * the file's name in lastName. It then posts a DelayedTaskRunnable back to the UI thread. The mode
 * changes only the follow-up code (10, 12 or 13) and how a read failure is handled. These two
 * shared fields are the ones the chat's send path reads when it sends a file.
 */
package app.chat;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import app.tasks.DelayedTaskRunnable;

import com.ralbera.RealTalkieUpdate.ChatActivityHost;

import java.io.File;
import java.io.IOException;

public final class FileLoadRunnable implements Runnable {
    /**
     * Chooses the failure handling and the code passed to DelayedTaskRunnable.
     */
    public final int mode;
    public final ChatActivityHost host;
    /**
     * The path is what gets read; file supplies only the name stored in lastName.
     */
    public final String path;
    public final File file;

    public FileLoadRunnable(ChatActivityHost host, String path, File file, int mode) {
        this.mode = mode;
        this.host = host;
        this.path = path;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChatActivityHost hostActivity = host;
                try {
                    byte[] fileBytes = hostActivity.readFileBytes(path);
                    // Cleared before encoding, so a null result or a failed encode leaves
                    // lastMessage null, which the send path reports as too large.
                    hostActivity.lastMessage = null;

                    if (fileBytes != null) {
                        try {
                            // URL_SAFE with NO_WRAP gives one line with no + or / characters, so
                            // the tab-separated payload built from it stays a single line.
                            hostActivity.lastMessage = Base64.encodeToString(fileBytes, Base64.URL_SAFE | Base64.NO_WRAP);
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                } catch (Exception e) {
                    // report on the UI thread and offer no file
                    hostActivity.runOnUiThread(() -> {
                        hostActivity.busyIndicator.setVisibility(View.INVISIBLE);
                        Toast.makeText(hostActivity.getApplicationContext(), "File Load Error", Toast.LENGTH_SHORT).show();
                    });
                    // Returns before lastName is set and before the follow-up is posted; the busy
                    // indicator is hidden in the block above.
                    return;
                }

                hostActivity.lastName = file.getName();
                // Views may only be touched on the UI thread, so the follow-up is posted there
                // with code 10.
                hostActivity.runOnUiThread(new DelayedTaskRunnable(this, 10));
                return;
            case 1:
                ChatActivityHost activity = host;
                try {
                    // Same read and encode as mode 0, but only IOException is caught, and then
                    // only the stack trace is printed.
                    byte[] fileBytes = activity.readFileBytes(path);
                    activity.lastMessage = null;

                    if (fileBytes != null) {
                        try {
                            activity.lastMessage = Base64.encodeToString(fileBytes, Base64.URL_SAFE | Base64.NO_WRAP);
                        } catch (OutOfMemoryError ignored) {
                        }
                    }

                    activity.lastName = file.getName();
                    // Mode 1 posts its follow-up with code 12.
                    activity.runOnUiThread(new DelayedTaskRunnable(this, 12));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            default:
                ChatActivityHost clientActivity = host;
                try {
                    // Same as mode 1 except that the follow-up code is 13.
                    byte[] fileBytes = clientActivity.readFileBytes(path);
                    clientActivity.lastMessage = null;

                    if (fileBytes != null) {
                        try {
                            clientActivity.lastMessage = Base64.encodeToString(fileBytes, Base64.URL_SAFE | Base64.NO_WRAP);
                        } catch (OutOfMemoryError ignored) {
                        }
                    }

                    clientActivity.lastName = file.getName();
                    clientActivity.runOnUiThread(new DelayedTaskRunnable(this, 13));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
