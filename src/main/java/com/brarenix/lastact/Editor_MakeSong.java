package com.brarenix.lastact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.birthday.media.AdsChecker;
import app.birthday.storage.AppStorage;
import app.listeners.CancelDialogListener;
import app.listeners.OpenPlayerClickListener;
import app.listeners.ThumbCheckDialogListener;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

import d.d.b.a.a.e_2;
import d.d.b.a.a.k;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes a birthday song for a name. The song is fetched from the content server
 * (Birthday/BirthdaySong/<name>.mp3) and saved as "Saved Songs/<songName>.mp3" in the app's
 * folder; from there the player or the video maker opens it.
 */
public class Editor_MakeSong extends AppCompatActivity {
    /** The name of the song being made, the file name of the saved song without ".mp3". */
    public static String songName;
    /** The themes folder, where theme6 is unpacked (the same folder as Editor_SongPlay's). */
    public String themeFolderPath = AppStorage.themesDir.getAbsolutePath();
    public k interstitialAd;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_make_song);
        interstitialAd = new k(this);
        interstitialAd.c(getString(R.string.large_ads_interstial));
        interstitialAd.b(new e_2.a_2().a());
        final EditText nameText = findViewById(R.id.edit_song_name);
        findViewById(R.id.btn_create_song).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name = nameText.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(Editor_MakeSong.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                songName = name;
                new SongDownloadTask().execute(name);
            }
        });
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
     * Copies the theme zips of the assets' load_effects/ into themeFolderPath and unpacks theme6.zip into
     * theme6, behind a progress dialog that cannot be cancelled.
     */
    public class ThemeExtractTask extends AsyncTask<String, Void, String> {
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Editor_MakeSong.this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public String doInBackground(String... strings) {
            try {
                new File(themeFolderPath).mkdirs();
                AssetManager assetManager = getApplicationContext().getAssets();
                for (String name : assetManager.list("load_effects")) {
                    if (name.contains(".zip")) {
                        InputStream in = assetManager.open("load_effects/" + name);
                        FileOutputStream out = new FileOutputStream(new File(themeFolderPath, name));
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.close();
                        in.close();
                    }
                }
                Editor_SongPlay.unzip(new File(themeFolderPath, "theme6.zip"), new File(themeFolderPath, "theme6"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String s) {
            progressDialog.dismiss();
            openChooseImages(Editor_MakeSong.this);
        }
    }

    /**
     * Fetches the song of the name it is given into Saved Songs, then offers to play it or make a
     * video with it. No server or no song for the name: a message, and nothing is saved.
     */
    public class SongDownloadTask extends AsyncTask<String, Void, Boolean> {
        public Editor_MakeSong activity = Editor_MakeSong.this;

        public void onPreExecute() {
            progressDialog = new ProgressDialog(activity, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Boolean doInBackground(String... names) {
            File song = new File(AppStorage.rootDir, "Saved Songs/" + names[0] + ".mp3");
            try {
                URL url = new URL(Saved_Video_AppCompatActivity.decode("kGyUSHz2+AyIqMzx3WJWA5F3JLBUAu3+NEWluyTjRLXUDlOcCKaPuMirsgkwP5ywAHbW7uoQj28=")
                        + "Birthday/BirthdaySong/" + Uri.encode(names[0]) + ".mp3");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                song.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(song);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
                return true;
            } catch (IOException e) {
                song.delete();
                return false;
            }
        }

        public void onPostExecute(Boolean saved) {
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(activity, "Song not found, please check your internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(activity, R.style.AlertDialogDanger)
                    .setMessage("Happy Birthday " + songName + " is saved.")
                    .setPositiveButton("Play", new OpenPlayerClickListener(this))
                    .setNeutralButton("Make Video", new ThumbCheckDialogListener(this))
                    .setNegativeButton("Cancel", new CancelDialogListener(this))
                    .show();
        }
    }
}
