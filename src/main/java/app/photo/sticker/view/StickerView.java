package app.photo.sticker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the frame: draws its bitmap through a matrix, at first fitted into the view and
 * centred. One finger drags it, two fingers also scale and rotate it. In edit mode it draws a
 * border and a delete handle at the bitmap's top-left corner. A touch where the bitmap does not
 * show (outside it, or on a transparent pixel) is not taken, so the views under a full-size sticker
 * still get it.
 */
public class StickerView extends View {

    /**
     * What a sticker reports; each callback does nothing unless overridden.
     */
    public interface OperationListener {

        /**
         * A sticker that is not in edit mode was touched.
         */
        default void onEdit(StickerView sticker) {
        }

        /**
         * The delete handle was touched.
         */
        default void onDelete() {
        }

        /**
         * The sticker is to come to the top.
         */
        default void onTop(StickerView sticker) {
        }
    }

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;
    private boolean placed;
    private int lastCount;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] corners = corners();
            Path border = new Path();
            border.moveTo(corners[0], corners[1]);
            border.lineTo(corners[2], corners[3]);
            border.lineTo(corners[4], corners[5]);
            border.lineTo(corners[6], corners[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(corners[0], corners[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.WHITE);
            float cross = handleRadius / 2;
            canvas.drawLine(corners[0] - cross, corners[1] - cross, corners[0] + cross, corners[1] + cross, handlePaint);
            canvas.drawLine(corners[0] - cross, corners[1] + cross, corners[0] + cross, corners[1] - cross, handlePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                if (inEdit && Math.hypot(event.getX() - corners[0], event.getY() - corners[1]) <= handleRadius) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (!contains(event.getX(), event.getY())) {
                    return false;
                }
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                }
                lastCount = 0;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers changed: the next move only records where they are.
                lastCount = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                int count = Math.min(event.getPointerCount(), 2);
                float x = count == 2 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
                float y = count == 2 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
                float distance = count == 2 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
                float angle = count == 2 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
                if (count == lastCount) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    if (count == 2 && lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
                        matrix.postRotate(angle - lastAngle, x, y);
                    }
                    invalidate();
                }
                lastCount = count;
                lastX = x;
                lastY = y;
                lastDistance = distance;
                lastAngle = angle;
                return true;
            default:
                return true;
        }
    }

    /**
     * Fits the bitmap into the view (never enlarged) and centres it, once the view has a size.
     */
    private void place() {
        if (!placed && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                    (float) getHeight() / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        int x0 = (int) Math.floor(point[0]), y0 = (int) Math.floor(point[1]);
        return x0 >= 0 && y0 >= 0 && x0 < bitmap.getWidth() && y0 < bitmap.getHeight() && Color.alpha(bitmap.getPixel(x0, y0)) != 0;
    }
}
