/*
 * Runs one of several jobs, chosen by mode, on whatever thread calls run. The default mode opens
 * the socket to hostIp and port, sends the tab-joined user name, password and image path through a
 * CallbackRunnable on its own thread, and starts mode 0 as listenThread. Mode 0 reads lines while
 * listening stays true and hands each one to the UI thread in a ConnectTask. On end of stream or a
 * socket error it posts a DisconnectNotifier; end of stream also closes the connection, deletes
 * recorded files and returns to MainActivity. Mode 6 waits for the activity's four worker threads,
 * and modes 1 to 5 only show toasts.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.network.ConnectTask;
import app.tasks.CallbackRunnable;
import app.wrapper.SocketConnection;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.CopyOnWriteArrayList;

/** Background worker for client-side connection and message listening tasks. */
public final class ConnectionWorker implements Runnable {

  /**
   * Picks the job in run; values outside 0 to 6 open the connection.
   */
  public final int mode;
  public final ChatActivityClient chatClient;

  public ConnectionWorker(ChatActivityClient chatClient, int mode) {
    this.mode = mode;
    this.chatClient = chatClient;
  }

  public void run() {
    switch (this.mode) {
      case 0:
        while (true) {
          // listening is checked before each read, so clearing it ends the loop only after the
          // current readLine returns or throws.
          if (this.chatClient.listening) {
            try {
              String str = this.chatClient.connection.readLine();
              // A null line is treated as the peer having closed the stream.
              if (str == null) {
                this.chatClient.runOnUiThread(
                    new DisconnectNotifier(this, 0));
                try {
                  // Clearing listening before the close makes the loop exit on its next check
                  // instead of reading again.
                  this.chatClient.listening = false;
                  this.chatClient.connection.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
                // EmojiInitTask mode 0 does nothing when run.
                this.chatClient.runOnUiThread(
                    new EmojiInitTask(0));
                // Deletes recorded files still on disk; iterating a CopyOnWriteArrayList tolerates
                // other threads adding to it at the same time.
                for (String path : (CopyOnWriteArrayList<String>) this.chatClient.recordedFiles) {
                  File file = new File(path);
                  if (file.exists()) {
                    file.delete();
                  }
                }
                Intent intent = new Intent(this.chatClient.getApplicationContext(), MainActivity.class);
                // The "MSG" extra tells MainActivity that the client session was closed.
                intent.putExtra("MSG", "closedCLIENT");
                this.chatClient.startActivity(intent);
              } else {
                // Each received line is handed to ConnectTask in mode 6 and runs on the UI thread.
                this.chatClient.runOnUiThread(
                    new ConnectTask(this, str, str, 6, false));
              }
            } catch (SocketException e) {
              // A SocketException, such as one from closing the socket while readLine blocks,
              // shows the disconnected panel through DisconnectNotifier mode 1; other IO errors
              // use mode 2, which shows the same panel.
              this.chatClient.listening = false;
              this.chatClient.runOnUiThread(
                  new DisconnectNotifier(this, 1));
            } catch (IOException e2) {
              this.chatClient.listening = false;
              this.chatClient.runOnUiThread(
                  new DisconnectNotifier(this, 2));
            }
          } else {
            return;
          }
        }
      case 1:
        Toast.makeText(this.chatClient, "Received Voice Message", 0).show();
        return;
      case 2:
        Toast.makeText(this.chatClient, "Error Parsing Message", 0).show();
        return;
      case 3:
        Toast.makeText(this.chatClient.getApplicationContext(), "ERROR", 0).show();
        return;
      case 4:
        Toast.makeText(this.chatClient.getApplicationContext(), "ERROR", 0).show();
        return;
      case 5:
        Toast.makeText(this.chatClient.getApplicationContext(), "ERROR", 0).show();
        return;
      case 6: {
        ChatActivityClient chatActivityClient = this.chatClient;
        // Joins in the fixed order file, send, connect, listen, and skips null threads; an
        // interrupt only prints and moves on, and the caller blocks until every join has returned.
        if (chatActivityClient.fileThread != null) {
          try {
            chatActivityClient.fileThread.join();
          } catch (InterruptedException e22) {
            e22.printStackTrace();
          }
        }
        if (chatActivityClient.sendThread != null) {
          try {
            chatActivityClient.sendThread.join();
          } catch (InterruptedException e222) {
            e222.printStackTrace();
          }
        }
        if (chatActivityClient.connectThread != null) {
          try {
            chatActivityClient.connectThread.join();
          } catch (InterruptedException e2222) {
            e2222.printStackTrace();
          }
        }
        if (chatActivityClient.listenThread != null) {
          try {
            chatActivityClient.listenThread.join();
            return;
          } catch (InterruptedException e22222) {
            e22222.printStackTrace();
            return;
          }
        }
        return;
      }
      default: {
        ChatActivityClient chatActivityClient = this.chatClient;
        try {
          SocketConnection connection = chatActivityClient.connection;
          // Constructing the Socket connects at once and blocks, so this mode has to run off the
          // UI thread.
          connection.socket = new Socket(chatActivityClient.hostIp, chatActivityClient.port);
          // Credentials form one tab-separated line; for example, user "u1", password "pw" and
          // image path "/p.jpg" give "u1\tpw\t/p.jpg".
          String credentials = chatActivityClient.userName + "\t" + chatActivityClient.password + "\t" + chatActivityClient.imagePath;
          // The credentials go out on their own thread, and listening starts without waiting for
          // that send.
          new Thread(new CallbackRunnable(this, credentials, 17, false)).start();
          chatActivityClient.listenThread = new Thread(new ConnectionWorker(chatActivityClient, 0));
          chatActivityClient.listenThread.start();
        } catch (IOException | IllegalArgumentException e3) {
          chatActivityClient.runOnUiThread(() -> {
            chatActivityClient.progressBar.setVisibility(View.INVISIBLE);
            chatActivityClient.connectingText.setText("Not Connected");
            Toast.makeText(chatActivityClient.getApplicationContext(), "Could not connect", Toast.LENGTH_SHORT).show();
          });
          try {
            // View updates are posted to the UI thread, while the close runs here on the worker
            // thread.
            chatActivityClient.connection.close();
          } catch (IOException e4) {
            e4.printStackTrace();
          }
        }
      }
    }
  }
}
