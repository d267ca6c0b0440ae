/*
 * Throttles progress-dialog updates during a sound-file load and tells the loader whether to go
 * on, using timing and flag fields shared with the activity.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

import app.birthday.core.audio.SoundFile;

public class CutProgressListener implements SoundFile.ProgressListener {
    public final Mp3_Cutters_AppCompatActivity activity;

    @Override
    public boolean reportProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // At most one update per 100 ms; e.g. 0.4 complete with max 1000 sets 400.
        if (now - activity.lastProgressMillis> 100) {
            activity.progressDialog.setProgress(
                    (int)(activity.progressDialog.getMax() * fractionComplete));
            activity.lastProgressMillis = now;
        }
        return activity.keepLoading;
    }

    public CutProgressListener(Mp3_Cutters_AppCompatActivity activity) {
        this.activity = activity;
    }
}
