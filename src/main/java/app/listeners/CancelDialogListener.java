/*
 * Dialog button handler for the song download task's dialog; any click cancels that dialog and
 * does nothing else.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brarenix.lastact.Editor_MakeSong;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(Editor_MakeSong.SongDownloadTask parent) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
