/*
 * Plays a saved song from external storage with a seek bar and a running clock, and lets the user
 * turn it into a video from several photos or from one cropped photo. onCreate prepares the player
 * from the name passed in the intent, and updateProgress then reposts itself every 100 ms to move
 * the seek bar and the current time. Both export choices first check for theme6/thumb.png under
 * the themes folder. If it is missing, ThemeExtractTask unpacks the theme in the background and
 * the user has to choose again. The single-photo path runs from a gallery pick, through UCrop, to
 * onActivityResult, which opens the photo screen. playState is shared by the button, the
 * completion listener, onPause and onResume: 0 means playing and 1 means paused.
 */
package com.brarenix.lastact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.birthday.storage.AppStorage;
import app.birthday.media.AdsChecker;
import app.listeners.SongPlayAdListener;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;
import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;
import com.yalantis.ucrop.UCrop;

import d.d.b.a.a.d_2;
import d.d.b.a.a.e_2;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Editor_SongPlay extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView songTitleView;
    public TextView exportButton;
    public SeekBar seekBar;
    public MediaPlayer mediaPlayer;
    public File songFile;
    public String songName;
    /**
     * Read once when the activity is built; every theme check and the extraction resolve their
     * paths against it.
     */
    public String themeFolderPath = AppStorage.themesDir.getAbsolutePath();
    /**
     * Created with no arguments on the thread that builds the activity, so progressUpdater runs on
     * that thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * 0 means the song plays or should play again on resume, and 1 means the user paused it or it
     * finished. Because it starts at 0, onResume starts playback on first show.
     */
    public int playState = 0;
    /**
     * Set from the crop result and passed to the photo screen as the image path.
     */
    public String croppedImagePath;

    /**
     * Holds the ad currently shown, so it can have a() called on it before a newer one replaces
     * it.
     */
    public j nativeAd;

    /**
     * Reads the ad unit id from resources and registers three things on the builder, each in its
     * own try: the load callback, an options object built from s.a_2 with field a set, and a
     * listener whose failure callback is empty. It then builds the loader and sends one request
     * made from a default e_2.a_2. A RemoteException in any registration is only logged, so the
     * remaining steps still run.
     */
    public final void loadNativeAd() {
        String ads_id = getResources().getString(R.string.native_ads);

        AppHelpers.checkNotNull(this, "context cannot be null");
        dl2 adClient = rl2.j.b;
        nb adapterCreator = new nb();
        d_2 adLoader = null;

        zl2 adLoaderBuilder = (zl2) new nl2(adClient, this, ads_id, adapterCreator).b(this, false);

        j.a_2 listener = new j.a_2() {
            @Override
            @SuppressLint("InflateParams")
            public void c(j loadedAd) {
                // Calls a() on the previous ad, if any, before storing the new one, so the field
                // only ever holds the newest ad.
                j previousAd = nativeAd;
                if (previousAd != null) {
                    previousAd.a();
                }
                nativeAd = loadedAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent because it is attached to the placeholder just below.
                // Clearing the placeholder first keeps repeated loads from stacking ad views.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275s, null);
                populateUnifiedNativeAdView(loadedAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        try {
            adLoaderBuilder.h2(new l5(listener));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to add google native ad listener", e);
        }
        s.a_2 builder = new s.a_2();
        builder.a = true;
        s videoOptions = builder.a();

        c_2.a_2 builder2 = new c_2.a_2();
        builder2.e = videoOptions;

        c_2 adOptions = builder2.a();
        try {
            adLoaderBuilder.z3(new q2(adOptions));
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to specify native ad options", e);
        }
        d.d.b.a.a.c_2 adListener = new d.d.b.a.a.c_2() {
            // Failures are ignored, so the placeholder and txt_native_mgs stay as the layout left
            // them.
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
            adLoader = new d_2(this, adLoaderBuilder.q3());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.S1("Failed to build AdLoader.", e);
        }
        adLoader.a(new e_2.a_2().a());
    }

    /**
     * Binds each asset view by id, fills it from the ad and hides it when the value is null. Body,
     * call-to-action, price, store, rating and advertiser become INVISIBLE so they keep their
     * space, while the icon becomes GONE and collapses. setNativeAd is called only after every
     * view is filled, and the placeholder message is hidden last.
     */
    private void populateUnifiedNativeAdView(j nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        // The icon is read through a cast to b5 and its field c; a null c removes the icon from
        // the layout.
        if (((b5) nativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(((b5) nativeAd).c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }
        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }
        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        r videoController = nativeAd.i();
        // SongPlayAdListener is attached only when a() on the controller returns true.
        if (videoController.a()) {
            videoController.b(new SongPlayAdListener(this));
        }
        findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
    }


    /**
     * Sets up ads first, then the views and player, then the export dialog. Playback itself is not
     * started here; onResume starts it.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor_songplayed);
        // Resets the shared LoadingEffects instance so a new export starts from a fresh state.
        LoadingEffects.instance.reset();

        // A catch-all around the ad setup, so any failure there still lets the player load.
        try {
            if (AdsChecker.canShowAds(getApplicationContext())) {
                AppHelpers.initialize(this, getResources().getString(R.string.app_id_curve));
                loadNativeAd();
            }
        }catch (Exception e){}

        seekBar = findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.playpuase);
        totalTimeView = findViewById(R.id.totaltime);
        songTitleView = findViewById(R.id.songtitle);
        exportButton = findViewById(R.id.export);
        currentTimeView = findViewById(R.id.currenttime);


        new AlertDialog.Builder(this);
        // Created before the button listener, which pauses or starts this same instance.
        mediaPlayer = new MediaPlayer();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 0 (playing) pauses the song and shows the play icon; otherwise playback
                // starts and the pause icon is shown.
                if (playState == 0) {
                    playButton.setImageResource(R.drawable.mcplay);
                    mediaPlayer.pause();
                    playState = 1;
                } else {
                    playButton.setImageResource(R.drawable.mcpause);
                    mediaPlayer.start();
                    playState = 0;
                }
            }
        });
        // The extra is a bare name. For example, "Anna" becomes <external
        // storage>/<sdcard_song>/Saved Songs/Anna.mp3.
        String stringExtra = getIntent().getStringExtra("downloadedsongname");
        downloadedSongName = stringExtra;
        songFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/" + getResources().getString(R.string.sdcard_song) + "/Saved Songs/" + stringExtra + ".mp3");

        try {
            File inFile = new File(songFile.getAbsolutePath());
            // Drops the last four characters, the ".mp3", so "Anna.mp3" gives the title "Happy
            // Birthday Anna".
            songName = inFile.getName().substring(0, inFile.getName().length() - 4);
            StringBuilder sb = new StringBuilder();
            sb.append("Happy Birthday ");
            sb.append(songName);
            songTitleView.setText(sb.toString());
            mediaPlayer.setDataSource(songFile.getAbsolutePath());
            // prepare runs synchronously. The seek bar maximum is the duration in ms, so progress
            // values are playback positions in ms.
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            // Starts the self-reposting 100 ms refresh loop, which runs until onDestroy removes
            // it.
            updateProgress();
        } catch (Exception e) {
            Toast.makeText(this, R.string.cutringerrorread, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Minutes, then the seconds left over. For example, 125400 ms gives 2 minutes and 125 -
        // 120 = 5 seconds, shown as "02:05".
        int totalminutes = (int) TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration());
        int totalSeconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration())));
        totalTimeView.setText(formatTime(totalminutes) + ":" + formatTime(totalSeconds));
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // At the end of the song, shows the play icon, marks the state as paused, and
                // resets and re-prepares the same file so the next press plays from the start.
                // Errors during the re-prepare are ignored.
                playButton.setImageResource(R.drawable.mcplay);
                playState = 1;
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(songFile.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (Exception ex) {
                }
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exportDialogBuilder = new AlertDialog.Builder(Editor_SongPlay.this, R.style.AlertDialogDanger);
                exportDialogBuilder.setMessage((CharSequence) "Video Type.");
                exportDialogBuilder.setCancelable(true);
                exportDialogBuilder.setPositiveButton((CharSequence) "Multi Photo", new DialogInterface.OnClickListener() {
                    @SuppressLint({"InlinedApi"})
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The presence of thumb.png is taken as proof that theme6 has been
                        // unpacked.
                        File themeFile = new File(themeFolderPath + "/theme6/thumb.png");
                        if (themeFile.isFile()) {
                            // The multi-photo screen gets the song through the static
                            // AdsChecker.songPath rather than an extra. launchMode and the
                            // LoadingEffects flags are static state that the next screens read.
                            AdsChecker.launchMode = 1;
                            LoadingEffects.isLoaded = false;
                            LoadingEffects.instance.setListener(null);
                            Intent intent = new Intent(Editor_SongPlay.this, Choose_Images_AppCompatActivity.class);
                            AdsChecker.songPath = songFile.getAbsolutePath();
                            startActivity(intent);
                        } else {
                            // Only unpacks the theme; nothing opens afterwards, so the user has to
                            // choose again.
                            new ThemeExtractTask().execute(new String[]{""});
                        }
                    }
                });
                exportDialogBuilder.setNegativeButton((CharSequence) "Single Photo", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File themeFile = new File(themeFolderPath + "/theme6/thumb.png");
                        if (themeFile.isFile()) {
                            // Request code 1008 marks this gallery pick in onActivityResult.
                            Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Editor_SongPlay.this.startActivityForResult(galleryIntent, 1008);
                        } else {
                            new ThemeExtractTask().execute(new String[]{""});
                        }
                    }
                });
                exportDialogBuilder.create().show();
            }
        });

    }

    /**
     * Shows a modal, non-cancelable spinner on the UI thread, runs the extraction in the
     * background, and dismisses the spinner afterwards. The string argument is ignored and the
     * result is null.
     */
    public class ThemeExtractTask extends AsyncTask<String, Void, String> {
        public ThemeExtractTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Editor_SongPlay.this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public String doInBackground(String... strings) {
            Editor_SongPlay.this.extractThemeAssets();
            return null;
        }

        public void onPostExecute(String s) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Creates the themes folder and copies every load_effects asset whose name contains ".zip"
     * into it under the same name. Only theme6.zip is then unpacked into theme6, and unzip deletes
     * that archive. An IOException is printed and skips any remaining steps.
     */
    public void extractThemeAssets() {
        try {
            File themeFile = new File(this.themeFolderPath);
            if (!themeFile.exists()) {
                themeFile.mkdirs();
            }
            AssetManager assetManager = Editor_SongPlay.this.getApplicationContext().getAssets();
            for (String name :
                    assetManager.list("load_effects")) {
                // A substring match, so "theme6.zip" qualifies, and so would any name containing
                // ".zip" anywhere.
                int i = name.indexOf(".zip");
                if (i != -1) {
                    InputStream inputStream = assetManager.open("load_effects/" + name);
                    // The buffer is sized from available(), and a single read is used to fill it
                    // before it is written out whole.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    FileOutputStream fos2 = new FileOutputStream(themeFolderPath + "/" + name);
                    fos2.write(buffer);
                    fos2.close();
                }
            }
            unzip(new File(themeFolderPath + "/theme6.zip"), new File(themeFolderPath + "/theme6"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Extracts the archive into the target folder and deletes the archive afterwards.
    public static void unzip(File file, File file2) {
        try {
            ZipEntry entry;
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    entry = zin.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    // Entry names are resolved under the target folder. A directory entry creates
                    // itself, and a file entry creates its parent.
                    File file3 = new File(file2, entry.getName());
                    File dir = entry.isDirectory() ? file3 : file3.getParentFile();
                    if (!dir.isDirectory()) {
                        // A failed mkdirs on a folder that still does not exist aborts the whole
                        // extraction with FileNotFoundException.
                        if (!dir.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                        }
                    }
                    if (!entry.isDirectory()) {
                        FileOutputStream fout = new FileOutputStream(file3);
                        try {
                            while (true) {
                                // Copies the current entry in 8192-byte chunks; -1 marks the end
                                // of this entry, not of the archive.
                                int count = zin.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                }
            } finally {
                // Runs even when extraction fails partway, so the archive is deleted and any
                // partial output is left in place.
                zin.close();
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (Throwable thrown) {
            // The original throwable is passed on unchanged, so a checked IOException still
            // reaches the caller's catch (IOException).
            throw rethrow(thrown);
        }
    }

    /**
     * Empty; onActivityResult calls it when UCrop reports an error.
     */
    public final void resetCropState() {
    }


    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12". Values of 100 or more, such as 125
     * minutes, are printed as they are.
     */
    public String formatTime(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + String.valueOf(value);
    }

    /**
     * Uses the same minute and second split as the total time, so 61500 ms shows as "01:01". Each
     * call posts progressUpdater again after 100 ms, which forms the refresh loop.
     */
    public void updateProgress() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        int currentminutes = (int) TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
        int currentseconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition())));
        currentTimeView.setText(formatTime(currentminutes) + ":" + formatTime(currentseconds));
        handler.postDelayed(progressUpdater, 100);

    }

    /**
     * Only calls updateProgress, which reposts this same runnable, so one posted instance keeps
     * the loop going.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    public void onBackPressed() {
        // Stops playback before leaving, so the song does not keep playing while the activity
        // finishes.
        mediaPlayer.stop();
            super.onBackPressed();

    }

    /**
     * Inflates the menu that holds the share item handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnglr, menu);
        return true;
    }

    public void onDestroy() {
        // The pending update is removed before release, so updateProgress never reads a released
        // player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * The two id checks are independent, and the result always comes from super. Sharing goes
     * through the FileProvider authority packageName + ".provider" with a read grant, so the
     * receiving app can open the mp3.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.menu_item_imgshare) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.songFile);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
            startActivity(Intent.createChooser(intent, "Share Sound File"));
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Pauses only while playing. playState stays 0, so onResume resumes playback.
        if (playState == 0) {
            mediaPlayer.pause();
        }

    }

    public void onResume() {
        super.onResume();
        // Starts playback unless the user paused it or the song finished (state 1), including the
        // first show after onCreate.
        if (playState != 1) {
            playButton.setImageResource(R.drawable.mcpause);
            mediaPlayer.start();
            playState = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The gallery pick, with request code 1008, RESULT_OK and data present, is handed to
        // UCrop for a square crop of at most 480 by 480. The JPEG is written to CropImage.jpg in
        // the cache, which each crop overwrites.
        if (requestCode == 1008 && resultCode == RESULT_OK && imageReturnedIntent != null) {
            Uri selectedImageUri = imageReturnedIntent.getData();
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "CropImage.jpg"));
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            UCrop.of(selectedImageUri, destinationUri).withAspectRatio(1.0f, 1.0f).withMaxResultSize(480, 480).withOptions(options).start(this);
        }else if(imageReturnedIntent!=null){
            final Uri resultUri = UCrop.getOutput(imageReturnedIntent);
            if (resultUri != null) {
                // Looks up the DATA column. When the resolver returns no cursor, the URI's own
                // path is used instead.
                Cursor cursor = getContentResolver().query(resultUri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                String pathimg;
                if (cursor == null) {
                    pathimg = resultUri.getPath();
                } else {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    pathimg = cursor.getString(idx);
                    cursor.close();
                }
                croppedImagePath=pathimg;
                // Without the unpacked theme, only the extraction runs; the crop path stays stored
                // but no screen opens.
                String i = themeFolderPath +"/theme6/thumb.png";
                    File themeFile = new File(i);
                    if (themeFile.isFile()) {
                        // The player is stopped and prepared again before opening the photo screen,
                        // which gets the song and image paths as extras; on return it holds the song.
                        mediaPlayer.stop();
                        try {
                            mediaPlayer.prepare();
                        } catch (Exception ex) {
                        }
                        AdsChecker.launchMode = 1;
                        Intent intent = new Intent(Editor_SongPlay.this, Photo_Effects_AppCompatActivity.class);
                        intent.putExtra("pathofsong", songFile.getAbsolutePath());
                        intent.putExtra("strIMagePath",croppedImagePath);
                        startActivity(intent);
                    } else {
                        new ThemeExtractTask().execute(new String[]{""});
                    }
                }
            }

        // Checked apart from the branches above, so a UCrop error always reaches resetCropState.
        if (resultCode == UCrop.RESULT_ERROR) {
            resetCropState();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so no throws clause is needed. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Assigned in onCreate and used by the play/pause listener, the completion listener and
     * onResume.
     */
    public ImageView playButton;
    /**
     * Stores the intent extra; the song file path is built from the same value.
     */
    public String downloadedSongName;
    /**
     * Replaced with a new builder on each export tap.
     */
    public AlertDialog.Builder exportDialogBuilder;
}
