package app.birthday.media;

import com.lorderel.pkgs.activity.Video_With_Effects_AppCompatActivity;

import app.birthday.storage.AppStorage;

import java.io.File;

/**
 * Runs AppStorage.deleteFile on path on its own thread; nothing is played here.
 */
public class DeleteFileThread extends Thread
{
    public final Video_With_Effects_AppCompatActivity activity;
    public final String path;

    @Override
    public void run() {
        AppStorage.deleteFile(new File(path));
    }

    public DeleteFileThread(Video_With_Effects_AppCompatActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
}
