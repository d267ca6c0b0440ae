/*
 * Song row click handler for the cutter's music list: it makes this row the only selected entry,
 * calls playFromActivity with -1, loads the tapped song's file only when a different row was
 * chosen, and sets playOnLoad so the load's ready step starts playback.
 */
package app.birthday.media;

import android.view.View;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

public class SongClickListener implements View.OnClickListener {
    public final Mp3_Cutters_AppCompatActivity.MusicAdapter holder;
    public final int position;

    @Override
    public void onClick(View v)
    {
        // Clearing first keeps at most one row marked as selected.
        holder.selectedItems.clear();
        holder.selectedItems.put(position,true);

        Mp3_Cutters_AppCompatActivity.playFromActivity(holder.outer,-1);

        // Tapping the already selected row again skips the reload and keeps the loaded sound file.
        if(holder.selectedPosition != position)
        {
            holder.outer.currentSong = holder.outer.songList.get(position);
            holder.outer.pathFile = holder.outer.currentSong.path;
            Mp3_Cutters_AppCompatActivity.loadFile(holder.outer);
        }
        holder.selectedPosition = position;
        holder.outer.playOnLoad = true;
        holder.notifyDataSetChanged();
    }

    public SongClickListener(Mp3_Cutters_AppCompatActivity.MusicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

}
