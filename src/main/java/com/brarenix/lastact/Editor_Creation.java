/*
 * Screen with two buttons, each starting one activity: Editor_SongCreation for saved songs and
 * Saved_Video_AppCompatActivity for saved videos. When BirthdayApp reports a network, a native ad
 * is loaded into fl_adplaceholder, and CreationAdListener gets its callbacks.
 */
package com.brarenix.lastact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.birthday.BirthdayApp;
import app.listeners.CreationAdListener;
import app.common.ui.view.ViewUtils;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

/**
 * "My creations": opens the list of saved songs or the list of saved videos. Online, a native ad
 * is asked for below.
 */
public class Editor_Creation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_creation);
        // The screen is not finished when a list opens, so it stays in the back stack and Back
        // returns here.
        findViewById(R.id.btn_saved_songs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Creation.this, Editor_SongCreation.class));
            }
        });
        findViewById(R.id.btn_saved_videos).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Editor_Creation.this, Saved_Video_AppCompatActivity.class));
            }
        });
        // Offline, no ad is requested and the placeholder stays as the layout defines it.
        if (BirthdayApp.isNetworkAvailable(this)) {
            ViewUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder), new CreationAdListener(this));
        }
    }
}
