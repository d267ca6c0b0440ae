/*
 * Keeps a Video_With_Effects_Dwn_AppCompatActivity reference and overrides a() with an empty body,
 * so that call has no effect here.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.Video_With_Effects_Dwn_AppCompatActivity;

public class DwnVideoAdCallback extends d.d.b.a.a.r.a_2 {
    public final Video_With_Effects_Dwn_AppCompatActivity activity;

    public DwnVideoAdCallback(Video_With_Effects_Dwn_AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {}
}
