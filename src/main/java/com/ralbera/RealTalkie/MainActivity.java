/*
 * Main menu screen. On creation it checks the audio-recording and external-storage permissions and
 * asks for both when either is missing, and it opens the first-run screen while the "isFirstRun"
 * preference is still true. It shows a toast chosen by the "MSG" extra that the chat screens put
 * on the intent that returns here, and places a HomeFragment in the fragment container. A callback
 * handed to u.D logs the status map it receives and then requests a banner ad for the adView. Back
 * presses go to the launcher rather than closing this screen.
 */
package com.ralbera.RealTalkie;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import c.b.k.h;
import c.l.a.k;
import c.l.a.r;
import c.v.u;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import d.c.b.a.a.e;
import d.c.b.a.a.v.c_2;

import java.util.Map;

import talkie.chat.core.AdInitListener;
import talkie.chat.core.HomeFragment;

public class MainActivity extends h
{
    /**
     * Becomes true only when both permission checks in onCreate return PERMISSION_GRANTED; the
     * user's answer to the permission request is not recorded here.
     */
    public  boolean permissionsGranted = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int audioRecordingPermission = c.i.e.a_2.a(this,Manifest.permission.RECORD_AUDIO);
        int externalWritePermission = c.i.e.a_2.a(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(audioRecordingPermission == PackageManager.PERMISSION_GRANTED && externalWritePermission == PackageManager.PERMISSION_GRANTED)
            permissionsGranted = true;

        // Request code 201 marks this request; both permissions are asked for together even when
        // only one is missing, and onCreate carries on without waiting for the answer.
        if(!permissionsGranted)
            c.i.d.a_2.k(this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.RECORD_AUDIO},201);

        setContentView(R.layout.activity_main);
        // The default of true means a missing key opens the first-run screen; this activity keeps
        // loading underneath it.
        if((Boolean.valueOf(getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isFirstRun", true)))) {
            //show start activity

            startActivity(new Intent(MainActivity.this, FirstTimeAppInstalledActivity.class));
        }

        Intent intent = getIntent();
        {
            // MSG is null when nothing set it, for example when started from the opening screen;
            // ChatActivityHost sends "errorMsg" when it has no Wi-Fi address and "closedHOST" when
            // its session ends, and any other value shows no toast.
            String msg = intent.getStringExtra("MSG");
            if (msg != null)
            {
                if (msg.equals("closedCLIENT") || msg.equals("closedHOST"))
                {
                    Toast.makeText(getApplicationContext(), "Connection Terminated", Toast.LENGTH_LONG).show();
                } else if (msg.equals("errorMsg"))
                {
                    Toast.makeText(getApplicationContext(), "Not Connected to Wifi - Hotspot", Toast.LENGTH_LONG).show();
                }
            }

            k fragment = (k) n();

            r transaction = new c.l.a.a_2(fragment);
            transaction.d(R.id.fragment_container, new HomeFragment(), null, 2);
            transaction.c();

            BottomNavigationView navView = findViewById(R.id.nav_view);

            navView.setOnNavigationItemSelectedListener
                    (new BottomNavigationView.b_2(){

                    });
            u.D(this, new c_2() {
                @Override
                public void a(d.c.b.a.a.v.b_2 b_) {
                    // Each entry is logged under the tag MyApp with its key, its description and
                    // its integer latency; the logging has no other effect.
                    Map<String, d.c.b.a.a.v.a_2> statusMap = b_.a();
                    for (String adapterClass : statusMap.keySet())
                    {
                        d.c.b.a.a.v.a_2 status = statusMap.get(adapterClass);
                        Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.a(),status.b()));
                    }
                    // The banner request is built and sent only inside this callback, so no ad
                    // loads until the callback runs.
                    u.D(MainActivity.this, new AdInitListener(MainActivity.this));
                    AdView mAdView;
                    mAdView = findViewById(R.id.adView);
                    e.a_2 builder = new e.a_2();
                    e adRequest = new e(builder);
                    mAdView.a(adRequest);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
            // Back starts the home screen with a MAIN/HOME intent instead of calling super, so
            // this activity is left in place rather than finished.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
