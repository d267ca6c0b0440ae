package com.lorderel.pkgs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the effect frames of the single-photo preview.
 */
public class VideoPreviews extends AppCompatImageView {

    public VideoPreviews(Context context) {
        super(context);
    }

    public VideoPreviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
