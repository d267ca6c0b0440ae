package com.lorderel.pkgs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.service.EffectService;
import com.lorderel.pkgs.service.MakingService;

import app.birthday.media.SelectItemClickListener;
import app.birthday.media.VideoDurationClickListener;
import app.birthday.storage.AppStorage;
import app.data.ImageData;
import app.imagepicker.VideoEffectAdapter;
import app.imagepicker.VideoEffectClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the multi-photo video: the chosen images one after another with the song, the current
 * theme's frames over them and the chosen effect's frames over both (the second slide), and the
 * lists of effects, themes and seconds per image. Save starts the making of the video.
 */
public class Video_With_Effects_AppCompatActivity extends AppCompatActivity {
    public LoadingEffects effects;
    public LayoutInflater inflater;
    public Handler handler = new Handler();
    public PlaybackTicker playbackTicker = new PlaybackTicker();

    public ImageView imageView;
    public MediaPlayer mediaPlayer;
    public RecyclerView effectRecycler;
    public RecyclerView themeRecycler;
    public RecyclerView durationRecycler;
    public VideoEffectAdapter effectAdapter;
    public ThemeAdapter themeAdapter;

    /** Seconds each image is shown. */
    public float secondsPerImage = 2.0f;
    public Float[] speedOptions = new Float[]{1.0f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f};
    /** Theme names: the folders of AppStorage.themesDir. */
    public List<String> themeList = new ArrayList<>();
    public int selectedThemeIndex;
    /** The current theme's frames, shown over the images, and where their stepping stands. */
    public ImageView themeImageView;
    public ArrayList<String> themeFrames = new ArrayList<>();
    public int themeIndex;

    /** The effect frames shown over the images, and where their stepping stands. */
    public boolean secondSlideEnabled;
    public ImageView secondImageView;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public File imageDir;
    public RequestManager imageLoader;
    public int secondIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_with_effects_activity);
        effects = LoadingEffects.instance;
        inflater = LayoutInflater.from(this);
        secondsPerImage = effects.imageDuration;
        imageLoader = Glide.with(getApplicationContext());
        imageView = (ImageView) findViewById(R.id.showvideoview1);
        secondImageView = (ImageView) findViewById(R.id.showvideoview2);
        themeImageView = (ImageView) findViewById(R.id.showvideoviewtheme);
        loadThemeFrames();
        if (effects.selectedMusic != null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(effects.selectedMusic.path);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
        File[] themes = AppStorage.themesDir.listFiles();
        if (themes != null) {
            for (File theme : themes) {
                if (theme.isDirectory()) {
                    themeList.add(theme.getName());
                }
            }
        }

        effectRecycler = (RecyclerView) findViewById(R.id.recycleviewonlinethemeshowvideo);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new VideoEffectAdapter(this);
        effectRecycler.setAdapter(effectAdapter);
        themeRecycler = (RecyclerView) findViewById(R.id.recycleviewthemeshowvideo);
        themeRecycler.setLayoutManager(new LinearLayoutManager(this));
        themeAdapter = new ThemeAdapter();
        themeRecycler.setAdapter(themeAdapter);
        durationRecycler = (RecyclerView) findViewById(R.id.recycleviewcoordinatorlayout);
        durationRecycler.setLayoutManager(new LinearLayoutManager(this));
        durationRecycler.setAdapter(new DurationAdapter());
        findViewById(R.id.saves).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(getApplicationContext(), MakingService.class));
                startActivity(new Intent(Video_With_Effects_AppCompatActivity.this, Video_With_Effects_Dwn_AppCompatActivity.class));
            }
        });

        startEffectService();
    }

    @Override
    public void onResume() {
        super.onResume();
        playbackTicker.refresh();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Back from the effects store: the strip shows the effects now downloaded, and the effect the
     * store chose is selected as its tile would select it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        effectAdapter = new VideoEffectAdapter(this);
        effectRecycler.setAdapter(effectAdapter);
        int position = VideoEffectAdapter.effectKeys.indexOf(effects.selectedEffectPath);
        if (effects.isEffectSelected && position != -1) {
            effects.isEffectSelected = false;
            // the tile acts only on a change: the store has already written its choice
            effects.selectedEffectPath = "none";
            new VideoEffectClickListener(effectAdapter, VideoEffectAdapter.effectKeys.get(position), position).onClick(effectRecycler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(playbackTicker);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /** Lists the current theme's frames, AppStorage.themesDir/<theme>/image/d0.png ... */
    public void loadThemeFrames() {
        String dir = AppStorage.themesDir + "/" + effects.currentTheme + "/image";
        File[] frames = new File(dir).listFiles();
        themeFrames.clear();
        themeIndex = 0;
        for (int i = 0; frames != null && i < frames.length; i++) {
            themeFrames.add(dir + "/d" + i + ".png");
        }
    }

    /** Renders the frames of the chosen images again, for the current theme. */
    public void startEffectService() {
        effects.stopRequested = false;
        Intent intent = new Intent(getApplicationContext(), EffectService.class);
        intent.putExtra("selected_theme", effects.getSelectedTheme());
        startService(intent);
    }

    /**
     * Steps the preview every round(50 * secondsPerImage) ms: the next theme and effect frame on
     * every tick, the next image every 20 ticks, i.e. every secondsPerImage seconds.
     */
    public class PlaybackTicker implements Runnable {
        public int tick;
        public int imageIndex;

        @Override
        public void run() {
            ArrayList<ImageData> images = effects.selectedImages;
            if (tick % 20 == 0 && !images.isEmpty()) {
                imageIndex = imageIndex % images.size();
                imageLoader.load(images.get(imageIndex).imagePath).into(imageView);
                imageIndex++;
            }
            if (!themeFrames.isEmpty()) {
                themeIndex = themeIndex % themeFrames.size();
                imageLoader.load(themeFrames.get(themeIndex)).into(themeImageView);
                themeIndex++;
            }
            if (secondSlideEnabled && !imagePaths.isEmpty()) {
                secondIndex = secondIndex % imagePaths.size();
                imageLoader.asBitmap().load(imagePaths.get(secondIndex)).into(new EffectFrameTarget());
                secondIndex++;
            }
            tick++;
            handler.postDelayed(this, Math.round(50.0f * secondsPerImage));
        }

        /** Starts the ticks again, at the seconds per image now chosen. */
        public void refresh() {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    /** Shows a loaded effect frame in the second slide. */
    public class EffectFrameTarget extends CustomTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            secondImageView.setImageBitmap(resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    /** Makes the theme at selectedThemeIndex the current one and renders the frames again. */
    public class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            effects.currentTheme = themeList.get(selectedThemeIndex);
            effects.processedFrames.clear();
            AppStorage.clear(AppStorage.cache);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            themeAdapter.notifyDataSetChanged();
            loadThemeFrames();
            startEffectService();
        }
    }

    /** One row per theme name; the current theme is checked. */
    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Video_With_Effects_AppCompatActivity outer = Video_With_Effects_AppCompatActivity.this;

        @Override
        public int getItemCount() {
            return themeList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(inflater.inflate(R.layout.video_with_theme_duration_support, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = ((RowHolder) holder).row;
            row.setText(themeList.get(position));
            row.setChecked(themeList.get(position).equals(effects.currentTheme));
            row.setOnClickListener(new SelectItemClickListener(this, position));
        }
    }

    /** One row per entry of speedOptions, "2.5 Second"; the one equal to secondsPerImage is checked. */
    public class DurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Video_With_Effects_AppCompatActivity outer = Video_With_Effects_AppCompatActivity.this;

        @Override
        public int getItemCount() {
            return speedOptions.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(inflater.inflate(R.layout.video_with_theme_duration_support, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedTextView row = ((RowHolder) holder).row;
            float speed = speedOptions[position];
            row.setText(String.format("%.1f Second", speed));
            row.setChecked(speed == secondsPerImage);
            row.setOnClickListener(new VideoDurationClickListener(this, speed));
        }
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public CheckedTextView row;

        public RowHolder(View itemView) {
            super(itemView);
            this.row = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
