/*
 * Drives the photo-effects screen through Robolectric using real media files. ffmpeg makes a 3 s
 * sine song, Bitmap writes solid blue photos and effect frames, and theme6 is unpacked from the
 * app's assets. Most tests start the screen with the song and photo paths as extras, wait on the
 * main looper until the media player exists and the shared app state holds the song length, then
 * tap views and read the screen's public fields. Saving goes through the menu, a length button and
 * a wait until the screen finishes, and ffprobe checks the mp4 that results. Timing checks advance
 * the paused main-looper clock with tick.
 */
package com.lorderel.pkgs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenix.lastact.Editor_SongPlay;
import com.bumptech.glide.Glide;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.effects.Effects_AppCompatActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.birthday.storage.AppStorage;
import app.data.ImageData;
import app.imagepicker.PhotoEffectAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes Bitmap.compress and getPixel work on real pixel data, so the photos
 * and frames written here are images that can be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Photo_Effects_AppCompatActivityTest {
    /**
     * This is the process-wide application object. Tests read and set the selection fields the
     * screens share on it: music, effect path, theme path, selected images and seconds per image.
     */
    private LoadingEffects app;

    @Before
    public void setUp() {
        app = LoadingEffects.instance;
        // Every media source reports a 3000 ms duration with no preparation delay. This matches
        // the 3 s song from song(), and start() waits until this value reaches the shared music
        // entry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops the Glide singleton, so the next test builds a new one against its
        // own application.
        Glide.tearDown();
    }

    /** Export → Single Photo in the player, the gallery and uCrop, then Save → 30 gives a 30 s mp4 to share. */
    @Test
    public void singlePhotoFromThePlayerBecomesAVideoOfTheChosenLength() throws Exception {
        // The player is given the song name "Anna" without ".mp3", and the file is written under
        // rootDir/Saved Songs.
        File songs = new File(AppStorage.rootDir, "Saved Songs");
        songs.mkdirs();
        song(new File(songs, "Anna.mp3"));
        Editor_SongPlay player = Robolectric.buildActivity(Editor_SongPlay.class,
                new Intent().putExtra("downloadedsongname", "Anna")).setup().get();
        // The first tap unpacks theme6, the second opens the gallery.
        for (int tap = 0; tap < 2; tap++) {
            player.findViewById(R.id.export).performClick();
            // Each export tap raises a choice dialog, and its negative button is the single-photo
            // choice this test follows.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            tick(0);
            // The same condition serves both taps. After the first, the theme is unpacked and the
            // progress dialog has closed. On the second, both already hold, so the wait ends as
            // soon as the looper has run.
            waitFor(() -> new File(AppStorage.themesDir, "theme6/thumb.png").isFile() && !player.progressDialog.isShowing());
        }
        // The gallery request is answered with a content URI, and the player then starts uCrop for
        // that image.
        IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(1008, pick.requestCode);
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // uCrop would write to the output URI it was given, so the test writes the cropped photo
        // at that path itself before returning the result.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // uCrop's rounding can leave an odd size.
        photo(new File(cropped.getPath()), 479);
        // The result carries the same output URI back, as a successful crop does.
        shadowOf(player).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The activity started after the crop result is the effects screen, and start() builds it
        // from that exact intent.
        Photo_Effects_AppCompatActivity effects = start(shadowOf(player).getNextStartedActivity());
        Intent share = save(effects, R.id.createvideoduration30);
        assertEquals(Share_Video_AppCompatActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved video's path in EXTRA_TEXT.
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AppStorage.outputDir, video.getParentFile());
        // With nw=1:nk=1, ffprobe prints bare values one per line: the codec type of each stream
        // in order, then the container duration. The split therefore gives "video", "audio" and
        // the seconds.
        String[] probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "default=nw=1:nk=1", video.getPath()).trim().split("\\s+");
        assertEquals("video", probe[0]);
        assertEquals("audio", probe[1]);
        // The 30 button asks for 30 s. The 0.1 s tolerance absorbs how the container rounds its
        // duration.
        assertEquals(30.0, Double.parseDouble(probe[2]), 0.1);
    }

    /** The photo under theme6's frames, one frame per tick with the song, play/pause, seek and the seconds-per-image list. */
    @Test
    public void previewCyclesTheThemeOverThePhotoWithTheSong() throws Exception {
        Photo_Effects_AppCompatActivity effects = start(effectsIntent());
        // Waits until both the overlay frame view and the photo preview have a drawable before any
        // timing is measured.
        waitFor(() -> effects.videoPreview.getDrawable() != null && effects.previewImage.getDrawable() != null);
        // theme6 unpacks ten frames, d0 to d9, kept in order, so index 9 is d9.png.
        assertEquals(10, effects.imagePaths.size());
        assertEquals(AppStorage.themesDir + "/theme6/image/d9.png", effects.imagePaths.get(9));
        // With the starting settings each frame lasts 100 to 150 ms of looper time, measured in 5
        // ms steps.
        long frame = frameTime(effects);
        assertTrue("" + frame, frame >= 100 && frame < 150);
        assertTrue(effects.mediaPlayer.isPlaying());

        // The preview view toggles playback. While paused, no frame changes in frameTime's 2.5 s
        // of looper time, so it returns -1.
        effects.findViewById(R.id.viewshowvideo).performClick();
        assertEquals(-1, frameTime(effects));
        assertFalse(effects.mediaPlayer.isPlaying());
        // The tracking callbacks are called by hand around setProgress, as a finger drag would
        // trigger them. setProgress alone only reports a change that is not from the user.
        effects.onStartTrackingTouch(effects.seekBar);
        effects.seekBar.setProgress(5);
        effects.onStopTrackingTouch(effects.seekBar);
        tick(0);
        // Frame 5 is shown; the song goes to the next step, 6, at 1/30 of 2 s each.
        assertEquals(6, effects.progressIndex);
        assertEquals(400, effects.mediaPlayer.getCurrentPosition());

        effects.findViewById(R.id.viewshowvideo).performClick();
        // The first child of the duration list is the 1.0 s option, and android.R.id.text1 is its
        // text view.
        TextView oneSecond = effects.coordinatorRecycler.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("1.0 Second", oneSecond.getText().toString());
        oneSecond.performClick();
        // The tap stores the choice in the shared app state as seconds per image.
        assertEquals(1.0f, app.imageDuration, 0f);
        // These bounds are half of those checked at the start of the test.
        frame = frameTime(effects);
        assertTrue("" + frame, frame >= 50 && frame < 75);
        assertTrue(effects.mediaPlayer.isPlaying());
    }

    /** A tile's effect and the store's effect both become the frames the video is made with. */
    @Test
    public void chosenEffectIsTheOverlayOfTheVideo() throws Exception {
        // Builds two effect folders of five frames each. The returned keys end in a slash, like
        // the adapter's keys.
        String fx1 = effect("fx1"), fx2 = effect("fx2");
        Photo_Effects_AppCompatActivity effects = start(effectsIntent());
        RecyclerView tiles = effects.onlineThemeRecycler;
        // Tile 0 opens the store instead of applying an effect.
        tiles.getChildAt(0).findViewById(R.id.viewfolderselectimage).performClick();
        assertEquals(Effects_AppCompatActivity.class.getName(), shadowOf(effects).getNextStartedActivity().getComponent().getClassName());
        // effectKeys.indexOf gives the adapter position of a key. getChildAt uses that position
        // directly, which holds while every tile is laid out from the first.
        tiles.getChildAt(PhotoEffectAdapter.effectKeys.indexOf(fx1)).findViewById(R.id.viewfolderselectimage).performClick();
        assertTrue(effects.imagePaths.get(0).startsWith(fx1 + "image/"));
        save(effects, R.id.createvideoduration15);
        // The ffmpeg command is checked as text, and the assertion message is the command itself,
        // so a failure prints it.
        assertTrue(effects.ff_command, effects.ff_command.contains(" -loop 1 -i " + fx1 + "/image/d%d.png "));

        // A second screen is held under a controller so it can be stopped and restarted, like a
        // trip to the store and back.
        ActivityController<Photo_Effects_AppCompatActivity> controller = Robolectric.buildActivity(Photo_Effects_AppCompatActivity.class, effectsIntent()).setup();
        effects = controller.get();
        waitFor(() -> controller.get().mediaPlayer != null && app.selectedMusic.duration == 3000);
        // What the store does when an effect is chosen, then back to this screen.
        controller.pause().stop();
        // The shared fields are set while the screen is stopped, so only its restart and resume
        // path can apply them.
        app.selectedEffectPath = fx2;
        app.isEffectSelected = true;
        controller.restart().start().resume();
        // tick(0) runs the tasks that resume posted to the main looper.
        tick(0);
        assertTrue(effects.imagePaths.get(0).startsWith(fx2 + "image/"));
        View fx2Tile = effects.onlineThemeRecycler.getChildAt(PhotoEffectAdapter.effectKeys.indexOf(fx2));
        // The screen it returns to also marks the chosen tile's checkbox.
        assertTrue(((android.widget.CheckBox) fx2Tile.findViewById(R.id.chkfolderselectimage)).isChecked());
        save(effects, R.id.createvideoduration15);
        assertTrue(effects.ff_command, effects.ff_command.contains(" -loop 1 -i " + fx2 + "/image/d%d.png "));
    }

    /** An effect of one frame, from the store or its tile, becomes the overlay; a tile with no frame folder changes nothing. */
    @Test
    public void effectOfOneFrameOrNoFrameFolder() throws Exception {
        // "one" has a single frame, d0.png. "bare" has a thumbnail but no image folder.
        File one = new File(AppStorage.effectsDir, "one");
        photo(new File(one, "thumb.png"), 32);
        photo(new File(one, "image/d0.png"), 480);
        photo(new File(AppStorage.effectsDir, "bare/thumb.png"), 32);
        // Keys are folder paths with a trailing slash, the form the adapter's keys use.
        String oneKey = one.getPath() + "/";
        ActivityController<Photo_Effects_AppCompatActivity> controller = Robolectric.buildActivity(Photo_Effects_AppCompatActivity.class, effectsIntent()).setup();
        Photo_Effects_AppCompatActivity effects = controller.get();
        waitFor(() -> effects.mediaPlayer != null && app.selectedMusic.duration == 3000);
        controller.pause().stop();
        app.selectedEffectPath = oneKey;
        app.isEffectSelected = true;
        controller.restart().start().resume();
        tick(0);
        // A one-frame effect chosen in the store still becomes the theme path.
        assertEquals(oneKey, app.themePath);
        // bare is tapped first and one second, and the list must end as one's single frame.
        for (String key : new String[]{new File(AppStorage.effectsDir, "bare").getPath() + "/", oneKey}) {
            effects.onlineThemeRecycler.getChildAt(PhotoEffectAdapter.effectKeys.indexOf(key)).findViewById(R.id.viewfolderselectimage).performClick();
        }
        // List equality requires exactly one entry: one's d0.png.
        assertEquals(java.util.List.of(oneKey + "image/d0.png"), effects.imagePaths);
    }

    /** Images added in the picker (102) and removed in the swap screen (103) show in the strip. */
    @Test
    public void stripFollowsTheImagesAddedAndRemoved() throws Exception {
        Photo_Effects_AppCompatActivity effects = start(effectsIntent());
        // The add button starts the picker for a result, with extra_from_preview set to true.
        effects.findViewById(R.id.ibaddimagesshowvideo).performClick();
        IntentForResult add = shadowOf(effects).getNextStartedActivityForResult();
        assertEquals(Choose_Images_AppCompatActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(102, add.requestCode);
        assertTrue(add.intent.getBooleanExtra("extra_from_preview", false));
        // The picker's work is done here instead: three 64 px photos go into the shared selection
        // before the result arrives.
        for (int i = 0; i < 3; i++) {
            ImageData image = new ImageData();
            image.imagePath = photo(new File(AppStorage.tempDir, i + ".jpg"), 64).getPath();
            app.selectedImages.add(image);
        }
        // The result is RESULT_OK with no data intent, so the strip can only come from the shared
        // selection.
        shadowOf(effects).receiveResult(add.intent, Activity.RESULT_OK, null);
        tick(0);
        // tick(0) lets the strip lay out before its children are counted.
        assertEquals(3, effects.thumbnailRecycler.getChildCount());

        effects.findViewById(R.id.ibremoveimagesshowvideo).performClick();
        IntentForResult swap = shadowOf(effects).getNextStartedActivityForResult();
        assertEquals(Swap_Images_AppCompatActivity.class.getName(), swap.intent.getComponent().getClassName());
        assertEquals(103, swap.requestCode);
        assertTrue(swap.intent.getBooleanExtra("extra_from_preview", false));
        // Index 0 is removed from the shared selection, which is what the swap screen is expected
        // to leave behind.
        app.removeSelectedImage(0);
        shadowOf(effects).receiveResult(swap.intent, Activity.RESULT_OK, null);
        tick(0);
        assertEquals(2, effects.thumbnailRecycler.getChildCount());
    }

    /** An ffmpeg failure shows the toast and closes the screen, opening nothing. */
    @Test
    public void failedSaveSaysTheDeviceDoesNotSupportIt() throws Exception {
        Photo_Effects_AppCompatActivity effects = start(effectsIntent());
        // Overwriting the song with plain text makes the ffmpeg run fail on its audio input.
        Files.write(new File(app.selectedMusic.path).toPath(), "no song".getBytes());
        // save returns null because the screen finishes without starting another activity.
        assertNull(save(effects, R.id.createvideoduration15));
        assertEquals("Device Does not Support. Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    /** Photo_Effects as the player starts it: theme6 unpacked as the player does, a song and a photo. */
    private Intent effectsIntent() throws Exception {
        // theme6.zip is copied out of the app assets and unpacked with the player's own unzip, so
        // themesDir/theme6 matches what the player leaves.
        File zip = new File(AppStorage.themesDir, "theme6.zip");
        try (InputStream in = app.getAssets().open("load_effects/theme6.zip")) {
            Files.copy(in, zip.toPath());
        }
        Editor_SongPlay.unzip(zip, new File(AppStorage.themesDir, "theme6"));
        // pathofsong carries the 3 s song and strIMagePath a 480 px photo.
        return new Intent(app, Photo_Effects_AppCompatActivity.class)
                .putExtra("pathofsong", song(new File(AppStorage.rootDir, "song.mp3")).getPath())
                .putExtra("strIMagePath", photo(new File(AppStorage.rootDir, "photo.jpg"), 480).getPath());
    }

    /**
     * Builds the screen through its full lifecycle, then polls until the media player exists and
     * the shared music entry has the 3000 ms length set in setUp.
     */
    private Photo_Effects_AppCompatActivity start(Intent intent) {
        Photo_Effects_AppCompatActivity effects = Robolectric.buildActivity(Photo_Effects_AppCompatActivity.class, intent).setup().get();
        waitFor(() -> effects.mediaPlayer != null && app.selectedMusic.duration == 3000);
        return effects;
    }

    /** Save, the length button, and the end of the ffmpeg runs: the screen it opens, or null. */
    private Intent save(Photo_Effects_AppCompatActivity effects, int length) {
        // clickMenuItem sends the saves item to the options-item handler, which opens the length
        // dialog.
        shadowOf(effects).clickMenuItem(R.id.saves);
        ShadowDialog.getLatestDialog().findViewById(length).performClick();
        // The screen finishes once its ffmpeg runs end, either after starting the share screen or
        // after the failure toast.
        waitFor(effects::isFinishing);
        // getNextStartedActivity also removes that intent from the queue, and it returns null when
        // nothing was started.
        return shadowOf(effects).getNextStartedActivity();
    }

    /** An effect folder as the store unpacks it: thumb.png and five frames; its tile key. */
    private String effect(String name) throws Exception {
        // Writes a 32 px thumb.png and frames d0 to d4 at 480 px, the layout the store unpacks.
        File dir = new File(AppStorage.effectsDir, name);
        photo(new File(dir, "thumb.png"), 32);
        for (int i = 0; i < 5; i++) {
            photo(new File(dir, "image/d" + i + ".png"), 480);
        }
        return dir.getPath() + "/";
    }

    /**
     * Writes a 3 s, 440 Hz stereo sine with ffmpeg. The -y flag replaces a file left by an earlier
     * call.
     */
    private static File song(File file) throws Exception {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-ac", "2", file.getPath());
        return file;
    }

    /**
     * Writes a size × size solid blue square, creating parent folders first. It uses PNG when the
     * name ends in .png, otherwise JPEG at quality 90.
     */
    private static File photo(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Folds stderr into stdout and reads all output before waiting, so a full pipe cannot stall
     * the process. It then fails with that output as the message unless the exit code is 0.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** After the fades end, the shortest time from one preview frame to the next (0: two at once; -1: none). */
    private static long frameTime(Photo_Effects_AppCompatActivity effects) {
        // One second of looper time lets the fades finish first. Then 300 steps of 5 ms, 1.5 s in
        // all, are watched.
        tick(1000);
        long shortest = -1, last = -1;
        for (int step = 0; step < 300; step++) {
            int index = effects.progressIndex;
            tick(5);
            if (effects.progressIndex != index) {
                long now = SystemClock.uptimeMillis();
                // (new − old + 10) mod 10 counts the frames advanced around the ten-frame cycle.
                // Going from 9 to 0 gives 1, a single step. Going from 3 to 5 gives 2, so two
                // frames fell in one 5 ms step and the result becomes 0 for good, because min(0,
                // x) stays 0.
                boolean twice = (effects.progressIndex - index + 10) % 10 > 1;
                // The first change only records its time. From the second on, the gap since the
                // previous change is kept as the minimum. For example, changes at 1120 and 1245 ms
                // give 125.
                shortest = twice ? 0 : last < 0 ? shortest : shortest < 0 ? now - last : Math.min(shortest, now - last);
                last = now;
            }
        }
        return shortest;
    }

    /**
     * idleFor advances the paused main-looper clock by millis and runs each task that falls due.
     * With 0 it runs only tasks due now.
     */
    private static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls for up to 60 s of wall time, idling the main looper and sleeping 10 ms so worker
     * threads such as ffmpeg runs can progress. The final assert fails if time ran out.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
