/*
 * Dialog button handler that cancels the dialog and sets AdsChecker.flag to 1. It then opens
 * Editor_SongPlay with Editor_MakeSong.songName as the downloadedsongname extra and finishes the
 * download task's activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.brarenix.lastact.Editor_MakeSong;
import com.brarenix.lastact.Editor_SongPlay;

import app.birthday.media.AdsChecker;

public class OpenPlayerClickListener implements DialogInterface.OnClickListener {
    public final Editor_MakeSong.SongDownloadTask parent;

    public OpenPlayerClickListener(Editor_MakeSong.SongDownloadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        AdsChecker.flag = 1;

        Intent i = new Intent(parent.activity, Editor_SongPlay.class);
        i.putExtra("downloadedsongname", Editor_MakeSong.songName);
        parent.activity.startActivity(i);
        parent.activity.finish();
        // After the player starts, e() is called on interstitialAd only when the field is not null
        // and its a() returns true.
        if (parent.activity.interstitialAd != null) {
            if (parent.activity.interstitialAd.a()) {
                parent.activity.interstitialAd.e();
            }
        }
    }
}
