/*
 * An a_2 video callback with an empty a() hook, fit to pass as the videoCallbacks of
 * ViewUtils.loadNativeAd.
 */
package app.birthday.helper;

import com.lorderel.pkgs.effects.Effects_AppCompatActivity;

/**
 * Keeps the activity, but a() does nothing.
 */
public class AdVideoCallbacks extends d.d.b.a.a.r.a_2 {
    public final Effects_AppCompatActivity activity;

    public AdVideoCallbacks(Effects_AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {}
}
