/*
 * Tests the effects store against a local HTTP content server whose files each test writes into a
 * temporary folder: a JSON catalogue, thumbnails and effect zips. setUp points the app's
 * content_server preference at that server. Tests then open the store, wait until its grid shows
 * both entries, and tap tiles to download or use effects. They check the unpacked folders, tile
 * labels and label colours. Two tests continue to the photo or video screen, stopping it while the
 * store is in front and restarting it to see the effect applied, one of them through to a saved
 * video. Thumbnails and frames are solid PINK or BLUE, so reading one pixel shows which effect is
 * on screen.
 */
package com.lorderel.pkgs.effects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarenix.lastact.Editor_SongPlay;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;
import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;
import com.sun.net.httpserver.HttpServer;

import app.birthday.storage.AppStorage;
import app.imagepicker.VideoEffectAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The effects store against the content server stand-in, serving a catalogue each test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Effects_AppCompatActivityTest {
    /**
     * Two solid colours, so the pixel at (4, 4) of a drawn image tells which effect is showing.
     */
    static final int PINK = Color.rgb(255, 0, 160);
    static final int BLUE = Color.rgb(0, 60, 255);
    /**
     * The package name the catalogue gives for the blue effect, which must be installed before
     * that effect can be downloaded.
     */
    static final String PARTNER = "com.example.partner";

    /**
     * The test application, the temp folder served as the server root, and the server, which
     * stop() closes.
     */
    Context app;
    File content;
    HttpServer server;

    @Before
    public void serveCatalogue() throws IOException {
        app = RuntimeEnvironment.getApplication();
        content = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(content, 0);
        String base = ContentServer.baseAddress(server);
        // commit writes the preference synchronously, so the store finds the server address on its
        // first create.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("content_server", base).commit();
        // Two effects: pink is free, blue needs the partner app.
        String json = "{\"Applications\":[" + entry(base, "Free", "pink") + "," + entry(base, PARTNER, "blue") + "]}";
        // The catalogue is written under the path where the store requests it.
        write(new File(content, "Birthday/BirthdayEffects/birthday.json"), json.getBytes());
        write(new File(content, "show/pink.png"), png(PINK));
        write(new File(content, "show/blue.png"), png(BLUE));
        // Each zip holds a thumbnail and ten frames in its effect's colour.
        zip(new File(content, "zips/pink.zip"), PINK);
        zip(new File(content, "zips/blue.zip"), BLUE);
    }

    @After
    public void stop() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
        Glide.tearDown();
    }

    /** The catalogue becomes tiles: Use (green) for an unpacked effect, else Download or Get Now, each with its thumbnail. */
    @Test
    public void catalogueShowsTiles() throws Exception {
        // pink is written as already unpacked, so its tile reads Use.
        unpacked("pink", PINK);
        GridView grid = openStore().gridView;
        // the placeholder shows first, then the served thumbnail
        idleUntil(() -> thumbnail(grid, 1) != null && thumbnail(grid, 1).getPixel(4, 4) == BLUE);
        assertEquals("Use", label(grid, 0).getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), label(grid, 0).getCurrentTextColor());
        assertEquals("Get Now", label(grid, 1).getText().toString());

        // Once the folder is deleted, a newly opened store offers Download for pink.
        AppStorage.deleteFile(new File(AppStorage.effectsDir, "pink"));
        GridView again = openStore().gridView;
        assertEquals("Download", label(again, 0).getText().toString());
        assertEquals(Color.parseColor("#3F51B5"), label(again, 0).getCurrentTextColor());
    }

    /** Offline the store fetches nothing and says so. */
    @Test
    public void offlineShowsItsMessage() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Effects_AppCompatActivity store = Robolectric.buildActivity(Effects_AppCompatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Check Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
        // No adapter is created when nothing was fetched.
        assertNull(store.adapter);
    }

    /** Download saves the zip in the effects folder, unpacks it into its folder, deletes it, and the tile says Use. */
    @Test
    public void downloadUnpacksTheEffect() throws Exception {
        Effects_AppCompatActivity store = openStore();
        download(store, 0);
        File folder = new File(AppStorage.effectsDir, "pink");
        // The frames end up under effectsDir/pink, pink.zip is removed, and the progress dialog is
        // closed.
        assertTrue(new File(folder, "thumb.png").isFile());
        assertTrue(new File(folder, "image/d9.png").isFile());
        assertFalse(new File(AppStorage.effectsDir, "pink.zip").exists());
        assertFalse(store.progressDialog.isShowing());
    }

    /** Get Now downloads only when the app named in the catalogue is installed; otherwise the tap does nothing. */
    @Test
    public void getNowNeedsThePartnerApp() throws Exception {
        Effects_AppCompatActivity store = openStore();
        // Without the partner package the tap opens no dialog and the label stays Get Now.
        store.gridView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Get Now", label(store.gridView, 1).getText().toString());

        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        // Once the package is installed, the same tile downloads.
        shadowOf(app.getPackageManager()).installPackage(partner);
        download(store, 1);
        assertTrue(new File(AppStorage.effectsDir, "blue/image/d0.png").isFile());
    }

    /**
     * The whole way: the photo screen's store tile, Download, Use; back on the photo screen the
     * preview shows the effect's frames and the saved video lays them over the photo.
     */
    @Test
    public void downloadThenUseReachesPreviewAndSavedVideo() throws Exception {
        // A 4 s song and a white photo for the photo screen.
        File song = new File(app.getCacheDir(), "song.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=4", song.getPath());
        File photo = new File(app.getCacheDir(), "photo.png");
        write(photo, png(Color.WHITE));
        File theme = new File(AppStorage.themesDir, "theme6.zip");
        try (InputStream in = app.getAssets().open("load_effects/theme6.zip")) {
            Files.copy(in, theme.toPath());
        }
        Editor_SongPlay.unzip(theme, new File(AppStorage.themesDir, "theme6"));
        // The source at tempDir/temp.mp3 is given a 4000 ms length, matching the 4 s song.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppStorage.tempDir, "temp.mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent intent = new Intent(app, Photo_Effects_AppCompatActivity.class)
                .putExtra("pathofsong", song.getAbsolutePath()).putExtra("strIMagePath", photo.getAbsolutePath());
        ActivityController<Photo_Effects_AppCompatActivity> controller =
                Robolectric.buildActivity(Photo_Effects_AppCompatActivity.class, intent).setup();
        Photo_Effects_AppCompatActivity photoScreen = controller.get();
        // Waits until the shared music entry is set before leaving the screen.
        idleUntil(() -> LoadingEffects.instance.selectedMusic != null);

        // The store opens from the strip's first tile. The photo screen is then stopped while the
        // store is in front.
        Effects_AppCompatActivity store = openStoreFrom(photoScreen, photoScreen.onlineThemeRecycler);
        controller.pause().stop();
        download(store, 0);
        // Tapping the downloaded tile uses it, and the store finishes.
        store.gridView.getChildAt(0).performClick();
        assertTrue(store.isFinishing());
        // Restart and resume bring the photo screen back, where the effect chosen in the store is
        // applied.
        controller.restart().resume();

        String folder = new File(AppStorage.effectsDir, "pink").getAbsolutePath();
        assertTrue(photoScreen.imagePaths.get(0).startsWith(folder + "/image/"));
        // Waits until the preview draws the pink frames.
        idleUntil(() -> pixel(photoScreen.previewImage) == PINK);

        // A duration of 0 means the prepared listener has not run yet.
        if (LoadingEffects.instance.selectedMusic.duration == 0) {
            // Photo_Effects reads the song's length in its prepared listener; should that not have
            // run yet, the save is given the length here.
            LoadingEffects.instance.selectedMusic.duration = 4000;
        }
        photoScreen.onOptionsItemSelected(new RoboMenuItem(R.id.saves));
        ShadowDialog.getLatestDialog().findViewById(R.id.createvideoduration15).performClick();
        // peek leaves the intent queued. The wait ends once the share screen has been started.
        idleUntil(() -> isShareVideo(shadowOf(photoScreen).peekNextStartedActivity()));
        // The command is checked as text against the folder path, and the message prints the
        // command.
        assertTrue(photoScreen.ff_command, photoScreen.ff_command.contains(" -loop 1 -i " + folder + "/"));
        // The output file must exist and contain data.
        assertTrue(new File(photoScreen.outputVideoPath).length() > 0);
    }

    /** Use from the video screen's store tile: back there, the effect's frames are its second slide. */
    @Test
    public void useReachesTheVideoScreen() throws Exception {
        // blue is already unpacked, so its tile uses it without a download.
        unpacked("blue", BLUE);
        ActivityController<Video_With_Effects_AppCompatActivity> controller =
                Robolectric.buildActivity(Video_With_Effects_AppCompatActivity.class).setup();
        Video_With_Effects_AppCompatActivity videoScreen = controller.get();
        Effects_AppCompatActivity store = openStoreFrom(videoScreen, videoScreen.effectRecycler);
        controller.pause().stop();
        // Tile 1 is blue, and with its folder present the tap uses it at once.
        store.gridView.getChildAt(1).performClick();
        controller.restart().resume();

        String folder = new File(AppStorage.effectsDir, "blue").getAbsolutePath() + "/";
        // Back on the video screen, the second slide is on, its first frame is blue's d0.png, and
        // the shared effect path is the folder key with a trailing slash.
        assertTrue(videoScreen.secondSlideEnabled);
        assertEquals(folder + "image/d0.png", videoScreen.imagePaths.get(0));
        assertEquals(folder, LoadingEffects.instance.selectedEffectPath);
        idleUntil(() -> pixel(videoScreen.secondImageView) == BLUE);
    }

    /** On the video screen an effect of one frame shows that frame; one with no frame folder leaves the slide off. */
    @Test
    public void oneFrameOrNoFrameFolderOnTheVideoScreen() throws Exception {
        // pink has one frame, and bare has only a thumbnail.
        write(new File(AppStorage.effectsDir, "pink/thumb.png"), png(PINK));
        write(new File(AppStorage.effectsDir, "pink/image/d0.png"), png(PINK));
        write(new File(AppStorage.effectsDir, "bare/thumb.png"), png(BLUE));
        Video_With_Effects_AppCompatActivity videoScreen = Robolectric.buildActivity(Video_With_Effects_AppCompatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[]{"bare", "pink"}) {
            // The position comes from the key list. findViewHolderForAdapterPosition returns null
            // for a row that is not laid out, which is why the looper was idled first.
            int position = VideoEffectAdapter.effectKeys.indexOf(new File(AppStorage.effectsDir, name).getAbsolutePath() + "/");
            videoScreen.effectRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewfolderselectimage).performClick();
            // bare, tapped first, leaves the slide off, and pink then turns it on.
            assertEquals(name.equals("pink"), videoScreen.secondSlideEnabled);
        }
        idleUntil(() -> pixel(videoScreen.secondImageView) == PINK);
    }

    /** A catalogue entry whose zip address is no URL: the download ends, its dialog closes, the tile still says Download. */
    @Test
    public void badZipAddressClosesTheDialog() throws Exception {
        // The free entry's zip URL becomes the relative text "no address/pink.zip", which has no
        // scheme or host to download from.
        String base = ContentServer.baseAddress(server);
        String json = "{\"Applications\":[" + entry(base, "Free", "pink").replace(base + "zips/", "no address/") + ","
                + entry(base, PARTNER, "blue") + "]}";
        write(new File(content, "Birthday/BirthdayEffects/birthday.json"), json.getBytes());
        Effects_AppCompatActivity store = openStore();
        store.gridView.getChildAt(0).performClick();
        // The dialog shows on the tap and closes once the download ends without a file.
        assertTrue(store.progressDialog.isShowing());
        idleUntil(() -> !store.progressDialog.isShowing());
        assertEquals("Download", label(store.gridView, 0).getText().toString());
    }

    /**
     * Opens the store with no intent and waits until both catalogue tiles are in the grid.
     */
    Effects_AppCompatActivity openStore() throws InterruptedException {
        return shown(Robolectric.buildActivity(Effects_AppCompatActivity.class).setup().get());
    }

    /** Taps the store tile (position 0) of an effect strip and opens the screen it starts. */
    Effects_AppCompatActivity openStoreFrom(Activity screen, RecyclerView strip) throws InterruptedException {
        // Idles first so the strip has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewfolderselectimage).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The store is built from the intent the screen started, so it keeps any extras that
        // screen set.
        return shown(Robolectric.buildActivity(Effects_AppCompatActivity.class, started).setup().get());
    }

    /**
     * Two children, because the catalogue lists two effects.
     */
    Effects_AppCompatActivity shown(Effects_AppCompatActivity store) throws InterruptedException {
        idleUntil(() -> store.gridView != null && store.gridView.getChildCount() == 2);
        return store;
    }

    /**
     * Clicks the tile, then waits until the grid is rebuilt with two tiles and this tile reads
     * Use.
     */
    void download(Effects_AppCompatActivity store, int position) throws InterruptedException {
        store.gridView.getChildAt(position).performClick();
        idleUntil(() -> store.gridView.getChildCount() == 2 && label(store.gridView, position).getText().toString().equals("Use"));
    }

    /**
     * peekNextStartedActivity returns null until an activity has started, hence the null check.
     */
    static boolean isShareVideo(Intent intent) {
        return intent != null && intent.getComponent().getClassName().equals(Share_Video_AppCompatActivity.class.getName());
    }

    /**
     * txtselecttheme holds the tile label: Use, Download or Get Now.
     */
    static TextView label(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.txtselecttheme);
    }

    /**
     * Returns null while the tile's drawable is not a BitmapDrawable.
     */
    static Bitmap thumbnail(GridView grid, int position) {
        Drawable drawable = ((ImageView) grid.getChildAt(position).findViewById(R.id.imgselecttheme)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Returns the pixel at (4, 4) of the view's bitmap, or 0 without a BitmapDrawable. 0 is fully
     * transparent, so it never equals PINK or BLUE.
     */
    static int pixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(4, 4) : 0;
    }

    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between checks so background
     * downloads and ffmpeg can finish. It fails with "timed out" after 60 s of wall time.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Builds one catalogue object. For example, entry(base, "Free", "pink") gives Show_Image base
     * + "show/pink.png" and Filter_Zip base + "zips/pink.zip". For a paid entry, Is_Free holds a
     * package name.
     */
    static String entry(String base, String isFree, String name) {
        return "{\"Is_Free\":\"" + isFree + "\",\"Show_Image\":\"" + base + "show/" + name + ".png\",\"Filter_Name\":\""
                + name + "\",\"Filter_Zip\":\"" + base + "zips/" + name + ".zip\"}";
    }

    /**
     * Writes a 64 × 64 solid-colour PNG. PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** An effect zip as the store serves it: thumb.png and image/d0.png ... d9.png. */
    static void zip(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // i runs from -1 to 9. -1 names thumb.png and 0 to 9 the ten frames, eleven entries in
            // all, each the same PNG.
            for (int i = -1; i < 10; i++) {
                zip.putNextEntry(new ZipEntry(i < 0 ? "thumb.png" : "image/d" + i + ".png"));
                zip.write(png(color));
            }
        }
    }

    /** An effect already downloaded and unpacked. */
    static void unpacked(String name, int color) throws IOException {
        // Writes the same layout an unpacked zip leaves, straight into effectsDir.
        write(new File(AppStorage.effectsDir, name + "/thumb.png"), png(color));
        for (int i = 0; i < 10; i++) {
            write(new File(AppStorage.effectsDir, name + "/image/d" + i + ".png"), png(color));
        }
    }

    /**
     * Creates parent folders, then writes or replaces the file.
     */
    static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static void ffmpeg(String... args) throws Exception {
        // Runs ffmpeg with -y to overwrite and error-only logging, followed by the given
        // arguments, and fails unless the exit code is 0.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(java.util.Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }
}
