/*
 * Subclass of r.a_2 holding an Editor_SongPlay reference; its a() override is empty.
 */
package app.listeners;

import com.brarenix.lastact.Editor_SongPlay;

import d.d.b.a.a.r;

public class SongPlayAdListener extends r.a_2 {
    public final Editor_SongPlay play;

    public SongPlayAdListener(Editor_SongPlay play) {
        this.play = play;
    }

    @Override
    public void a() {}
}
