/*
 * Builds the final slideshow video with ffmpeg commands run through AppHelpers.executeAsync, while
 * a loading GIF and a native ad are shown. onCreate first writes audio.txt, a concat list
 * repeating the chosen music track, and joins it into audio.mp3; the audioDone callback then
 * writes video.txt from effects.processedFrames and runs a second command. That command picks one
 * of three forms: no music, music with a PNG overlay from selectedEffectPath, or music only. After
 * the video is written, the file is media-scanned, the shared effects and storage are reset and
 * Share_Video_AppCompatActivity opens with the output path. loadNativeAd fills
 * R.id.fl_adplaceholder, and onDestroy calls a() on the stored ad.
 */
package com.lorderel.pkgs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.LoadingEffects;

import app.listeners.AppConfig;
import app.birthday.storage.AppStorage;
import app.birthday.media.VideoShowAdCallback;

import d.d.b.a.a.d_2;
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

import helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoScreenShowDwn extends Activity {

    public File audioFile;
    /**
     * Uses the unit of effects.imageDuration; it goes to ffmpeg's -t option and, multiplied by
     * 1000, is compared against the music duration.
     */
    public float videoDuration;
    public String outputPath;
    /**
     * Command that joins the repeated music entries from audio.txt into audio.mp3.
     */
    public String concatCommand;
    public File audioListFile;
    /**
     * Second ffmpeg command, assembled inside audioDone once video.txt exists.
     */
    public String ffmpegCommand;
    public Toolbar toolbar;
    public LoadingEffects effects;
    /**
     * The last loaded native ad, kept so its a() can be called when it is replaced or when the
     * activity is destroyed.
     */
    public j nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        effects = LoadingEffects.instance;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_multi_dwn);
        toolbar = (Toolbar) findViewById(R.id.videoappheader);
        toolbar.setTitle("Saving Video");
        try {
            // Ads are only set up when online, and every exception here is swallowed, so ad setup
            // never blocks saving the video.
            if (AppConfig.isOnline(getApplicationContext())) {
                ArrayList arrayList = new ArrayList<>();
                AppHelpers.setRequestConfiguration(new p(1, -1, null, arrayList, null));
                AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                    @Override
                    public void a(b_2 status) {
                    }
                });
                loadNativeAd();

            }
        } catch (Exception pl) {

        }

        loaderView = (ImageView) findViewById(R.id.download_loader);
        // Plays the animated loader while the two ffmpeg commands run.
        com.bumptech.glide.Glide.with(this).asGif().load(R.drawable.frsh_dwn_view).into(loaderView);
        // The timestamp uses Locale.ENGLISH, so the month abbreviation in the file name is English
        // whatever the device language.
        outputPath = new File(AppStorage.outputDir, "MultiplePhoto_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();
        System.currentTimeMillis();
        // Example: imageDuration 3 and 5 selected images give 3 * 5 - 1 = 14.
        videoDuration = effects.imageDuration * effects.selectedImages.size() - 1.0F;
        audioListFile = new File(AppStorage.tempDir, "audio.txt");
        audioFile = new File(AppStorage.outputDir, "audio.mp3");
        // Both lists are opened in append mode below, so the old files are deleted first;
        // otherwise lines from an earlier run would still be in them.
        audioFile.delete();
        audioListFile.delete();
        int i = 0;
        // the music track is listed repeatedly until it covers the whole video (no music: no list)
        if (effects.selectedMusic != null) do {
            // A single quote in the music path becomes '\'' so that the quoted entry in the concat
            // list stays intact.
            String line = String.format("file '%s'", effects.selectedMusic.path.replace("'", "'\\''"));
            if (!AppStorage.tempDir.exists()) {
                AppStorage.tempDir.mkdirs();
            }
            File f = new File(AppStorage.tempDir, "audio.txt");
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter fw = null;
            try {
                fw = new FileWriter(f, true);
                try {
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.append(line);
                    bw.newLine();
                    bw.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            // The entry is written before this check. With videoDuration 14 (14000 after scaling)
            // and a track duration of 5000, i runs 0, 1, 2, 3 and the loop stops at 15000 >=
            // 14000, leaving four entries.
            if ((1000.0f * videoDuration) <= ((float) (effects.selectedMusic.duration * i))) {
                break;
            }
            // The while condition stops the loop after i = 101, so at most 102 entries are written
            // when the track is very short.
            i++;
        } while (i <= 101);
        // -f concat -safe 0 reads the list file and accepts absolute paths, and -c copy joins the
        // repeated entries without re-encoding them.
        this.concatCommand = "-f concat -safe 0 -i " + this.audioListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + this.audioFile.getAbsolutePath();
        // The video list and command are built inside this callback, so that step runs after the
        // audio command that writes audio.mp3; with no music it runs at once.
        a.b_2 audioDone = new a.b_2() {
            @Override
            public void c() {
                // Asks the media scanner to index the new audio.mp3.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(audioFile)));
                Log.e("createVideo", "video create start");
                File oldVideoList = new File(AppStorage.tempDir, "video.txt");
                // video.txt is also appended to line by line, so a leftover list from an earlier
                // run is removed first.
                if (oldVideoList.exists()) {
                    oldVideoList.delete();
                }
                // One concat line per frame path, in processedFrames order, appended to video.txt.
                for (int i = 0; i < effects.processedFrames.size(); i++) {
                    String line = String.format("file '%s'", effects.processedFrames.get(i));
                    if (!AppStorage.tempDir.exists()) {
                        AppStorage.tempDir.mkdirs();
                    }
                    File f = new File(AppStorage.tempDir, "video.txt");
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    FileWriter fw = null;
                    try {
                        fw = new FileWriter(f, true);
                        try {
                            BufferedWriter bw = new BufferedWriter(fw);
                            bw.append(line);
                            bw.newLine();
                            bw.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                File mfile = new File(AppStorage.tempDir, "video.txt");
                // With no music, neither audio.mp3 nor -t is used, so the length comes only from
                // the frame list; imageDuration 3 sets the input rate to 30 / 3 = 10.0 and the
                // output rate to 30.
                if (effects.selectedMusic == null) {
                    ffmpegCommand = new StringBuilder()
                            .append("-r ")
                            .append(30.0F / effects.imageDuration)
                            .append(" -f concat -safe 0 -i ")
                            .append(mfile.getAbsolutePath())
                            .append(" -r 30 -c:v libx264 -preset ultrafast -pix_fmt yuv420p ")
                            .append(outputPath).toString();
                } else if (!effects.selectedEffectPath.equals("none")) {
                    // -loop 1 repeats the overlay image input without end, so -t videoDuration is
                    // what limits the output length; overlay=0:0 draws the effect image at the
                    // top-left corner of the frames.
                    ffmpegCommand = new StringBuilder()
                            .append("-r ")
                            .append(30.0F / effects.imageDuration)
                            .append(" -f concat -safe 0 -i ")
                            .append(mfile.getAbsolutePath())
                            .append(" -loop 1 -i ")
                            .append(effects.selectedEffectPath + "/image/d%d.png")
                            .append(" -i ").append(audioFile.getAbsolutePath())
                            .append(" -filter_complex overlay=0:0 -strict experimental -r ").append(30.0F / effects.imageDuration).append(" -t ")
                            .append(videoDuration)
                            .append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 ")
                            .append(outputPath).toString();
                } else {
                    // Music without an effect: the concat frames and audio.mp3 are muxed, and -t
                    // videoDuration cuts the result to the slideshow length even if the repeated
                    // track runs longer.
                    ffmpegCommand = new StringBuilder()
                            .append("-r ")
                            .append(30.0F / effects.imageDuration)
                            .append(" -f concat -safe 0 -i ")
                            .append(mfile.getAbsolutePath())
                            .append(" -i ")
                            .append(audioFile.getAbsolutePath())
                            .append(" -strict experimental -r 30 -t ")
                            .append(videoDuration)
                            .append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 ")
                            .append(outputPath).toString();
                }
                // Both the audio and video steps use the same handler: its b() shows the "not
                // supported" toast and closes the screen, and its c() continues the chain.
                AppHelpers.executeAsync(ffmpegCommand, 0, new a.b_2() {
                    public void b() {
                        Toast.makeText(VideoScreenShowDwn.this, "Device Does not Support. Please Try Again", 1).show();
                        finish();
                    }

                    public void c() {
                        // The scanner connects in its constructor and scans the output file once
                        // the connection is made.
                        new MediaScanner(getApplicationContext(), new File(outputPath));
                        // selectedEffectPath is set back to "none" after reset(), so the next run starts
                        // without an overlay whatever reset() leaves in it.
                        effects.reset();
                        AppStorage.cleanUp();
                        effects.selectedEffectPath = "none";
                        // The output path is passed to the share screen under EXTRA_TEXT; NEW_TASK
                        // with CLEAR_TOP opens it in place of the existing stack.
                        Intent intent = new Intent(VideoScreenShowDwn.this, Share_Video_AppCompatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("android.intent.extra.TEXT", outputPath);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void a(float v) {

                    }

                });
            }

            @Override
            public void a(float v) {

            }

            @Override
            public void b() {
                Toast.makeText(VideoScreenShowDwn.this, "Device Does not Support. Please Try Again", 1).show();
                finish();
            }
        };
        // Without music no audio command is needed, so the video step is started directly here.
        if (effects.selectedMusic == null) {
            audioDone.c();
        } else {
            AppHelpers.executeAsync(this.concatCommand, 0, audioDone);
        }
    }

    /**
     * Builds a native ad loader for the R.string.native_ads unit, registers the listener that
     * fills the ad view along with ad options and an error listener, then builds the loader and
     * sends a request. Each registration failure is only logged, so the following steps still run.
     */
    public final void loadNativeAd(){
        String adUnitId = this.getResources().getString(R.string.native_ads);
        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 clientFactory = rl2.j.b;
        nb adapterCreator = new nb();
        d_2 adLoader = null;
        zl2 adLoaderBuilder = (zl2) (new nl2(clientFactory, this, adUnitId, adapterCreator)).b(this, false);
        j.a_2 adLoadedListener = new j.a_2() {
            @Override
            @SuppressLint({"InflateParams"})
            public void c(j ad) {
                // Before the new ad is stored, a() is called on the one it replaces.
                j previousAd = nativeAd;
                if (previousAd != null) {
                    previousAd.a();
                }

                nativeAd = ad;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent; it is attached to the placeholder only once all its
                // fields are filled.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                ((TextView) adView.getHeadlineView()).setText(ad.e());
                if (ad.c() == null) {
                    // Missing text fields are hidden as INVISIBLE (space kept). A missing
                    // icon below is GONE, which removes its space.
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(ad.c());
                }
                if (ad.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(ad.d());
                }
                b5 adImpl = (b5) ad;
                if (adImpl.c == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if (ad.f() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(ad.f());
                }
                if (ad.h() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(ad.h());
                }
                if (ad.g() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(ad.g().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (ad.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(ad.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Called after every asset view has been registered and filled.
                adView.setNativeAd(ad);
                r videoController = ad.i();
                if (videoController.a()) {
                    videoController.b(new VideoShowAdCallback(VideoScreenShowDwn.this));
                }
                // Clears any earlier ad view so that only one ad is shown in the placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };

        try {
            adLoaderBuilder.h2(new l5(adLoadedListener));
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
            adLoaderBuilder.z3(new q2(adOptions));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e);
        }

        // u(int) is left empty, so when loading fails the placeholder simply stays as it is.
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            @Override
            public void u(int errorCode) {}
        };

        try {
            adLoaderBuilder.e2(new nk2(adListener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to set AdListener.", e);
        }

        try {
            adLoader = new d_2(this, adLoaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }

        // Sends the ad request once the loader has been built from the configured builder.
        adLoader.a((new d.d.b.a.a.e_2.a_2()).a());
    }
    /**
     * Lifecycle per instance: connect in the constructor, scan the stored path once the connection
     * is up, and disconnect when that scan completes.
     */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection connection;
        public String path;

        public MediaScanner(Context context, File file) {
            this.path = file.getAbsolutePath();
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.connection.scanFile(this.path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }

    /**
     * Holds the GIF loader view set up in onCreate.
     */
    public ImageView loaderView;


    @Override
    public void onDestroy() {
        // Calls a() on the last shown ad, the same call made when an ad is replaced.
        j nd = this.nativeAd;
        if(nd != null) {
            nd.a();
        }

        super.onDestroy();
    }

}
