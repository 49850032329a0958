/*
 * Handles the Save button of three settings dialogs and stores the typed text in the "Logs"
 * SharedPreferences under PASSWORD, NAME or PORT. An empty field only shows a toast and leaves the
 * dialog open. A non-empty field is saved and confirmed with a toast, then the dialog is dismissed
 * and MainActivity is started. The listener passed in must be a SettingsClickListener, whose
 * activity supplies both the preferences and the context.
 */
package app.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.RealTalkieUpdate.MainActivity;

import alert.PopupDialog;

// Mode 0 saves the password, mode 1 the device name, any other mode the port.
public final class SaveInputListener implements View.OnClickListener {
    public final int mode;
    /**
     * Each branch casts this to SettingsClickListener to reach the settings activity.
     */
    public final View.OnClickListener listener;
    public final EditText input;
    public final PopupDialog dialog;

    public SaveInputListener(View.OnClickListener listener, EditText input, PopupDialog dialog, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.input = input;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                String text = this.input.getText().toString();
                if (text.length() != 0) {
                    SettingsClickListener settings = (SettingsClickListener)this.listener;
                    // Mode 0 is private mode. apply() writes in the background, so the click
                    // handler does not wait for the disk.
                    SharedPreferences.Editor edit = settings.activity.getSharedPreferences("Logs", 0).edit();
                    edit.putString("PASSWORD", text).apply();
                    // A duration of 0 is the short toast length.
                    Toast.makeText(settings.activity, "Password Changed", 0).show();
                    this.dialog.dismiss();
                    Intent intent = new Intent(settings.activity, MainActivity.class);
                    settings.activity.startActivity(intent);
                } else if (text.length() == 0) {
                    Toast.makeText(((SettingsClickListener)this.listener).activity, "Please enter a password", 0).show();
                }
            }
            case 1 -> {
                String text = this.input.getText().toString();
                if (text.length() != 0) {
                    SettingsClickListener settings = (SettingsClickListener)this.listener;
                    SharedPreferences.Editor edit = settings.activity.getSharedPreferences("Logs", 0).edit();
                    edit.putString("NAME", text).apply();
                    Toast.makeText(settings.activity, "Device name Changed", 0).show();
                    this.dialog.dismiss();
                    Intent intent = new Intent(settings.activity, MainActivity.class);
                    settings.activity.startActivity(intent);
                } else {
                    // This toast uses the application context, while the other branches use the
                    // activity.
                    Toast.makeText(((SettingsClickListener)this.listener).activity.getApplicationContext(), "Please provide a name", 0).show();
                }
            }
            default -> {
                String text = this.input.getText().toString();
                if (text.length() != 0) {
                    SettingsClickListener settings = (SettingsClickListener)this.listener;
                    SharedPreferences.Editor edit = settings.activity.getSharedPreferences("Logs", 0).edit();
                    // Any non-empty text is saved as the port string exactly as typed; nothing
                    // here parses it or checks its range.
                    edit.putString("PORT", text).apply();
                    Toast.makeText(settings.activity, "Port Changed", 0).show();
                    this.dialog.dismiss();
                    Intent intent = new Intent(settings.activity, MainActivity.class);
                    settings.activity.startActivity(intent);
                } else {
                    Toast.makeText(((SettingsClickListener)this.listener).activity, "Please enter a valid port", 0).show();
                }
            }
        }
    }
}
