package app.birthday.media;

import android.view.View;

import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;

public class ZoomClickListener implements View.OnClickListener {
    public final Photo_Effects_AppCompatActivity.DurationAdapter holder;
    public final float zoomValue;

    @Override
    public void onClick(View view)
    {
        // Both fields get the same value so they stay in step; playback is refreshed last, after
        // they change.
        holder.outer.selectedSpeed = zoomValue;
        holder.outer.LoadingEffects.imageDuration = zoomValue;
        holder.notifyDataSetChanged();
        holder.outer.playbackController.refresh();
    }

    public ZoomClickListener(Photo_Effects_AppCompatActivity.DurationAdapter holder, float zoomValue) {
        this.holder = holder;
        this.zoomValue = zoomValue;
    }
}
