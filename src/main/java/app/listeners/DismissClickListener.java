/*
 * View click handler that dismisses the Dialog given to its constructor; the Editor_Slash
 * reference is kept alongside it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.brarenix.lastact.Editor_Slash;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Editor_Slash slash;

    public DismissClickListener(Editor_Slash slash, Dialog dialog) {
        this.slash = slash;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
