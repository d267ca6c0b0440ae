/*
 * Implements c_2 with an empty a(); the activity is stored by the constructor but never read in
 * this class.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;

/**
 * Ignores the reported status and does nothing.
 */
public class PhotoEffectsAdsInitListener implements d.d.b.a.a.x.c_2
{
    public final Photo_Effects_AppCompatActivity activity;

    @Override
    public void a(d.d.b.a.a.x.b_2 status) {

    }

    public PhotoEffectsAdsInitListener(Photo_Effects_AppCompatActivity activity) {
        this.activity = activity;
    }
}
