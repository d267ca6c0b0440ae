// Stand-in for the ad SDK's banner view com.google.android.gms.ads.AdView. It stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import d.d.b.a.a.i;

public class AdView extends i {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
