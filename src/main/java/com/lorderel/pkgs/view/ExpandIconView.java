/*
 * Draws a two-segment chevron whose arms rotate about the view center between -45 and 45 degrees.
 * onMeasure derives the stroke width and the two horizontal arm points from the view bounds.
 * updatePath rotates those points by the current angle into a Path, and onDraw strokes it shifted
 * by offsetY. setExpanded either drives angle through a ValueAnimator or sets it directly, and can
 * blend the paint between two configured colors as the angle changes.
 */
package com.lorderel.pkgs.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

@SuppressWarnings("unused")
public class ExpandIconView extends View {
	public final int startColor;
	public final int endColor;
	public final Paint paint;
	/**
	 * Rotation speed that makes a full 90-degree swing last the configured duration; the default
	 * 150 ms gives 0.6 degrees per ms.
	 */
	public final float degreesPerMs;
	public boolean animateColor = false;
	public float angle = -45f;
	public int color = Color.BLACK;
	public final Point leftPoint = new Point();
	public final Point rightPoint = new Point();
	public final Point center = new Point();
	public final Point leftEnd = new Point();
	public final Point rightEnd = new Point();
	public final Path path = new Path();
	public ValueAnimator animator;
	public float offsetY = 0;
	public float progress = 1;
	public int inset;
	public final boolean autoInset;

	public ExpandIconView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);

		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ExpandIconView, 0, 0);

		try {
			boolean roundedCorners = typedArray.getBoolean(R.styleable.ExpandIconView_eiv_roundedCorners, false);
			animateColor = typedArray.getBoolean(R.styleable.ExpandIconView_eiv_switchColor, false);
			color = typedArray.getColor(R.styleable.ExpandIconView_eiv_color, Color.WHITE);
			startColor = typedArray.getColor(R.styleable.ExpandIconView_eiv_colorMore, Color.WHITE);
			endColor = typedArray.getColor(R.styleable.ExpandIconView_eiv_colorLess, Color.WHITE);
			int duration = typedArray.getInteger(R.styleable.ExpandIconView_eiv_animationDuration, 150);
			// A padding of -1 means none was given, which makes onMeasure recompute inset from the
			// width on every pass.
			inset = typedArray.getDimensionPixelSize(R.styleable.ExpandIconView_eiv_padding, -1);
			autoInset = inset == -1;

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setDither(true);

			if (roundedCorners) {
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
			}

			degreesPerMs = 90.f / duration;

			// Starts collapsed: snaps to -45 with no animation.
			setExpanded(false);
		} finally {
			typedArray.recycle();
		}
	}

	public final void setExpanded(boolean expanded) {
		// Expanded is progress 1 (45 degrees, the "less" arrow), collapsed progress 0 (-45, the
		// "more" arrow). Expanding animates; collapsing snaps.
		progress = expanded ? 1f : 0f;
		float endRotation = -45f + (progress * 90f);

		if (expanded) {
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}

			// Starts from the current angle and scales the duration to the remaining distance:
			// from -45 to 45 at 0.6 degrees per ms takes 150 ms, and from 45 to 45 takes 0 ms.
			animator = ValueAnimator.ofFloat(angle, endRotation);
			animator.addUpdateListener(new AngleUpdateListener());
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration((long) (Math.abs(endRotation - angle) / degreesPerMs));
			animator.start();
		} else {
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}

			angle = endRotation;

			if (animateColor) {
				updateColor(new ArgbEvaluator());
			}

			updatePath();
			invalidate();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The automatic inset is one sixth of the width; a 96x96 view gets inset 16, bounding box
		// 96-32 = 64, and stroke width (int)(64*0.1388889) = 8.
		inset = autoInset ? (int) (width * 0.16666667f) : inset;
		int paddingBoundingBox = inset * 2;
		int boundingBox = Math.min(height - paddingBoundingBox, width - paddingBoundingBox);
		paint.setStrokeWidth((int) (boundingBox * 0.1388889f));
		center.set(width / 2, height / 2);
		int halfBoundingBox = boundingBox / 2;
		// The arms start horizontal, half the bounding box from center; for 96x96 the center is
		// (48,48), the left point (16,48) and the right point (80,48).
		leftPoint.set(center.x - halfBoundingBox, center.y);
		rightPoint.set(center.x + halfBoundingBox, center.y);
		updatePath();
	}

	public class AngleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		public final ArgbEvaluator evaluator = new ArgbEvaluator();

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			angle = (float) animation.getAnimatedValue();
			updatePath();

			if (animateColor) {
				updateColor(evaluator);
			}

			// Schedules the redraw for the next animation frame, since the listener may run
			// outside a draw pass.
			postInvalidateOnAnimation();
		}
	}

	private int getFinalStateByFraction() {
		return progress <= 0.5f ? 0 : 1;
	}

	public final void updatePath() {
		path.reset();

		if (leftPoint == null || rightPoint == null) {
			return;
		}

		// The two arms rotate by opposite angles so they mirror each other; at angle -45 on the
		// 96x96 view the ends land at (25,25) and (70,25) above the center, forming a downward V,
		// and at 45 they land at (25,70) and (70,70), forming an upward one.
		rotatePoint(leftPoint, -angle, leftEnd);
		rotatePoint(rightPoint, angle, rightEnd);

		// Moves the drawing by half the arms' vertical reach so the chevron, not its tip, is
		// centered: collapsed gives (48-25)/2 = 11 down, expanded (48-70)/2 = -11.
		offsetY = (center.y - leftEnd.y) / 2;

		path.moveTo(leftEnd.x, leftEnd.y);
		path.lineTo(center.x, center.y);
		path.lineTo(rightEnd.x, rightEnd.y);
	}

	public final void updateColor(ArgbEvaluator evaluator) {
		// Maps angle -45..45 to fraction 0..1, so collapsed shows startColor, expanded endColor,
		// and angle 0 an even blend.
		color = (int) evaluator.evaluate((45f + angle) / 90f, startColor, endColor);
		paint.setColor(color);
	}

	// Rotates a point around the center by the given number of degrees
	public final void rotatePoint(Point in, double rotation, Point out) {
		double phi = Math.toRadians(rotation);
		// Standard 2D rotation about center, with both coordinates truncated to int.
		int x = (int) (Math.cos(phi) * (in.x - center.x) + center.x - Math.sin(phi) * (in.y - center.y));
		int y = (int) (Math.sin(phi) * (in.x - center.x) + center.y + Math.cos(phi) * (in.y - center.y));
		out.set(x, y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(0, offsetY);
		canvas.drawPath(path, paint);
	}
}
