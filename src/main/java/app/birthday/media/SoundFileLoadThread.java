/*
 * Errors and the ready step are both handed to the activity's handler, while
 * progressDialog.dismiss is called from this worker thread on every path. A null result from
 * SoundFile.create is reported as an unsupported file type, naming the extension, and any
 * exception as a read error. After a successful load, keepLoading decides whether the waveform is
 * set up or the activity closes.
 */
package app.birthday.media;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

import app.birthday.core.audio.SoundFile;

import java.util.Locale;

/**
 * Loads mFile into activity.soundFile off the UI thread, then posts the waveform setup to the
 * handler.
 */
public class SoundFileLoadThread extends Thread {

    public final SoundFile.ProgressListener progressListener;
    public final Mp3_Cutters_AppCompatActivity activity;

    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(
                    activity.mFile.getAbsolutePath(),
                    progressListener);

            if (activity.soundFile == null) {
                activity.progressDialog.dismiss();
                // Splits the lower-cased name on dots; e.g. song.final.WMA gives song, final, wma,
                // and wma is appended to the message, while a name with no dot gets the general
                // edit message instead.
                String[] components = activity.mFile.getName().toLowerCase(
                        Locale.ENGLISH).split("\\.");
                String err;
                if (components.length < 2) {
                    err = activity.getResources().getString(R.string.cutringedit);
                } else {
                    err = activity.getResources().getString(R.string.cutringaudio) + " " +
                            components[components.length - 1];
                }
                // Copied to a final local so the anonymous Runnable can capture it.
                final String finalErr = err;
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Mp3_Cutters_AppCompatActivity.onSaveFailed(activity, "UnsupportedExtension", finalErr, new Exception());
                    }
                });
                return;
            }
            activity.progressDialog.dismiss();
            // keepLoading is false after the cancel listener has run, so the activity finishes
            // instead of showing the waveform.
            if (activity.keepLoading) {
                activity.handler.post(new SoundFileReadyRunnable());
            } else {
                activity.finish();
            }
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Mp3_Cutters_AppCompatActivity.onSaveFailed(activity, "ReadError", activity.getResources().getText(R.string.cutringerrorread), e);
                }
            });
        }
    }

    public SoundFileLoadThread(Mp3_Cutters_AppCompatActivity activity, SoundFile.ProgressListener progressListener) {
        super();
        this.activity = activity;
        this.progressListener = progressListener;
    }

    /**
     * Runs on the handler's thread and resets scroll, fling and marker state for the newly loaded
     * file before redrawing.
     */
    public class SoundFileReadyRunnable implements Runnable {
        @Override
        public void run() {
            activity.waveform.setSoundFile(activity.soundFile);
            activity.waveform.setDensity(activity.screenDensity);
            activity.maxOffset = activity.waveform.maxPos();
            activity.lastStartValue = -1;
            activity.lastEndValue = -1;

            activity.lockScroll = false;
            activity.scrollOffset = 0;
            activity.targetOffset = 0;
            activity.flingVelocity = 0;
            activity.startPosition = activity.waveform.secondsToPixels(0.0);
            activity.endPosition = activity.waveform.secondsToPixels(activity.maxOffset);

            // Keeps the end marker from lying past the last waveform position.
            if (activity.endPosition > activity.maxOffset) {
                activity.endPosition = activity.maxOffset;
            }

            activity.updateUi();
            // Starts playback only once a list tap in SongClickListener has set playOnLoad.
            if (activity.playOnLoad) {
                activity.onPlay(activity.startPosition);
            }
        }
    }
}
