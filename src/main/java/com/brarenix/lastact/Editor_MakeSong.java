package com.brarenix.lastact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;

import d.d.b.a.a.k;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a birthday song for a name. The song is saved as "Saved Songs/<songName>.mp3" in the
 * app's folder; from there the player or the video maker opens it.
 */
public class Editor_MakeSong extends AppCompatActivity {
    /** The name of the song being made, the file name of the saved song without ".mp3". */
    public static String songName;
    /** The themes folder, where theme6 is unpacked (the same folder as Editor_SongPlay's). */
    public String savePath = AppStorage.themesDir.getAbsolutePath();
    public k interstitialAd;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_make_song);
    }

    /** Opens the image picker to make a video with the song named songName. */
    public static void openChooseImages(Editor_MakeSong activity) {
        AdsChecker.launchMode = 1;
        LoadingEffects.isLoaded = false;
        LoadingEffects.instance.setListener(null);
        AdsChecker.songPath = new File(AppStorage.rootDir, "Saved Songs/" + songName + ".mp3").getAbsolutePath();
        activity.startActivity(new Intent(activity, Choose_Images_AppCompatActivity.class));
    }

    /**
     * Copies the theme zips of the assets' load_effects/ into savePath and unpacks theme6.zip into
     * theme6, behind a progress dialog that cannot be cancelled.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Editor_MakeSong.this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public String doInBackground(String... strings) {
            try {
                new File(savePath).mkdirs();
                AssetManager assetManager = getApplicationContext().getAssets();
                for (String name : assetManager.list("load_effects")) {
                    if (name.contains(".zip")) {
                        InputStream in = assetManager.open("load_effects/" + name);
                        FileOutputStream out = new FileOutputStream(new File(savePath, name));
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.close();
                        in.close();
                    }
                }
                Editor_SongPlay.unzip(new File(savePath, "theme6.zip"), new File(savePath, "theme6"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String s) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the song for songName. Only its screen is kept for now, which the buttons of the
     * dialog shown after the download use.
     */
    public class SongDownloadTask {
        public Editor_MakeSong activity = Editor_MakeSong.this;
    }
}
