/*
 * Subclass of r.a_2 holding an Editor_Slash reference; a() has an empty body.
 */
package app.listeners;

import com.brarenix.lastact.Editor_Slash;

import d.d.b.a.a.r;

public class SlashAdListener extends r.a_2 {

    public final Editor_Slash slash;

    public SlashAdListener(Editor_Slash slash) {
        this.slash = slash;
    }

    @Override
    public void a() {}
}
