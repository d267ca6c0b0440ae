/*
 * Shows a title-less, full-screen splash. It sets an ad unit id from resources on a k instance
 * and, when a() on it returns false, configures AppHelpers and sends a request. Tapping the go
 * button opens Editor_Slash in a cleared task, finishes the splash, and then calls e() on the k
 * instance if a() returns true. A local receiver for ACTION_UPDATE_DATA is registered only while
 * the screen is resumed.
 */
package com.brarenix.lastact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.SplashAdListener;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import d.d.b.a.a.e_2;
import d.d.b.a.a.k;
import d.d.b.a.a.p;

import helpers.AppHelpers;

import java.util.ArrayList;

public class Editor_Splash extends Activity {

    /**
     * Its onReceive is empty, so a received broadcast has no effect.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        public void onReceive(final Context context, android.content.Intent intent)
        {
        }
    };
    public k interstitialAd;
    public ImageView goButton;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editor_splash);
        interstitialAd = new k(this);
        interstitialAd.c(getString(R.string.large_ads_interstial));
        if (!interstitialAd.a()) {
            ArrayList<String> devices = new ArrayList<>();
            p requestConfiguration = new p(1, -1, null, devices, null);
            AppHelpers.setRequestConfiguration(requestConfiguration);
            AppHelpers.initialize(this, new SplashAdListener(this));
            e_2 adRequest = (new e_2.a_2()).a();
            interstitialAd.b(adRequest);
        }
        goButton = (ImageView) findViewById(R.id.imageViewbtn_go);
        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Editor_Splash.this, Editor_Slash.class);
                // setFlags replaces any existing flags with CLEAR_TASK, and CLEAR_TOP is then
                // added on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Editor_Splash.this.startActivity(intent);
                Editor_Splash.this.finish();
                if (Editor_Splash.this.interstitialAd != null &&
                        Editor_Splash.this.interstitialAd.a()) {
                    Editor_Splash.this.interstitialAd.e();
                }
            }
        });
    }

    public void onPause() {
        // Paired with the registration in onResume, so the receiver is attached only while the
        // screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
        super.onResume();
    }
}
