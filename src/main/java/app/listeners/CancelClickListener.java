/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brarenix.lastact.Editor_MakeSong;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final Editor_MakeSong song;

    public CancelClickListener(Editor_MakeSong song) {
        this.song = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
