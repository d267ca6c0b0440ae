/*
 * Checks the share screen, which receives the saved video's path in EXTRA_TEXT. It covers playback
 * with the seek bar and time labels, the share buttons that send the file through a chooser, and
 * the rating dialog and back navigation. setUp writes a real 1 s mp4 with ffmpeg, while every
 * media source reports 95000 ms, so the time labels follow that reported length. Tests create the
 * screen with start() and advance the main looper with tick.
 */
package com.lorderel.pkgs.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brarenix.lastact.Editor_Slash;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Share_Video_AppCompatActivityTest {
    /**
     * The mp4 is written again before each test in the output folder, and start() passes its path.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // 95000 ms is 1 min 35 s, which gives the 01:35 label checked below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        video = new File(AppStorage.outputDir, "video_2024_Jan_01_10_00_00.mp4");
        // Generates a 64 px test pattern with a sine track, 1 s long. yuv420p is the pixel format
        // most decoders accept, and inheritIO sends ffmpeg's messages to the test console.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:duration=1",
                "-f", "lavfi", "-i", "sine=duration=1", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
    }

    /** The video plays and pauses with its icon, seek bar and times. */
    @Test
    public void playsTheVideoWithItsTimes() throws Exception {
        Share_Video_AppCompatActivity share = start();
        ShadowVideoView view = shadowOf(share.videoView);
        assertEquals(video.getPath(), view.getVideoPath());
        // A real MediaPlayer prepared on the file is handed to the view's prepared listener, the
        // call VideoView makes when the video is ready.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        view.getOnPreparedListener().onPrepared(player);
        // The seek bar's maximum is the reported duration in ms.
        assertEquals(95000, share.seekBar.getMax());
        assertEquals("01:35", share.durationView.getText().toString());

        share.findViewById(R.id.viewshare).performClick();
        assertTrue(share.videoView.isPlaying());
        // setProgress followed by the stop-tracking callback is how a drag ends.
        share.seekBar.setProgress(62000);
        share.onStopTrackingTouch(share.seekBar);
        // 700 ms of looper time lets the screen's posted updates run.
        tick(700);
        // 62000 ms shows as 01:02.
        assertEquals("01:02", share.currentTimeView.getText().toString());
        assertEquals(62000, share.seekBar.getProgress());
        assertEquals(View.INVISIBLE, share.playIcon.getVisibility());

        share.findViewById(R.id.imgshare).performClick();
        tick(700);
        assertFalse(share.videoView.isPlaying());
        assertEquals(View.VISIBLE, share.playIcon.getVisibility());
    }

    /** A missing app is named in a toast, an installed one gets the video; the plain share offers it to any app. */
    @Test
    public void shareButtonsSendTheVideo() throws Exception {
        Share_Video_AppCompatActivity share = start();
        // No app for this button is installed, so a toast appears and no activity starts.
        share.findViewById(R.id.sharefacebook).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // Registers the package with the shadow package manager so the screen finds it installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.sharewhatsapp).performClick();
        assertEquals("com.whatsapp", sentVideo(share).getPackage());

        // The plain share sets no package, leaving the choice of app to the chooser.
        share.findViewById(R.id.share1).performClick();
        assertNull(sentVideo(share).getPackage());
    }

    /** The rating dialog shows on the first share screen of the process only; back goes to the hub. */
    @Test
    public void rateDialogShowsOnceAndBackReturnsToTheHub() throws Exception {
        // The counter is a static field that outlives single screens. It is reset so this screen
        // counts as the first share screen.
        AdsChecker.rateDialogCounter = 0;
        Share_Video_AppCompatActivity share = start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Us", shadowOf(rate).getTitle().toString());
        rate.dismiss();
        start();
        // The second screen shows no new alert dialog, so the latest one is still the dismissed
        // dialog.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());

        share.onBackPressed();
        Intent hub = shadowOf(share).getNextStartedActivity();
        assertEquals(Editor_Slash.class.getName(), hub.getComponent().getClassName());
        // The whole flags value is compared: CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, hub.getFlags());
        assertTrue(hub.getBooleanExtra("EXTRA_FROM_VIDEO", false));
    }

    /**
     * Builds the screen through create, start and resume, with the video path as EXTRA_TEXT.
     */
    private Share_Video_AppCompatActivity start() {
        Intent intent = new Intent(LoadingEffects.instance, Share_Video_AppCompatActivity.class)
                .putExtra(Intent.EXTRA_TEXT, video.getPath());
        return Robolectric.buildActivity(Share_Video_AppCompatActivity.class, intent).setup().get();
    }

    /** The chooser just opened: its mp4 stream, which a receiving app can read, and its target. */
    private Intent sentVideo(Share_Video_AppCompatActivity share) throws Exception {
        // The share goes through ACTION_CHOOSER, and the SEND intent it wraps is in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI, and reading it through the content resolver must give
        // the file's exact bytes.
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
        return send;
    }

    /**
     * Advances the paused main-looper clock and runs the tasks that fall due.
     */
    private static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
