/*
 * Drives a two-stage export for Photo_Effects_AppCompatActivity. When c() is called it asks the
 * media scanner to index audioFile, then runs the activity's ff_command through
 * AppHelpers.executeAsync with a nested callback. When the nested c() is called it registers the
 * output video with a MediaScanClient and opens the share screen with the video path; b() at
 * either stage shows an error toast and closes the activity. Progress values passed to a(float)
 * are ignored at both stages.
 */
package app.birthday.media;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;
import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;

import helpers.AppHelpers;

import java.io.File;

public class ExportCallback implements a.b_2 {
    public final Photo_Effects_AppCompatActivity activity;

    @Override
    public void a(float progress) {}

    @Override
    public void c()
    {
        // Asks the media scanner to index audioFile before the video command starts.
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(activity.audioFile)));
        AppHelpers.executeAsync(activity.ff_command, 0, new a.b_2()
        {
            @Override
            public void a(float f) {}

            @Override
            public void b()
            {
                Toast.makeText(activity, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                activity.finish();
            }

            @Override
            public void c()
            {
                activity.new MediaScanClient(activity.getApplicationContext(), new File(activity.outputVideoPath));
                Intent intent = new Intent(activity, Share_Video_AppCompatActivity.class);
                // CLEAR_TOP removes any activities above an existing share screen in the task; the
                // output path travels in EXTRA_TEXT.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Intent.EXTRA_TEXT, activity.outputVideoPath);
                activity.startActivity(intent);
                // Finishing after startActivity removes the effects screen, so Back from the share
                // screen does not return to it.
                activity.finish();
            }
        });
    }

    @Override
    public void b()
    {
        Toast.makeText(activity, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    public ExportCallback(Photo_Effects_AppCompatActivity activity)
    {
        this.activity = activity;
    }
}
