/*
 * Drives the song maker end to end against a local HTTP content server that serves a temporary
 * folder. Before each test, one song file is written under Birthday/BirthdaySong, the app's
 * "content_server" preference is pointed at the server, and the maker is opened the way a user
 * reaches it: launcher, splash, hub, Make Song. Each test types a name, taps Make Song and waits
 * for the progress dialog to close. It then checks the file saved under "Saved Songs" in
 * AppStorage.rootDir, or the toast, and the dialog buttons that follow. The server is stopped
 * after every test.
 */
package com.brarenix.lastact;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Editor_MakeSongTest {
    /**
     * The bytes the server hands out; a saved song must equal them byte for byte, so a partial or
     * altered download fails the first test.
     */
    private static final byte[] SONG = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};

    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private HttpServer server;
    private Editor_MakeSong maker;

    @Before
    public void serveTheSongsAndOpenTheMaker() throws Exception {
        // The maker asks the server for the typed name, so this file name matches the "Anna Maria"
        // that the tests type.
        File songs = new File(content.getRoot(), "Birthday/BirthdaySong");
        songs.mkdirs();
        Files.write(new File(songs, "Anna Maria.mp3").toPath(), SONG);
        server = ContentServer.start(content.getRoot(), 0);
        // The preference gets the address the server actually reports, not a fixed one.
        setServer(ContentServer.baseAddress(server));
        maker = AppStart.open(AppStart.hub(), R.id.btn_make_song, Editor_MakeSong.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void setServer(String address) {
        // commit writes at once, so the address is in place before anything reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("content_server", address).commit();
    }

    private static File saved(String name) {
        return new File(AppStorage.rootDir, "Saved Songs/" + name + ".mp3");
    }

    /** Types the name, taps Make Song and waits for the download to end. */
    private void make(String name) throws Exception {
        ((EditText) maker.findViewById(R.id.edit_song_name)).setText(name);
        maker.findViewById(R.id.btn_create_song).performClick();
        // The dialog stays null when the maker refuses the name before downloading, as the
        // blank-name case asserts; waiting is skipped then.
        if (maker.progressDialog != null) {
            AppStart.idleUntil(() -> !maker.progressDialog.isShowing());
        }
    }

    /**
     * Presses a button of the dialog shown once the song is made, then runs the work that the
     * press posts to the main looper.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The song is fetched, saved where the player looks, and Play opens it in the player. */
    @Test
    public void madeSongIsSavedAndPlays() throws Exception {
        make("Anna Maria");
        assertArrayEquals(SONG, Files.readAllBytes(saved("Anna Maria").toPath()));

        // The positive button is Play: it starts the player with the song's name and finishes the
        // maker.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent play = AppStart.started(maker, Editor_SongPlay.class);
        assertEquals("Anna Maria", play.getStringExtra("downloadedsongname"));
        assertTrue(maker.isFinishing());
        // The shadow player knows no duration for a path until one is registered; 61000 ms is 61
        // s, shown as "01:01".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved("Anna Maria").getAbsolutePath()), new MediaInfo(61000, 0));
        Editor_SongPlay player = Robolectric.buildActivity(Editor_SongPlay.class, play).setup().get();
        assertEquals("01:01", player.totalTimeView.getText().toString());
    }

    /** Make Video unpacks theme6 from the assets, then opens the image picker with the song. */
    @Test
    public void makeVideoUnpacksTheThemeAndChoosesImages() throws Exception {
        make("Anna Maria");
        // The theme must be absent here, so the file found later is proof that Make Video unpacked
        // it.
        assertFalse(new File(AppStorage.themesDir, "theme6/thumb.png").exists());

        // Make Video unpacks in the background behind the progress dialog again; the picker starts
        // only after that.
        click(AlertDialog.BUTTON_NEUTRAL);
        AppStart.idleUntil(() -> !maker.progressDialog.isShowing());
        assertTrue(new File(AppStorage.themesDir, "theme6/thumb.png").isFile());
        AppStart.started(maker, Choose_Images_AppCompatActivity.class);
        // The picker gets the song through this static field rather than the intent.
        assertEquals(saved("Anna Maria").getAbsolutePath(), AdsChecker.songPath);
    }

    /** An empty name, a name the server lacks, and no server: a message each, nothing saved. */
    @Test
    public void emptyOrUnknownNameAndNoServerSaveNothing() throws Exception {
        // A name of spaces counts as empty: a toast, and no download is started.
        make("  ");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertNull(maker.progressDialog);

        // The server has no file for this name, so nothing may be saved.
        make("Zed");
        assertEquals("Song not found, please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(saved("Zed").exists());

        setServer("");
        // The toast expected next has the same text as the last one, so the reset keeps a stale
        // toast from passing the check.
        ShadowToast.reset();
        make("Anna Maria");
        assertEquals("Song not found, please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(saved("Anna Maria").exists());
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A failed download must not leave the Play/Make Video dialog open.
        assertTrue(latest == null || !latest.isShowing());
    }
}
