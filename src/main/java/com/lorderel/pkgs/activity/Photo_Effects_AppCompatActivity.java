/*
 * Previews the chosen photo with a theme's numbered frame images cycled over it, plays the chosen
 * song in a loop, and exports the result as an MP4 through two chained command strings.
 * PlaybackController posts itself on the shared handler, and each tick calls advanceFrame, which
 * loads the frame at progressIndex and moves the seek bar and time labels. The image picker, swap
 * screen and song cutter report back through onActivityResult with request codes 102, 103 and 101.
 * Those results restart EffectService by resetting flags on the shared LoadingEffects singleton.
 * createVideo writes an audio concat list and starts the audio command, and ExportCallback carries
 * on from there.
 */
package com.lorderel.pkgs.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.service.EffectService;
import com.lorderel.pkgs.view.VideoPreviews;

import app.imagepicker.ImageReorderAdapter;
import app.imagepicker.OnItemClickListener;
import app.imagepicker.PhotoEffectAdapter;
import app.birthday.media.AdsChecker;
import app.birthday.media.ExportCallback;
import app.birthday.media.PhotoEffectsAdCallback;
import app.birthday.media.PhotoEffectsAdsInitListener;
import app.birthday.media.PhotoDurationClickListener;
import app.birthday.model.Song;
import app.birthday.storage.AppStorage;
import app.common.ui.view.ViewUtils;
import app.listeners.AppConfig;
import helpers.AppHelpers;

import d.d.b.a.a.d_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.r;
import d.d.b.a.a.s;
import d.d.b.a.a.u.c_2;
import d.d.b.a.e.a.b5;
import d.d.b.a.e.a.dl2;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nk2;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.q2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Photo_Effects_AppCompatActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Glide request manager on the application context. Every frame load in advanceFrame goes
     * through it, and advanceFrame's catch block builds a new one after any exception.
     */
    public RequestManager imageLoader;

    /**
     * Its max is 30 steps per gap between frames, its secondary progress is the frame count, and
     * its progress mirrors progressIndex.
     */
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public RecyclerView thumbnailRecycler;
    public RecyclerView onlineThemeRecycler;

    public LayoutInflater inflater;
    public Context activityContext;
    /**
     * Shows effects.selectedImages as a horizontal strip that can be reordered by dragging through
     * touchCallback.
     */
    public ImageReorderAdapter thumbnailAdapter;
    /**
     * While visible, back press asks for confirmation; otherwise back press only shows it again.
     */
    public LinearLayout upButtonLayout;
    /**
     * Hidden when a sub-screen is opened or the first tick past index 0 runs. While it is visible,
     * resumePlayback does not start the song.
     */
    public View controlsLayout;
    /**
     * Faded in when playback pauses and faded out, then set INVISIBLE, when it resumes.
     */
    public View shareButton;
    public RecyclerView coordinatorRecycler;
    /**
     * Frame paths built as dir + "/d" + index + ".png" in index order. Their count sets the seek
     * bar max and the total time label.
     */
    public List<String> imagePaths;
    public File imageDir;
    public String imagePath;
    public VideoPreviews videoPreview;
    public Handler handler = new Handler();
    /**
     * Current step, shared by the tick, the seek bar and onProgressChanged. A user seek can set it
     * above the frame count, so advanceFrame reduces it modulo the list size before loading.
     */
    public int progressIndex = 0;
    public Boolean hasPreviewImage = Boolean.TRUE;
    public String songPath;
    /**
     * True only while the user drags the seek bar. It stops advanceFrame from writing progress
     * back and makes onProgressChanged render and seek.
     */
    public boolean isSeeking = false;
    /**
     * A single runnable instance is posted each time, so handler.removeCallbacks(this) in refresh
     * clears every pending tick of it.
     */
    public PlaybackController playbackController = new PlaybackController();
    /**
     * Seconds per image in the preview; onCreate replaces it with effects.imageDuration.
     * The export uses baseSpeed instead.
     */
    public float secondsPerImage = 2.0f;
    /**
     * Seven choices shown as one row each by DurationAdapter.
     */
    public Float[] speedOptions = new Float[]{1.0f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f};
    /**
     * Used only by createVideo, for the output length and frame rate.
     */
    public float baseSpeed = 2.0f;
    public PhotoEffectAdapter effectAdapter;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public Menu optionsMenu;
    public LoadingEffects effects;
    /**
     * Native ad now shown in the placeholder. Its a() is called before a new ad replaces it and
     * again in onDestroy.
     */
    public d.d.b.a.a.u.j nativeAd;
    public ImageView downloadLoader;
    /**
     * Looping player for effects.selectedMusic. preparePlayer releases it and creates a new one,
     * and onDestroy releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Export length in seconds, set in createVideo. Several methods declare a local int of the
     * same name, which hides this field inside them.
     */
    public float duration;
    /**
     * Set by createVideo to a file in AppStorage.outputDir named with the current time, used as
     * the last argument of ff_command.
     */
    public String outputVideoPath;
    /**
     * Concat output of the repeated song, written as audio.mp3 in the output folder and used as
     * the third input of ff_command.
     */
    public File audioFile;
    /**
     * Concat list in tempDir. It is appended to line by line, so createVideo deletes it first.
     */
    public File audio_list_file;
    public String ff_command;
    public String ffaudio_command;
    public RelativeLayout progress_layout;
    public ImageView previewImage;

    /**
     * Drag-only reorder for the thumbnail strip. onMove always accepts the move, and onMoved swaps
     * the images in the adapter and records how far forward the change reaches.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            thumbnailAdapter.swapImages(source.getAdapterPosition(), target.getAdapterPosition());
            // minChangedIndex only ever drops here. Moving item 5 to slot 2 leaves it at 2 or
            // lower, and the restart paths reset it to Integer.MAX_VALUE.
            effects.minChangedIndex = Math.min(effects.minChangedIndex, Math.min(fromPos, toPos));
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag up, down, start and end; no swipe
            return 3342336;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning true for every pair lets each drag step land, and onMoved then performs
            // the swap.
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    @Override
    public void onCreate(Bundle SavedInstanceBundle) {
        // The singleton is reset before EffectService is started with the selected theme, so the
        // pass starts with no processed frames and no stop flag.
        effects = LoadingEffects.instance;
        effects.processedFrames.clear();
        effects.stopRequested = false;
        Intent intent = new Intent(this.getApplicationContext(), EffectService.class);
        intent.putExtra("selected_theme", effects.getSelectedTheme());
        startService(intent);

        super.onCreate(SavedInstanceBundle);
        setContentView(R.layout.photo_effects_activity);

        progress_layout = (RelativeLayout) findViewById(R.id.lin_progressview);
        // Stays hidden until createVideo shows it. onBackPressed reads its visibility to refuse
        // leaving during an export.
        progress_layout.setVisibility(View.GONE);

        downloadLoader = (ImageView) findViewById(R.id.download_loader);

        try {
            // When ads may be shown a banner request is sent; otherwise the banner's layout height
            // is set to 0. Any exception in either branch is swallowed so setup goes on.
            if (AdsChecker.canShowAds(getApplicationContext())) {
                AdView mAdView = (AdView) findViewById(R.id.smartBannerAds);
                e_2.a_2 adRequestB = new e_2.a_2();
                adRequestB.a.o = 1;

                e_2 adRequest = adRequestB.a();
                mAdView.a(adRequest);
            } else {
                AdView view = (AdView) findViewById(R.id.smartBannerAds);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = 0;
            }
        } catch (Exception e) {
        }
        // imagePath is the chosen photo. It is the first input of the export command and is stored
        // in effects for other screens. songPath is the song that AudioExtractThread copies.
        imagePath = this.getIntent().getStringExtra("strIMagePath");
        songPath = this.getIntent().getStringExtra("pathofsong");
        effects.imagePath = imagePath;
        videoPreview = (VideoPreviews) this.findViewById(R.id.showvideoview1);

        // Both caches are skipped, so a changed file at the same path is read from disk again.
        Glide.with(getApplicationContext()).load(Uri.parse("file://" + imagePath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(videoPreview);

        // Keeps the screen on during preview and export.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.activityContext = this;
        toolbar = (Toolbar) findViewById(R.id.videoappheader);
        drawerLayout = (DrawerLayout) findViewById(R.id.relativesavedvideo);
        setSupportActionBar(this.toolbar);
        this.getSupportActionBar();


        controlsLayout = this.findViewById(R.id.linearlayourshowvideo);
        seekBar = (SeekBar) findViewById(R.id.seekbarshowvideo);
        totalTimeText = (TextView) findViewById(R.id.textviewshowvideo2);
        currentTimeText = (TextView) findViewById(R.id.textviewshowvideo);
        upButtonLayout = (LinearLayout) this.findViewById(R.id.linearupbuttonshowvideo);
        shareButton = findViewById(R.id.imgshare);
        previewImage = (ImageView) findViewById(R.id.showvideoview2);
        thumbnailRecycler = (RecyclerView) findViewById(R.id.recycleviewshowvideo);
        onlineThemeRecycler = (RecyclerView) findViewById(R.id.recycleviewonlinethemeshowvideo);
        coordinatorRecycler = (RecyclerView) findViewById(R.id.recycleviewcoordinatorlayout);

        imageLoader = Glide.with(getApplicationContext());
        previewImage = (ImageView) findViewById(R.id.showvideoview2);
        // Startup always uses the theme6 frames. onRestart swaps in another folder when a
        // different effect has been picked.
        String dis = AppStorage.themesDir.getAbsolutePath() + "/theme6/image";
        imagePaths = new ArrayList<>();
        imageDir = new File(dis);
        File[] directoryListing = imageDir.listFiles();
        // Frame files are expected to be named d0.png, d1.png and so on; the listing is used only
        // for its count. The folder must exist; the first frame is loaded as the preview.
        if (directoryListing.length != 0) {
            for (int imageIndex = 0; imageIndex < directoryListing.length; imageIndex++) {
                String ImagePath = dis + "/d" + imageIndex + ".png";
                imagePaths.add(ImagePath);
            }

            // A signature built from the current time makes every load key new, so Glide never
            // returns a cached bitmap for a frame file whose content changed under the same name.
            RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap();
            requestBuilder.load(Uri.fromFile(new File(imagePaths.get(0))));
            requestBuilder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(new PreviewImageTarget());
            progressIndex = 0;
            hasPreviewImage = Boolean.TRUE;

        }

        // The local float default of 2.0 is replaced here. The preview tick delay, time labels and
        // audio seeking all use this value.
        secondsPerImage = effects.imageDuration;
        this.inflater = LayoutInflater.from(this);
        effects = LoadingEffects.instance;
        // 30 seek steps per gap between frames. With 5 frames the max is (5 - 1) * 30 = 120.
        seekBar.setMax((imagePaths.size() - 1) * 30);

        // Total preview time is the number of gaps times secondsPerImage. With 5 frames at 2.0 s
        // this is 8 s, shown as 00:08.
        int duration = (int) ((imagePaths.size() - 1) * secondsPerImage);
        String formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
        totalTimeText.setText(formattedTime);
        // Orientation 0 is horizontal, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
        thumbnailAdapter = new ImageReorderAdapter(Photo_Effects_AppCompatActivity.this);
        this.thumbnailRecycler.setLayoutManager(layoutManager);
        ViewUtils.setupRecyclerView(this.thumbnailRecycler);
        this.thumbnailRecycler.setAdapter(thumbnailAdapter);
        // Attaching the helper hooks touchCallback's drag handling to the strip.
        new ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.thumbnailRecycler);
        this.coordinatorRecycler.setHasFixedSize(true);
        // Orientation 1 is vertical, giving one speed row per line.
        this.coordinatorRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.coordinatorRecycler.setAdapter(new DurationAdapter());


        effectAdapter = new PhotoEffectAdapter(this);
        // One row in a horizontal grid gives a single scrolling line of effects.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        onlineThemeRecycler.setLayoutManager(gridLayoutManager);
        ViewUtils.setupRecyclerView(onlineThemeRecycler);
        onlineThemeRecycler.setAdapter(effectAdapter);
        effectAdapter.notifyDataSetChanged();

        if (hasPreviewImage) {
            imageLoader.load(Uri.fromFile(new File(imagePaths.get(0)))).into(previewImage);

        }


        // When the cutter already chose a song, playback resumes at once. Otherwise
        // AudioExtractThread copies songPath, stores it as the selected song and resumes on the UI
        // thread once that is done.
        if (effects.isMusicSelected) {
            playbackController.resumePlayback();
        } else {
            new AudioExtractThread().start();
        }

        // Ends with a separator. createVideo appends "/image/d%d.png" to it for the export's frame
        // input.
        this.effects.themePath = AppStorage.themesDir.getAbsolutePath() + "/theme6/";

        this.findViewById(R.id.ibaddimagesshowvideo).setOnClickListener(this);
        this.findViewById(R.id.viewshowvideo).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        this.findViewById(R.id.ibmusicshowvideo).setOnClickListener(this);
        this.findViewById(R.id.ibtimeshowvideo).setOnClickListener(this);
        this.findViewById(R.id.imageviewbacks).setOnClickListener(this);
        this.findViewById(R.id.ibremoveimagesshowvideo).setOnClickListener(this);

        // Each item click reported by the thumbnail adapter recomputes the seek bar max from the
        // current frame count.
        thumbnailAdapter.listener = new SeekBarMaxListener();


    }

    /**
     * Keeps the seek bar range at (frames - 1) * 30 after the strip reports a click.
     */
    public class SeekBarMaxListener implements OnItemClickListener<Object> {

        @Override
        public void onItemClick(View view, Object object) {
            seekBar.setMax((imagePaths.size() - 1) * 30);
        }
    }


    /**
     * Export entry point, called from the duration dialog after effects.videoDuration is set.
     * Removing the save and music items stops a second export from the menu. If the menu does not
     * exist yet, the exception is swallowed.
     */
    public void createVideo() {

        try {
            this.optionsMenu.removeItem(R.id.saves);
            this.optionsMenu.removeItem(R.id.musics);
        } catch (Exception e) {
        }

        // Stops the song, and the tick chain stops after its pending tick, so preview work does
        // not run during the export.
        playbackController.pausePlayback();

        progress_layout = (RelativeLayout) findViewById(R.id.lin_progressview);
        // Showing this layout also makes onBackPressed refuse to leave.
        progress_layout.setVisibility(View.VISIBLE);

        try {
            // Only when online are the ad SDK configured and initialized and a native ad requested
            // into the placeholder shown during the export. Failures are swallowed.
            if (AppConfig.isOnline(getApplicationContext())) {
                ArrayList<String> arrayList = new ArrayList<>();
                AppHelpers.setRequestConfiguration(new d.d.b.a.a.p(1, -1, null, arrayList, null));
                AppHelpers.initialize(this, new PhotoEffectsAdsInitListener(this));
                setupNativeAd();
            }
        } catch (Exception e) {
        }
        // Animated loader shown in the progress layout.
        Glide.with(this).asGif().load(R.drawable.frsh_dwn_view).into(downloadLoader);

        // The English-locale timestamp gives a file name that changes every second and does not
        // depend on the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        File outDir = AppStorage.outputDir;
        File outFile = new File(outDir, "video_" + currentDateandTime + ".mp4");

        outputVideoPath = outFile.getAbsolutePath();

        // Output length in seconds. With baseSpeed 2.0 the dialog choices 8, 15.5 and 23 give 15,
        // 30 and 45 seconds.
        duration = baseSpeed * effects.videoDuration - 1.0F;

        audio_list_file = new File(AppStorage.tempDir, "audio.txt");
        audioFile = new File(AppStorage.outputDir, "audio.mp3");

        // Both files are removed first. The list is opened in append mode below, so lines from an
        // earlier export would otherwise be joined too.
        audioFile.delete();
        audio_list_file.delete();

        // Repeat the song in the concat list until it covers the whole video
        for (int i = 0; ; i++) {
            // Each single quote in the song path becomes '\'' so the path stays one quoted token
            // in the concat list syntax.
            String audio_dir = String.format("file '%s'", effects.selectedMusic.path.replace("'", "'\\''"));
            // The temp folder is created on each pass if missing, before the list file is created
            // in it.
            if (!AppStorage.tempDir.exists()) AppStorage.tempDir.mkdirs();

            File outputFile = new File(AppStorage.tempDir, "audio.txt");
            if (!outputFile.exists()) {
                try {
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // append to the list file
                BufferedWriter buf = new BufferedWriter(new FileWriter(outputFile, true));
                buf.append(audio_dir);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            Log.e("audio", i + " is D  " + (duration * 1000) + "___" + (effects.selectedMusic.duration * (long) (i)));
            // The song line is appended before this check, so the list ends up with i + 1 copies.
            // With a 15 s video (15000 ms) and a 6000 ms song the loop stops at i = 3, after four
            // lines. The loop only ends once music.duration times i reaches the video length in
            // milliseconds, or after one line when the song length is unknown (0).
            if (duration * 1000 <= effects.selectedMusic.duration * (long) (i) || effects.selectedMusic.duration <= 0) {
                String input = effects.themePath + "/image/d%d.png";
                // -safe 0 lets the list hold absolute paths, and -c copy joins the repeated song
                // without re-encoding.
                ffaudio_command = "-f concat -safe 0 -i " + audio_list_file.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + audioFile.getAbsolutePath();
                // The numbered theme frames d%d.png are laid over the chosen photo, and the crop
                // drops an odd last row or column, which yuv420p cannot hold. -r 30 /
                // baseSpeed gives 15 fps at baseSpeed 2.0, and -t cuts the output to duration
                // seconds, so audio longer than that is trimmed.
                ff_command = "-i " + imagePath + " -loop 1 -i " + input + " -i " + audioFile.getAbsolutePath() + " -filter_complex overlay=0:0,crop=trunc(iw/2)*2:trunc(ih/2)*2 -strict experimental -r " + (30 / baseSpeed) + " -t " + duration + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + outputVideoPath;

                // Only the audio concat command is started here; ExportCallback runs ff_command once
                // it succeeds.
                AppHelpers.executeAsync(ffaudio_command, 0L, new ExportCallback(this));
                // Ends the otherwise endless loop once both commands are built and the first is
                // started.
                return;
            }
        }
    }



    /**
     * Builds a native ad loader for the R.string.native_ads unit. It registers a loaded listener
     * that places each new ad in fl_adplaceholder, sets ad options and an error listener that
     * ignores errors, then sends one request. Each RemoteException while building is logged, and
     * building continues.
     */
    public final void setupNativeAd() {

        String adunit = getResources().getString(R.string.native_ads);

        Context context = this;
        AppHelpers.checkNotNull(context, "context cannot be null");
        dl2 clientFactory = rl2.j.b;
        nb adapterCreator = new nb();
        d_2 adLoader = null;
        zl2 adLoaderBuilder = (zl2) new nl2(clientFactory, context, adunit, adapterCreator).b(context, false);
        d.d.b.a.a.u.j.a_2 adLoadedListener = new d.d.b.a.a.u.j.a_2() {
            @Override
            @SuppressLint("InflateParams")
            public void c(d.d.b.a.a.u.j nativead) {
                // An earlier ad is passed to a() before it is replaced.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = nativead;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent; the ad view is attached by addView below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_275, null);
                populateUnifiedNativeAdView(nativead, adView);
                // Clearing the placeholder first keeps only one ad view inside it.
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

        try {
            adLoader = new d_2(context, adLoaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }

        e_2 adRequest = new e_2.a_2().a();

        adLoader.a(adRequest);
    }


    /**
     * Binds the layout's asset views to the ad view, then fills each one. A null asset hides its
     * view; otherwise the view is shown and given the value.
     */
    private void populateUnifiedNativeAdView(d.d.b.a.a.u.j nativeAd, UnifiedNativeAdView adView) {
        ViewUtils.bindMainViews(adView, (MediaView) adView.findViewById(R.id.ad_media),
                R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
        ViewUtils.bindInfoViews(adView, R.id.ad_app_icon, R.id.ad_price,
                R.id.ad_stars, R.id.ad_store);

        // The body view's visibility follows the result of ViewUtils.bindHeadline on the
        // advertiser view.
        if (ViewUtils.bindHeadline(nativeAd, (TextView) ViewUtils.bindAdvertiserView(adView, R.id.ad_advertiser)) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ViewUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) ViewUtils.showCallToActionView(adView, View.VISIBLE)).setText(nativeAd.d());
        }

        if (((b5) nativeAd).c == null) {
            // The icon uses GONE and frees its space, while the other missing assets use INVISIBLE
            // and keep their place in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ViewUtils.showIcon((ImageView) adView.getIconView(), ((b5) nativeAd).c.b, adView, View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ViewUtils.showPriceView(adView, View.VISIBLE)).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ViewUtils.showStoreView(adView, View.VISIBLE)).setText(nativeAd.h());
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


        // Registering the ad comes after all asset views are bound and filled.
        adView.setNativeAd(nativeAd);

        r vc = nativeAd.i();


        // Only when the check on the ad's i() result passes is PhotoEffectsAdCallback attached,
        // with this activity.
        if (vc.a()) {
            vc.b(new PhotoEffectsAdCallback(Photo_Effects_AppCompatActivity.this));
        }
    }

    /**
     * Background copy of songPath into tempDir/temp.mp3 in 1 KB chunks, read until read() returns
     * 0 or less. The copy is prepared with MediaPlayer and stored as effects.selectedMusic. Any
     * exception is swallowed, and PlayerResumeTask is posted to the UI thread either way.
     */
    public class AudioExtractThread extends Thread {

        public AudioExtractThread() {
        }

        @Override
        public void run() {
            try {
                AppStorage.tempDir.mkdirs();
                File audioFile = new File(AppStorage.tempDir, "temp.mp3");
                // An older copy is removed before the new one is written.
                if (audioFile.exists()) {
                    AppStorage.deleteFile(audioFile);
                }
                File inputFile = new File(songPath);
                try (InputStream in = new FileInputStream(inputFile);
                     FileOutputStream out = new FileOutputStream(audioFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                final MediaPlayer player = new MediaPlayer();
                final Song song = new Song();

                player.setDataSource(audioFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() here runs synchronously on this background thread.
                player.prepare();

                song.path = audioFile.getAbsolutePath();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        song.duration = mp.getDuration();
                        mp.stop();
                        mp.release();
                    }
                });

                // false marks the song as the one copied from the intent, while a cutter result
                // (code 101) sets true. onCreate reads this flag to choose between resuming and
                // copying.
                effects.isMusicSelected = false;
                effects.selectedMusic = song;

            } catch (Exception e) {
            }
            // Posted after success or failure. If nothing was stored, preparePlayer returns
            // without a player and resumePlayback still starts the ticks.
            runOnUiThread(new PlayerResumeTask());
        }

        public class PlayerResumeTask implements Runnable {
            @Override
            public void run() {
                reloadAudio(Photo_Effects_AppCompatActivity.this);
                playbackController.resumePlayback();
            }
        }
    }

    /**
     * Static entry used by PlayerResumeTask to rebuild the player on the UI thread.
     */
    public static void reloadAudio(Photo_Effects_AppCompatActivity self) {
        self.preparePlayer();
    }

    /**
     * Does nothing when no song is selected. Otherwise it releases any current player first, so
     * only one player exists, and loops the new one so the song repeats under the preview.
     */
    public final void preparePlayer() {
        if (effects.selectedMusic != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(effects.selectedMusic.path));
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the picker (102), swap screen (103) or song cutter (101) returns. Only RESULT_OK
     * is handled, and the strip is refreshed in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        effects.isEditing = false;
        // The strip shows effects.selectedImages as the picker or the swap screen left them.
        thumbnailAdapter.notifyDataSetChanged();

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 102:
                        // A restart is needed when the new list is shorter or any path differs at
                        // the same index. Five old paths against four selected images, for
                        // example, sets stopRequested and restarts.
                        boolean reIndexImages = false;
                        if (imagePaths.size() > effects.selectedImages.size()) {
                            effects.stopRequested = true;
                            reIndexImages = true;
                        } else {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                if (!imagePaths.get(i).equals(effects.selectedImages.get(i).imagePath)) {
                                    effects.stopRequested = true;
                                    reIndexImages = true;
                                    break;
                                }
                            }
                        }

                        if (reIndexImages) {
                            // The service is stopped and playback reset now. ServiceRestartTask
                            // clears the shared state and starts the service again 1000 ms later.
                            stopService(new Intent(getApplicationContext(), EffectService.class));
                            playbackController.restartPlayback();
                            seekBar.postDelayed(new ServiceRestartTask(), 1000);


                            int duration = (int) ((imagePaths.size() - 1) * secondsPerImage);
                            String formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
                            seekBar.setMax((imagePaths.size() - 1) * 30);
                            totalTimeText.setText(formattedTime);
                        } else {
                            // With nothing changed, a new pass starts only if the last one
                            // reported completion; a running pass is left alone.
                            if (EffectService.isCompleted) {
                                effects.stopRequested = false;
                                effects.processedFrames.clear();
                                effects.minChangedIndex = Integer.MAX_VALUE;
                                Intent intent = new Intent(getApplicationContext(), EffectService.class);
                                intent.putExtra("selected_theme", effects.getSelectedTheme());
                                startService(intent);
                                progressIndex = 0;
                                seekBar.setProgress(0);
                            }

                            int duration = (int) ((imagePaths.size() - 1) * secondsPerImage);
                            String formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
                            seekBar.setMax((imagePaths.size() - 1) * 30);
                            totalTimeText.setText(formattedTime);
                        }
                        break;


                    // Playback always restarts. The service is restarted unless it is still
                    // running and not completed, and the empty branch leaves that running pass
                    // untouched.
                    case 103:
                        playbackController.restartPlayback();
                        if (!EffectService.isCompleted && effects.isServiceRunning(effects, EffectService.class)) {
                        } else {
                            effects.stopRequested = false;

                            effects.processedFrames.clear();
                            effects.minChangedIndex = Integer.MAX_VALUE;
                            Intent intent = new Intent(this.getApplicationContext(), EffectService.class);
                            intent.putExtra("selected_theme", effects.getSelectedTheme());
                            startService(intent);
                        }
                        progressIndex = 0;
                        seekBar.setProgress(0);


                        int duration = (int) ((imagePaths.size() - 1) * secondsPerImage);
                        String formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
                        seekBar.setMax((imagePaths.size() - 1) * 30);
                        totalTimeText.setText(formattedTime);

                        break;

                    // Marks the music as picked by the cutter and rebuilds the player from
                    // whatever effects.selectedMusic holds now.
                    case 101:

                        effects.isMusicSelected = true;
                        progressIndex = 0;
                        preparePlayer();


                        break;

                }

                break;
        }
    }

    /**
     * Delayed restart posted by the 102 result. It resets the stop flag, processed frames and
     * minChangedIndex, where Integer.MAX_VALUE means no change is recorded for touchCallback's
     * Math.min to lower, then starts the service with the current theme.
     */
    public class ServiceRestartTask implements Runnable {
        @Override
        public void run() {
            effects.stopRequested = false;
            effects.processedFrames.clear();
            effects.minChangedIndex = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), EffectService.class);
            intent.putExtra("selected_theme", effects.getSelectedTheme());
            startService(intent);
        }
    }

    /**
     * Three states: during an export only a toast is shown. With the up button layout visible, a
     * dialog asks to leave. Otherwise the layout is shown again and editing is cleared.
     */
    @Override
    public void onBackPressed() {

        progress_layout = (RelativeLayout) findViewById(R.id.lin_progressview);

        if (progress_layout.getVisibility() == View.VISIBLE) {
            Toast.makeText(getApplicationContext(), "Please wait... \nDo not close this screen until video have been saved.", Toast.LENGTH_LONG).show();
        } else {

            if (upButtonLayout.getVisibility() == View.VISIBLE) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                final AlertDialog exitConfirmDialog;
                dialogBuilder.setMessage("Are You Sure Want to Back ?");
                DialogInterface.OnClickListener noOpListener = new NoOpDialogListener();
                // The positive button is labelled No and does nothing, while the negative button,
                // Yes, leaves through ExitConfirmListener.
                dialogBuilder.setPositiveButton("No", noOpListener);
                DialogInterface.OnClickListener onClickListener = new ExitConfirmListener();
                dialogBuilder.setNegativeButton("Yes", onClickListener);
                exitConfirmDialog = dialogBuilder.create();
                exitConfirmDialog.show();
            } else {
                upButtonLayout.setVisibility(View.VISIBLE);
                effects.isEditing = false;
            }
        }
    }

    /**
     * Routes the screen's buttons. Each sub-screen is opened for a result with the request code
     * that onActivityResult switches on.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.imageviewbacks:
                onBackPressed();
                break;

            case R.id.viewshowvideo:
                // A tap on the preview toggles between pause and resume.
                if (playbackController.paused) {
                    playbackController.resumePlayback();
                } else {
                    playbackController.pausePlayback();
                }

                break;

            case R.id.ibaddimagesshowvideo:
                controlsLayout.setVisibility(View.GONE);
                Intent chooseImagesIntent = new Intent(this, Choose_Images_AppCompatActivity.class);
                // The picker is told through the extra that it was opened from this preview.
                // stopRequested is set before it opens so the running service can halt while
                // images change.
                chooseImagesIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                chooseImagesIntent.putExtra("extra_from_preview", true);
                effects.isEditing = true;
                effects.stopRequested = true;
                startActivityForResult(chooseImagesIntent, 102);
                break;

            case R.id.ibremoveimagesshowvideo:

                controlsLayout.setVisibility(View.GONE);
                effects.isEditing = true;
                playbackController.pausePlayback();
                // Playback is paused before the swap screen opens, and its result comes back as
                // code 103.
                Intent deleteImagesIntent = new Intent(this, Swap_Images_AppCompatActivity.class).putExtra("extra_from_preview", true);
                startActivityForResult(deleteImagesIntent, 103);

                break;

            case R.id.ibmusicshowvideo:
                controlsLayout.setVisibility(View.GONE);
                Intent mp3CutterIntent = new Intent(this, Mp3_Cutters_AppCompatActivity.class);
                startActivityForResult(mp3CutterIntent, 101);


                break;

            // The time button has no action here; speed is chosen from the duration list instead.
            case R.id.ibtimeshowvideo:


                break;

        }
    }

    /**
     * The music item opens the cutter with code 101. The save item shows a three-choice length
     * dialog, and each choice dismisses it, sets effects.videoDuration and calls createVideo.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.musics) {
            if (itemId == R.id.saves) {
                final Dialog durationDialog = new Dialog(this);
                durationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                durationDialog.setCancelable(true);
                durationDialog.setContentView(R.layout.time_duration_dialog);
                durationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((TextView) durationDialog.findViewById(R.id.createvideoduration15)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        durationDialog.dismiss();
                        effects.videoDuration = 8.0F;
                        createVideo();
                    }
                });
                ((TextView) durationDialog.findViewById(R.id.createvideoduration30)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        durationDialog.dismiss();
                        effects.videoDuration = 15.5F;
                        createVideo();
                    }
                });
                ((TextView) durationDialog.findViewById(R.id.createvideoduration45)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        durationDialog.dismiss();
                        effects.videoDuration = 23.0F;
                        createVideo();
                    }
                });
                durationDialog.show();
            }
        } else {
            controlsLayout.setVisibility(View.GONE);
            startActivityForResult(new Intent(this, Mp3_Cutters_AppCompatActivity.class), 101);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dragging starts: onProgressChanged now renders frames and seeks the song.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isSeeking = true;
    }

    /**
     * Puts each loaded frame bitmap into previewImage. A new target is made for every load.
     */
    public class PreviewImageTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            previewImage.setImageBitmap(resource);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isSeeking = false;
    }

    /**
     * Drives the preview. The paused flag decides whether run reposts itself on the handler, and
     * the share button fades in on pause and out on resume.
     */
    public class PlaybackController implements Runnable {
        public boolean paused = false;

        /**
         * Only sets the flag and pauses the song; a tick already posted still runs once.
         */
        public void pausePlayback() {
            this.paused = true;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            AlphaAnimation fadeInAnimation;
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setFillAfter(true);
            shareButton.startAnimation(fadeInAnimation);
            // The listener is set after the animation starts. FadeInListener makes the button
            // visible at the start.
            fadeInAnimation.setAnimationListener(new FadeInListener());

        }

        /**
         * Rewinds to step 0 and rebuilds the player, but leaves paused set, so a later
         * resumePlayback is needed to move again, as refresh does.
         */
        public void restartPlayback() {
            this.pausePlayback();
            progressIndex = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            preparePlayer();
            seekBar.setProgress(progressIndex);
        }

        /**
         * Starts the frame ticks again from the first image at the speed now selected; the pending
         * tick is removed so only one chain of ticks runs.
         */
        public void refresh() {
            handler.removeCallbacks(this);
            restartPlayback();
            resumePlayback();
        }

        /**
         * Clears the flag and starts the song only while the controls are hidden. It posts the
         * first tick after round(50 * secondsPerImage) ms and fades the share button out. It also
         * starts EffectService with the current theme on every call.
         */
        public void resumePlayback() {
            this.paused = false;
            if (controlsLayout.getVisibility() != View.VISIBLE && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            handler.postDelayed(playbackController, Math.round(50.0f * secondsPerImage));
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(500);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setAnimationListener(new FadeOutListener());
            shareButton.startAnimation(fadeOutAnimation);
            effects.isEditing = false;
            final Intent intent = new Intent(getApplicationContext(), EffectService.class);
            intent.putExtra("selected_theme", effects.getSelectedTheme());
            startService(intent);
        }

        public class FadeInListener implements Animation.AnimationListener {
            FadeInListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Self-rescheduling tick. pausePlayback only sets the flag, so a tick already posted still
         * runs once and then stops reposting. The delay is round(secondsPerImage * 50) ms, 100 ms at
         * speed 2.0.
         */
        @Override
        public void run() {
            tickFrame(Photo_Effects_AppCompatActivity.this);
            if (!paused) {
                handler.postDelayed(playbackController, Math.round(secondsPerImage * 50.0f));
            }
        }

        /**
         * Shows the button while it fades and sets it INVISIBLE when the fade ends, so it cannot
         * be tapped while hidden.
         */
        public class FadeOutListener implements Animation.AnimationListener {
            FadeOutListener() {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }
    }


    /**
     * Static entry used by the tick to call advanceFrame on the activity.
     */
    public static void tickFrame(Photo_Effects_AppCompatActivity self) {

        self.advanceFrame();
    }

    /**
     * Synchronized because both the handler tick and onProgressChanged call it. It loads the frame
     * for the current index, advances and wraps the index, and updates both time labels. Reaching
     * the seek bar max calls restartPlayback, which sets paused, so the tick chain stops on the
     * first frame until resumed.
     */
    public final synchronized void advanceFrame() {
        try {
            if (progressIndex >= seekBar.getMax()) {
                this.progressIndex = 0;
                this.progressIndex = 0;
                playbackController.restartPlayback();
            } else {
                // The first tick past index 0 hides the controls and starts the song if it is not
                // playing.
                if (progressIndex > 0 && controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                // Frames load only while progress is below the frame count, which is set as the
                // secondary progress.
                seekBar.setSecondaryProgress(imagePaths.size());
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // Keeps the index inside the list after a seek. A progress of 47 with 5 frames
                    // loads frame 2.
                    progressIndex = progressIndex % imagePaths.size();
                    RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap();
                    requestBuilder.load(Uri.fromFile(new File(imagePaths.get(progressIndex))));
                    requestBuilder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(new PreviewImageTarget());

                    // The index wraps after the last frame: at index 4 of 5 it becomes 5 and then
                    // 0.
                    progressIndex += 1;
                    if (progressIndex == imagePaths.size()) {
                        progressIndex = 0;
                    }
                    // During a drag the user's position is left as it is.
                    if (!isSeeking) {
                        seekBar.setProgress(progressIndex);
                    }
                    // Elapsed time is progressIndex / 30 steps of secondsPerImage seconds. Index 45
                    // at speed 2.0 gives 3 seconds, shown as 00:03.
                    int duration = (int) (progressIndex / 30.0f * secondsPerImage);
                    String formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
                    currentTimeText.setText(formattedTime);

                    duration = (int) ((imagePaths.size() - 1) * secondsPerImage);
                    formattedTime = String.format("%02d:%02d", duration / 60, duration % 60);
                    totalTimeText.setText(formattedTime);
                }
            }
        } catch (Exception e) {
            // Any failure in the tick is swallowed, and a new Glide manager is made for later
            // loads.
            imageLoader = Glide.with(getApplicationContext());
        }
    }

    /**
     * Keeps the menu so createVideo can remove the save and music items. The delete-all item is
     * never shown on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_view, menu);
        menu.removeItem(R.id.deleteall);

        this.optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    /**
     * Releases the current native ad and the media player before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (this.nativeAd != null) {
            this.nativeAd.a();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Pausing stops the song in the background, and the tick chain ends after its pending tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        playbackController.pausePlayback();
    }

    /**
     * Every change, including the tick's own setProgress, copies progress into progressIndex. Only
     * during a drag is progress clamped to the secondary progress, the frame drawn and the song
     * seeked to progressIndex / 30 * secondsPerImage seconds, modulo its length. Index 45 at 2.0
     * gives 3000 ms, which a 2500 ms song turns into 500 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progressIndex = progress;
        if (this.isSeeking) {
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            if (mediaPlayer != null) {
                try {
                    final float f = (((float) progressIndex / 30.0f) * secondsPerImage) * 1000.0f;
                    int seekValue = ((int) f) % mediaPlayer.getDuration();
                    mediaPlayer.seekTo(seekValue);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a fresh effect adapter, then reloads the frame list when another effect was picked.
     * themePath is updated so the next export uses the new frames. Exceptions in either block are
     * swallowed.
     */
    @Override
    public void onRestart() {
        try {
            if (onlineThemeRecycler != null) {
                onlineThemeRecycler = (RecyclerView) findViewById(R.id.recycleviewonlinethemeshowvideo);
            }
            effectAdapter = new PhotoEffectAdapter(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
            onlineThemeRecycler.setLayoutManager(gridLayoutManager);
            onlineThemeRecycler.setItemAnimator(new DefaultItemAnimator());
            onlineThemeRecycler.setAdapter(effectAdapter);
        } catch (Exception e) {
        }
        try {
            // reload the frames when another theme was picked
            if (effects.isEffectSelected) {
                // The flag is cleared first, so the reload happens once per pick.
                effects.isEffectSelected = false;
                if (effects.selectedEffectPath != null) {
                    // selectedEffectPath must end with a path separator, since "image" is appended
                    // without one. As in onCreate, the first frame is the preview.
                    String dis = effects.selectedEffectPath + "image";
                    imagePaths = new ArrayList<>();
                    imageDir = new File(dis);
                    File[] directoryListing = imageDir.listFiles();
                    for (int imageIndex = 0; imageIndex < directoryListing.length; imageIndex++) {
                        imagePaths.add(dis + "/d" + imageIndex + ".png");
                    }
                    RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap();
                    requestBuilder.load(Uri.fromFile(new File(imagePaths.get(0))));
                    requestBuilder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(new PreviewImageTarget());
                    progressIndex = 0;
                    hasPreviewImage = Boolean.TRUE;
                    Log.d("Files", "Size: " + effects.selectedEffectPath);
                    effects.themePath = effects.selectedEffectPath;
                }
            }
        } catch (Exception e) {
        }
        super.onRestart();
    }

    /**
     * Scans one file into the media store. The constructor connects, the connected callback starts
     * the scan, and the completion callback disconnects, so the callbacks set the order.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanClient(Context context, File file) {
            filePath = file.getAbsolutePath();
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * One row per speedOptions entry. Each row's click goes to PhotoDurationClickListener with
     * this adapter and that speed.
     */
    public class DurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Gives code holding the adapter a reference to the activity.
         */
        public Photo_Effects_AppCompatActivity outer = Photo_Effects_AppCompatActivity.this;

        DurationAdapter() {
        }

        @Override
        public int getItemCount() {
            return speedOptions.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DurationViewHolder(inflater.inflate(R.layout.video_with_theme_duration_support, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationViewHolder durationHolder = (DurationViewHolder) holder;
            float speed = speedOptions[position];
            // One row per entry of speedOptions, so 2.5 shows as "2.5 Second"; the row equal to
            // secondsPerImage is checked.
            durationHolder.durationOption.setText(String.format("%.1f Second", speed));
            // An exact float match. All seven entries are exact binary fractions, so a row is
            // checked only when secondsPerImage equals one of them exactly.
            durationHolder.durationOption.setChecked(speed == secondsPerImage);
            durationHolder.durationOption.setOnClickListener(new PhotoDurationClickListener(DurationAdapter.this, speed));
        }

    }

    /**
     * The row layout must hold a CheckedTextView with the id android.R.id.text1, since the holder
     * looks it up and casts it.
     */
    public class DurationViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView durationOption;

        public DurationViewHolder(View itemView) {
            super(itemView);
            this.durationOption = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }


    /**
     * Does nothing in its own click handler; AlertDialog dismisses the dialog after a button
     * click.
     */
    public class NoOpDialogListener implements DialogInterface.OnClickListener {
        NoOpDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Leaves the screen for good. It clears the processed frames, sets stopRequested for the
     * service, cancels notification 1001 and hides the controls before calling finish.
     */
    public class ExitConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            effects.processedFrames.clear();
            effects.stopRequested = true;

            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(1001);
            controlsLayout.setVisibility(View.GONE);
            effects.stopRequested = true;
            finish();
        }
    }
}
