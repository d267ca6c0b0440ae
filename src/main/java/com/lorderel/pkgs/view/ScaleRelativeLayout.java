package com.lorderel.pkgs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorderel.pkgs.LoadingEffects;

import app.res.generated.values.attrs.styles.declared.custom.view.Styleable;

public class ScaleRelativeLayout extends RelativeLayout {

	/**
	 * Each instance keeps the design size it was inflated with.
	 */
	public int designWidth = 360;
	public int designHeight = 640;

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ResizedImageView);
		designHeight = a.getInt(1, LoadingEffects.defaultHeight);
		designWidth = a.getInt(0, LoadingEffects.defaultWidth);
		a.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (designWidth == designHeight) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// For example, 360 x 640 with width 1080 gives 360 * 1080 / 640 = 607.
		int fitHeight = (int) ((float) (designWidth * width) / designHeight);

		//根据屏幕高度修改尺寸
		if (fitHeight > height) {
			// When the fit is too tall, width shrinks instead. For example, height 500 gives 640 *
			// 500 / 360 = 888.
			width = (int) ((float) (designHeight * height) / designWidth);
		}
		else {
			height = fitHeight;
		}

		// Both sizes are forced to EXACTLY.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
