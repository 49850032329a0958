/*
 * Launches ChatActivityClient from onCreate and finishes at once, so going back from the chat
 * never returns to this activity.
 */
package com.ralbera.RealTalkieUpdate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Opens the client chat screen anew and leaves. */
public class ClientRestartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ChatActivityClient.class));
        finish();
    }
}
