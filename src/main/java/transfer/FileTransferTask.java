/*
 * Works on its own thread and touches the UI only through the handler. Any failure stops it early
 * with nothing posted: malformed Base64 returns silently, and a write error prints its trace.
 */
package transfer;

import android.os.Environment;
import android.os.Handler;
import android.util.Base64;

import app.tasks.DelayedTaskRunnable;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decodes a received file, saves it under its name in the chat folder and posts DelayedTaskRunnable 7 (client) or 14 (host). */
public final class FileTransferTask implements Runnable {
    public final Object owner;
    public final String data;
    public final Object fileName;
    public final Handler handler;
    public final int mode;

    public FileTransferTask(Object owner, String data, String fileName, Handler handler, int mode) {
        this.owner = owner;
        this.data = data;
        this.fileName = fileName;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void run() {
        byte[] bytes;
        try {
            // These flags must match the ones ConnectTask.encode uses, or the text that was sent
            // fails to decode.
            bytes = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "Music" + File.separator + "RealTalkie");
        // Creates the folder chain when it is absent. If that fails, opening the file throws below
        // and the task stops.
        folder.mkdirs();
        File file = new File(folder, (String) fileName);
        // An existing file of the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Only mode 1 selects step 7; every other value selects 14.
        handler.post(new DelayedTaskRunnable(this, mode == 1 ? 7 : 14));
    }
}
