/*
 * Tests the multi-photo video flow end to end under Robolectric with native graphics, calling the
 * real /usr/bin/ffmpeg and /usr/bin/ffprobe binaries to make inputs and check outputs. Each test
 * first fills the shared LoadingEffects singleton the way the selection screens would, with
 * images, an optional song, seconds per image and the theme6 theme. It then runs EffectService
 * synchronously to render frames, runs MakingService on a worker thread while the test thread
 * drives the main looper, and follows the started intents to the share, saved-list and player
 * screens. The singleton and EffectService's static done flag carry state between steps and
 * between tests, which is why setUp resets them before every test.
 */
package com.lorderel.pkgs.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brarenix.lastact.Editor_Creation;
import com.brarenix.lastact.Editor_SongPlay;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;
import com.lorderel.pkgs.activity.Show_Creation_AppCompatActivity;
import com.lorderel.pkgs.activity.VideoScreenShowDwn;
import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;
import com.lorderel.pkgs.activity.Video_With_Effects_Dwn_AppCompatActivity;

import app.birthday.model.Song;
import app.birthday.model.VideoData;
import app.birthday.storage.AppStorage;
import app.data.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-photo video: frames, making, progress, share, and the saved videos list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakingServiceTest {
    private Application app;
    private LoadingEffects effects;
    private File work;

    @Before
    public void setUp() throws Exception {
        // The LoadingEffects singleton and EffectService's static flag outlive a single test in
        // the same JVM, so the next lines put them back to a known start before each test.
        app = RuntimeEnvironment.getApplication();
        effects = LoadingEffects.instance;
        effects.reset();
        effects.stopRequested = false;
        effects.statusListener = null;
        EffectService.isCompleted = false;
        // A fresh temporary folder per test holds the images and song, so file names never clash
        // between tests.
        work = Files.createTempDirectory("making").toFile();
    }

    /** Sets the state the multi-photo screens leave: images, song, seconds per image, theme6. */
    private void chooseImagesAndSong(int count, float seconds, boolean music) throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < count; i++) {
            // The widths grow by 41 px per image (300, 341, 382) against a fixed height of 200, so
            // every image has a different aspect ratio; count above 3 overruns colors and throws.
            Bitmap bitmap = Bitmap.createBitmap(300 + 41 * i, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(work, "img" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ImageData image = new ImageData();
            image.imagePath = file.getPath();
            effects.selectedImages.add(image);
        }
        if (music) {
            Song song = new Song();
            song.path = new File(work, "song.mp3").getPath();
            // ffmpeg's lavfi source writes a real 3 s, 440 Hz stereo tone, so the song is a
            // decodable file; run fails the test if ffmpeg exits non-zero.
            run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-ac", "2", song.path);
            // Duration is in milliseconds, matching the 3 s tone written above.
            song.duration = 3000;
            effects.onSongSelected(song);
        }
        effects.imageDuration = seconds;
        File zip = new File(work, "theme6.zip");
        // The theme zip is copied out of the assets first because unzip takes a File; it is then
        // unpacked under AppStorage.themesDir/theme6.
        try (InputStream in = app.getAssets().open("load_effects/theme6.zip")) {
            Files.copy(in, zip.toPath());
        }
        Editor_SongPlay.unzip(zip, new File(AppStorage.themesDir, "theme6"));
        effects.currentTheme = "theme6";
    }

    /** Renders the frames as the preview asks EffectService to. */
    private void renderFrames() {
        Intent intent = new Intent(app, EffectService.class).putExtra("selected_theme", effects.getSelectedTheme());
        // onHandleIntent is called directly on the test thread, so every frame exists once this
        // returns.
        Robolectric.buildService(EffectService.class, intent).create().get().onHandleIntent(intent);
    }

    /** Runs MakingService off the main thread, idling the main looper; returns the texts the progress view showed. */
    private Set<String> make(TextView progress) throws Exception {
        Intent intent = new Intent(app, MakingService.class);
        MakingService service = Robolectric.buildService(MakingService.class, intent).create().get();
        // The service runs on its own thread so the test thread is free to idle the main looper;
        // in Robolectric's paused looper mode, work posted there only runs when idled.
        Thread thread = new Thread(() -> service.onHandleIntent(intent));
        thread.start();
        // LinkedHashSet keeps each shown text once, in the order it first appeared.
        Set<String> shown = new LinkedHashSet<>();
        // After 120 s the loop stops and the assertFalse below fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 120_000;
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress != null) {
                shown.add(progress.getText().toString());
            }
            Thread.sleep(10);
        }
        assertFalse(thread.isAlive());
        // One last idle runs anything posted just before the thread ended, such as the final
        // percentage or the start of the share screen.
        shadowOf(Looper.getMainLooper()).idle();
        if (progress != null) {
            shown.add(progress.getText().toString());
        }
        return shown;
    }

    private static List<String> run(String... command) throws Exception {
        // stderr is merged into stdout so ffmpeg's errors appear in the failure message; the
        // output is read to the end before waitFor so a full pipe cannot block the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        assertEquals(lines.toString(), 0, process.waitFor());
        return lines;
    }

    /** "codec_type,duration" of each stream, as Debian's ffprobe reads them. */
    private static List<String> streams(String path) throws Exception {
        // With csv=p=0 each stream prints one line such as "video,8.000000", in the file's stream
        // order.
        return run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration", "-of", "csv=p=0", path);
    }

    private static void assertStream(String expected, float seconds, String actual) {
        // For "audio,1.002000", parts[0] is "audio" and 1.002 lies within the 0.15 s tolerance of
        // 1.
        String[] parts = actual.split(",");
        assertEquals(actual, expected, parts[0]);
        assertEquals(actual, seconds, Float.parseFloat(parts[1]), 0.15f);
    }

    /**
     * Three images and a song at 3 s per image: 30 fitted frames per image, an mp4 of 3 * 3 - 1 s
     * with video and audio, the progress screen's steps, the notification, the video table's row
     * and Share_Video naming it; My creations lists it newest first and plays it, next and previous
     * wrapping around.
     */
    @Test
    public void threeImagesAndSongMakeVideoThatIsSharedListedAndPlayed() throws Exception {
        chooseImagesAndSong(3, 3.0f, true);
        Video_With_Effects_AppCompatActivity preview =
                Robolectric.buildActivity(Video_With_Effects_AppCompatActivity.class).setup().get();
        // Setting up the preview starts EffectService; the test takes that intent and runs the
        // service itself.
        Intent frames = shadowOf(app).getNextStartedService();
        Robolectric.buildService(EffectService.class, frames).create().get().onHandleIntent(frames);
        assertTrue(EffectService.isCompleted);
        // 90 frames = 3 images × 30 frames each.
        assertEquals(90, effects.processedFrames.size());
        // Indices 0 to 29 belong to the red image, so frame 30 is the first frame of the green
        // 341×200 image.
        Bitmap frame = BitmapFactory.decodeFile(effects.processedFrames.get(30));
        assertEquals(LoadingEffects.defaultWidth, frame.getWidth());
        assertEquals(LoadingEffects.defaultHeight, frame.getHeight());
        // The point (240,240) lies on the green picture while (240,60) is not green, so the
        // picture is fitted inside the frame rather than stretched to fill it.
        assertTrue(Color.green(frame.getPixel(240, 240)) > 200 && Color.red(frame.getPixel(240, 240)) < 60);
        assertTrue(Color.green(frame.getPixel(240, 60)) < 60);
        File older = new File(AppStorage.outputDir, "older.mp4");
        // Dating this file 60 s in the past makes it sort after the new video in the newest-first
        // list.
        assertTrue(older.createNewFile() && older.setLastModified(System.currentTimeMillis() - 60_000));

        // The save button both starts MakingService and opens the saving screen, whose intent is
        // built into an activity next.
        preview.findViewById(R.id.saves).performClick();
        assertEquals(MakingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Video_With_Effects_Dwn_AppCompatActivity screen = Robolectric.buildActivity(
                Video_With_Effects_Dwn_AppCompatActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        // The progress texts are matched exactly, including the differing capital letter between
        // the 25% and 100% messages.
        Set<String> shown = make((TextView) screen.findViewById(R.id.txt_percentage));
        assertTrue(shown.toString(), shown.contains("Saving progress : 25%"));
        assertTrue(shown.toString(), shown.contains("Saving Progress : 100%"));

        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Share_Video_AppCompatActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        String path = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(AppStorage.outputDir, new File(path).getParentFile());
        List<String> streams = streams(path);
        assertEquals(streams.toString(), 2, streams.size());
        // 8 s = 3 images × 3 s − 1; video and audio must each be within 0.15 s of it.
        assertStream("video", 8, streams.get(0));
        assertStream("audio", 8, streams.get(1));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished video is announced under notification id 1001, on a channel that must have
        // been created.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(path, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(Intent.EXTRA_TEXT));
        // The new video's path is inserted into the MediaStore video table, so it should be the
        // first insert recorded.
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(path, row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        Activity shareScreen = Robolectric.buildActivity(Share_Video_AppCompatActivity.class, share).setup().get();
        assertEquals(path, shadowOf((VideoView) shareScreen.findViewById(R.id.videoviewshare)).getVideoPath());

        Editor_Creation creations = Robolectric.buildActivity(Editor_Creation.class).setup().get();
        creations.findViewById(R.id.btn_saved_videos).performClick();
        Saved_Video_AppCompatActivity saved = Robolectric.buildActivity(Saved_Video_AppCompatActivity.class,
                shadowOf(creations).getNextStartedActivity()).setup().get();
        ListView list = saved.findViewById(R.id.listviewsavedvideo);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(new File(path).getName(), list.getAdapter().getItem(0));
        assertEquals("older.mp4", list.getAdapter().getItem(1));
        // Position 0 is the newest video; a null view is enough for the list's click handling.
        list.performItemClick(null, 0, 0);

        Show_Creation_AppCompatActivity player = Robolectric.buildActivity(Show_Creation_AppCompatActivity.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.hivideoview));
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // next and prev are the framework's own ids for MediaController's buttons, looked up by
        // name in the android package.
        int next = Resources.getSystem().getIdentifier("next", "id", "android");
        int prev = Resources.getSystem().getIdentifier("prev", "id", "android");
        // From index 0, next goes to older (index 1), next again wraps to 0, and prev from 0 wraps
        // back to 1.
        player.mediaController.findViewById(next).performClick();
        assertEquals(older.getPath(), video.getVideoPath());
        player.mediaController.findViewById(next).performClick();
        assertEquals(path, video.getVideoPath());
        player.mediaController.findViewById(prev).performClick();
        assertEquals(older.getPath(), video.getVideoPath());
    }

    /** Without a song the frames alone make a silent video of images x seconds, shared without a progress screen. */
    @Test
    public void noMusicMakesSilentVideo() throws Exception {
        chooseImagesAndSong(2, 1.0f, false);
        renderFrames();
        // Passing null means no progress screen exists, so no texts are collected.
        make(null);

        // With no screen open, the share activity is started from the application context.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Share_Video_AppCompatActivity.class.getName(), share.getComponent().getClassName());
        List<String> streams = streams(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(streams.toString(), 1, streams.size());
        // 2 images × 1 s gives a 2 s video with no audio stream.
        assertStream("video", 2, streams.get(0));
    }

    /** A song named with an apostrophe, of unknown length (0), is listed once and heard in the video. */
    @Test
    public void songWithApostropheOfUnknownLengthIsHeard() throws Exception {
        chooseImagesAndSong(2, 1.0f, true);
        // A duration of 0 stands for a song whose length is not known.
        apostropheSong().duration = 0;
        renderFrames();
        make(null);
        assertSongHeard(shadowOf(app).getNextStartedActivity());
    }

    /** The saving screen also lists a song named with an apostrophe so that it is heard. */
    @Test
    public void savingScreenTakesSongWithApostrophe() throws Exception {
        chooseImagesAndSong(2, 1.0f, true);
        apostropheSong();
        renderFrames();
        VideoScreenShowDwn screen = Robolectric.buildActivity(VideoScreenShowDwn.class).setup().get();
        // Loops until the screen finishes itself or 60 s pass, idling the main looper so its
        // posted work runs.
        for (long end = System.currentTimeMillis() + 60_000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSongHeard(shadowOf(screen).getNextStartedActivity());
    }

    private Song apostropheSong() {
        File renamed = new File(work, "Anna's song.mp3");
        // renameTo reports failure by returning false, so the assert stops the test if the
        // generated song could not be moved.
        assertTrue(new File(effects.selectedMusic.path).renameTo(renamed));
        effects.selectedMusic.path = renamed.getPath();
        return effects.selectedMusic;
    }

    private static void assertSongHeard(Intent share) throws Exception {
        assertNotNull(share);
        List<String> streams = streams(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(streams.toString(), 2, streams.size());
        // The second stream must be audio lasting about 1 s.
        assertStream("audio", 1, streams.get(1));
    }

    /** Back from the background, a saved video plays on from where it stopped. */
    @Test
    public void savedVideoPlaysOnWhereItStopped() {
        VideoData data = new VideoData();
        data.videoPath = new File(AppStorage.outputDir, "a.mp4").getPath();
        ArrayList<VideoData> list = new ArrayList<>();
        list.add(data);
        ActivityController<Show_Creation_AppCompatActivity> player = Robolectric.buildActivity(Show_Creation_AppCompatActivity.class,
                new Intent(app, Show_Creation_AppCompatActivity.class).putExtra("SER_VIDEO_DATA", list).putExtra("VIDEO_POS", 0)).setup();
        VideoView video = player.get().findViewById(R.id.hivideoview);
        video.seekTo(5000);
        // The activity goes through the full background-and-return lifecycle; the player must
        // resume at the 5000 ms seek point.
        player.pause().stop().restart().start().resume();
        assertEquals(5000, video.getCurrentPosition());
    }

    /** A failing command closes the progress screen with a toast; nothing is announced or shared. */
    @Test
    public void failedCommandClosesProgressScreen() throws Exception {
        chooseImagesAndSong(3, 2.0f, true);
        // Pointing the song at a file that does not exist makes the ffmpeg command fail.
        effects.selectedMusic.path = new File(work, "missing.mp3").getPath();
        // EffectService never runs here; the flag is set as though frame rendering had finished.
        EffectService.isCompleted = true;
        Video_With_Effects_Dwn_AppCompatActivity screen =
                Robolectric.buildActivity(Video_With_Effects_Dwn_AppCompatActivity.class).setup().get();
        make(null);

        assertEquals("Device Does not Support. Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification at all may be posted when making fails.
        assertEquals(0, shadowOf(manager).size());
    }

    /** A stop request ends the rendering with no frames, and the done flag is raised. */
    @Test
    public void effectServiceStopsWhenAsked() throws Exception {
        chooseImagesAndSong(3, 2.0f, false);
        // The stop request is set before rendering starts, so the service must end without writing
        // frames and still raise the done flag.
        effects.stopRequested = true;
        renderFrames();
        assertTrue(EffectService.isCompleted);
        assertTrue(effects.processedFrames.isEmpty());
    }

    /** With no saved videos the list shows its message. */
    @Test
    public void noSavedVideosShowsMessage() {
        Saved_Video_AppCompatActivity saved = Robolectric.buildActivity(Saved_Video_AppCompatActivity.class).setup().get();
        assertEquals(0, ((ListView) saved.findViewById(R.id.listviewsavedvideo)).getAdapter().getCount());
        TextView message = saved.findViewById(R.id.txtnovideo);
        // isShown is true only when the message and all its ancestors are visible.
        assertTrue(message.isShown());
        assertEquals(saved.getString(R.string.no_saved_video), message.getText().toString());
    }
}
