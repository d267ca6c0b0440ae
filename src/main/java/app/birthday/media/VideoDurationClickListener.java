/*
 * Row click handler for the video duration picker: it stores the row's seconds-per-image on both
 * the activity and its effects object, redraws the list so the selection follows, then refreshes
 * playbackTicker.
 */
package app.birthday.media;

import android.view.View;

import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;

public class VideoDurationClickListener implements View.OnClickListener {
    public final Video_With_Effects_AppCompatActivity.DurationAdapter holder;
    public final float secondsPerImage;

    @Override
    public void onClick(View view)
    {
        holder.outer.secondsPerImage = secondsPerImage;
        holder.outer.effects.imageDuration = secondsPerImage;
        holder.notifyDataSetChanged();
        // Runs after both fields are set, so the refresh sees the new duration.
        holder.outer.playbackTicker.refresh();
    }

    public VideoDurationClickListener(Video_With_Effects_AppCompatActivity.DurationAdapter holder, float secondsPerImage) {
        this.holder = holder;
        this.secondsPerImage = secondsPerImage;
    }
}
