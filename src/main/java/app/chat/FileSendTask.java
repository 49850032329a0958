/*
 * Reads the file at filePath and encodes the bytes as base64 text. It stores that text and the
 * File's name on the client as fileData and fileName, which the send button then transmits.
 * Running out of memory during encoding, or a null byte array, leaves fileData null. The two modes
 * differ only in logging the path and in the DelayedTaskRunnable mode posted afterwards: 3 or 4.
 */
package app.chat;

import android.util.Base64;
import android.util.Log;

import app.tasks.DelayedTaskRunnable;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;

import java.io.File;
import java.io.IOException;

/** Worker that encodes a selected file to base64 and stores it on the client. */
public final class FileSendTask implements Runnable {

  public final int mode;
  public final ChatActivityClient chatClient;
  public final String filePath;
  public final File file;

  public FileSendTask(ChatActivityClient chatClient, String filePath, File file, int mode) {
    this.mode = mode;
    this.chatClient = chatClient;
    this.filePath = filePath;
    this.file = file;
  }

  public void run() {
    switch (this.mode) {
      case 0:
        try {
          // An IOException while reading skips both storing and posting, so fileData and fileName
          // keep their earlier values.
          byte[] bytes = this.chatClient.readFileBytes(this.filePath);
          String str = null;
          if (bytes != null) {
            try {
              // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the text on one line between
              // tabs; for example, bytes FB FF encode as "-_8=" instead of "+/8=".
              str = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
            } catch (OutOfMemoryError oom) {
            }
          }
          this.chatClient.fileData = str;
          this.chatClient.fileName = this.file.getName();
          this.chatClient.runOnUiThread(
              new DelayedTaskRunnable(this, 3));
        } catch (IOException e) {
          e.printStackTrace();
        }
        return;
      default:
        try {
          String path = this.filePath;
          byte[] decoded = this.chatClient.readFileBytes(this.filePath);
          Log.e("PATH", "onActivityResult: " + path);
          String str = null;
          if (decoded != null) {
            try {
              str = Base64.encodeToString(decoded, Base64.URL_SAFE | Base64.NO_WRAP);
            } catch (OutOfMemoryError oom) {
            }
          }
          this.chatClient.fileData = str;
          this.chatClient.fileName = this.file.getName();
          this.chatClient.runOnUiThread(
              new DelayedTaskRunnable(this, 4));
        } catch (IOException e2) {
          e2.printStackTrace();
        }
        return;
    }
  }
}
