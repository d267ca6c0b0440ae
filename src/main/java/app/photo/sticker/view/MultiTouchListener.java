package app.photo.sticker.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the view it is attached to (the user's photo under the frame): one finger drags it, two
 * fingers also scale and rotate it. Every touch first ends sticker editing.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public EditListener editListener;
    /**
     * The frame shown over the photo.
     */
    public ImageView frameView;

    private int lastCount;
    private float lastX, lastY, lastDistance, lastAngle;

    public MultiTouchListener(EditListener editListener, ImageView frameView) {
        this.editListener = editListener;
        this.frameView = frameView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        editListener.stopEditing();
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_MOVE) {
            // Down, up or a finger added or lifted: the next move only records where they are.
            lastCount = 0;
            return true;
        }
        int count = Math.min(event.getPointerCount(), 2);
        // The finger positions in the parent's coordinates, which the view's own transform does
        // not change.
        float[] points = count == 2
                ? new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)}
                : new float[]{event.getX(), event.getY()};
        view.getMatrix().mapPoints(points);
        float x = count == 2 ? (points[0] + points[2]) / 2 : points[0];
        float y = count == 2 ? (points[1] + points[3]) / 2 : points[1];
        float distance = count == 2 ? (float) Math.hypot(points[0] - points[2], points[1] - points[3]) : 0;
        float angle = count == 2 ? (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0])) : 0;
        if (count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count == 2 && lastDistance > 0) {
                view.setScaleX(view.getScaleX() * distance / lastDistance);
                view.setScaleY(view.getScaleY() * distance / lastDistance);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
