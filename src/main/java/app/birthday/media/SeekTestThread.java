/*
 * Runs off the UI thread and reports through activity fields: it sets useSubsetPlayback, then
 * either stores a prepared player in mediaPlayer or posts a read error to the handler. A fresh
 * test writes 80 copies of SeekTestData.silenceData to a new file, plays only copies 70 to 79
 * through a file descriptor, and times them with static fields in SeekTestData that both this
 * thread and SeekTestCompletionListener write. Results are cached under seek_test_result, with the
 * test time in seek_test_date.
 */
package app.birthday.media;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

/**
 * Decides whether subset playback is usable, caching the result in preferences, then prepares the
 * activity's player for mFile.
 */
public class SeekTestThread extends Thread {
    public final Mp3_Cutters_AppCompatActivity activity;

    @Override
    public void run() {
        boolean result = false;
        SharedPreferences prefs = activity.getPreferences(0);
        // testResult starts from the cached value, false if none, and is only ever set to true
        // below, so a failed fresh test stores the prior cached value again with a new date.
        boolean testResult = prefs.getBoolean("seek_test_result", false);
        // 0 when no test has run, which makes the elapsed time large enough to force a test.
        long lastSeekTestTime = prefs.getLong("seek_test_date", 0);
        long now = new Date().getTime();

        // If it's been less than 1 week since the last test,
        // use the cached result.
        boolean runTest =
                now - lastSeekTestTime >= 604800000;
        if (runTest) {
            // nextLong can be negative, which gives a name such as silence-42.mp3.
            String testFileName =
                    "/sdcard/silence" + new Random().nextLong() + ".mp3";
            File testFile = new File(testFileName);
            boolean fileNotExists = true;
            try {
                // Opening for read succeeds only if the file already exists; that skips the whole
                // test and leaves result false.
                new RandomAccessFile(testFile, "r");
                fileNotExists = false;
            } catch (Exception e) {
            }
            if (fileNotExists) {
                seekTest:
                {
                    try {
                        testFile.createNewFile();
                        MediaPlayer testPlayer = new MediaPlayer();
                        // createNewFile above has made the file, so the input stream can open it
                        // while it is still empty.
                        try (FileOutputStream out = new FileOutputStream(testFile);
                             FileInputStream in = new FileInputStream(testFileName)) {
                            for (int i = 0; i < 80; i++) {
                                out.write(SeekTestData.silenceData, 0, SeekTestData.silenceData.length);
                            }
                            testPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Offset 70 and length 10 blocks select the last tenth of the file;
                            // with blocks of N bytes, bytes 70N to 80N are played.
                            testPlayer.setDataSource(
                                    in.getFD(),
                                    70 * SeekTestData.silenceData.length,
                                    10 * SeekTestData.silenceData.length);
                            testPlayer.prepare();

                            // Cleared before start, so times from an earlier test cannot satisfy
                            // the checks below.
                            SeekTestData.startTimeMillis = 0;
                            SeekTestData.completionTimeMillis = 0;
                            testPlayer.setOnCompletionListener(
                                    new SeekTestCompletionListener());
                            testPlayer.start();

                            // Polls every 10 ms for up to 200 tries, about two seconds, until the
                            // position passes zero, then records the start time.
                            int numTries = 0;
                            while (numTries < 200 &&
                                    SeekTestData.startTimeMillis == 0) {
                                try {
                                    if (testPlayer.getCurrentPosition() > 0) {
                                        SeekTestData.startTimeMillis = System.currentTimeMillis();
                                    }
                                    Thread.sleep(10);
                                    numTries++;
                                } catch (Exception e2) {
                                    // An error while polling deletes the file, caches the prior
                                    // value with today's date and leaves the block, so result
                                    // stays false.
                                    e2.printStackTrace();
                                    try {
                                        testFile.delete();
                                    } catch (Exception e3) {
                                    }
                                    // This means the seek test failed.
                                    SharedPreferences.Editor ed = prefs.edit();
                                    ed.putLong("seek_test_date", now);
                                    ed.putBoolean("seek_test_result", testResult);
                                    ed.commit();
                                    break seekTest;
                                }
                            }

                            if (SeekTestData.startTimeMillis != 0) {
                                // Wait up to three seconds for playback to complete.
                                numTries = 0;
                                while (numTries < 300 &&
                                        SeekTestData.completionTimeMillis == 0) {
                                    Thread.sleep(10);
                                    numTries++;
                                }

                                // The test passed if we got there within 2 seconds.
                                if (SeekTestData.completionTimeMillis >
                                        SeekTestData.startTimeMillis &&
                                        SeekTestData.completionTimeMillis <
                                                SeekTestData.startTimeMillis + 2000) {
                                    testResult = true;
                                }
                                // Both outcomes of the timing check are cached here; the file is
                                // deleted after the try block.
                                SharedPreferences.Editor ed = prefs.edit();
                                ed.putLong("seek_test_date", now);
                                ed.putBoolean("seek_test_result", testResult);
                                ed.commit();
                            } else {
                                // Playback never moved within the polling window.
                                try {
                                    testFile.delete();
                                } catch (Exception e2) {
                                }
                                // This means the seek test failed.
                                SharedPreferences.Editor ed = prefs.edit();
                                ed.putLong("seek_test_date", now);
                                ed.putBoolean("seek_test_result", testResult);
                                ed.commit();
                                break seekTest;
                            }
                        } catch (Exception e) {
                            // Any setup or playback error deletes the file and caches nothing, so
                            // the next run tests again.
                            testFile.delete();
                            break seekTest;
                        } finally {
                            // Runs on every exit from the inner try, including the labelled
                            // breaks.
                            testPlayer.release();
                        }
                    } catch (Exception e) {
                        // Reached when createNewFile or player creation throws; nothing is cached.
                        break seekTest;
                    }
                    try {
                        testFile.delete();
                    } catch (Exception e) {
                        // If we couldn't delete this test file, that's ok.
                    }
                    // Only the branch where playback started reaches this point, since every other
                    // path breaks out of the block.
                    result = testResult;
                }
            }
        } else {
            // A test within the last week: reuse the cached answer.
            result = testResult;
        }
        // Set before the player is built, so it holds the test answer even if preparing mFile
        // fails.
        activity.useSubsetPlayback = result;
        System.out.println("Seek test done, creating media player.");
        try
        {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(activity.mFile.getAbsolutePath());
            mp.setAudioStreamType(
                    AudioManager.STREAM_MUSIC);
            // prepare blocks this worker thread, not the UI thread.
            mp.prepare();
            activity.mediaPlayer = mp;
        }
        catch(final IOException exception)
        {
            // Posted so onSaveFailed runs on the handler's thread rather than on this worker.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Mp3_Cutters_AppCompatActivity.onSaveFailed(activity, "ReadError", activity.getResources().getText(R.string.cutringerrorread), exception);
                }
            });
        }
    }

    public SeekTestThread(Mp3_Cutters_AppCompatActivity activity) {
        this.activity = activity;
    }

}
