/*
 * Click handler for a song row that opens Editor_SongPlay. It passes the name at the stored
 * position of the adapter's songNames as the downloadedsongname extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.brarenix.lastact.Editor_SongCreation;
import com.brarenix.lastact.Editor_SongPlay;

public class PlaySongClickListener implements View.OnClickListener {
    public final Editor_SongCreation.SongAdapter owner;
    public final int position;

    public PlaySongClickListener(Editor_SongCreation.SongAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(owner.activity, Editor_SongPlay.class);
        i.putExtra("downloadedsongname", (CharSequence) owner.songNames.get(position));
        owner.activity.startActivity(i);
        // The current activity stays open; e() is called on interstitialAd only if the field is
        // non-null and a() returns true.
        if (owner.activity.interstitialAd != null) {
            if (owner.activity.interstitialAd.a()) {
                owner.activity.interstitialAd.e();
            }
        }
    }

}
