/*
 * Keeps a Photo_Effects_Dwn_AppCompatActivity reference and overrides a() with an empty body, so
 * that call has no effect here.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.Photo_Effects_Dwn_AppCompatActivity;

public class DwnPhotoAdCallback extends d.d.b.a.a.r.a_2 {
    public final Photo_Effects_Dwn_AppCompatActivity activity;

    public DwnPhotoAdCallback(Photo_Effects_Dwn_AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {}
}
