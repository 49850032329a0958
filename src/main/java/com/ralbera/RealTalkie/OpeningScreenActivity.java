/*
 * Splash screen that makes sure the Music/RealTalkie folder exists on external storage, where the
 * chat screens save audio, and then starts MainActivity.
 */
package com.ralbera.RealTalkie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import c.b.k.h;

import java.io.File;
import java.util.Objects;

public class OpeningScreenActivity extends h
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Objects.requireNonNull(s()).e();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening_screen);
        String realTalkieFolderPath = Environment.getExternalStorageDirectory()+""+File.separator+"Music"+File.separator+"RealTalkie";
        File folder = new File(realTalkieFolderPath);
        // mkdirs also creates Music if it is missing.
        if(!folder.exists())
            folder.mkdirs();

        startActivity(new Intent(this,MainActivity.class));
    }

}
