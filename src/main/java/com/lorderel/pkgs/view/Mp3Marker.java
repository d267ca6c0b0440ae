/*
 * A focusable marker image that moves the start or end position held by the cutter activity,
 * through touch drags and left/right D-pad presses. Each handler casts the listener to that
 * activity, writes its fields directly and asks it to refresh. The moving marker is identified by
 * comparing this view with the activity's startMarker and endMarker. The listener must be that
 * activity, and the touch handling assumes it is set.
 */
package com.lorderel.pkgs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

public class Mp3Marker extends AppCompatImageView {
	public MarkerListener listener = null;
	/**
	 * Counts key-down events since the last key-up, so holding a key speeds the marker up.
	 */
	public int repeatCount = 0;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@SuppressWarnings("SameReturnValue")
	@Override
	// Handle button presses
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		repeatCount++;
		// Integer division makes the step 1 for counts 1 to 5, 2 for counts 6 to 15, and 3 from
		// count 16 until it reaches 4 at count 30.
		int step = (int) Math.sqrt(1 + repeatCount / 2);
		if (listener != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
				activity.markerDragging = true;
				if (this == activity.startMarker) {
					int saveStart = activity.startPosition;
					activity.startPosition = activity.clampPosition(saveStart - step);
					// The end shifts by the distance the start actually moved after clamping, so
					// start 10 with step 3 moves both by 3 and keeps the selection length unless
					// the end itself is clamped.
					activity.endPosition = activity.clampPosition(activity.endPosition - (saveStart - activity.startPosition));
					activity.scrollToStart();
				}
				if (this == activity.endMarker) {
					// With start and end together, moving the end left pushes both; otherwise the
					// end moves alone and never drops below the start.
					if (activity.endPosition == activity.startPosition) {
						activity.startPosition = activity.clampPosition(activity.startPosition - step);
						activity.endPosition = activity.startPosition;
					} else {
						activity.endPosition = Math.max(activity.startPosition, activity.clampPosition(activity.endPosition - step));
					}
					activity.scrollToEnd();
				}
				activity.updateUi();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
				activity.markerDragging = true;
				if (this == activity.startMarker) {
					int saveStart = activity.startPosition;
					// Rightward moves are limited only by maxOffset, and the end follows the start
					// by the amount the start actually moved.
					activity.startPosition += step;
					if (activity.startPosition > activity.maxOffset) {
						activity.startPosition = activity.maxOffset;
					}
					activity.endPosition += activity.startPosition - saveStart;
					if (activity.endPosition > activity.maxOffset) {
						activity.endPosition = activity.maxOffset;
					}
					activity.scrollToStart();
				}
				if (this == activity.endMarker) {
					activity.endPosition += step;
					if (activity.endPosition > activity.maxOffset) {
						activity.endPosition = activity.maxOffset;
					}
					activity.scrollToEnd();
				}
				activity.updateUi();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// Center key is consumed without further action
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override // Handle button releases
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release resets the acceleration and ends the dragging state.
		repeatCount = 0;
		if (listener != null) {
			Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
			activity.markerDragging = false;
			activity.updateUi();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override // Handle touch events
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			requestFocus();
			float rawX = event.getRawX();
			Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
			activity.lockScroll = true;
			// Captures the finger position and both positions at touch-down, so each move is
			// computed from these rather than accumulated; the raw pixel delta is added directly
			// to the positions.
			activity.touchStart = rawX;
			activity.touchStartStartPos = activity.startPosition;
			activity.touchStartEndPos = activity.endPosition;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float rawX = event.getRawX();
			Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
			float delta = rawX - activity.touchStart;
			// Dragging the start moves the whole selection, while dragging the end moves only the
			// end, kept at or after the start.
			if (this == activity.startMarker) {
				activity.startPosition = activity.clampPosition((int) (activity.touchStartStartPos + delta));
				activity.endPosition = activity.clampPosition((int) (activity.touchStartEndPos + delta));
			} else {
				activity.endPosition = activity.clampPosition((int) (activity.touchStartEndPos + delta));
				if (activity.endPosition < activity.startPosition) {
					activity.endPosition = activity.startPosition;
				}
			}
			activity.updateUi();
			break;
		}
		case MotionEvent.ACTION_UP: {
			Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
			// Releasing unlocks scrolling and scrolls to the marker that was dragged.
			activity.lockScroll = false;
			if (this == activity.startMarker) {
				activity.scrollToStart();
			} else {
				activity.scrollToEnd();
			}
			break;
		}
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	public Mp3Marker(Context context, // Constructor
			AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	@Override
	public void onFocusChanged( // Handle gaining or losing focus
			boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// Gaining focus, by touch or by key navigation, reports this marker to the activity.
		if (gainFocus && listener != null) {
			((Mp3_Cutters_AppCompatActivity) listener).onMarkerTouched(this);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setListener(final MarkerListener newListener) {
		listener = newListener;
	}

	public interface MarkerListener {
	}
}
