package com.brarenix.lastact;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.birthday.BirthdayApp;
import app.listeners.DismissClickListener;
import app.listeners.PermissionSettingsClickListener;
import app.listeners.SlashAdListener;
import app.common.ui.view.ViewUtils;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.ixvetec.frames1.Act_Frame_Bg;

/**
 * The home screen after the splash: opens the song maker, the saved creations and the photo
 * frames. It asks for the storage permission when it is not granted, and when it is refused shows
 * a dialog that leads to the app's settings page. Online, a native ad is asked for below.
 */
public class Editor_Slash extends AppCompatActivity {
    public static final int REQUEST_STORAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_slash);
        findViewById(R.id.btn_make_song).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Slash.this, Editor_MakeSong.class));
            }
        });
        findViewById(R.id.btn_my_creations).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Slash.this, Editor_Creation.class));
            }
        });
        findViewById(R.id.btn_photo_frames).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Slash.this, Act_Frame_Bg.class));
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        if (BirthdayApp.isNetworkAvailable(this)) {
            ViewUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder), new SlashAdListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
        }
    }

    /** Tells that the storage permission is needed; one button opens the settings page, the other closes. */
    public void showPermissionDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.findViewById(R.id.btn_permission_settings).setOnClickListener(new PermissionSettingsClickListener(this, dialog));
        dialog.findViewById(R.id.btn_permission_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
}
