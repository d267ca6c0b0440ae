/*
 * Sizes a RelativeLayout from an aspect ratio read from XML, defaulting to
 * LoadingEffects.defaultWidth divided by defaultHeight. The height is width times the ratio. When
 * a height is also given, either that height or a derived width is used instead.
 */
package com.lorderel.pkgs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorderel.pkgs.LoadingEffects;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

public class ResizedImageViewRel extends RelativeLayout {
	public float aspectRatio;

	@SuppressWarnings("SpellCheckingInspection")
	public ResizedImageViewRel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizedImageView);
		aspectRatio = a.getFloat(R.styleable.ResizedImageView_riv_aspectRatio, (float) LoadingEffects.defaultWidth /(float) LoadingEffects.defaultHeight);
		a.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int originalHeight= MeasureSpec.getSize(heightMeasureSpec);
		// Rounded up, so width 1080 at ratio 0.5625 gives 607.5 -> 608.
		int calculatedHeight = (int)Math.ceil((float)originalWidth * aspectRatio);
		int calculatedHeightSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.getMode(heightMeasureSpec));

		// A height size of 0 leaves nothing to derive a width from, so the width-based height is
		// used.
		if(originalHeight != 0){
			// The derived width spec reuses the height spec's mode, with width = ceil(height /
			// ratio).
			int calculatedWidthSpec = MeasureSpec.makeMeasureSpec((int)Math.ceil(originalHeight / aspectRatio),
					MeasureSpec.getMode(heightMeasureSpec));
			// The raw measure specs are compared, mode bits included
			if(heightMeasureSpec > calculatedHeightSpec){
				super.onMeasure(widthMeasureSpec, calculatedHeightSpec);
			} else {
				super.onMeasure(calculatedWidthSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, calculatedHeightSpec);
		}
	}
}
