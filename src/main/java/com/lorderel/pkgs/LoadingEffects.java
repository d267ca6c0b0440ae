package com.lorderel.pkgs;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import app.birthday.StatusListener;
import app.birthday.model.Song;
import app.birthday.storage.AppStorage;
import app.data.ImageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The application. It holds the state of the video being made, which every screen and service of
 * the process shares through instance: the chosen images, song, theme and effect, and the frames
 * rendered for them.
 */
public class LoadingEffects extends Application {
    public static LoadingEffects instance;
    /** False when the device's image folders must be read again. */
    public static boolean isLoaded;
    /** Set when the chosen images were reordered or removed. */
    public static boolean imagesChanged;
    /** The design size of the preview views. */
    public static int defaultWidth = 480;
    public static int defaultHeight = 480;

    /** The device's images by folder name, and the folder shown in the picker. */
    public LinkedHashMap<String, ArrayList<ImageData>> allFolders = new LinkedHashMap<>();
    public String selectedFolder;
    /** The images of the video, in order. */
    public ArrayList<ImageData> selectedImages = new ArrayList<>();
    /** The lowest position whose image changed since the frames were rendered. */
    public int minChangedIndex = Integer.MAX_VALUE;
    public boolean swapMode;
    public boolean isEditing;

    public Song selectedMusic;
    public boolean isMusicSelected;
    /** Seconds each image is shown. */
    public float imageDuration = 2.0f;
    /** The length factor chosen when a single-photo video is saved. */
    public float videoDuration = 8.0f;

    /** The single photo of a single-photo video. */
    public String imagePath;
    /** The theme's name (a folder of AppStorage.themesDir), and the folder of the overlay frames shown. */
    public String currentTheme = "theme6";
    public String themePath;
    /** The chosen effect's folder, ending in "/", or "none"; isEffectSelected tells that the store chose it. */
    public String selectedEffectPath = "none";
    public boolean isEffectSelected;

    /** Frames rendered for the video, in order; stopRequested asks the renderer to stop. */
    public ArrayList<String> processedFrames = new ArrayList<>();
    public volatile boolean stopRequested;
    public StatusListener statusListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppStorage.prepare(this);
    }

    public static void saveReferrerTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("REFERRER_TIME", time).apply();
    }

    public void setListener(StatusListener listener) {
        statusListener = listener;
    }

    public String getSelectedTheme() {
        return currentTheme;
    }

    public ArrayList<ImageData> getImagesByFolder(String folder) {
        return allFolders.get(folder);
    }

    public void removeSelectedImage(int position) {
        selectedImages.remove(position).selectedCount--;
    }

    /** A new song for the video. */
    public void onSongSelected(Song song) {
        selectedMusic = song;
    }

    public boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the video that was made: its images, song, effect and frames. */
    public void reset() {
        for (ImageData image : selectedImages) {
            image.selectedCount = 0;
        }
        selectedImages.clear();
        processedFrames.clear();
        selectedMusic = null;
        isMusicSelected = false;
        selectedEffectPath = "none";
        isEffectSelected = false;
        minChangedIndex = Integer.MAX_VALUE;
        imagesChanged = false;
    }
}
