/*
 * Checks the hub screen reached through AppStart.hub(). One test checks which screens the hub's
 * buttons and My creations start, and that back from the shared-video screen returns to the hub
 * flagged EXTRA_FROM_VIDEO. The other checks what the hub does when storage permission is refused
 * and later granted. Most steps only inspect the intent that a click queued; only My creations and
 * the share screen are actually built.
 */
package com.brarenix.lastact;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.ixvetec.frames1.Act_Frame_Bg;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Editor_SlashTest {

    /** The hub and My creations open the screens that nothing else starts; a shared video's back returns to the hub. */
    @Test
    public void hubOpensItsScreens() {
        Editor_Slash hub = AppStart.hub();
        hub.findViewById(R.id.btn_make_song).performClick();
        AppStart.started(hub, Editor_MakeSong.class);
        hub.findViewById(R.id.btn_photo_frames).performClick();
        AppStart.started(hub, Act_Frame_Bg.class);

        // My creations is built for real, since its own buttons are clicked next.
        Editor_Creation creations = AppStart.open(hub, R.id.btn_my_creations, Editor_Creation.class);
        creations.findViewById(R.id.btn_saved_songs).performClick();
        AppStart.started(creations, Editor_SongCreation.class);
        creations.findViewById(R.id.btn_saved_videos).performClick();
        AppStart.started(creations, Saved_Video_AppCompatActivity.class);

        // Nothing in the hub starts the share screen, so it is built directly with a video path in
        // EXTRA_TEXT.
        Share_Video_AppCompatActivity share = Robolectric.buildActivity(Share_Video_AppCompatActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, "/sdcard/none.mp4")).setup().get();
        share.onBackPressed();
        // getBooleanExtra falls back to false, so the check fails if the hub is started without
        // the flag.
        assertTrue(AppStart.started(share, Editor_Slash.class).getBooleanExtra("EXTRA_FROM_VIDEO", false));
    }

    /** Storage refused: the dialog's Settings opens the app's settings page, Cancel only closes. */
    @Test
    public void refusedStorageLeadsToTheSettingsPage() {
        Editor_Slash hub = AppStart.hub();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The hub asks for write storage as soon as it is set up.
        assertArrayEquals(storage, shadowOf(hub).getLastRequestedPermission().requestedPermissions);
        // Drops the intents queued so far, so the null check below sees only what the dialog
        // starts.
        shadowOf(hub).clearNextStartedActivities();

        // A refusal shows the permission dialog; Cancel must close it and start nothing.
        hub.onRequestPermissionsResult(Editor_Slash.REQUEST_STORAGE, storage, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_permission_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());

        // Each refusal shows the dialog anew, so the second one is open again.
        hub.onRequestPermissionsResult(Editor_Slash.REQUEST_STORAGE, storage, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_settings).performClick();
        assertFalse(dialog.isShowing());
        // Settings closes the dialog, opens this package's details page and shows a toast.
        Intent settings = shadowOf(hub).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", hub.getPackageName(), null), settings.getData());
        assertEquals("Please Give Permission First !!!", ShadowToast.getTextOfLatestToast());

        hub.onRequestPermissionsResult(Editor_Slash.REQUEST_STORAGE, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant shows no new dialog: the latest is still the one closed above.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
