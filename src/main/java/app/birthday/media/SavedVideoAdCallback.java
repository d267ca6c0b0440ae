/*
 * Keeps a Saved_Video_AppCompatActivity reference and overrides a() with an empty body, so that
 * call has no effect here.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.Saved_Video_AppCompatActivity;

public class SavedVideoAdCallback extends d.d.b.a.a.r.a_2 {
    public final Saved_Video_AppCompatActivity activity;

    public SavedVideoAdCallback(Saved_Video_AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {}
}
