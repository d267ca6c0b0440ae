/*
 * Lets the user pick a background frame and opens Act_Frame_Editor with it. onCreate sets up the
 * ads, picks the frame or cake folders, creates any that are missing, fills noInternetGrid from
 * bundled thumbnail ids and shows a blocking progress dialog. Online, LoadFramesTask fetches a
 * JSON list on a background thread; offline, the files already stored are listed instead. Both
 * paths fill BirthdayApp.frameThumbPaths and BirthdayApp.framePaths at matching indexes and give
 * internetGrid a FrameDownloadAdapter. A bundled tap stores a resource id in
 * BirthdayApp.selectedFrameResId, while openEditor stores a decoded bitmap; both then start the
 * editor.
 */
package com.ixvetec.frames1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

import d.d.b.a.a.k;
import d.d.b.a.a.p;
import d.d.b.a.a.r;
import d.d.b.a.a.s;
import d.d.b.a.a.u.c_2;
import d.d.b.a.a.u.j;
import d.d.b.a.a.x.b_2;
import d.d.b.a.e.a.b5;
import d.d.b.a.e.a.dl2;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nk2;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.q2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;
import app.frames.gallery.FrameBgAdCallback;
import app.frames.gallery.FrameDownloadAdapter;
import app.frames.gallery.FrameDownloadListener;
import app.frames.gallery.FrameIds;
import app.frames.gallery.FrameThumbAdapter;
import app.frames.gallery.JsonFetcher;
import app.listeners.AppConfig;
import app.birthday.BirthdayApp;
import app.common.ui.view.ViewUtils;

import helpers.AppHelpers;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frame picker with two grids. noInternetGrid shows bundled thumbnails, and internetGrid shows the
 * path list in BirthdayApp.frameThumbPaths. AppConfig.launchCount == 0 selects the frame set and any other
 * value selects the cake set. The same test is repeated for directories, thumbnail ids, full ids
 * and the JSON path, so all of them must stay in step.
 */
@SuppressLint({"UseValueOf", "SetJavaScriptEnabled"})
public class Act_Frame_Bg extends Activity implements FrameDownloadListener {

    // Static, so the arrays belong to the class rather than to one screen; onCreate reassigns both
    // from FrameIds each time and passes one of them to FrameThumbAdapter.
    public static int[] frameThumbIds;
    public static int[] cakeThumbIds;

    public GridView noInternetGrid;
    public GridView internetGrid;

    public FrameThumbAdapter frameAdapter;
    public FrameDownloadAdapter downloadAdapter;
    // Built in onCreate inside the try block, so it stays null if an earlier step there throws;
    // the two editor launch paths test it for null first.
    public k interstitialAd;
    public ProgressDialog progressDialog;
    public j nativeAd;
    // Only assigned when the network is available, so onDestroy must test it for null.
    public LoadFramesTask loadFramesTask;

    // The FrameDownloadListener method handed to FrameDownloadAdapter; it refreshes the download
    // grid, then decodes the file at path into BirthdayApp.downloadedFrameBitmap before the editor
    // starts, so the bitmap is set by the time Act_Frame_Editor launches. BitmapFactory.decodeFile
    // returns null for a file it cannot decode.
    @Override
    public void openEditor(String path) {
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
        BirthdayApp.downloadedFrameBitmap = BitmapFactory.decodeFile(path);
        Intent iu = new Intent(Act_Frame_Bg.this, Act_Frame_Editor.class);
        startActivity(iu);
        // e() is called only when the field is set and a() returns true; otherwise the editor
        // simply opens.
        if (interstitialAd != null && interstitialAd.a()) {

            interstitialAd.e();
        }
    }

    // Configures builder step by step (ad listener wrapper, options, AdListener) and only then
    // calls q3() to build the loader, so each setting must be applied before that call. A
    // RemoteException at any step is only logged and the next step still runs.
    public final void loadNativeAd() {
        d.d.b.a.a.d_2 adLoader = null;
        String adUnitId = getResources().getString(R.string.native_ads);
        Context context = this;
        AppHelpers.checkNotNull(context, "context cannot be null");
        dl2 adFactory = rl2.j.b;
        nb adapterCreator = new nb();
        // throw null raises a NullPointerException; onCreate calls this inside its try block, so
        // the screen still loads, just without a native ad.
        if (adFactory == null) {
            throw null;
        }
        zl2 builder =
                (zl2)new nl2(adFactory, context, adUnitId, adapterCreator).b(context, false);
        j.a_2 listener =
                new j.a_2() {
                    @Override
                    @SuppressLint("InflateParams")
                    public final void c(j nativeAd) {
                        // The ad held from an earlier callback has a() called on it before the
                        // field is overwritten, so only the newest ad stays referenced.
                        j previousAd = Act_Frame_Bg.this.nativeAd;
                        if (previousAd != null) {
                            previousAd.a();
                        }
                        Act_Frame_Bg.this.nativeAd = nativeAd;
                        FrameLayout frameLayout =
                                findViewById(R.id.frameAdsAll);
                        @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_188, null);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        // Clearing first keeps exactly one ad view in frameAdsAll when the
                        // callback fires more than once.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                };
        try {
            builder.h2(new l5(listener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }
        s.a_2 adConfigBuilder =
                new s.a_2();
        adConfigBuilder.a = true;
        s videoOptions = adConfigBuilder.a();
        c_2.a_2 builder3 =
                new c_2.a_2();
        builder3.e = videoOptions;
        c_2 options = builder3.a();
        try {
            builder.z3(new q2(options));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e);
        }
        // u(int) has an empty body, so whatever int it receives is ignored and the ad container
        // keeps its current content.
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            @Override
            public final void u(int i) {

            }
        };
        try {
            builder.e2(new nk2(adListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to set AdListener.", e);
        }

        try {
            adLoader = new d.d.b.a.a.d_2(context, builder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }
        // If builder.q3() throws, adLoader is still null here and no native ad is requested.
        if (adLoader != null) {
            adLoader.a(new d.d.b.a.a.e_2.a_2().a());
        }
    }

    // Wires each asset view into adView, then shows or hides it depending on whether the ad
    // supplies that asset. INVISIBLE keeps the view's space in the layout, while the icon uses
    // GONE and frees its space.
    void populateUnifiedNativeAdView(j nativeAd,
                                     UnifiedNativeAdView adView) {
        ViewUtils.bindMainViews(adView, (MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // The body view depends on what ViewUtils.bindHeadline returns: when it is null the body
        // is hidden, otherwise the body is made visible and given nativeAd.c().
        if (ViewUtils.bindHeadline(nativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ViewUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) ViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(nativeAd.d());
        }
        // The cast needs nativeAd to be a b5 instance, or it throws ClassCastException; its field
        // c decides whether the icon is shown.
        b5 adImpl = (b5) nativeAd;
            if (adImpl.c == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ViewUtils.showIcon((ImageView) adView.getIconView(), adImpl.c.b, adView, View.VISIBLE);
            }
        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.showStarRating(nativeAd, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.showAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
        }
        // Called after every asset view has been bound and filled.
        adView.setNativeAd(nativeAd);
        r nativeVideoController = nativeAd.i();
        // FrameBgAdCallback is registered only when the controller's a() returns true.
        if (nativeVideoController.a()) {
            nativeVideoController.b(new FrameBgAdCallback(this));
        }

    }

    // Needs interstitialAd to be non-null, so onCreate calls it only after constructing the
    // object; when a() already returns true nothing happens, otherwise the same configuration and
    // initialize steps as onCreate run before b() is given a new request.
    public final void loadInterstitialAd() {

        if (!interstitialAd.a()) {
            ArrayList<String> testDevices = new ArrayList<>();
            p requestConfiguration = new p(1, -1, null, testDevices, null);
            AppHelpers.setRequestConfiguration(requestConfiguration);

            // Initialize the Google Mobile Ads SDK.
            AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                @Override
                public final void a(b_2 initializationStatus) {
                }
            });


            d.d.b.a.a.e_2 adRequest = new d.d.b.a.a.e_2.a_2().a();
            interstitialAd.b(adRequest);

        }
    }

    // All ad setup sits in one try block, so an exception there skips the rest of it, including
    // the interstitial, while the frame lists below still load.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_frame_select);
        try {
            RelativeLayout rl = findViewById(R.id.rel188Ads);
            if (BirthdayApp.isNetworkAvailable(getApplicationContext())) {
                ArrayList<String> testDevices = new ArrayList<>();
                p requestConfiguration = new p(1, -1, null, testDevices, null);
                AppHelpers.setRequestConfiguration(requestConfiguration);

                // Initialize the Google Mobile Ads SDK.
                AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                    @Override
                    public final void a(d.d.b.a.a.x.b_2 initializationStatus) {
                    }
                });
                loadNativeAd();
            } else {
                // Offline, the ad container is collapsed to zero height so the grids take its
                // space.
                rl.getLayoutParams().height = 0;
            }

            interstitialAd = new k(this);
            interstitialAd.c(this.getString(R.string.large_ads_interstial));
            loadInterstitialAd();
        } catch (Exception e) {
        }

        Act_Frame_Bg.frameThumbIds = FrameIds.bgThumbIds;
        Act_Frame_Bg.cakeThumbIds = FrameIds.cakeThumbIds;
        BirthdayApp.frameJsonPath = "Birthday/BirthdayFrame/birthday.json";
        BirthdayApp.cakeJsonPath = "Birthday/BirthdayCake/birthday.json";
        // Both branches create the full-size and small folders; mkdirs also creates missing parent
        // folders, and its result is not checked.
        if (AppConfig.launchCount == 0) {
            BirthdayApp.framePathPrefix = BirthdayApp.birthdayFrameDir.getAbsolutePath();
            BirthdayApp.smallPathPrefix = BirthdayApp.smallBirthdayFrameDir.getAbsolutePath();
            File fileFrames = new File(BirthdayApp.framePathPrefix);
            if (!fileFrames.exists()) {
                fileFrames.mkdirs();
            }

            fileFrames = new File(BirthdayApp.smallPathPrefix);
            if (!fileFrames.exists()) {
                fileFrames.mkdirs();
            }

        } else {
            BirthdayApp.framePathPrefix = BirthdayApp.birthdayCakeDir.getAbsolutePath();
            BirthdayApp.smallPathPrefix = BirthdayApp.smallBirthdayCakeDir.getAbsolutePath();
            File fileFrames = new File(BirthdayApp.framePathPrefix);
            if (!fileFrames.exists()) {
                fileFrames.mkdirs();
            }

            fileFrames = new File(BirthdayApp.smallPathPrefix);
            if (!fileFrames.exists()) {
                fileFrames.mkdirs();
            }

        }
        noInternetGrid = findViewById(R.id.frameGvNoInterNet);
        internetGrid = findViewById(R.id.frameGvInterNet);
        // The adapter uses the same launchCount test as the click handler, because a grid position
        // indexes bgFullIds or cakeFullIds. Each full-id array must be at least as long as its
        // thumbnail array.
        if (AppConfig.launchCount == 0) {
            frameAdapter = new FrameThumbAdapter(this, R.layout.item_bg, frameThumbIds);
        } else {
            frameAdapter = new FrameThumbAdapter(this, R.layout.item_bg, cakeThumbIds);
        }
        noInternetGrid.setAdapter(frameAdapter);
        // The dialog's dark style and spinner are set before show() so it appears already styled.
        progressDialog = new ProgressDialog(Act_Frame_Bg.this, R.style.AlertDialogDanger);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled. It is dismissed after internetGrid receives an adapter,
        // either in onPostExecute or in the offline branch, or when the screen is destroyed.
        progressDialog.show();
        if (BirthdayApp.isNetworkAvailable(getApplicationContext())) {
            loadFramesTask = new LoadFramesTask();
            loadFramesTask.execute();
        } else {
            try {
                BirthdayApp.frameThumbPaths = new ArrayList<>();
                BirthdayApp.framePaths = new ArrayList<>();
                // Offline: list the locally stored frames and map each to its thumbnail folder
                for (File f : new File(BirthdayApp.framePathPrefix + "/").listFiles()) {
                    // String.replace swaps every occurrence, so a path such as
                    // /x/Birthday/BirthdayFrame/a.png becomes
                    // /x/SmallBirthday/SmallBirthdayFrame/a.png. Each file adds one entry to both
                    // lists, which keeps thumbnail i and full path i aligned. If the folder cannot
                    // be listed, listFiles returns null, the loop throws, and the catch leaves
                    // both lists empty.
                    BirthdayApp.frameThumbPaths.add(f.getAbsolutePath().replace("Baby", "SmallBaby").replace("Birthday", "SmallBirthday").replace("Festival", "SmallFestival").replace("Love", "SmallLove").replace("Nature", "SmallNature").replace("Wedding", "SmallWedding").replace("WildAnimal", "SmallWildAnimal"));
                    BirthdayApp.framePaths.add(f.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Built outside the listing try, so the grid gets an adapter and the dialog is
                // dismissed even when listing failed.
                downloadAdapter = new FrameDownloadAdapter(this,
                        R.layout.item_txt, BirthdayApp.frameThumbPaths,
                        this);
                internetGrid.setAdapter(downloadAdapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        noInternetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // launchCount is read again at tap time to choose between bgFullIds and
                // cakeFullIds for the tapped position.
                if (AppConfig.launchCount == 0) {
                    BirthdayApp.selectedFrameResId = FrameIds.bgFullIds[position];
                } else {
                    BirthdayApp.selectedFrameResId = FrameIds.cakeFullIds[position];
                }
                Intent it = new Intent(Act_Frame_Bg.this, Act_Frame_Editor.class);
                startActivity(it);
                if (interstitialAd != null && interstitialAd.a()) {

                    interstitialAd.e();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // A list still loading leaves its dialog showing and its task running; both go with the screen.
        progressDialog.dismiss();
        // cancel(true) may interrupt the background fetch; after a cancel AsyncTask calls
        // onCancelled instead of onPostExecute, so the adapter is not set on a destroyed screen.
        if (loadFramesTask != null) {
            loadFramesTask.cancel(true);
        }
        super.onDestroy();
    }

    // A non-static inner class, so it reaches the activity's fields directly; its String result is
    // always null and onPostExecute does not read it.
    public class LoadFramesTask extends AsyncTask<String, String, String> {
        /**
         * Holds the parsed Applications array after doInBackground; stays null when the fetch
         * returns nothing.
         */
        public JSONArray applications = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... str) {
            try {
                JsonFetcher jsonParser = new JsonFetcher();
                // The request address is the decoded base string followed by frameJsonPath or
                // cakeJsonPath, chosen by the same launchCount test as onCreate.
                JSONObject json = jsonParser.fetchJson((AppConfig.launchCount == 0) ? ""+ Saved_Video_AppCompatActivity.decode("kGyUSHz2+AyIqMzx3WJWA5F3JLBUAu3+NEWluyTjRLXUDlOcCKaPuMirsgkwP5ywAHbW7uoQj28=") + BirthdayApp.frameJsonPath : ""+ Saved_Video_AppCompatActivity.decode("kGyUSHz2+AyIqMzx3WJWA5F3JLBUAu3+NEWluyTjRLXUDlOcCKaPuMirsgkwP5ywAHbW7uoQj28=") + BirthdayApp.cakeJsonPath);

                // The lists are replaced before parsing, so a null response leaves both empty, and
                // a JSONException stops the loop and keeps only the entries read before the
                // failure.
                BirthdayApp.frameThumbPaths = new ArrayList<>();
                BirthdayApp.framePaths = new ArrayList<>();
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    for (int i = 0; i < applications.length(); i++) {
                        JSONObject obj = applications.getJSONObject(i);
                        // Show goes to the thumbnail list and Use to the full list at the same
                        // index, so entry 0 fills index 0 of both.
                        BirthdayApp.frameThumbPaths.add(obj.getString("Show"));
                        BirthdayApp.framePaths.add(obj.getString("Use"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                downloadAdapter = new FrameDownloadAdapter(Act_Frame_Bg.this,
                        R.layout.item_txt, BirthdayApp.frameThumbPaths,
                        Act_Frame_Bg.this);
                internetGrid.setAdapter(downloadAdapter);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

}
