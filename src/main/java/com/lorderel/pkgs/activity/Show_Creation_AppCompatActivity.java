/*
 * Plays one entry of a VideoData list passed in the intent, starting at the VIDEO_POS index. Its
 * MediaController's next and previous buttons step through the list and wrap at both ends.
 * currentIndex is shared by the two listeners, and savedPosition carries the playback position:
 * onPause stores it, onResume seeks to it and restarts, and a saved state restores it in onCreate.
 */
package com.lorderel.pkgs.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import app.birthday.model.VideoData;

import java.util.ArrayList;

public class Show_Creation_AppCompatActivity extends AppCompatActivity {
    public VideoView videoView;
    public ArrayList<VideoData> videoList;
    /**
     * videoCount caches the list size and firstIndex is fixed at 0; the wrap-around in both
     * listeners uses these values rather than the list itself.
     */
    public int startIndex = 0, videoCount, firstIndex, savedPosition = 0;
    public int currentIndex = 0;
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity);
            videoView = (VideoView) findViewById(R.id.hivideoview);
            if (savedInstanceState != null) {
                // onResume seeks to this value; onPause keeps it at the position playback left.
                savedPosition = savedInstanceState.getInt("pos");
            }
            // The extras must hold a non-empty SER_VIDEO_DATA list and a VIDEO_POS within it,
            // because get(startIndex) reads that entry directly.
            videoList = (ArrayList<VideoData>) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
            startIndex = getIntent().getExtras().getInt("VIDEO_POS");
            currentIndex = startIndex;
            videoCount = videoList.size();
            firstIndex = 0;
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setPrevNextListeners(new NextClickListener(), new PreviousClickListener());
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(videoList.get(startIndex).videoPath);
            videoView.requestFocus();
            videoView.seekTo(savedPosition);
            videoView.start();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onPause() {
        super.onPause();
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(savedPosition);
        videoView.start();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The bundle stores the live position, so onCreate can restore it into savedPosition after
        // the activity is recreated.
        outState.putInt("pos", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.pause();
    }

    public class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Steps forward and wraps from the last entry back to firstIndex: with 3 videos, index
            // 2 goes to 0.
            if (currentIndex != videoCount - 1) {
                currentIndex++;
            } else {
                currentIndex = firstIndex;
            }
            videoView.setVideoPath(videoList.get(currentIndex).videoPath);

        }
    }

    public class PreviousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // At or before firstIndex the index jumps to videoCount, so the decrement lands on the
            // last entry: with 3 videos, 0 becomes 3 and then 2.
            if (currentIndex <= firstIndex) {
                currentIndex = videoCount;
            }
            currentIndex--;
            videoView.setVideoPath(videoList.get(currentIndex).videoPath);
        }
    }

}
