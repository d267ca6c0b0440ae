package app.birthday.media;

import android.view.View;

import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;

public class ZoomSeekClickListener implements View.OnClickListener {
    public final Video_With_Effects_AppCompatActivity.DurationAdapter holder;
    public final float zoomValue;

    @Override
    public void onClick(View view)
    {
        // Both fields get the same value so they stay in step; the ticker is refreshed last, after
        // they change.
        holder.outer.secondsPerImage = zoomValue;
        holder.outer.effects.imageDuration = zoomValue;
        holder.notifyDataSetChanged();
        holder.outer.playbackTicker.refresh();
    }

    public ZoomSeekClickListener(Video_With_Effects_AppCompatActivity.DurationAdapter holder, float zoomValue) {
        this.holder = holder;
        this.zoomValue = zoomValue;
    }
}
