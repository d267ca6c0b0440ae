/*
 * Subclass of r.a_2 holding an Editor_SongCreation reference; its a() override has an empty body.
 */
package app.listeners;

import com.brarenix.lastact.Editor_SongCreation;

import d.d.b.a.a.r;

public class SongCreationAdListener extends r.a_2 {
    public final Editor_SongCreation creation;

    public SongCreationAdListener(Editor_SongCreation creation) {
        this.creation = creation;
    }

    @Override
    public void a() {}
}
