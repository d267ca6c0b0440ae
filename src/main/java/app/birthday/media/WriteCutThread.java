/*
 * Writes the chosen frame range of the activity's soundFile to filePath on a worker thread, reads
 * the new file back with SoundFile.create, then posts saveRingtone to the handler with the title,
 * path, file and duration. Failures are posted as onSaveFailed tagged WriteError. The progress
 * dialog is dismissed from this thread on both paths.
 */
package app.birthday.media;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

import app.birthday.core.audio.SoundFile;

import java.io.File;

public class WriteCutThread extends Thread {
    public final int startFrame;
    public final int endFrame;
    public final CharSequence titleText;
    public final String filePath;
    public final int durationMs;
    public final Mp3_Cutters_AppCompatActivity activity;

    @Override
    public void run() {
        final File outFile = new File(filePath);

        // The length passed is endFrame minus startFrame; e.g. frames 100 to 350 write 250 frames
        // starting at frame 100.
        try {
            // Write the new file
            activity.soundFile.writeFile(outFile, startFrame, endFrame - startFrame);

            // Read the new file back
            final SoundFile.ProgressListener progressListener =
                    new NoCancelProgressListener();
            // The returned SoundFile is not kept; if reading back throws, control goes to the
            // catch below and saveRingtone is never posted.
            SoundFile.create(filePath, progressListener);

            activity.progressDialog.dismiss();

            final String outPath = filePath;

            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Mp3_Cutters_AppCompatActivity.saveRingtone(activity, titleText, outPath, outFile, durationMs);
                }
            });
        } catch (final Exception e) {
            activity.progressDialog.dismiss();

            final CharSequence errorMessage;
            final Exception finalException;
            // Matched on the exact message text: this case gets the memory-full message with no
            // exception attached, while any other wording gets the general write message plus the
            // exception.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = activity.getResources().getText(R.string.cutringmemoryfull);
                finalException = null;
            } else {
                errorMessage = activity.getResources().getText(R.string.cutringerrorwrite);
                finalException = e;
            }

            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Mp3_Cutters_AppCompatActivity.onSaveFailed(activity, "WriteError", errorMessage, finalException);
                }
            });
        }
    }

    public WriteCutThread(Mp3_Cutters_AppCompatActivity activity, String outPath, int startFrame, int endFrame, int durationMs, CharSequence newTitle) {
        super();
        this.activity = activity;
        this.filePath = outPath;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.durationMs = durationMs;
        this.titleText = newTitle;
    }

    /**
     * Always returns true, so reading the new file back cannot be stopped by keepLoading or a
     * cancelled dialog.
     */
    public class NoCancelProgressListener implements SoundFile.ProgressListener {
        @Override
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    }
}
