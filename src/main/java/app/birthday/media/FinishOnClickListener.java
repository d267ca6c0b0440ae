/*
 * Dialog button handler that finishes the Mp3_Cutters_AppCompatActivity it was built with;
 * whichButton is not checked, so any button it is set on closes the screen.
 */
package app.birthday.media;

import android.content.DialogInterface;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final Mp3_Cutters_AppCompatActivity activity;

    public FinishOnClickListener(Mp3_Cutters_AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
