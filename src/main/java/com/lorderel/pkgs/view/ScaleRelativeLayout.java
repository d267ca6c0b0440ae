/*
 * Fits a RelativeLayout into the available width and height at a design width-to-height proportion
 * read from XML, and measures it with exact specs at the fitted size.
 */
package com.lorderel.pkgs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorderel.pkgs.LoadingEffects;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

public class ScaleRelativeLayout extends RelativeLayout {

	/**
	 * Each instance keeps the design size it was inflated with.
	 */
	public int designWidth = 360;
	public int designHeight = 640;

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizedImageView);
		designHeight = a.getInt(R.styleable.ResizedImageView_riv_designHeight, LoadingEffects.defaultHeight);
		designWidth = a.getInt(R.styleable.ResizedImageView_riv_aspectRatio, LoadingEffects.defaultWidth);
		a.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (designWidth == designHeight) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The height that matches the full width; with a 360 by 640 design, width 1080 gives
		// 360*1080/640 = 607.
		int fitHeight = (int) ((float) (designWidth * width) / designHeight);

		//根据屏幕高度修改尺寸
		if (fitHeight > height) {
			width = (int) ((float) (designHeight * height) / designWidth);
		}
		else {
			height = fitHeight;
		}

		// Both sizes are forced EXACTLY, so children see the fitted box whatever modes the parent
		// passed.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
