package com.brarenix.lastact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.birthday.BirthdayApp;
import app.listeners.ShareAdListener;

import d.d.b.a.a.u.j;
import d.d.b.a.e.a.l5;
import d.d.b.a.e.a.nb;
import d.d.b.a.e.a.nl2;
import d.d.b.a.e.a.rl2;
import d.d.b.a.e.a.zl2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the photo saved by the frame editor (extra "path") with a Share button that sends it as
 * image/jpeg through its MediaStore URI. Online, a native ad is asked for below it.
 */
public class Editor_Share extends AppCompatActivity {
    public String path;
    public j nativeAd;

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
            loadNativeAd();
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
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (InputStream input = new FileInputStream(file);
                     OutputStream output = context.getContentResolver().openOutputStream(uri)) {
                    byte[] data = new byte[8192];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                } catch (IOException e) {
                    uri = null;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Asks for a native ad; one that arrives is shown in shareAdFrame, and its video callbacks
     * go to ShareAdListener.
     */
    public void loadNativeAd() {
        try {
            zl2 adLoaderBuilder = new nl2(rl2.j.b, this, getString(R.string.native_ads), new nb()).b(this, false);
            adLoaderBuilder.h2(new l5(new j.a_2() {
                @Override
                public void c(j ad) {
                    if (nativeAd != null) {
                        nativeAd.a();
                    }
                    nativeAd = ad;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_188, null);
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    ((TextView) adView.getHeadlineView()).setText(ad.e());
                    adView.setNativeAd(ad);
                    if (ad.i().a()) {
                        ad.i().b(new ShareAdListener(Editor_Share.this));
                    }
                    FrameLayout adFrame = findViewById(R.id.shareAdFrame);
                    adFrame.removeAllViews();
                    adFrame.addView(adView);
                }
            }));
            new d.d.b.a.a.d_2(this, adLoaderBuilder.q3()).a(new d.d.b.a.a.e_2.a_2().a());
        } catch (RemoteException e) {
            d.d.b.a.b.l.d_2.W1("Failed to load native ad", e);
        }
    }
}
