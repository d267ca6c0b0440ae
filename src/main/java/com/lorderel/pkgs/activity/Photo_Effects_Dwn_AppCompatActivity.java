/*
 * Shows a waiting screen while a video is saved: an animated loading image plus progress text,
 * updated from callbacks that the shared LoadingEffects instance delivers through StatusListener
 * once onResume registers this activity. When onPathReady arrives, it opens
 * Share_Video_AppCompatActivity with the saved path and closes itself. Until then, Back only shows
 * a message dialog. When AdsChecker allows it, onCreate also loads a native ad into a placeholder
 * and prepares interstitialAd, which onPathReady may show.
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
import android.view.Window;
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

import app.birthday.StatusListener;
import app.birthday.media.AdsChecker;
import app.birthday.media.DwnPhotoAdCallback;
import app.common.ui.view.ViewUtils;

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

import helpers.AppHelpers;

public class Photo_Effects_Dwn_AppCompatActivity extends AppCompatActivity implements StatusListener {


    /**
     * Taken from LoadingEffects.instance in onCreate; onResume points its statusListener at this
     * activity so progress and path callbacks arrive here.
     */
    public LoadingEffects loadingEffects;
    public ImageView loadingImage;
    /**
     * Set only in onPathReady and passed on as the share screen's EXTRA_TEXT.
     */
    public String outputPath;
    public TextView percentageView;
    /**
     * Holds the ad object currently on screen; a() is called on it when it is replaced and again
     * in onDestroy.
     */
    public j currentNativeAd;
    public Toolbar toolbar;
    /**
     * Created and given a request in onCreate; onPathReady calls e() on it only when a() returns
     * true.
     */
    public k interstitialAd;


    /**
     * Starts the share screen first, then finishes through super.onBackPressed(), because this
     * class's own onBackPressed only shows a dialog and would not close the activity.
     */
    @Override
    public void onPathReady(String path) {
        outputPath = path;

        Intent i = new Intent(Photo_Effects_Dwn_AppCompatActivity.this, Share_Video_AppCompatActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(Intent.EXTRA_TEXT, outputPath);
        startActivity(i);
        // Null check covers the case where ad setup in onCreate threw before the object was
        // assigned.
        if (interstitialAd != null && interstitialAd.a())
            interstitialAd.e();
        super.onBackPressed();

    }

    /**
     * Back never leaves the screen while saving; the only way out shown here is onPathReady.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("PLEASE WAIT UNTIL VIDEO SAVE...?");
        ExitClickListener exitClickListener = new ExitClickListener();
        builder.setNegativeButton("", exitClickListener);

        builder.create().show();
    }

    /**
     * Empty handler, so pressing the dialog button just closes the dialog and the save continues.
     */
    public class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_activity);
        final Window window = this.getWindow();
        // Keeps the display awake for the whole save, since this window stays open until
        // onPathReady.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingEffects = LoadingEffects.instance;

        // Any exception in ad setup is swallowed, so the loading image, progress text and toolbar
        // below are still set up.
        try {
            RelativeLayout Rel_nativeads = (RelativeLayout) findViewById(R.id.Rel_nativeads);
            if (AdsChecker.canShowAds(getApplicationContext())) {
                AppHelpers.initialize(this, this.getResources().getString(R.string.app_id_curve));
                loadNativeAd();
            } else {
                // Collapses the ad container to zero height so it takes no space when ads are not
                // allowed.
                Rel_nativeads.getLayoutParams().height = 0;
            }
            interstitialAd = new k(this);
            interstitialAd.c(getString(R.string.large_ads_interstial));
            // A request is built and passed to b() only when a() reports false.
            if (!interstitialAd.a()) {
                e_2.a_2 builder = new e_2.a_2();

                builder.a.o = 1;
                e_2 adRequest = builder.a();

                interstitialAd.b(adRequest);
            }
        } catch (Exception e) {
        }
        loadingImage = (ImageView) findViewById(R.id.img_loading_animation);
        // Plays the frsh_dwn_view drawable as an animated GIF in the loading view.
        Glide.with(Photo_Effects_Dwn_AppCompatActivity.this)
                .asGif()
                .load(R.drawable.frsh_dwn_view)
                .into(loadingImage);
        percentageView = findViewById(R.id.txt_percentage);

        toolbar = (Toolbar) findViewById(R.id.videoappheader);
        setSupportActionBar(this.toolbar);
        // setSupportActionBar just installed the toolbar, so getSupportActionBar() returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on each resume makes sure the shared LoadingEffects sends its callbacks to
        // this instance, including after the activity is recreated.
        loadingEffects.statusListener = this;
    }

    @Override
    public void onDestroy() {
        // Releases the displayed ad before the activity is torn down.
        if (this.currentNativeAd != null) {
            this.currentNativeAd.a();
        }
        super.onDestroy();
    }

    /**
     * Callbacks may come from a worker thread, so the text update is posted to the UI thread.
     * Multiplying by 100 and dividing by 100 leaves the value unchanged: progress 7 shows "Saving
     * Progress : 07%", and 100 shows "100%".
     */
    @Override
    public void onProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int percent = (int) (progress * 100.0f / 100.0f);
                percentageView.setText(String.format("Saving Progress : %02d%%", percent));
            }
        });
    }

    /**
     * Shows a quarter of step, truncated: step 10 gives 10*25/100 = 2.5, which becomes 2 and shows
     * "Preparing Video 02%".
     */
    @Override
    public void onStep(final int step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int percent = (int) (step * 25.0f / 100.0f);
                percentageView.setText(String.format("Preparing Video %02d%%", percent));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the delete_view menu, then removes deleteall and saves so only its other items
        // remain.
        getMenuInflater().inflate(R.menu.delete_view, menu);

        menu.removeItem(R.id.deleteall);
        menu.removeItem(R.id.saves);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both onCreateView overrides only pass through to the superclass.
     */
    @Override
    public View onCreateView(String arg0, Context arg1, AttributeSet arg2) {
        return super.onCreateView(arg0, arg1, arg2);
    }

    @Override
    public View onCreateView(View arg0, String arg1, Context arg2,
                             AttributeSet arg3) {
        return super.onCreateView(arg0, arg1, arg2, arg3);
    }

    /**
     * Builds the loader in order: ad callback, ad options, failure listener, then q3() to build
     * and a() to request. Each callback has to be attached before q3() builds the loader.
     */
    public final void loadNativeAd() {

        String adUnitId = getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 adClient = rl2.j.b;
        nb adapterCreator = new nb();
        d_2 adLoader = null;
        zl2 loaderBuilder = (zl2) new nl2(adClient, this, adUnitId, adapterCreator).b(this, false);

        // Called with each loaded ad. It inflates a fresh ad layout, fills or hides every optional
        // asset, and swaps the result into the fl_adplaceholder frame.
        j.a_2 nativeAdListener = new j.a_2() {
            @Override
            @SuppressLint("InflateParams")
            public void c(j nativeAd) {
                // Release the previously shown ad before replacing it
                j previousAd = Photo_Effects_Dwn_AppCompatActivity.this.currentNativeAd;
                if (previousAd != null) {
                    previousAd.a();
                }
                Photo_Effects_Dwn_AppCompatActivity activity = Photo_Effects_Dwn_AppCompatActivity.this;
                activity.currentNativeAd = nativeAd;
                FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) Photo_Effects_Dwn_AppCompatActivity.this
                        .getLayoutInflater().inflate(R.layout.ad_unified_275s, null);
                // Map the ad's asset views
                ViewUtils.bindMainViews(unifiedNativeAdView, (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media),
                        R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                ViewUtils.bindInfoViews(unifiedNativeAdView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                // The body view stays invisible when bindHeadline returns null; otherwise it is
                // shown with nativeAd.c().
                if (ViewUtils.bindHeadline(nativeAd,
                        (TextView) ViewUtils.bindAdvertiserView(unifiedNativeAdView, R.id.ad_advertiser)) == null) {
                    unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showBodyView(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.c());
                }

                // Each optional asset below follows the same rule: hide its view when the value is
                // null, otherwise make it visible and fill it.
                if (nativeAd.d() == null) {
                    unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) ViewUtils.showCallToActionView(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.d());
                }

                // The icon is read from field c of the b5 cast, and the view is set to GONE rather
                // than INVISIBLE, so an ad with no icon leaves no empty space.
                b5 adImpl = (b5) nativeAd;
                if (adImpl.c == null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ViewUtils.showIcon((ImageView) unifiedNativeAdView.getIconView(), adImpl.c.b, unifiedNativeAdView, View.VISIBLE);
                }

                if (nativeAd.f() == null) {
                    unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showPriceView(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.f());
                }

                if (nativeAd.h() == null) {
                    unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) ViewUtils.showStoreView(unifiedNativeAdView, View.VISIBLE)).setText(nativeAd.h());
                }

                if (nativeAd.g() == null) {
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showStarRating(nativeAd, (RatingBar) unifiedNativeAdView.getStarRatingView(),
                            unifiedNativeAdView, View.VISIBLE);
                }

                if (nativeAd.b() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ViewUtils.showAdvertiser(nativeAd, (TextView) unifiedNativeAdView.getAdvertiserView(),
                            unifiedNativeAdView, View.VISIBLE);
                }

                // Called after every asset view is bound and filled.
                unifiedNativeAdView.setNativeAd(nativeAd);

                r vc = nativeAd.i();

                // DwnPhotoAdCallback is attached only when vc.a() returns true.
                if (vc.a()) {
                    vc.b(new DwnPhotoAdCallback(Photo_Effects_Dwn_AppCompatActivity.this));
                }
                // Hides the placeholder message and clears the frame so only the newest ad view
                // stays in it.
                Photo_Effects_Dwn_AppCompatActivity.this.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }
        };
        try {
            // Each builder step has its own try, so a RemoteException in one step is logged and
            // the remaining steps still run.
            loaderBuilder.h2(new l5(nativeAdListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }

        s.a_2 videoOptionsBuilder = new s.a_2();
        // Sets a to true on the options builder; the built options go into field e of the ad
        // options below.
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

        // The failure callback ignores its code, so on failure the placeholder message stays
        // visible and no ad is shown.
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

        try {
            // Builds the loader from the configured builder via q3().
            adLoader = new d_2(this, loaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }
        // Sends a request built from a default e_2.a_2 with no fields set, unlike the interstitial
        // request in onCreate, which sets o.
        adLoader.a(new e_2.a_2().a());
    }

}
