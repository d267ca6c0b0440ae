package com.brarenix.lastact;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.birthday.BirthdayApp;
import app.listeners.CreationAdListener;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

import d.d.b.a.a.u.j;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

/**
 * "My creations": opens the list of saved songs or the list of saved videos. Online, a native ad
 * is asked for below.
 */
public class Editor_Creation extends AppCompatActivity {
    public j nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_creation);
        findViewById(R.id.btn_saved_songs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Creation.this, Editor_SongCreation.class));
            }
        });
        findViewById(R.id.btn_saved_videos).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Creation.this, Saved_Video_AppCompatActivity.class));
            }
        });
        if (BirthdayApp.isNetworkAvailable(this)) {
            loadNativeAd();
        }
    }

    /**
     * Asks for a native ad; one that arrives is shown in fl_adplaceholder, and its video callbacks
     * go to CreationAdListener.
     */
    public void loadNativeAd() {
        try {
            zl2 adLoaderBuilder = new nl2(rl2.j.b, this, getString(R.string.native_ads), new nb()).b(this, false);
            adLoaderBuilder.h2(new l5(new j.a_2() {
                @Override
                public void c(j ad) {
                    if (nativeAd != null) {
                        nativeAd.a();
                    }
                    nativeAd = ad;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_188, null);
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    ((TextView) adView.getHeadlineView()).setText(ad.e());
                    adView.setNativeAd(ad);
                    if (ad.i().a()) {
                        ad.i().b(new CreationAdListener(Editor_Creation.this));
                    }
                    FrameLayout adFrame = findViewById(R.id.fl_adplaceholder);
                    adFrame.removeAllViews();
                    adFrame.addView(adView);
                }
            }));
            new d.d.b.a.a.d_2(this, adLoaderBuilder.q3()).a(new d.d.b.a.a.e_2.a_2().a());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to load native ad", e);
        }
    }
}
