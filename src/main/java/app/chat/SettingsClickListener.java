/*
 * Dispatches clicks on the settings screen according to a mode fixed at construction. Modes 0, 5
 * and 6 open a fixed web address with ACTION_VIEW. Modes 2, 3 and 4 each inflate an input dialog
 * whose Save button gets a SaveInputListener and whose Cancel button gets a PopupDismissListener.
 * Mode 1 shows the external cache directory path with a copy button. Any other mode returns to
 * MainActivity and finishes this activity. The instance passes itself to the dialog listeners so
 * they can reach its activity.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbera.RealTalkieUpdate.MainActivity;
import com.ralbera.RealTalkieUpdate.R;
import com.ralbera.RealTalkieUpdate.SettingActivity;

import alert.DialogParams;
import alert.PopupDialog;
import dialogs.DialogBuilder;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingActivity activity;

    public SettingsClickListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.RealTalkie"));
                activity.startActivity(browserIntent);
            }
            case 1 -> {
                SettingActivity settings = activity;
                DialogBuilder builder = new DialogBuilder(settings);
                // The layout is inflated with no parent and then set as the builder's view, so the
                // dialog that create() returns shows it.
                View inflate = settings.getLayoutInflater().inflate(2131492897, null);
                TextView text = inflate.findViewById(R.id.log_directory);
                Button copyDir = (Button) inflate.findViewById(R.id.copy_directory);
                Button closeConfigLog = (Button) inflate.findViewById(2131296359);
                ((DialogParams) builder.params).view = inflate;
                // The path is used both as the displayed text and as the value handed to the copy
                // button's handler.
                String direc = settings.getExternalCacheDir().getAbsolutePath();
                text.setText(direc);
                PopupDialog dialog = builder.create();
                // Touches outside the dialog do not close it, so the user must leave it through
                // its buttons.
                dialog.setCanceledOnTouchOutside(false);
                closeConfigLog.setOnClickListener(new PopupDismissListener(dialog, 0));
                // Mode 3 of DialogClickHandler receives the same path string that the dialog
                // displays.
                copyDir.setOnClickListener(new DialogClickHandler(this, 3, direc));
                dialog.show();
            }
            case 2 -> {
                Activity settings = activity;
                DialogBuilder builder = new DialogBuilder(settings);
                View inflate = settings.getLayoutInflater().inflate(2131492906, null);
                EditText editPassword = inflate.findViewById(R.id.new_password);
                Button savePassword = (Button) inflate.findViewById(2131296505);
                Button cancelPassword = (Button) inflate.findViewById(2131296385);
                ((DialogParams) builder.params).view = inflate;
                PopupDialog fDialog = builder.create();
                fDialog.setCanceledOnTouchOutside(false);
                cancelPassword.setOnClickListener(new PopupDismissListener(fDialog,1));
                // SaveInputListener mode 0 stores the text under PASSWORD.
                savePassword.setOnClickListener(new SaveInputListener(this, editPassword, fDialog,0));
                fDialog.show();
            }
            case 3 -> {
                Activity settings = activity;
                DialogBuilder builder = new DialogBuilder(settings);
                View inflate = settings.getLayoutInflater().inflate(2131492899,null);
                EditText editNickname = inflate.findViewById(R.id.editNickname);
                Button saveName = (Button) inflate.findViewById(2131296507);
                Button cancelName = (Button) inflate.findViewById(2131296387);
                ((DialogParams) builder.params).view = inflate;
                PopupDialog fDialog = builder.create();
                fDialog.setCanceledOnTouchOutside(false);
                cancelName.setOnClickListener(new PopupDismissListener(fDialog,2));
                // SaveInputListener mode 1 stores the text under NAME.
                saveName.setOnClickListener(new SaveInputListener(this, editNickname, fDialog,1));
                fDialog.show();
            }
            case 4 -> {
                Activity settings = activity;
                DialogBuilder builder = new DialogBuilder(settings);
                View inflate = settings.getLayoutInflater().inflate(2131492900, null);
                EditText editPort = inflate.findViewById(R.id.editPort);
                Button savePort = (Button) inflate.findViewById(R.id.saveport);
                Button cancelPort = (Button) inflate.findViewById(2131296386);
                ((DialogParams) builder.params).view = inflate;
                PopupDialog fDialog = builder.create();
                fDialog.setCanceledOnTouchOutside(false);
                cancelPort.setOnClickListener(new PopupDismissListener(fDialog,3));
                // SaveInputListener mode 2 stores the text under PORT.
                savePort.setOnClickListener(new SaveInputListener(this, editPort, fDialog,2));
                fDialog.show();
            }
            case 5-> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000000"));
                activity.startActivity(browserIntent);
            }
            case 6 -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/2021/04/realtalkie-privacy-policy.html"));
                activity.startActivity(browserIntent);
            }
            // Any mode that is negative or above 6 lands here. Calling finish() after starting
            // MainActivity removes the settings screen from the back stack.
            default -> {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
