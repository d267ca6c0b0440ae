/*
 * Seeds the "Saved Songs" folder with two mp3 files and a text file, then opens the saved-songs
 * list from the hub through My creations. It checks that only the mp3s are listed, that tapping a
 * row opens the player with that row's name, and that a confirmed delete removes the file and the
 * row.
 */
package com.brarenix.lastact;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.storage.AppStorage;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Editor_SongCreationTest {

    /**
     * Taps the row's clickable area and returns the song name handed to the player, so a check can
     * tell which row was played.
     */
    private static String played(Editor_SongCreation list, int row) {
        list.songList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.maincon).performClick();
        return AppStart.started(list, Editor_SongPlay.class).getStringExtra("downloadedsongname");
    }

    /** My creations lists the saved songs; a tap plays one, delete asks and removes file and row. */
    @Test
    public void savedSongsPlayAndDelete() throws Exception {
        File folder = new File(AppStorage.rootDir, "Saved Songs");
        folder.mkdirs();
        for (String name : new String[]{"Anna.mp3", "Bob.mp3", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        Editor_Creation creations = AppStart.open(AppStart.hub(), R.id.btn_my_creations, Editor_Creation.class);
        Editor_SongCreation list = AppStart.open(creations, R.id.btn_saved_songs, Editor_SongCreation.class);
        RecyclerView rows = list.songList;
        // notes.txt is not listed: only the two mp3 files give rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The order of the rows is read from the list instead of assumed.
        String first = list.songNames.get(0);
        String second = list.songNames.get(1);
        assertEquals(first, ((TextView) rows.getChildAt(0).findViewById(R.id.audiosongtitle)).getText().toString());
        assertEquals(second, played(list, 1));

        rows.getChildAt(0).findViewById(R.id.dltbtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work that falls due within a second after the confirmation, so the
        // removal has taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(new File(folder, first + ".mp3").exists());
        // Only the chosen song goes; the other file in the folder is left.
        assertTrue(new File(folder, "notes.txt").exists());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The remaining song moves up to position 0 and still plays.
        assertEquals(second, played(list, 0));
    }
}
