package com.brarenix.lastact;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import app.birthday.BirthdayApp;
import app.birthday.storage.AppStorage;
import app.listeners.ShareAdListener;
import app.common.ui.view.ViewUtils;

import java.io.File;

/**
 * Shows the photo saved by the frame editor (extra "path") with a Share button that sends it as
 * image/jpeg through its MediaStore URI. Online, a native ad is asked for below it.
 */
public class Editor_Share extends AppCompatActivity {
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.shareImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, getImageUri(Editor_Share.this, new File(path)));
                startActivity(Intent.createChooser(intent, "Share Photo"));
            }
        });
        if (BirthdayApp.isNetworkAvailable(this)) {
            ViewUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.shareAdFrame), new ShareAdListener(this));
        }
    }

    /**
     * The file's content:// URI in MediaStore's images. A file that MediaStore doesn't list yet is
     * copied into it as a new image (MediaStore takes no file path from apps); null when the file
     * doesn't exist or the copy fails.
     */
    public static Uri getImageUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        } else if (file.exists()) {
            uri = AppStorage.copyToMediaStore(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
