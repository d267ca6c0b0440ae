/*
 * Tests the mp3 cutter under Robolectric with real mp3 files made by ffmpeg and measured with
 * ffprobe, so both tools must be on the path. The Media provider is registered under the
 * MediaStore authority: it lists the songs added through song and row and records every row the
 * app inserts. ShadowMediaPlayer reports 6000 ms for every source. Each test opens the cutter,
 * waits until a song is loaded, then drives markers, time fields, menu items and buttons and
 * renders waveform frames to check pixels. waitFor and idleUntil poll with a twenty-second limit.
 */
package com.lorderel.pkgs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarenix.lastact.Editor_SongPlay;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.birthday.core.audio.SoundFile;
import app.birthday.storage.AppStorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Mp3_Cutters_AppCompatActivityTest {

    /** MediaStore's audio table: answers queries from its rows (by _data when asked), keeps inserts. */
    public static class Media extends ContentProvider {
        /**
         * Public so tests can read the rows the app saved and clear them between steps.
         */
        public final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // With selection args, only rows whose _data equals the first arg match; the
                // selection text itself is ignored, and with no args every row is returned.
                if (args == null || args[0].equals(row.getAsString(MediaStore.Audio.Media.DATA))) {
                    Object[] values = new Object[projection.length];
                    // A projected column the row lacks comes back as null.
                    for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }
        /**
         * Ids follow the list size and start at 1, matching the _ID that row gives each song.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Media media;

    @Before
    public void setUp() {
        // Queries and inserts sent to MediaStore now reach this provider instead.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Every data source reports a 6000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Makes a mono 44.1 kHz sine mp3 with ffmpeg and lists it in MediaStore under its title. */
    String song(String title, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), title + ".mp3");
        // A 440 Hz mono sine at 64 kbps; -y overwrites a file left by an earlier run, and
        // inheritIO shows ffmpeg's errors in the test output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-ac", "1", "-b:a", "64k", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return row(file.getPath(), title);
    }

    String row(String path, String title) {
        ContentValues row = new ContentValues();
        // The id follows the row count, the same id the provider's insert hands back.
        row.put(MediaStore.Audio.Media._ID, media.rows.size() + 1);
        row.put(MediaStore.Audio.Media.DATA, path);
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
        // The listed duration is 6000 ms whatever the file's real length, like the media player
        // shadow.
        row.put(MediaStore.Audio.Media.DURATION, 6000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return path;
    }

    static String probe(String path, String entry) throws Exception {
        // -count_packets makes nb_read_packets available, and csv=p=0 prints only the bare value.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-count_packets", "-show_entries", entry,
                "-of", "csv=p=0", path).start();
        // Output is read to the end before waitFor, so a full pipe cannot block ffprobe.
        String out = new String(ffprobe.getInputStream().readAllBytes()).trim();
        assertEquals(0, ffprobe.waitFor());
        return out;
    }

    static void waitFor(BooleanSupplier done, boolean idle) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // With idle false the loop only sleeps, letting background threads run while
            // main-looper work stays queued.
            if (idle) shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        waitFor(done, true);
    }

    /** Opens the cutter as Photo_Effects does (a plain intent) and waits until the first song is loaded. */
    static Mp3_Cutters_AppCompatActivity open(Intent intent) throws InterruptedException {
        Mp3_Cutters_AppCompatActivity mc = Robolectric.buildActivity(Mp3_Cutters_AppCompatActivity.class, intent).setup().get();
        // A player and a positive maxOffset show that the song has been read and its waveform laid
        // out.
        idleUntil(() -> mc.mediaPlayer != null && mc.maxOffset > 0);
        return mc;
    }

    static Mp3_Cutters_AppCompatActivity open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), Mp3_Cutters_AppCompatActivity.class));
    }

    /** A frame as the device makes it: time passes, then the waveform is drawn. */
    static Bitmap frame(Mp3_Cutters_AppCompatActivity mc, int ms) {
        // Advances the looper clock first, so any time-based updates run before the waveform is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Bitmap bitmap = Bitmap.createBitmap(mc.waveform.getWidth(), mc.waveform.getHeight(), Bitmap.Config.ARGB_8888);
        mc.waveform.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour drawn at x, y is the paint's, give or take rounding (a 1 px line covers its pixel partly). */
    static void assertDrawn(int colour, Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 cover blue, green and red, each within 8; alpha is not compared.
            assertEquals(colour >> shift & 0xff, pixel >> shift & 0xff, 8);
        }
    }

    /** The first and last column of the waveform area where the marker's bar shows, on a row through the bar. */
    static int[] bar(Mp3_Cutters_AppCompatActivity mc, View marker, int colourId) {
        // Draws the waveform's parent because the marker bars are drawn there, not in the waveform
        // itself.
        View area = (View) mc.waveform.getParent();
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(bitmap));
        int colour = mc.getColor(colourId), y = marker.getTop() + marker.getHeight() / 2, first = -1, last = -1;
        // Exact colour matches on the marker's middle row; both ends stay -1 when the bar does not
        // show.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == colour) {
                if (first < 0) first = x;
                last = x;
            }
        }
        return new int[]{first, last};
    }

    static void type(TextView field, String seconds) {
        // Focused before the text is set, as when the user types into the field.
        field.requestFocus();
        field.setText(seconds);
    }

    static void touch(View view, int action, float x, long time) {
        // Only x and the event time vary, and y is always 10; callers pass rising times so drag
        // and fling speeds can be worked out from them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
    }

    static void assertErrorShown(String message) throws InterruptedException {
        // Polls until the latest dialog carries exactly this message, since the error may be shown
        // after background work.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void musicButtonOfPhotoEffectsCutsASongThatPlaysAsTheVideosMusic() throws Exception {
        String six = song("six", 6);
        File zip = new File(AppStorage.themesDir, "theme6.zip");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("load_effects/theme6.zip")) {
            Files.copy(in, zip.toPath());
        }
        // The theme zip from the assets is copied and unpacked into the themes folder so
        // Photo_Effects can load theme6.
        Editor_SongPlay.unzip(zip, new File(AppStorage.themesDir, "theme6"));
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo_Effects_AppCompatActivity pe = Robolectric.buildActivity(Photo_Effects_AppCompatActivity.class,
                new Intent().putExtra("pathofsong", six).putExtra("strIMagePath", photo.getPath())).setup().get();
        // Photo_Effects is ready once the passed song is set as selected music.
        idleUntil(() -> LoadingEffects.instance.selectedMusic != null);

        pe.findViewById(R.id.ibmusicshowvideo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pe).getNextStartedActivityForResult();
        // The music button starts the cutter for a result with request code 101.
        assertEquals(101, request.requestCode);
        Mp3_Cutters_AppCompatActivity mc = open(request.intent);
        assertEquals("six", mc.getTitle().toString());
        // Only the end is typed, so the cut runs from 0 to 2 seconds.
        type(mc.endTimeText, "2.0");
        shadowOf(mc).clickMenuItem(R.id.saves);
        idleUntil(mc::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(mc).getResultCode());
        String cut = new File(AppStorage.outputDir, "temp.mp3").getPath();
        SoundFile again = SoundFile.create(cut, null);
        // The cut's frame count must equal the waveform's frames for 2 seconds, and ffprobe must
        // find a 2 second file.
        assertEquals(mc.waveform.secondsToFrames(2.0), again.getNumFrames());
        assertEquals(2.0, Double.parseDouble(probe(cut, "format=duration")), 0.05);
        // Row 0 is the source song, so the saved cut is the second row.
        ContentValues saved = media.rows.get(1);
        assertEquals(cut, saved.getAsString(MediaStore.Audio.Media.DATA));
        assertEquals(2000, saved.getAsInteger(MediaStore.Audio.Media.DURATION), 30);
        assertEquals(cut, LoadingEffects.instance.selectedMusic.path);
        assertEquals(2000, LoadingEffects.instance.selectedMusic.duration, 30);

        shadowOf(pe).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(mc).getResultIntent());
        assertTrue(LoadingEffects.instance.isMusicSelected);
        // After the result arrives, Photo_Effects plays the cut file.
        assertEquals(DataSource.toDataSource(pe, Uri.parse(cut)), shadowOf(pe.mediaPlayer).getDataSource());
    }

    @Test
    public void listsOnlyMp3Songs_withNoneItSaysSoAndCloses() throws Exception {
        // A wav row is listed in MediaStore but is expected to be left out of the list.
        row(new File(Environment.getExternalStorageDirectory(), "voice.wav").getPath(), "voice");
        song("zeta", 1);
        Mp3_Cutters_AppCompatActivity mc = open();
        assertEquals(1, mc.recyclerView.getAdapter().getItemCount());
        CheckBox first = (CheckBox) mc.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("zeta.mp3", first.getText().toString());
        // The first song is shown checked, as the one loaded.
        assertTrue(first.isChecked());

        media.rows.clear();
        Mp3_Cutters_AppCompatActivity empty = Robolectric.buildActivity(Mp3_Cutters_AppCompatActivity.class).setup().get();
        // With no rows the cutter shows a toast and closes by itself.
        idleUntil(empty::isFinishing);
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadReadsEveryFrame_drawsTheSelection_andATappedSongLoadsAndPlays() throws Exception {
        String six = song("a six", 6);
        String three = song("b three", 3);
        Mp3_Cutters_AppCompatActivity mc = open();
        // Each frame is counted: the cutter's frame count matches the packets ffprobe reads.
        assertEquals(Integer.parseInt(probe(six, "stream=nb_read_packets")), mc.soundFile.getNumFrames());
        assertEquals(Double.parseDouble(probe(six, "format=duration")), mc.waveform.pixelsToSeconds(mc.maxOffset), 0.001);
        assertEquals(mc.maxOffset, mc.endPosition);
        // The byte at frame 100's offset must be 0xFF, the first byte of an MPEG audio frame
        // header, so offsets point at frame starts.
        assertEquals(0xff, Files.readAllBytes(new File(six).toPath())[mc.soundFile.getFrameOffset(100)] & 0xff);

        type(mc.startTimeText, "1.0");
        Bitmap shown = frame(mc, 20);
        int center = shown.getHeight() / 2, start = mc.waveform.secondsToPixels(1.0);
        // 2 px left of the start marker the waveform uses the line paint, 2 px right of it the
        // selected paint, and past maxOffset nothing is drawn.
        assertDrawn(mc.waveform.linePaint.getColor(), shown, start - 2, center);
        assertDrawn(mc.waveform.selectedPaint.getColor(), shown, start + 2, center);
        assertEquals(Color.TRANSPARENT, shown.getPixel(mc.maxOffset + 2, center));

        MediaPlayer first = mc.mediaPlayer;
        SoundFile loaded = mc.soundFile;
        mc.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The new player is ready before the waveform set-up runs and plays, as it is on a device.
        waitFor(() -> mc.mediaPlayer != first && mc.soundFile != loaded, false);
        idleUntil(() -> mc.isPlaying);
        assertEquals(Integer.parseInt(probe(three, "stream=nb_read_packets")), mc.soundFile.getNumFrames());
        assertEquals("b three", mc.getTitle().toString());
        Bitmap playing = frame(mc, 500);
        // The cursor's x on screen is its position minus the scroll offset; after 500 ms it must
        // sit within 1 px of 500 ms.
        int cursor = mc.waveform.playbackPos - mc.waveform.offset;
        assertEquals(mc.waveform.millisecsToPixels(500), mc.waveform.playbackPos, 1);
        assertDrawn(Color.WHITE, playing, cursor, 0);
    }

    @Test
    public void markersMoveByKeysAndDrags_andTheWaveformScrollsAndFlings() throws Exception {
        song("six", 6);
        Mp3_Cutters_AppCompatActivity mc = open();
        frame(mc, 20);
        assertEquals(0, bar(mc, mc.startMarker, R.color.marker_start)[0]);
        int max = mc.maxOffset;
        // A right key moves the start marker by 1 px; the end marker does not move.
        mc.startMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, mc.startPosition);
        assertEquals(max, mc.endPosition);
        mc.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(max - 1, mc.endPosition);

        touch(mc.endMarker, MotionEvent.ACTION_DOWN, 200, 0);
        touch(mc.endMarker, MotionEvent.ACTION_MOVE, 150, 100);
        // Dragging from x = 200 to 150 moves the end marker 50 px further left: max - 1 - 50 = max
        // - 51.
        assertEquals(max - 51, mc.endPosition);
        touch(mc.endMarker, MotionEvent.ACTION_MOVE, -400, 200);
        // Dragging far left stops the end marker at the start marker.
        assertEquals(mc.startPosition, mc.endPosition);
        touch(mc.endMarker, MotionEvent.ACTION_UP, -400, 300);
        touch(mc.startMarker, MotionEvent.ACTION_DOWN, 0, 0);
        touch(mc.startMarker, MotionEvent.ACTION_MOVE, 40, 100);
        // Start moves from 1 by 40 to 41 and pushes the end marker along with it.
        assertEquals(41, mc.startPosition);
        assertEquals(41, mc.endPosition);
        touch(mc.startMarker, MotionEvent.ACTION_UP, 40, 200);
        touch(mc.endMarker, MotionEvent.ACTION_DOWN, 0, 0);
        touch(mc.endMarker, MotionEvent.ACTION_MOVE, 100, 100);
        touch(mc.endMarker, MotionEvent.ACTION_UP, 100, 200);

        while (mc.scrollOffset != mc.targetOffset) frame(mc, 20);
        frame(mc, 20);
        // After scrolling settles, the start bar's first column and the end bar's last column plus
        // one sit at the markers' positions minus the scroll offset, within 1 px.
        assertEquals(mc.startPosition - mc.scrollOffset, bar(mc, mc.startMarker, R.color.marker_start)[0], 1);
        assertEquals(mc.endPosition - mc.scrollOffset, bar(mc, mc.endMarker, R.color.marker_end)[1] + 1, 1);
        assertEquals(mc.waveform.getWidth(), mc.waveformWidth);
        mc.targetOffset = mc.scrollOffset = 0;
        // The furthest scroll allowed: half the view width short of the end.
        int last = max - mc.waveformWidth / 2;
        touch(mc.waveform, MotionEvent.ACTION_DOWN, 200, 0);
        touch(mc.waveform, MotionEvent.ACTION_MOVE, 190, 100);
        // A 10 px drag left scrolls the waveform 10 px; the activity's scroll offset follows after
        // the lift.
        assertEquals(10, mc.waveform.offset);
        touch(mc.waveform, MotionEvent.ACTION_UP, 190, 200);
        frame(mc, 100);
        assertEquals(10, mc.scrollOffset);

        touch(mc.waveform, MotionEvent.ACTION_DOWN, 300, 1000);
        // 40 px left in 20 ms is a fling that is expected to scroll all the way to the limit.
        touch(mc.waveform, MotionEvent.ACTION_MOVE, 280, 1010);
        touch(mc.waveform, MotionEvent.ACTION_UP, 260, 1020);
        assertEquals(last, mc.scrollOffset);

        // A held left key moves the end marker by 2 from its sixth repeat on, but not past the start marker.
        mc.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        for (int i = 0; i < 5; i++) mc.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Placing the start marker 1 px before the end makes a 2 px step cross it, so the step
        // must stop at the start marker.
        mc.startPosition = mc.endPosition - 1;
        mc.endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(mc.startPosition, mc.endPosition);
    }

    /** Closing the cutter ends its 100 ms poller. */
    @Test
    public void closingEndsThePoller() throws Exception {
        song("six", 6);
        ActivityController<Mp3_Cutters_AppCompatActivity> controller = Robolectric.buildActivity(Mp3_Cutters_AppCompatActivity.class).setup();
        Mp3_Cutters_AppCompatActivity mc = controller.get();
        idleUntil(() -> mc.mediaPlayer != null && mc.maxOffset > 0);
        // Runs the whole shutdown path; no update callback may stay queued afterwards.
        controller.pause().stop().destroy();
        assertFalse(mc.handler.hasCallbacks(mc.updateRunnable));
    }

    @Test
    public void playStopsAtTheEndMarker_rewindAndForwardStayInTheSelection() throws Exception {
        // A recent positive seek test result stored under the activity's preference file; with it
        // the cutter is expected to play a subset of the file.
        RuntimeEnvironment.getApplication().getSharedPreferences(Mp3_Cutters_AppCompatActivity.class.getName(), 0).edit()
                .putBoolean("seek_test_result", true).putLong("seek_test_date", System.currentTimeMillis()).commit();
        song("six", 6);
        Mp3_Cutters_AppCompatActivity mc = open();
        assertTrue(mc.useSubsetPlayback);
        type(mc.startTimeText, "1.0");
        type(mc.endTimeText, "3.0");
        mc.playButton.performClick();
        assertTrue(mc.isPlaying);
        // The play offset equals the selection start, so the player's position plus the offset
        // gives the position in the song.
        assertEquals(mc.playStartPosition, mc.playOffset);

        frame(mc, 1500);
        mc.rewindButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rewind jumps back to the selection start.
        assertEquals(mc.playStartPosition, mc.mediaPlayer.getCurrentPosition() + mc.playOffset);
        // Advances in 100 ms frames until playing stops, bounded by the shadow's 6000 ms duration.
        while (mc.isPlaying && mc.mediaPlayer.getCurrentPosition() < 6000) {
            frame(mc, 100);
        }
        assertFalse(mc.mediaPlayer.isPlaying());
        // Playback stops within 150 ms of the end marker.
        assertEquals(mc.playEndPosition, mc.mediaPlayer.getCurrentPosition() + mc.playOffset, 150);

        mc.playButton.performClick();
        mc.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forward jumps to the selection end, and the next frame stops playing.
        assertEquals(mc.playEndPosition, mc.mediaPlayer.getCurrentPosition() + mc.playOffset);
        frame(mc, 16);
        assertFalse(mc.isPlaying);
    }

    @Test
    public void readWriteAndUnsupportedFileErrorsShowTheirMessage() throws Exception {
        row(new File(Environment.getExternalStorageDirectory(), "gone.mp3").getPath(), "gone");
        // A row whose file does not exist must end in the read error.
        Mp3_Cutters_AppCompatActivity gone = Robolectric.buildActivity(Mp3_Cutters_AppCompatActivity.class).setup().get();
        assertErrorShown("Could not read the audio file.");

        gone.pathFile = new File(Environment.getExternalStorageDirectory(), "voice.wav").getPath();
        // A wav path is expected to be refused by type rather than read.
        Mp3_Cutters_AppCompatActivity.loadFile(gone);
        assertErrorShown("Unsupported audio type: wav");

        media.rows.clear();
        song("six", 6);
        Mp3_Cutters_AppCompatActivity mc = open();
        // The output folder is placed under the song file, which is not a folder, so the cut
        // cannot be written.
        AppStorage.outputDir = new File(mc.pathFile, "cuts");
        shadowOf(mc).clickMenuItem(R.id.saves);
        assertErrorShown("Could not write the cut song.");
        // A failed save leaves no music selected.
        assertNull(LoadingEffects.instance.selectedMusic);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the error dialog finishes the cutter.
        assertTrue(mc.isFinishing());
    }
}
