/*
 * Cancel handler for a dialog that clears the activity's keepLoading flag, letting a running
 * sound-file load stop at its next progress report.
 */
package app.birthday.media;

import android.content.DialogInterface;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

/**
 * Cancelling clears keepLoading, which CutProgressListener returns to the loader.
 */
public class CutCancelListener implements DialogInterface.OnCancelListener {
    public final Mp3_Cutters_AppCompatActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.keepLoading = false;
    }

    public CutCancelListener(Mp3_Cutters_AppCompatActivity activity) {
        this.activity = activity;
    }
}
