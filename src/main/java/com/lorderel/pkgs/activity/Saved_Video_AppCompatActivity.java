package com.lorderel.pkgs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import app.birthday.media.AdsChecker;
import app.birthday.media.SavedVideoAdCallback;
import app.birthday.model.VideoData;
import app.birthday.storage.AppStorage;
import app.common.ui.view.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the videos saved in AppStorage.outputDir, newest first, or a message when there is none;
 * a tapped one opens in the viewer screen. A native ad shows below the list.
 */
public class Saved_Video_AppCompatActivity extends AppCompatActivity {
    public ListView videoListView;
    public ArrayList<VideoData> videoList = new ArrayList<>();

    /** Decodes nothing: returns the content server's base address from the app setting "content_server", or "" when there is none. */
    public static String decode(String encoded) {
        return PreferenceManager.getDefaultSharedPreferences(LoadingEffects.instance).getString("content_server", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_video_activity);
        videoListView = (ListView) findViewById(R.id.listviewsavedvideo);
        videoListView.setEmptyView(findViewById(R.id.txtnovideo));
        ArrayList<String> names = new ArrayList<>();
        File[] files = AppStorage.outputDir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    VideoData video = new VideoData();
                    video.videoPath = file.getAbsolutePath();
                    videoList.add(video);
                    names.add(file.getName());
                }
            }
        }
        videoListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Saved_Video_AppCompatActivity.this, Show_Creation_AppCompatActivity.class);
                intent.putExtra("SER_VIDEO_DATA", videoList);
                intent.putExtra("VIDEO_POS", position);
                startActivity(intent);
            }
        });
        if (AdsChecker.canShowAds(this)) {
            ViewUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder), new SavedVideoAdCallback(this));
        }
    }
}
