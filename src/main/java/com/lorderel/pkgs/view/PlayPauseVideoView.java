/*
 * A VideoView that, on start and on pause, drives the sharing activity's progress updates and
 * fades its play icon out or in over 500 ms. The listener is cast to that activity, so it must be
 * one; with no listener set, playback works without these effects.
 */
package com.lorderel.pkgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.VideoView;

import com.lorderel.pkgs.activity.Share_Video_AppCompatActivity;

public class PlayPauseVideoView extends VideoView {
	public PlayPauseListener listener;

	public PlayPauseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener onPlayPauseListener) {
		this.listener = onPlayPauseListener;
	}

	@Override
	public void start() {
		super.start();

		if (listener != null) {
			((Share_Video_AppCompatActivity)listener).scheduleProgressUpdate();

			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(500/**ms**/);
			// Keeps the faded-out state after the animation ends, so the icon stays invisible
			// while playing.
			fadeOut.setFillAfter(true);
			((Share_Video_AppCompatActivity)listener).playIcon.startAnimation(fadeOut);
			fadeOut.setAnimationListener(((Share_Video_AppCompatActivity)listener).new HideAnimationListener());
		}
	}

	@Override
	public void pause() {
		super.pause();

		if(listener != null){
			// Removes the scheduled progress runnable so updates stop while paused; both are
			// checked because either may not exist yet.
			if(((Share_Video_AppCompatActivity)listener).handler != null && ((Share_Video_AppCompatActivity)listener).progressUpdater != null)
				((Share_Video_AppCompatActivity)listener).handler.removeCallbacks(((Share_Video_AppCompatActivity)listener).progressUpdater);
		}

		if(listener != null){
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(500/**ms**/);
			fadeIn.setFillAfter(true);
			((Share_Video_AppCompatActivity)listener).playIcon.startAnimation(fadeIn);
			fadeIn.setAnimationListener((((Share_Video_AppCompatActivity)listener)).new ShowAnimationListener());
		}
	}

	public interface PlayPauseListener {
	}
}
