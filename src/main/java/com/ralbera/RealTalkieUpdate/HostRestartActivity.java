/*
 * Launches ChatActivityHost from onCreate and finishes immediately, so going back from the chat
 * does not land on this activity.
 */
package com.ralbera.RealTalkieUpdate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Opens the host chat screen anew and leaves. */
public class HostRestartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ChatActivityHost.class));
        finish();
    }
}
