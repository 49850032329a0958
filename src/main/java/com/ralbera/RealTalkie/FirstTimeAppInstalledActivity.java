package com.ralbera.RealTalkie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import c.b.k.h;

public class FirstTimeAppInstalledActivity extends h
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_time_layout);
        getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        SharedPreferences.Editor editor = this.getSharedPreferences(
                "Logs", MODE_PRIVATE).edit().putString("NAME", "Device");
        editor.putString("PORT", "8080");
        editor.putString("PASSWORD", "wifi");
        editor.putString("PATH", "no_path");
        editor.putString("IMAGE_S", "no_path");
        editor.commit();

        startActivity(new Intent(this,MainActivity.class));
    }
}
