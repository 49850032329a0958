/*
 * Shows the client's reaction to a lost connection on the UI thread, posted by ConnectionWorker's
 * listener loop. Mode 0 shows a toast after the peer has closed the stream; every other mode shows
 * the disconnected panel.
 */
package app.chat;

import android.widget.Toast;

/** UI-thread notifier for a lost or failed client connection. */
public final class DisconnectNotifier implements Runnable {

  public final int mode;
  public final ConnectionWorker owner;

  public DisconnectNotifier(ConnectionWorker owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  public void run() {
    switch (this.mode) {
      case 0:
        Toast.makeText(this.owner.chatClient, "Connection Lost", 0).show();
        return;
      case 1:
        this.owner.chatClient.disconnectText.setText("Disconnected !");
        // 0 is View.VISIBLE.
        this.owner.chatClient.disconnectView.setVisibility(0);
        return;
      default:
        this.owner.chatClient.disconnectText.setText("Disconnected !");
        this.owner.chatClient.disconnectView.setVisibility(0);
        return;
    }
  }
}
