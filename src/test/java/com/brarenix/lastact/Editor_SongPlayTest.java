/*
 * Opens the player on a saved song "Anna" and uses the main looper's simulated clock to check the
 * title, the time labels, the seek bar and play/pause. Other tests check that the player is
 * released on close and that sharing goes through a readable content URI. The export tests follow
 * the export dialog to the image picker, and to the gallery, crop and photo screen. They also
 * check that playback resumes after coming back. Each test starts from the same setup, with a
 * fresh controller that the tests drive through pause, stop and restart.
 */
package com.brarenix.lastact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;
import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Editor_SongPlayTest {
    /**
     * Read back through the share URI to prove it points at this file.
     */
    private static final byte[] SONG = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};
    private File song;
    private ActivityController<Editor_SongPlay> controller;
    private Editor_SongPlay player;

    /** A saved song of 2:05, opened as the saved-songs list and the song maker open it. */
    @Before
    public void openTheSavedSong() throws Exception {
        song = new File(AppStorage.rootDir, "Saved Songs/Anna.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), SONG);
        // 125000 ms is 125 s, shown as "02:05"; the 0 preparation delay lets the player prepare at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new MediaInfo(125000, 0));
        // The cast selects the CharSequence overload of putExtra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Editor_SongPlay.class).putExtra("downloadedsongname", (CharSequence) "Anna");
        controller = Robolectric.buildActivity(Editor_SongPlay.class, open).setup();
        player = controller.get();
    }

    /**
     * Moves the looper's simulated clock, which also moves the shadow player's position.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsPausesAndShowsTheTimes() {
        assertEquals("Happy Birthday Anna", player.songTitleView.getText().toString());
        assertEquals("02:05", player.totalTimeView.getText().toString());
        // The seek bar counts milliseconds: its maximum is the full duration.
        assertEquals(125000, player.seekBar.getMax());
        assertTrue(player.mediaPlayer.isPlaying());

        idleFor(3);
        assertEquals("00:03", player.currentTimeView.getText().toString());
        // At least 2900 rather than 3000 leaves room for a refresh that ran slightly before the 3
        // s mark.
        assertTrue(player.seekBar.getProgress() >= 2900);

        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        idleFor(2);
        // Paused, the clock does not move: two more seconds still show "00:03".
        assertEquals("00:03", player.currentTimeView.getText().toString());
        player.playButton.performClick();
        idleFor(2);
        // Resumed from 3 s, two seconds later the label reads "00:05".
        assertEquals("00:05", player.currentTimeView.getText().toString());
    }

    /** Closing the screen releases the player and ends the clock's refresh. */
    @Test
    public void closingReleasesThePlayerAndStopsTheClock() {
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
        // No progress refresh may stay queued after destroy.
        assertFalse(player.handler.hasCallbacks(player.progressUpdater));
    }

    /** Share sends the song under a content URI that the receiving app may read. */
    @Test
    public void shareSendsAReadableSong() throws Exception {
        shadowOf(player).clickMenuItem(R.id.menu_item_imgshare);
        // The started intent is a chooser; the actual send intent is inside it under EXTRA_INTENT.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Without the read grant the receiving app could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the resolver proves it resolves to the song's bytes.
        try (InputStream in = player.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(SONG, in.readAllBytes());
        }
    }

    /**
     * Opens the export dialog, presses one button, then runs the work the press posted.
     */
    private void export(int button) {
        player.exportButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Export unpacks the theme first; then Multi Photo opens the image picker and Single Photo the gallery. */
    @Test
    public void exportStartsThePhotoScreensOnceTheThemeIsUnpacked() throws Exception {
        // The first export only unpacks theme6 behind the progress dialog; no screen starts yet
        // (checked below).
        export(AlertDialog.BUTTON_POSITIVE);
        AppStart.idleUntil(() -> !player.progressDialog.isShowing());
        assertTrue(new File(AppStorage.themesDir, "theme6/thumb.png").isFile());
        assertNull(shadowOf(player).getNextStartedActivity());

        // With the theme unpacked, Multi Photo starts the picker and passes the song path through
        // AdsChecker.songPath.
        export(AlertDialog.BUTTON_POSITIVE);
        AppStart.started(player, Choose_Images_AppCompatActivity.class);
        assertEquals(song.getAbsolutePath(), AdsChecker.songPath);

        export(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery is started for a result with request code 1008, which the crop step below
        // answers.
        assertEquals(1008, pick.requestCode);
    }

    /** Single Photo: gallery, crop, the photo screen; back from it, the song plays again on a player that refuses wrong calls. */
    @Test
    public void theSongPlaysAgainAfterThePhotoScreen() throws Exception {
        // EMULATE puts the shadow player into its error state on a call that is invalid for its
        // state, as a real player does, so a wrong call after returning breaks the checks at the
        // end.
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        export(AlertDialog.BUTTON_POSITIVE);
        AppStart.idleUntil(() -> !player.progressDialog.isShowing());
        export(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
        // The player screen is paused and stopped, as when the gallery covers it, before any
        // result comes back.
        controller.pause().stop();
        // The gallery result passes the song file's URI as the photo; the screen then starts the
        // crop for a result.
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        ShadowActivity.IntentForResult crop = shadowOf(player).getNextStartedActivityForResult();
        // The crop result carries its output in UCrop.EXTRA_OUTPUT_URI; receiving it starts the
        // photo effects screen.
        shadowOf(player).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(song)));
        AppStart.started(player, Photo_Effects_AppCompatActivity.class);

        // Coming back from the photo screen restarts and resumes the player screen.
        controller.restart().resume();
        int back = player.mediaPlayer.getCurrentPosition();
        idleFor(2);
        assertTrue(player.mediaPlayer.isPlaying());
        // Exactly 2000 ms later shows the song is playing again from where it was on return.
        assertEquals(back + 2000, player.mediaPlayer.getCurrentPosition());
    }
}
