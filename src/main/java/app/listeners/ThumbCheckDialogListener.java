/*
 * Dialog button handler for the song download task. If theme6/thumb.png already exists as a file
 * under the activity's themeFolderPath, it opens image choosing directly. Otherwise it first
 * starts a ThemeExtractTask on that activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brarenix.lastact.Editor_MakeSong;

import java.io.File;

public class ThumbCheckDialogListener implements DialogInterface.OnClickListener {
    public final Editor_MakeSong.SongDownloadTask parent;

    public ThumbCheckDialogListener(Editor_MakeSong.SongDownloadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File thumb6AtDefaultLocation = new File(parent.activity.themeFolderPath + "/theme6/thumb.png");
        if (thumb6AtDefaultLocation.isFile()) {
            Editor_MakeSong.openChooseImages(parent.activity);
        } else {
            parent.activity.new ThemeExtractTask().execute("");
        }
    }
}
