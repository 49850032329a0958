/*
 * Tests SettingActivity against the "Logs" preferences: the stored values it shows, three edit
 * dialogs, the log-directory dialog, and the links and back navigation. Each check builds a fresh
 * activity with settings(), and open clicks a button and returns the newest Dialog, asserting it
 * is showing. Edits are checked by reading the preferences directly and by the MainActivity intent
 * that a successful save starts.
 */
package com.ralbera.RealTalkieUpdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsStoredSettings() {
        prefs().edit().putString("NAME", "Ann").putString("PORT", "40001").putString("PASSWORD", "pw").commit();
        // The screen's texts must include each stored value with its label, such as "Port: 40001".
        assertTrue(AppStartTest.texts(settings()).containsAll(java.util.List.of("Name: Ann", "Port: 40001", "Password: pw")));
    }

    @Test
    public void editDialogsSaveOrRefuseEmptyOrCancel() {
        // Each row lists the button that opens the dialog, its input field, save and cancel
        // buttons, the preference key, the success toast and the empty-input toast.
        Object[][] rows = {
            {R.id.edit_password, R.id.new_password, R.id.save_password, R.id.cancel_password, "PASSWORD", "Password Changed", "Please enter a password"},
            {R.id.start_host, R.id.editNickname, R.id.save_nickname, R.id.cancel_nickname, "NAME", "Device name Changed", "Please provide a name"},
            {R.id.reset_setup, R.id.editPort, R.id.saveport, R.id.cancel_port, "PORT", "Port Changed", "Please enter a valid port"}};
        for (Object[] r : rows) {
            // A fresh activity per row; the preferences are not cleared, but each row writes a
            // different key.
            SettingActivity s = settings();
            Dialog d = open(s, (int) r[0]);
            d.findViewById((int) r[3]).performClick();
            assertFalse(d.isShowing());
            d = open(s, (int) r[0]);
            // Saving with an empty field shows the row's refusal toast, keeps the dialog open and
            // writes nothing.
            d.findViewById((int) r[2]).performClick();
            assertEquals(r[6], ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing() && !prefs().contains((String) r[4]));
            ((EditText) d.findViewById((int) r[1])).setText("40002");
            d.findViewById((int) r[2]).performClick();
            assertEquals(r[5], ShadowToast.getTextOfLatestToast());
            assertEquals("40002", prefs().getString((String) r[4], null));
            assertFalse(d.isShowing());
            // A successful save also starts MainActivity.
            assertOpens(s, MainActivity.class);
        }
    }

    @Test
    public void logDirectoryDialogDeletesJunk() throws Exception {
        SettingActivity s = settings();
        // In this code the edit_port button opens the log-directory dialog.
        Dialog d = open(s, R.id.edit_port);
        // The junk file is created only after the dialog is open, so the copy_directory click, not
        // the dialog's opening, must delete it.
        File junk = new File(s.getExternalCacheDir(), "junk.log");
        assertTrue(junk.createNewFile());
        // The dialog shows the external cache directory's absolute path.
        assertEquals(s.getExternalCacheDir().getAbsolutePath(), ((TextView) d.findViewById(R.id.log_directory)).getText().toString());
        d.findViewById(R.id.copy_directory).performClick();
        assertFalse(junk.exists());
        assertEquals("Junk Files Deleted", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.close_log_button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void linksOpenBrowserAndBackOpensMainMenu() {
        SettingActivity s = settings();
        // Each of these buttons must start a view intent for an https address.
        for (int id : new int[] {R.id.edit_name, R.id.about_app, R.id.share_text}) {
            s.findViewById(id).performClick();
            Intent i = shadowOf(s).getNextStartedActivity();
            assertTrue(Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().startsWith("https://"));
        }
        s.findViewById(R.id.back_btn).performClick();
        assertOpens(s, MainActivity.class);
        // Both the back button and the system back open MainActivity and finish the settings
        // screen.
        assertTrue(s.isFinishing());
        s = settings();
        s.onBackPressed();
        assertOpens(s, MainActivity.class);
        assertTrue(s.isFinishing());
    }

    static SettingActivity settings() {
        return Robolectric.setupActivity(SettingActivity.class);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Logs", Context.MODE_PRIVATE);
    }

    /**
     * Uses the newest Dialog of any kind, not only AlertDialog, and asserts it is showing.
     */
    static Dialog open(SettingActivity s, int button) {
        s.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static void assertOpens(SettingActivity s, Class<?> type) {
        // Takes the next started intent; if none was started, getComponent fails with a
        // NullPointerException.
        assertEquals(type.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
