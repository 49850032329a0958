/*
 * Dispatches clicks on the client chat screen by the actionId fixed at construction, so one class
 * can serve several controls. Every branch works on the ChatActivityClient it holds. The branches
 * pick media or start a scanner through activity results, send text or an already encoded file,
 * restore the previous connection details, validate the inputs and call connect, or end the
 * session. The send branch relies on isSending, fileData and fileName having been set beforehand,
 * which FileSendTask does after it encodes a file.
 */
package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.scan.ScanIntegrator;
import app.util.AddressValidator;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ClientRestartActivity;
import com.ralbera.RealTalkieUpdate.R;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.Map;

/** Click handler for the buttons of the client chat screen. */
public final class ChatClickHandler implements View.OnClickListener {

  /**
   * Selects the branch in onClick; any value outside 0 to 8 falls to the image picker.
   */
  public final int actionId;
  /**
   * Activity whose views, connection and flags every branch reads or changes.
   */
  public final ChatActivityClient chatClient;

  public ChatClickHandler(ChatActivityClient chatClient, int actionId) {
    this.actionId = actionId;
    this.chatClient = chatClient;
  }

  public void onClick(View v) {
    switch (this.actionId) {
      case 0: {
        // Opens a chooser over the shared audio collection; request code 122 lets the activity's
        // result handler tell this pick from the video (123) and image (121) picks.
        Intent audioIntent = new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        this.chatClient.startActivityForResult(Intent.createChooser(audioIntent, "Select Audio"), 122);
        return;
      }
      case 1: {
        Intent videoIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        this.chatClient.startActivityForResult(Intent.createChooser(videoIntent, "Select  Video"), 123);
        return;
      }
      case 2: {
        // A missing or already closed socket turns this click into leaving the chat instead of
        // sending.
        Socket socket = (Socket) this.chatClient.connection.socket;
        if (socket != null && !socket.isClosed()) {
          // With isSending false the button sends typed text; with it true a file was chosen and
          // the button sends that instead.
          if (!this.chatClient.isSending) {
            String message = this.chatClient.messageInput.getText().toString().trim();
            // Input of only whitespace trims to empty, so nothing is sent and the field is left as
            // it is.
            if (message.length() != 0) {
              // Text goes out tagged and tab-separated; for example, typing " hi " sends
              // "text\thi" and lists "You: hi".
              this.chatClient.sendMessage("text\t" + message);
              this.chatClient.messages.add("You: " + message);
              this.chatClient.messageAdapter.notifyDataSetChanged();
              this.chatClient.messageList.smoothScrollToPosition(this.chatClient.messageList.getBottom());
              this.chatClient.messageInput.setText("");
            }
          } else if (this.chatClient.fileData != null) {
            try {
              // A file message has three tab-separated fields: the tag, the base64 text and the
              // file name; joining them can itself run out of memory for a large file.
              this.chatClient.sendMessage("file\t" + this.chatClient.fileData + "\t" + this.chatClient.fileName);
              this.chatClient.messages.add("File sent: " + this.chatClient.fileName);
              this.chatClient.messageAdapter.notifyDataSetChanged();
              this.chatClient.messageList.smoothScrollToPosition(this.chatClient.messageList.getBottom());
              // Sending ends file mode: the input is enabled again and isSending is cleared, so
              // the next click sends text.
              this.chatClient.messageInput.setText("");
              this.chatClient.messageInput.setEnabled(true);
              this.chatClient.isSending = false;
            } catch (OutOfMemoryError e) {
              // Out of memory drops the file and does the same reset, so the screen does not stay
              // in file mode.
              Toast.makeText(this.chatClient.getApplicationContext(), "Max file size limit exceeded.", 0).show();
              this.chatClient.messageInput.setText("");
              this.chatClient.messageInput.setEnabled(true);
              this.chatClient.isSending = false;
            }
          } else {
            // Encoding failed earlier, so there is nothing to send.
            Toast.makeText(this.chatClient.getApplicationContext(), "Max file size limit exceeded.", 0).show();
          }
        } else {
          // Clearing listening ends the listener loop in ConnectionWorker mode 0 on its next pass.
          this.chatClient.listening = false;
          if (this.chatClient.connected) {
            // The peer is told "close" only while connected is set, and before the connection is
            // shut.
            this.chatClient.sendMessage("close");
          }
          try {
            this.chatClient.connection.close();
          } catch (IOException e2) {
            e2.printStackTrace();
          }
          // Same teardown order as the exit dialog and the failed connection check: stop flag,
          // optional close message, close, threads, then the screen.
          this.chatClient.stopThreads();
          this.chatClient.closeChat();
        }
        return;
      }
      case 3: {
        // Builds the scan intent by hand from the integrator's settings; when no capture screen
        // was set it defaults to CaptureActivity and stores that default back.
        ScanIntegrator integrator = this.chatClient.scanIntegrator;
        if (integrator.captureActivity == null) {
          integrator.captureActivity = CaptureActivity.class;
        }
        Class captureClass = integrator.captureActivity;
        Activity activity = integrator.activity;
        Intent scanIntent = new Intent(activity, captureClass);
        scanIntent.setAction("com.google.zxing.client.android.SCAN");
        scanIntent.addFlags(67108864);
        scanIntent.addFlags(524288);
        // Copies each extra with the putExtra overload for its type: Integer, Long, Boolean,
        // Double and Float go through the Serializable overload, a Bundle keeps its own, and
        // anything else is sent as its toString text, so a list extra arrives as a string.
        for (Object item : integrator.extras.entrySet()) {
          Map.Entry entry = (Map.Entry) item;
          String key = (String) entry.getKey();
          Object value = entry.getValue();
          Serializable serializable;
          if (value instanceof Integer) {
            serializable = (Integer) value;
          } else if (value instanceof Long) {
            serializable = (Long) value;
          } else if (value instanceof Boolean) {
            serializable = (Boolean) value;
          } else if (value instanceof Double) {
            serializable = (Double) value;
          } else if (value instanceof Float) {
            serializable = (Float) value;
          } else if (value instanceof Bundle) {
            scanIntent.putExtra(key, (Bundle) value);
            continue;
          } else {
            scanIntent.putExtra(key, value.toString());
            continue;
          }
          scanIntent.putExtra(key, serializable);
        }
        // The result, with request code 49374, comes back to the integrator's activity.
        activity.startActivityForResult(scanIntent, 49374);
        return;
      }
      case 4: {
        ChatActivityClient chatActivityClient = this.chatClient;
        // Port and password are restored even when there is no previous connection; only the IP is
        // guarded.
        chatActivityClient.portInput.setText(chatActivityClient.previousPort);
        chatActivityClient.passwordInput.setText(chatActivityClient.previousPassword);
        Context context;
        String s;
        if (chatActivityClient.previousIp.equals("0.0.0.0")) {
          context = chatActivityClient.getApplicationContext();
          s = "No Previous Connection Found!";
        } else {
          chatActivityClient.ipInput.setText(chatActivityClient.previousIp);
          context = chatActivityClient.getApplicationContext();
          s = "Press connect button.";
        }
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        return;
      }
      case 5: {
        Activity activity = this.chatClient;
        // Shows a dialog from the clear_cache layout; its close button dismisses it through
        // DialogDismissListener, and a touch outside also cancels it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.clear_cache_layout, (ViewGroup) null);
        ImageView clearCacheClientImg = (ImageView) dialogView.findViewById(R.id.clear_cache_img);
        clearCacheClientImg.setImageResource(R.drawable.clear_cache);
        Button closeBtnDialog = (Button) dialogView.findViewById(R.id.clear_cache_dialog_close_btn);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        closeBtnDialog.setOnClickListener(new DialogDismissListener(dialog, 1));
        dialog.show();
        return;
      }
      case 6:
        this.chatClient.confirmExit();
        return;
      case 7: {
        ChatActivityClient chatActivityClient = this.chatClient;
        // The probe message is sent before the network check, whatever that check finds.
        chatActivityClient.sendMessage("Are you connected");
        ConnectivityManager connectivityManager = (ConnectivityManager) chatActivityClient.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
          // Looks at every network for a connected one whose type name is WIFI; the first match
          // stops listening and the threads, opens ClientRestartActivity and returns without
          // closing the connection.
          NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
          if (netInfoArray != null) {
            for (int i = 0; i < netInfoArray.length; i++) {
              if (netInfoArray[i].getTypeName().equalsIgnoreCase("WIFI") && netInfoArray[i].isConnected()) {
                chatActivityClient.listening = false;
                chatActivityClient.stopThreads();
                chatActivityClient.startActivity(new Intent(chatActivityClient, ClientRestartActivity.class));
                return;
              }
            }
          }
        }
        // Reached when the manager or the list is null or no Wi-Fi network is connected; the
        // session is then torn down as when sending on a closed socket.
        Toast.makeText(chatActivityClient, "Joining device is disconnected.", Toast.LENGTH_SHORT).show();
        chatActivityClient.listening = false;
        if (chatActivityClient.connected) {
          chatActivityClient.sendMessage("close");
        }
        try {
          chatActivityClient.connection.close();
        } catch (IOException e3) {
          e3.printStackTrace();
        }
        chatActivityClient.stopThreads();
        chatActivityClient.closeChat();
        return;
      }
      case 8: {
        ChatActivityClient chatActivityClient = this.chatClient;
        // Hides the keyboard; getCurrentFocus may return null, and the exception this causes is
        // swallowed so connecting goes on.
        try {
          ((InputMethodManager) chatActivityClient.getSystemService("input_method"))
              .hideSoftInputFromWindow(chatActivityClient.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e4) {
          // no focused view or keyboard to hide
        }
        // Copies the inputs into the fields that ConnectionWorker's default mode reads to open the
        // socket and send credentials.
        chatActivityClient.hostIp = chatActivityClient.ipInput.getText().toString();
        chatActivityClient.portText = chatActivityClient.portInput.getText().toString();
        chatActivityClient.password = chatActivityClient.passwordInput.getText().toString();
        chatActivityClient.hostIp.length();
        chatActivityClient.portText.length();
        // An empty IP passes this check so the missing-field message below can name it; a
        // non-empty IP must parse in AddressValidator, or the IP error is shown.
        if (chatActivityClient.hostIp.length() == 0 || AddressValidator.parse(chatActivityClient.hostIp) != null) {
          String s;
          // All three fields must be non-empty to connect; otherwise the first missing one is
          // reported, checked in the order port, IP, password.
          if (!(chatActivityClient.portText.length() == 0) && !(chatActivityClient.hostIp.length() == 0) && !(chatActivityClient.password.length() == 0)) {
            chatActivityClient.port = Integer.parseInt(chatActivityClient.portText);
            // 0 is View.VISIBLE; a failed attempt in ConnectionWorker hides the bar again and
            // shows "Not Connected".
            chatActivityClient.progressBar.setVisibility(0);
            chatActivityClient.connectingText.setText("Connecting");
            chatActivityClient.connect();
            return;
          } else if (chatActivityClient.portText.length() == 0) {
            s = "Please enter the port";
          } else if (chatActivityClient.hostIp.length() == 0) {
            s = "Please enter the IP Address";
          } else if (!(chatActivityClient.password.length() == 0)) {
            return;
          } else {
            s = "Please enter the password";
          }
          Toast.makeText(chatActivityClient.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
          return;
        }
        Toast.makeText(chatActivityClient.getApplicationContext(), "Please check the IP address.", Toast.LENGTH_SHORT).show();
        return;
      }
      default: {
        // Any actionId not handled above opens the image chooser with request code 121.
        Intent imageIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.chatClient.startActivityForResult(Intent.createChooser(imageIntent, "Select  Image"), 121);
        return;
      }
    }
  }
}
