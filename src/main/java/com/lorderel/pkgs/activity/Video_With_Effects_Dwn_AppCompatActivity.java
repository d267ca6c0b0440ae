/*
 * Shows a progress screen while a video with effects is being saved, then passes the finished file
 * to the share screen. onCreate builds the layout and, when AdsChecker allows, requests a native
 * ad for a placeholder frame; the interstitial object is set up either way. onResume registers
 * this activity as the status listener on the shared LoadingEffects instance. That listener's
 * onStep and onProgress calls drive one combined percentage, and its onPathReady call ends the
 * screen. Back presses are intercepted, so the user stays here until the save finishes.
 */
package com.lorderel.pkgs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.LoadingEffects;

import com.bumptech.glide.Glide;
import d.d.b.a.a.d_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.k;
import d.d.b.a.a.r;
import d.d.b.a.a.s;
import d.d.b.a.a.u.c_2;
import d.d.b.a.a.u.j;
import d.d.b.a.e.a.b5;
import d.d.b.a.e.a.dl2;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nk2;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.q2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;
import app.birthday.StatusListener;
import app.birthday.media.AdsChecker;
import app.birthday.media.DwnVideoAdCallback;
import app.common.ui.view.ViewUtils;

import helpers.AppHelpers;

public class Video_With_Effects_Dwn_AppCompatActivity extends AppCompatActivity implements StatusListener {

    public TextView percentageText;
    /**
     * Holds the last path passed to onPathReady, which is also the value forwarded to the share
     * screen.
     */
    public String outputPath;
    /**
     * Keeps the currently shown native ad so the load callback can call a() on it before a newer
     * ad replaces it.
     */
    public j nativeAd;
    public ImageView loadingImage;
    public k interstitialAd;
    public Toolbar toolbar;
    /**
     * Assigned in onCreate and only given its listener in onResume, which the activity lifecycle
     * always runs after onCreate.
     */
    public LoadingEffects loadingEffects;

    @Override
    public void onPathReady(String path) {
        outputPath = path;
        // The saved file's path travels as EXTRA_TEXT, with NEW_TASK and CLEAR_TOP flags on the
        // share intent.
        Intent intent = new Intent(this, Share_Video_AppCompatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, outputPath);
        startActivity(intent);
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.e();
        }
        // Calls the superclass directly because this class's own onBackPressed only shows a wait
        // dialog; going through the superclass actually closes this screen.
        super.onBackPressed();
    }

    /**
     * Does nothing on purpose: the dialog's negative button already dismisses the dialog, so OK
     * only closes it and the user stays on this screen.
     */
    public class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {

        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(	"PLEASE WAIT UNTIL VIDEO SAVE...?");
        DialogInterface.OnClickListener exitListener = new ExitClickListener();
        builder.setNegativeButton("OK", exitListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_activity);
        // Keeps the display awake for as long as this window is shown, so the screen does not turn
        // off during a long save.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingEffects = LoadingEffects.instance;


        RelativeLayout relativeLayout = findViewById(R.id.Rel_nativeads);
       // Any exception from ad setup is swallowed, so the loading image, progress text and toolbar
       // below are still set up if an ad call fails.
       try
        {

            if (AdsChecker.canShowAds(getApplicationContext())) {
                AppHelpers.initialize(this,getResources().getString(R.string.app_id_curve));
                loadNativeAd();
            }
            else
            {
                // With ads turned off, the native ad container's height is set to zero so it takes
                // no room.
                relativeLayout.getLayoutParams().height=0;
            }
            // The interstitial object is created whether or not AdsChecker allowed native ads.
            interstitialAd = new k(this);
            interstitialAd.c(getString(R.string.large_ads_interstial));
            if (!interstitialAd.a()) {
                e_2.a_2 requestBuilder = new e_2.a_2();
                requestBuilder.a.o = 1;
                e_2 adRequest = requestBuilder.a();
                interstitialAd.b(adRequest);
            }
        }catch (Exception ex){
        }


        loadingImage = findViewById(R.id.img_loading_animation);
        Glide.with(this).asGif().load(R.drawable.frsh_dwn_view).into(loadingImage);
        percentageText = findViewById(R.id.txt_percentage);
        toolbar = findViewById(R.id.videoappheader);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreate means the listener is set again each time the
        // activity returns to the foreground.
        loadingEffects.statusListener = this;
    }

    @Override
    public void onProgress(final int progress) {

        // Saving covers the remaining 75% after the first 25%
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps 0..100 onto 25..100; for example, progress 50 gives (int) 37.5 = 37, and 25
                // + 37 shows "62%", while progress 100 gives 75 and shows "100%".
                int percent = (int) (progress * 75.0f / 100.0f);
                percentageText.setText(String.format("Saving Progress : %02d%%",(25+percent)));

            }
        });
    }

    @Override
    public void onStep(final int step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the step value 0..100 onto 0..25, padded to two digits; for example, step
                // 20 gives 5 and shows "05%", and step 100 gives 25 and shows "25%".
                int percent = (int) (step * 25.0f / 100.0f);
                percentageText.setText(String.format("Saving progress : %02d%%",percent));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a shared menu resource and then removes the deleteall and saves entries, leaving
        // only the remaining items on this screen.
        getMenuInflater().inflate(R.menu.delete_view, menu);
        menu.removeItem(R.id.deleteall);
        menu.removeItem(R.id.saves);
        return super.onCreateOptionsMenu(menu);
    }

    public final void loadNativeAd() {
        // Reads the native ad unit id from resources, then builds a loader, attaches the load
        // callback, ad options and error listener, and finally issues the request.
        String adID = getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 clientFactory = rl2.j.b;
        nb adapterCreator = new nb();
        zl2 loaderBuilder = (zl2) new nl2(clientFactory, this, adID, adapterCreator).b(this, false);
        j.a_2 loadedListener = new j.a_2() {
            @SuppressLint("InflateParams")
            @Override
            public void c(j unifiedNativeAd) {
                j previousAd = nativeAd;
                if (previousAd != null) {
                    previousAd.a();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent because it is attached to the placeholder frame at the
                // end of this callback.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275s, null);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                ViewUtils.bindMainViews(adView, mediaView, R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                ViewUtils.bindInfoViews(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                if (ViewUtils.bindHeadline(unifiedNativeAd,(TextView) ViewUtils.bindAdvertiserView(adView, R.id.ad_advertiser)) == null) {
                    // The same pattern is used for each optional asset below: if the ad gives no
                    // value, the matching view is hidden; otherwise it is made visible and filled
                    // in.
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showBodyView(adView, View.VISIBLE)).setText(unifiedNativeAd.c());
                }
                if (unifiedNativeAd.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) ViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(unifiedNativeAd.d());
                }
                if (((b5) unifiedNativeAd).c == null) {
                    // The icon view uses GONE, so it gives up its space, while the other missing
                    // assets use INVISIBLE and keep their place in the layout.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ViewUtils.showIcon((ImageView) adView.getIconView(),((b5) unifiedNativeAd).c.b, adView, View.VISIBLE);
                }
                if (unifiedNativeAd.f() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showPriceView(adView, View.VISIBLE)).setText(unifiedNativeAd.f());
                }
                if (unifiedNativeAd.h() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showStoreView(adView, View.VISIBLE)).setText(unifiedNativeAd.h());
                }
                if (unifiedNativeAd.g() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showStarRating(unifiedNativeAd,(RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
                }
                if (unifiedNativeAd.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showAdvertiser(unifiedNativeAd,(TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
                }
                adView.setNativeAd(unifiedNativeAd);
                r vc = unifiedNativeAd.i();
                if (vc.a()) {
                    vc.b(new DwnVideoAdCallback(Video_With_Effects_Dwn_AppCompatActivity.this));
                }
                // Hides the placeholder message, then clears the frame so that only the newest ad
                // view is shown in it.
                findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        try {
            loaderBuilder.h2(new l5(loadedListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = videoOptionsBuilder.a();


        c_2.a_2 adOptionsBuilder = new c_2.a_2();
        adOptionsBuilder.e = videoOptions;
        c_2 adOptions = adOptionsBuilder.a();

        try {
            loaderBuilder.z3(new q2(adOptions));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e);
        }
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            @Override
            public void u(int errorCode) {
            }
        };
        try {
            loaderBuilder.e2(new nk2(adListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to set AdListener.", e);
        }
        d_2 adLoader = null;
        try {
            adLoader = new d_2(this, loaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }
        // Sends a request built from an empty request builder, which starts the load that later
        // triggers the callback above.
        adLoader.a(new e_2.a_2().a());
    }
}
