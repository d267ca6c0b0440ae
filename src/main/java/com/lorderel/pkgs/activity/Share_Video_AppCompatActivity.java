/*
 * Plays a finished video whose path arrives in the EXTRA_TEXT intent extra, offers ways to share
 * it, and may load a Google native ad into a placeholder. onCreate wires the video view, the seek
 * bar and the buttons to this activity as listener. onClick either toggles playback or builds
 * ACTION_SEND intents, whose stream URI comes from getVideoUri. Playback state is shared through
 * the handler, the ProgressUpdater runnable and the playbackFinished flag. The runnable reposts
 * itself every 100 ms until CompletionListener sets the flag, and onDestroy removes it, stops
 * playback and calls a() on any held ad.
 */
package com.lorderel.pkgs.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brarenix.lastact.Editor_Slash;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.view.PlayPauseVideoView;

import d.d.b.a.a.p;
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
import app.birthday.media.ShareVideoAdCallback;
import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;
import rating.dialog.RateUsDialog;

import helpers.AppHelpers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Share_Video_AppCompatActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayPauseVideoView.PlayPauseListener {

    public j nativeAd;
    public File videoFile;
    public TextView currentTimeView;
    public TextView durationView;
    public ImageView playIcon;
    public SeekBar seekBar;
    /**
     * Holds milliseconds when ProgressUpdater copies the video's current position into it;
     * onStopTrackingTouch writes a value derived from the seek bar.
     */
    public int seekPosition;
    /**
     * Set by CompletionListener and cleared when onClick starts playback; while it is true,
     * ProgressUpdater stops reposting itself.
     */
    public boolean playbackFinished;
    public PlayPauseVideoView videoView;
    public String videoPath;
    /**
     * Grows by 100 on each ProgressUpdater tick that runs while playback is not finished.
     */
    public Long elapsedTime = 0L;
    public Runnable progressUpdater = new ProgressUpdater();
    /**
     * Bound to the looper of the thread that creates the activity, so progressUpdater runs on the
     * UI thread and may touch views.
     */
    public Handler handler = new Handler();

    /**
     * Builds a loader for the ad unit id in R.string.native_ads, then attaches the render
     * callback, the video options and an error listener, and requests one ad. Each builder step
     * catches its own RemoteException and logs it, so the later steps still run.
     */
    public final void loadNativeAd() {
        String ad_id = getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 adClient = rl2.j.b;
        nb adapterCreator = new nb();
        zl2 adLoaderBuilder = (zl2) new nl2(adClient, this, ad_id, adapterCreator).b(this, false);
        // Runs when an ad arrives: it replaces any earlier ad, fills a freshly inflated
        // UnifiedNativeAdView and swaps it into fl_adplaceholder.
        j.a_2 listener = new j.a_2() {
            @SuppressLint("InflateParams")
            @Override
            public void c(j nativeAd) {
                // The ad held from an earlier load gets a(), the same call onDestroy makes, before
                // the field points at the new one.
                if (Share_Video_AppCompatActivity.this.nativeAd != null) {
                    Share_Video_AppCompatActivity.this.nativeAd.a();
                }
                Share_Video_AppCompatActivity.this.nativeAd = nativeAd;
                // Inflated with no parent, so the root layout params are not applied until the
                // view is added to the placeholder at the end.
                FrameLayout adplaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275s, null);

                MediaView mediaView = adView.findViewById(R.id.ad_media);

                // Registering each asset view tells the ad view which child shows which asset,
                // before setNativeAd is called below.
                adView.setMediaView(mediaView);
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
                // A missing optional text asset leaves its view INVISIBLE, which keeps its layout
                // space; the icon below uses GONE instead and frees its space.
                if(nativeAd.c()==null){
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                }else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.c());
                }
                if(nativeAd.d()==null){
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                }else{
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.d());
                }
                // The icon is read through the b5 type's field c rather than through a getter; a
                // null c means no icon is shown.
                b5 internalAd = (b5) nativeAd;
                if(internalAd.c==null){
                    adView.getIconView().setVisibility(View.GONE);
                }else {
                    ((ImageView) adView.getIconView()).setImageDrawable(internalAd.c.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if(nativeAd.f()==null){
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                }else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.f());
                }
                if(nativeAd.h()==null){
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                }else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.h());
                }
                if(nativeAd.g()==null){
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                }else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if(nativeAd.b()==null){
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                }else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished
                // populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd);

                // Get the video controller for the ad.
                r videoController = nativeAd.i();

                // Register callbacks with the VideoController so it can report
                // events in the video lifecycle.
                if (videoController.a()) {
                    // A ShareVideoAdCallback bound to this activity is registered only when the
                    // controller's a() returns true.
                    videoController.b(new ShareVideoAdCallback(Share_Video_AppCompatActivity.this));
                }

                // The placeholder message is hidden only on a successful load, and any earlier ad
                // view is dropped, so the container holds just this ad.
                findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
                adplaceholder.removeAllViews();
                adplaceholder.addView(adView);
            }
        };
        try {
            adLoaderBuilder.h2(new l5(listener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }
        // Instantiate a VideoOptions object to set the custom video options.
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        final s videoOptions = videoOptionsBuilder.a();

        // Use the VideoOptions object to specify the following NativeAdOptions
        // values.
        c_2.a_2 adOptionsBuilder = new c_2.a_2();
        // The VideoOptions built above are passed into the native ad options, which then go to the
        // loader builder through z3.
        adOptionsBuilder.e = videoOptions;
        final c_2 adOptions = adOptionsBuilder.a();
        try {
            adLoaderBuilder.z3(new q2(adOptions));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e);
        }

        // Load failures reach u(int) and are ignored, so after a failed load the placeholder keeps
        // its initial message.
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            @Override
            public void u(int errorCode) {

            }
        };
        try {
            adLoaderBuilder.e2(new nk2(adListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to set AdListener.", e);
        }
        d.d.b.a.a.d_2 adLoader = null;
        try {
            adLoader = new d.d.b.a.a.d_2(this, adLoaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }
        // Requests an ad with a request built from a fresh builder with no settings changed.
        adLoader.a(new d.d.b.a.a.e_2.a_2().a());
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String packageName,String appname){
        // Shares the video to one named app. The package lookup below decides between an
        // ACTION_SEND chooser limited to that package and a toast asking the user to install
        // appname.
        Uri videoUri = getVideoUri(this, this.videoFile);

        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", videoUri);
        intent.setType("video/mp4");
        boolean installed = true;
        try {
            // GET_ACTIVITIES serves only as a lookup flag here; a NameNotFoundException is the
            // only signal that the app is missing.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            // setPackage restricts the chooser to that package's activities, so the user picks
            // only among its share targets.
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }else {
            Toast.makeText(getApplicationContext(), "Please Install "+appname, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_activity);

        try {
            // The ad block and the rate dialog share one try, and any exception is swallowed, so a
            // failure neither stops the screen nor shows an error. An exception in the ad block
            // also skips the counter increment.
            if(AdsChecker.canShowAds(getApplicationContext())) {
                ArrayList<String> testDeviceIds = new ArrayList<String>();
                // Configure the global RequestConfiguration object.
                AppHelpers.setRequestConfiguration(new p(1, -1, null, testDeviceIds, null));
                AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                    @Override
                    public void a(d.d.b.a.a.x.b_2 status) {

                    }
                });
                // loadNativeAd runs only when AdsChecker allows ads, and only after the SDK
                // initialize call has been made.
                loadNativeAd();
            }

            // rateDialogCounter is static and lives as long as the process. Starting from 0, the
            // first pass makes it 1 and shows the dialog; later passes make it 2, 3 and so on, and
            // skip it.
            if (++AdsChecker.rateDialogCounter <= 1) {
                RateUsDialog.show(this, "Rate Us","Give rating so that we can evaluate our app.", "Continue", "Close","Your rating submitted to us successfully.", Color.parseColor("#3F51B5"),5);
            }
        }catch (Exception ignored){

        }
        this.videoView = (PlayPauseVideoView) findViewById(R.id.videoviewshare);
        this.currentTimeView = (TextView) findViewById(R.id.txtshare);
        this.durationView = (TextView) findViewById(R.id.txtshare2);
        this.playIcon = (ImageView) findViewById(R.id.imgshare);
        this.seekBar = (SeekBar) findViewById(R.id.seekbarshare);
        // The path must arrive in EXTRA_TEXT; videoFile is built from it, and both share paths
        // later resolve that file into a content URI.
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.videoFile = new File(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        ((TextView) findViewById(R.id.textviewheadercreation)).setText("Share creation");
        this.videoView.setPlayPauseListener(this);
        // The preparation and completion listeners set the seek bar range and the end-of-playback
        // state.
        this.videoView.setOnPreparedListener(new PreparedListener());
        // The share buttons, the surrounding view, the video view and the play icon all route to
        // onClick, which dispatches by view id.
        findViewById(R.id.viewshare).setOnClickListener(this);
        findViewById(R.id.sharefacebook).setOnClickListener(this);
        findViewById(R.id.sharewhatsapp).setOnClickListener(this);
        findViewById(R.id.shareinstagram).setOnClickListener(this);
        findViewById(R.id.share1).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playIcon.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new CompletionListener());
    }

    @Override
    public void onResume() {
        this.getApplicationContext();
        // Each return to this screen resets the shared LoadingEffects instance.
        LoadingEffects.instance.reset();
        Double.valueOf(Debug.getNativeHeapAllocatedSize()).doubleValue();
        Double.valueOf(1048576.0).doubleValue();
        Double.valueOf(Debug.getNativeHeapSize()).doubleValue();
        Double.valueOf(Debug.getNativeHeapFreeSize()).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        super.onResume();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Removing the updater while the thumb is dragged keeps ProgressUpdater from overwriting
        // the progress the user is setting.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressUpdater);
        // With progress 50 and a duration of 20500 ms, integer division gives 20 s, then 50/100 ×
        // 20 = 10, then 10000. The next ProgressUpdater tick replaces it with the real position.
        this.seekPosition = (int) ((((double) seekBar.getProgress()) / 100.0d) * ((double) (this.videoView.getDuration() / 1000))) * 1000;
        // The progress goes straight to seekTo as milliseconds, matching PreparedListener, which
        // set the bar's max to the duration in ms.
        this.videoView.seekTo(seekBar.getProgress());
        // The updater restarts only while the video plays; a seek while paused leaves the time
        // labels as they were.
        if (this.videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    /**
     * Finds the MediaStore video row whose _data column equals the file's absolute path and
     * returns its content URI. With no matching row it returns null for a missing file, or the
     * result of AppStorage.copyToMediaStore for an existing one.
     */
    public static Uri getVideoUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        Uri uri;
        if (cursor != null && cursor.moveToFirst()) {
            // Appends the row id to the fixed external video base, so id 42 ends the URI with /42.
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + cursor.getInt(cursor.getColumnIndex("_id")));
        } else if (!file.exists()) {
            uri = null;
        } else {
            uri = AppStorage.copyToMediaStore(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
        }
        // The cursor is closed after every branch, including the copy path.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Removing before posting keeps at most one pending progressUpdater, so repeated calls do not
     * start parallel 100 ms loops. Its only caller is onStopTrackingTouch.
     */
    public void scheduleProgressUpdate() {
        try {
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP clears activities above an existing Editor_Slash in the task. super is not called, so this activity is not finished here.
        Intent intent = new Intent(this, Editor_Slash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgshare:
            case R.id.videoviewshare:
            case R.id.viewshare:
                // Starting playback clears playbackFinished, so a ProgressUpdater scheduled after
                // a completed play runs again.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    this.playbackFinished = false;
                    return;
                }
            case R.id.sharefacebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.shareinstagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.sharewhatsapp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.share1:
                // The generic share leaves the target open to every app that accepts video/mp4 and
                // skips the install check.
                Uri videoUri = getVideoUri(this, this.videoFile);
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/mp4");
                shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context contex, AttributeSet atts) {
        return super.onCreateView(parent, name, contex, atts);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // Stopping playback and removing pending progressUpdater posts before super keeps the
        // runnable from touching views of a destroyed activity.
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.nativeAd != null) {
            this.nativeAd.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses whenever the activity leaves the foreground; it does not resume by
        // itself in onResume.
        this.videoView.pause();
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Setting the flag makes any progressUpdater that is already posted return without
            // reposting; both labels then show the full duration.
            Share_Video_AppCompatActivity.this.playbackFinished = true;
            Share_Video_AppCompatActivity.this.handler.removeCallbacks(Share_Video_AppCompatActivity.this.progressUpdater);
            Share_Video_AppCompatActivity.this.currentTimeView.setText(AppStorage.formatTime(mediaPlayer.getDuration()));
            Share_Video_AppCompatActivity.this.durationView.setText(AppStorage.formatTime(mediaPlayer.getDuration()));
        }
    }

    /**
     * The icon shows while the animation runs and is hidden when it ends.
     */
    public class HideAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            Share_Video_AppCompatActivity.this.playIcon.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Share_Video_AppCompatActivity.this.playIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Playback position starts at 100 ms, and the current-time label reads the position
            // right after that seek.
            mediaPlayer.seekTo(100);
            // The seek bar range is the duration in milliseconds, so ProgressUpdater and
            // onStopTrackingTouch treat progress directly as a position.
            Share_Video_AppCompatActivity.this.seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.getDuration();
            int durationSeconds = mediaPlayer.getDuration() / 1000;
            Share_Video_AppCompatActivity.this.currentTimeView.setText(AppStorage.formatTime(mediaPlayer.getCurrentPosition()));
            Share_Video_AppCompatActivity.this.durationView.setText(AppStorage.formatTime(mediaPlayer.getDuration()));
        }
    }

    // Refreshes the time labels and seek bar every 100 ms until playback completes.
    public class ProgressUpdater implements Runnable {
        @Override
        @TargetApi(11)
        public void run() {
            if (!Share_Video_AppCompatActivity.this.playbackFinished) {
                // The position in ms goes straight into the seek bar, whose max is the duration in
                // ms; 5000 of 20000 places the thumb a quarter of the way along.
                Share_Video_AppCompatActivity.this.seekPosition = Share_Video_AppCompatActivity.this.videoView.getCurrentPosition();
                Share_Video_AppCompatActivity.this.elapsedTime = Share_Video_AppCompatActivity.this.elapsedTime + 100;
                Share_Video_AppCompatActivity.this.currentTimeView.setText(AppStorage.formatTime(Share_Video_AppCompatActivity.this.videoView.getCurrentPosition()));
                Share_Video_AppCompatActivity.this.durationView.setText(AppStorage.formatTime(Share_Video_AppCompatActivity.this.videoView.getDuration()));
                Share_Video_AppCompatActivity.this.seekBar.setProgress(Share_Video_AppCompatActivity.this.seekPosition);
                Share_Video_AppCompatActivity.this.handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Unlike HideAnimationListener, this one leaves the play icon visible when the animation ends.
     */
    public class ShowAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Share_Video_AppCompatActivity.this.playIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
