/*
 * Turns the images and optional music held in LoadingEffects.instance into one MP4, running from
 * start to end of onHandleIntent on the IntentService worker thread. The steps run in a fixed
 * order: an audio concat list is written, the thread polls until EffectService.isCompleted, a
 * video concat list is built from processedFrames, then run() blocks on each external command in
 * turn. Progress reaches the shared statusListener through onStep and onProgress. On success the
 * output is inserted into MediaStore, a notification opening Share_Video_AppCompatActivity
 * replaces the progress one, and AppStorage.cleanUp runs. On failure the main thread shows a toast
 * and closes the listener activity.
 */
package com.lorderel.pkgs.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;

import app.birthday.StatusListener;
import app.birthday.storage.AppStorage;
import app.birthday.video.tasks.VideoSavedTask;

import helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Runs on the IntentService worker thread. It writes concat lists for the audio and the frames,
 * waits for EffectService, runs the audio and video commands (those of VideoScreenShowDwn) through
 * AppHelpers.executeAsync, reporting to LoadingEffects.statusListener, registers the output with
 * MediaStore, then posts a notification that opens the share screen and hands the path on.
 */
public class MakingService
        extends IntentService {
    /**
     * Shared state read throughout: images, music, imageDuration, processedFrames, the effect path
     * and the listener.
     */
    public LoadingEffects effects;
    public File audioFile;
    /**
     * Target length in seconds, reused as the -t cut in the commands and, times 1000, as the
     * MediaStore duration.
     */
    public float videoDurationSeconds;
    /**
     * The audio concat list in tempDir; the loop below writes to a File built from the same path.
     */
    public File concatListFile;
    public float crossfadeSeconds = 2F;
    /**
     * Shared by the progress notification and the final one; both use id 1001, so the final one
     * replaces the progress one.
     */
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;

    public MakingService() {
        // The name given here names the worker thread on which onHandleIntent runs, so the
        // blocking waits below stay off the main thread.
        super(MakingService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        effects = LoadingEffects.instance;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        // Channels exist only on API 26 and later; the channel created here is reused by the
        // second builder further down.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("making", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            notificationBuilder.setChannelId("making");
        }
        notificationBuilder.setContentTitle("Saving Progress")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.saved_video_notify);
        long startTime = System.currentTimeMillis();
        // Target length is the seconds per image times the images minus one, e.g. 10 images at 2
        // seconds gives 2 * 10 - 1 = 19 seconds.
        videoDurationSeconds = (effects.imageDuration * effects.selectedImages.size()) - 1;
        concatListFile = new File(AppStorage.tempDir, "audio.txt");
        audioFile = new File(AppStorage.outputDir, "audio.mp3");
        // Audio and list files left from an earlier run are removed first, since the loop only
        // appends.
        audioFile.delete();
        concatListFile.delete();
        int i = 0;
        // With no music there is no audio list; the video is made silent below.
        // Appends one "file '<path>'" line per pass, so the same track repeats until the repeats
        // cover the target length. Because i starts at 0, at least one line is always written. For
        // example, a 19000 ms target with an 8000 ms track writes four lines and stops when 3 *
        // 8000 >= 19000.
        while (effects.selectedMusic != null) {
            // Each single quote in the path becomes '\'' so the path stays one quoted token in the
            // concat list.
            String audioPath = String.format("file '%s'", effects.selectedMusic.path.replace("'", "'\\''"));
            if (!AppStorage.tempDir.exists()) {
                AppStorage.tempDir.mkdirs();
            }
            File createfile = new File(AppStorage.tempDir, "audio.txt");
            if (!createfile.exists()) {
                try {
                    createfile.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // true opens the file in append mode
                BufferedWriter buf = new BufferedWriter(new FileWriter(createfile, true));
                buf.append(audioPath);
                buf.newLine();
                buf.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }


            Log.e("audio", i + " is D  " + (videoDurationSeconds * 1000) + "___" + effects.selectedMusic.duration * i);
            // A zero or negative duration stops after the first line, since repeats could never
            // add up to the target.
            if (videoDurationSeconds * 1000 <= effects.selectedMusic.duration * i || effects.selectedMusic.duration <= 0) {
                break;
            }
            i++;
        }

        // wait until EffectService has finished; the progress screen shows how far its frames are
        while (!EffectService.isCompleted) {
            // Frame progress assumes 30 frames per image; e.g. 5 images with 75 frames done gives
            // 100 * 75 / 150 = 50, rounded down by integer division.
            onStep(100 * effects.processedFrames.size() / (30 * effects.selectedImages.size()));
            // Polling every 100 ms blocks only the worker thread.
            SystemClock.sleep(100);
        }
        onStep(100);

        Log.e("createVideo", "video create start");
        File videoListFile;
        File createfile;
        createfile = new File(AppStorage.tempDir, "video.txt");
        // Deleting video.txt before the loop keeps frames from an earlier run out of the list.
        if (createfile.exists()) {
            createfile.delete();
        }
        // Clip order in the list follows the order of effects.processedFrames.
        for (int j = 0; j < effects.processedFrames.size(); j++) {
            String frameLine = String.format("file '%s'", effects.processedFrames.get(j));
            if (!AppStorage.tempDir.exists()) {
                AppStorage.tempDir.mkdirs();
            }
            videoListFile = new File(AppStorage.tempDir, "video.txt");
            Log.d("FFMPEG", "File append " + frameLine);
            if (!videoListFile.exists()) {
                try {
                    videoListFile.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // true opens the file in append mode
                BufferedWriter buf = new BufferedWriter(new FileWriter(videoListFile, true));
                buf.append(frameLine);
                buf.newLine();
                buf.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        videoListFile = new File(AppStorage.tempDir, "video.txt");
        String videoPath =
                new File(AppStorage.outputDir,
                        "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4")
                        .getAbsolutePath();
        String command;
        // The frames are listed at 30 / imageDuration a second: 30 frames per image.
        if (effects.selectedMusic == null) {
            AppStorage.prepare(this);
            float frameTime = effects.imageDuration;
            // Silent video: the list is read at 30 / imageDuration frames a second (15 for
            // 2-second images) and written at 30, with no -t cut.
            command = "-r " + (30.0F / frameTime) + " -f concat -safe 0 -i " + videoListFile.getAbsolutePath() + " -r 30 -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + videoPath;
        }
        else {
            if (!effects.selectedEffectPath.equals("none")) {
                new File(effects.selectedEffectPath).exists();
                String effectPath = effects.selectedEffectPath;
                AppStorage.prepare(this);
                // Effect branch: the looping d%d.png image sequence from the effect folder is
                // overlaid at the top-left corner (0:0), the output keeps the input rate 30 /
                // imageDuration, and -t trims the repeated audio to videoDurationSeconds.
                command = "-r " + (30.0F / effects.imageDuration) + " -f concat -safe 0 -i " + videoListFile.getAbsolutePath() + " -loop 1 -i " + effectPath + "/image/d%d.png -i " + audioFile.getAbsolutePath()
                        + " -filter_complex overlay=0:0 -strict experimental -r " + (30.0F / effects.imageDuration) + " -t " + videoDurationSeconds + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + videoPath;
            }
            else {
                AppStorage.prepare(this);
                float frameTime = effects.imageDuration;
                // No effect: only the frames and the joined audio are mapped; -t cuts the longer
                // repeated audio down to the target, e.g. 24 s of track to 19 s.
                command = "-r " + (30.0F / frameTime) + " -f concat -safe 0 -i " + videoListFile.getAbsolutePath() + " -i " + audioFile.getAbsolutePath()
                        + " -strict experimental -r 30 -t " + videoDurationSeconds + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 " + videoPath;
            }
            videoListFile = audioFile;
        }
        // With music the listed song copies are joined into audio.mp3 first.
        boolean made = (effects.selectedMusic == null
                || run("-f concat -safe 0 -i " + concatListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + audioFile.getAbsolutePath()))
                && run(command);
        if (!made) {
            // As in VideoScreenShowDwn: a toast, and the progress screen closes.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoadingEffects.instance, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                    if (effects.statusListener instanceof Activity) {
                        ((Activity) effects.statusListener).finish();
                    }
                }
            });
            return;
        }
        onProgress(100);


        System.gc();
        // setProgress(0, 0, false) removes the progress bar; the text shows the time elapsed since
        // startTime.
        notificationBuilder.setContentText("Video created :" + AppStorage.formatTime(System.currentTimeMillis() - startTime))
                .setProgress(0, 0, false);
        notificationManager.notify(1001, notificationBuilder.build());
        // Both failures are swallowed so a MediaStore error never stops the broadcast, the
        // notification or the share step.
        try {
            long fileSize = new File(videoPath).length();
            String name = (String) getResources().getText(R.string.movietitles);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, videoPath);
            v.put(MediaStore.MediaColumns.SIZE, fileSize);
            v.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            v.put(MediaStore.Video.Media.ARTIST, name);
            // Milliseconds, e.g. 19 s becomes 19000.0.
            v.put(MediaStore.MediaColumns.DURATION, (videoDurationSeconds * 1000));

            try {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.getContentResolver().insert(uri, v);

            }
            catch (Exception e) {
            }
        }
        catch (Exception localException) {
        }
        try {
            String filePath = videoPath;
            // The scanner broadcast is sent in addition to the direct insert above.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath))));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // videoPath is a local, so resetting the shared state does not touch the path used below.
        effects.reset();

        Intent shareIntent = new Intent(this, Share_Video_AppCompatActivity.class);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The share screen receives the output path as EXTRA_TEXT.
        shareIntent.putExtra(Intent.EXTRA_TEXT, videoPath);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Resources res = getResources();
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("making");
        }

        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.saved_video_notify)
                .setLargeIcon(BitmapFactory.decodeResource(res,
                        R.drawable.appicon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");

        Notification n = builder.build();
        n.defaults |= Notification.DEFAULT_ALL;
        // Same id 1001 as the progress notification, so it replaces it rather than showing twice;
        // DEFAULT_ALL adds the default sound, vibration and lights.
        notificationManager.notify(1001, n);

        Handler h = new Handler(Looper.getMainLooper());
        // VideoSavedTask gets this service and the path, and runs on the main thread.
        h.post(new VideoSavedTask(this, videoPath));

        AppStorage.cleanUp();
        // Puts the effect choice back to "none" so the next run has no overlay unless one is
        // chosen again.
        effects.selectedEffectPath = "none";
        stopSelf();

    }

    /** Runs one command through AppHelpers.executeAsync and waits for its end; true when it succeeded. */
    public boolean run(String command) {
        // A one-element array lets the anonymous callback set the flag, which a captured local
        // boolean could not.
        final boolean[] succeeded = new boolean[1];
        // The latch turns the asynchronous call into a blocking one: await returns once b() or c()
        // counts down.
        final CountDownLatch done = new CountDownLatch(1);
        AppHelpers.executeAsync(command, 0, new a.b_2() {
            @Override
            public void a(float progress) {
            }

            @Override
            public void b() {
                // This path releases the wait with the flag still false, so run returns false.
                done.countDown();
            }

            @Override
            public void c() {
                // The flag is set before countDown, so await sees it as true.
                succeeded[0] = true;
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupted wait counts as failure.
            return false;
        }
        return succeeded[0];
    }

    /** Shows how far the frames are (0-100) on the progress screen, if one listens. */
    public void onStep(int step) {
        // Read once into a local so the null check and the call use the same listener.
        StatusListener listener = effects.statusListener;
        if (listener != null) {
            listener.onStep(step);
        }
    }

    /** Shows how far the saving is (0-100) on the progress screen, if one listens. */
    public void onProgress(int progress) {
        StatusListener listener = effects.statusListener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
