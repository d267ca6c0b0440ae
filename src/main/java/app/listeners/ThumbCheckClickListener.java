package app.listeners;

import android.content.DialogInterface;

import com.brarenix.lastact.Editor_MakeSong;

import java.io.File;

public class ThumbCheckClickListener implements DialogInterface.OnClickListener {
    public final Editor_MakeSong song;

    public ThumbCheckClickListener(Editor_MakeSong song) {
        this.song = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        File thumb6AtDefaultLocation = new File(song.themeFolderPath + "/theme6/thumb.png");
        // If the theme6 thumbnail already exists under themeFolderPath, image choosing opens directly.
        // Otherwise the themes are extracted first.
        if (thumb6AtDefaultLocation.isFile()) {
            Editor_MakeSong.openChooseImages(song);
        } else {
            song.new ThemeExtractTask().execute("");
        }
    }
}
