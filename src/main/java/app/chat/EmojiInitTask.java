/*
 * Does nothing in modes 0 and 1; any other mode loads the emoji compatibility data inside a named
 * trace section, but only when that library has been configured.
 */
package app.chat;

import android.os.Trace;

/** Emoji loading task; modes 0 and 1 do nothing. */
public final class EmojiInitTask implements Runnable {

  public final int mode;

  public EmojiInitTask(int mode) {
    this.mode = mode;
  }

  private void noOpModeZero() {}

  private void noOpModeOne() {}

  public void run() {
    switch (this.mode) {
      case 0:
      case 1:
        return;
      default:
        // The section is ended on both the normal and the throwing path, so begin and end stay
        // paired.
        try {
          Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
          if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
            androidx.emoji2.text.EmojiCompat.get().load();
          }
        } catch (Throwable e) {
          Trace.endSection();
          throw e;
        }
        Trace.endSection();
        return;
    }
  }
}
