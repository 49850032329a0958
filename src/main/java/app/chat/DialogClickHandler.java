/*
 * Handles confirm buttons of dialogs on several screens, with mode fixing both the branch and how
 * owner and target are cast. Mode 0 dismisses the client's exit dialog and ends the client
 * session. Mode 1 does the same for the host: it stops the server and, when no client is
 * connected, waits for the host threads on a HandlerThread. Mode 2 opens a web page through the
 * activity's prepared intent when a network is active, and any other mode deletes the files in the
 * folder whose path is target.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.share.ShareIntentHolder;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.ralbera.RealTalkieUpdate.MainActivity;

import java.io.File;
import java.io.IOException;

/** Click handler for dialog buttons shared by several screens. */
public final class DialogClickHandler implements View.OnClickListener {

  /**
   * Fixes the runtime types that owner and target must have; a mismatch throws ClassCastException.
   */
  public final int mode;
  public final Object owner;
  public final Object target;

  public DialogClickHandler(Object owner, int mode, Object target) {
    this.mode = mode;
    this.owner = owner;
    this.target = target;
  }

  public void onClick(View v) {
    switch (this.mode) {
      case 0: {
        ((AlertDialog) this.target).dismiss();
        ChatActivityClient chatActivityClient = (ChatActivityClient) this.owner;
        chatActivityClient.chatView.setVisibility(View.INVISIBLE);
        chatActivityClient.exitView.setVisibility(View.VISIBLE);
        Log.d("TAG", "The interstitial ad wasn't ready yet.");
        // Same teardown as the chat screen's leave path: stop listening, send "close" if
        // connected, close the connection, stop the threads, close the chat.
        chatActivityClient.listening = false;
        if (chatActivityClient.connected) {
          chatActivityClient.sendMessage("close");
        }
        try {
          chatActivityClient.connection.close();
        } catch (IOException e) {
          System.out.println("HERE is the key");
          e.printStackTrace();
        }
        chatActivityClient.stopThreads();
        chatActivityClient.closeChat();
        return;
      }
      case 1: {
        ((AlertDialog) this.target).dismiss();
        ChatActivityHost chatActivityHost = (ChatActivityHost) this.owner;
        // isActive is cleared before the server is stopped.
        chatActivityHost.isActive = false;
        chatActivityHost.chatView.setVisibility(View.INVISIBLE);
        chatActivityHost.exitView.setVisibility(View.VISIBLE);
        Log.d("TAG", "The interstitial ad wasn't ready yet.");
        // With a client connected, "close" is sent to it and the threads are not joined here.
        if (chatActivityHost.clientConnected) {
          chatActivityHost.startSendingFile("close");
          try {
            // Errors while stopping the server are ignored so closeChat still runs.
            chatActivityHost.server.stop();
          } catch (Exception e2) {
          }
          chatActivityHost.closeChat();
          return;
        }
        try {
          chatActivityHost.server.stop();
        } catch (Exception e3) {
        }
        // The joins in HostThreadRunnable mode 7 run on a new HandlerThread so the click does not
        // block; quitSafely lets the task already posted finish before the looper stops.
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(
            new HostThreadRunnable(chatActivityHost, 7));
        handlerThread.quitSafely(); // ends once the joins have run
        // closeChat runs at once, without waiting for those joins.
        chatActivityHost.closeChat();
        return;
      }
      case 2: {
        ((Dialog) this.target).dismiss();
        PromoDialogTask promoDialogTask = (PromoDialogTask) this.owner;
        ConnectivityManager cm = (ConnectivityManager) promoDialogTask.activity.getApplicationContext().getSystemService("connectivity");
        MainActivity mainActivity = promoDialogTask.activity;
        if (cm != null) {
          NetworkInfo info = cm.getActiveNetworkInfo();
          // Only with an active, connected network does the stored intent get the page URI and
          // start with its stored options; otherwise a toast reports the failure.
          if (info != null && info.isConnected()) {
            ShareIntentHolder shareIntentHolder = mainActivity.customTabsIntent;
            Uri uri = Uri.parse(mainActivity.gamezopUrl);
            Intent customTabsIntent = (Intent) shareIntentHolder.intent;
            customTabsIntent.setData(uri);
            mainActivity.startActivity(customTabsIntent, (Bundle) shareIntentHolder.options);
            return;
          }
        }
        Toast.makeText(mainActivity, "Couldn't connect to the server!", Toast.LENGTH_SHORT).show();
        return;
      }
      default: {
        // Deletes only the folder's direct children; File.delete does not remove a subfolder that
        // still holds files.
        File file = new File((String) this.target);
        if (file.exists()) {
          for (File file2 : file.listFiles()) {
            if (file2.exists()) {
              file2.delete();
            }
          }
          // The toast shows whenever the folder exists.
          Toast.makeText(((SettingsClickListener) this.owner).activity, "Junk Files Deleted", Toast.LENGTH_SHORT).show();
        }
        return;
      }
    }
  }
}
