package com.lorderel.pkgs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorderel.pkgs.activity.Mp3_Cutters_AppCompatActivity;

import app.birthday.core.audio.SoundFile;

/**
 * The cutter's waveform: one pixel per sound file frame, its height from the frame's gain. The
 * part between selectionStart and selectionEnd is drawn highlighted, the view is scrolled by
 * offset pixels, and a playback cursor is drawn at the position given to setPlayback (-1: none).
 * Like Mp3Marker, it treats its listener as the cutter screen: a drag or fling scrolls the screen's
 * view, and each draw lets the screen update while it plays or scrolls, which draws again.
 */
public class WaveformDraws extends View {

    /** Set by the screen that shows the waveform. */
    public interface WaveformListener {
    }

    public WaveformListener listener;
    public SoundFile soundFile;
    public double[] heights;
    public int sampleRate = 44100;
    public int samplesPerFrame = 1152;
    public float density = 1.0f;
    public int selectionStart, selectionEnd, offset;
    public int playbackPos = -1;
    public boolean initialized = false;
    public final Paint linePaint = new Paint();
    public final Paint selectedPaint = new Paint();
    public final Paint playbackPaint = new Paint();
    public final GestureDetector gestureDetector;

    public WaveformDraws(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(160, 160, 160));
        selectedPaint.setColor(Color.rgb(255, 87, 34));
        playbackPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The screen's updateUi lets the fling run down.
                Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
                activity.flingVelocity = (int) -velocityX;
                activity.updateUi();
                return true;
            }
        });
    }

    /** Dragging moves the view of the waveform with the finger, within [0, maxOffset - width/2]. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.lockScroll = true;
            activity.flingVelocity = 0;
            activity.touchStart = event.getX();
            activity.touchStartOffset = activity.scrollOffset;
            break;
        case MotionEvent.ACTION_MOVE:
            int scroll = activity.touchStartOffset + (int) (activity.touchStart - event.getX());
            activity.scrollOffset = Math.max(0, Math.min(scroll, activity.maxOffset - activity.waveformWidth / 2));
            activity.updateUi();
            break;
        case MotionEvent.ACTION_UP:
            activity.lockScroll = false;
            activity.setTargetOffset(activity.scrollOffset);
            break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the frame gains as heights from 0 to 1: each gain averaged with its neighbours, then
     * scaled between the smallest and the largest.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        heights = new double[numFrames];
        double min = Double.MAX_VALUE, max = 0;
        for (int i = 0; i < numFrames; i++) {
            int prev = gains[Math.max(i - 1, 0)], next = gains[Math.min(i + 1, numFrames - 1)];
            heights[i] = (prev + gains[i] + next) / 3.0;
            min = Math.min(min, heights[i]);
            max = Math.max(max, heights[i]);
        }
        for (int i = 0; i < numFrames; i++) {
            heights[i] = max > min ? (heights[i] - min) / (max - min) : 0;
        }
        initialized = true;
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        playbackPaint.setStrokeWidth(density);
    }

    /** The waveform's width in pixels. */
    public int maxPos() {
        return heights == null ? 0 : heights.length;
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / sampleRate;
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * sampleRate / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * (1000.0 * samplesPerFrame) / sampleRate + 0.5);
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            // The screen centres its view on a marker or the cursor by half of this width.
            Mp3_Cutters_AppCompatActivity activity = (Mp3_Cutters_AppCompatActivity) listener;
            activity.waveformWidth = getMeasuredWidth();
            if (activity.isPlaying || !activity.lockScroll && (activity.flingVelocity != 0 || activity.targetOffset != activity.scrollOffset)) {
                activity.updateUi();
            }
        }
        if (heights == null) {
            return;
        }
        int width = getMeasuredWidth();
        int center = getMeasuredHeight() / 2;
        for (int x = 0; x < width && offset + x < heights.length; x++) {
            int frame = offset + x;
            float half = (float) (heights[frame] * (center - 1));
            Paint paint = frame >= selectionStart && frame < selectionEnd ? selectedPaint : linePaint;
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
        }
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, getMeasuredHeight(), playbackPaint);
        }
    }
}
