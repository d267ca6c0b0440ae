package com.lorderel.pkgs.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import app.birthday.media.AdsChecker;
import app.birthday.model.Song;
import app.data.ImageData;
import app.imagepicker.FolderAdapter;
import app.imagepicker.FolderImageAdapter;
import app.imagepicker.OnItemClickListener;
import app.imagepicker.RemoveImageAdapter;

import java.util.ArrayList;

/**
 * The image picker: the device's image folders, the images of the chosen folder, and the images
 * chosen so far. Done goes on to Swap_Images_AppCompatActivity, or, when the picker was opened
 * from a preview ("extra_from_preview"), returns RESULT_OK to it.
 */
public class Choose_Images_AppCompatActivity extends AppCompatActivity {
    /** Set while the picker changes the images of a video that is being previewed. */
    public static boolean isEditMode;
    /** The picker on screen, or null. */
    public static Choose_Images_AppCompatActivity current;

    public LoadingEffects loadingEffects;
    public RecyclerView folderRecycler;
    public RecyclerView imageRecycler;
    public RecyclerView selectedRecycler;
    public FolderImageAdapter imageAdapter;
    public RemoveImageAdapter selectedAdapter;

    /** Shows the selection again after it changed elsewhere. */
    public static void refreshSelection() {
        if (current != null) {
            current.imageAdapter.notifyDataSetChanged();
            current.selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_image_activity);
        loadingEffects = LoadingEffects.instance;
        isEditMode = getIntent().hasExtra("extra_from_preview");
        // A new video gets the song that the player handed on through AdsChecker.songPath.
        if (!isEditMode && AdsChecker.songPath != null) {
            loadingEffects.onSongSelected(loadSong(AdsChecker.songPath));
        }
        if (!LoadingEffects.isLoaded) {
            loadFolders();
        }
        folderRecycler = (RecyclerView) findViewById(R.id.recyclerviewfolders);
        imageRecycler = (RecyclerView) findViewById(R.id.recyclerviewimages);
        selectedRecycler = (RecyclerView) findViewById(R.id.recyclerviewselected);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // FolderAdapter needs at least one folder.
        if (!loadingEffects.allFolders.isEmpty()) {
            FolderAdapter folderAdapter = new FolderAdapter(this);
            folderAdapter.listener = new SelectionListener();
            folderRecycler.setAdapter(folderAdapter);
        }
        imageAdapter = new FolderImageAdapter(this);
        imageAdapter.listener = new SelectionListener();
        imageRecycler.setAdapter(imageAdapter);
        selectedAdapter = new RemoveImageAdapter(this);
        selectedAdapter.listener = new SelectionListener();
        selectedRecycler.setAdapter(selectedAdapter);
        findViewById(R.id.imageviewdoneselectimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingEffects.selectedImages.size() < 3) {
                    Toast.makeText(Choose_Images_AppCompatActivity.this, "Select at least 3 images.", Toast.LENGTH_LONG).show();
                } else if (isEditMode) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(Choose_Images_AppCompatActivity.this, Swap_Images_AppCompatActivity.class));
                }
            }
        });
        current = this;
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The song at path, with its length in ms (0 when the file cannot be played). */
    public static Song loadSong(String path) {
        Song song = new Song();
        song.path = path;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            song.duration = player.getDuration();
        } catch (Exception e) {
        }
        player.release();
        return song;
    }

    /** Reads the device's images into LoadingEffects.allFolders, by folder name. */
    public void loadFolders() {
        loadingEffects.allFolders.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageData image = new ImageData();
                image.imagePath = cursor.getString(0);
                image.folderName = cursor.getString(1);
                ArrayList<ImageData> folder = loadingEffects.allFolders.get(image.folderName);
                if (folder == null) {
                    folder = new ArrayList<>();
                    loadingEffects.allFolders.put(image.folderName, folder);
                }
                folder.add(image);
            }
            cursor.close();
        }
        LoadingEffects.isLoaded = true;
    }

    /** A folder, image or remove tap: the lists are shown again. */
    public class SelectionListener implements OnItemClickListener<Object> {
        @Override
        public void onItemClick(View view, Object item) {
            refreshSelection();
        }
    }
}
