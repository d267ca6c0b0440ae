package app.birthday.video.tasks;

import android.content.Context;
import android.content.Intent;

import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;

/**
 * Hands a saved video's path to the screen that waits for it, or opens the share screen with it
 * when no screen waits.
 */
public class VideoSavedTask implements Runnable {
    public final Context context;
    public final String path;

    public VideoSavedTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void run() {
        if (LoadingEffects.instance.statusListener != null) {
            LoadingEffects.instance.statusListener.onPathReady(path);
        } else {
            Intent intent = new Intent(context, Share_Video_AppCompatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_TEXT, path);
            context.startActivity(intent);
        }
    }
}
