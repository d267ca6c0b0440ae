/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package app.birthday.media;

import android.app.Dialog;
import android.view.View;

import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Video_With_Effects_AppCompatActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(Video_With_Effects_AppCompatActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss closes the dialog without calling its cancel listener.
        dialog.dismiss();
    }
}
