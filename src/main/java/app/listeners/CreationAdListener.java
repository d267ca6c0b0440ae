/*
 * Subclass of r.a_2 created for an Editor_Creation screen; its a() override has an empty body.
 */
package app.listeners;

import com.brarenix.lastact.Editor_Creation;

import d.d.b.a.a.r;

public class CreationAdListener extends r.a_2 {
    public final Editor_Creation creation;

    public CreationAdListener(Editor_Creation creation) {
        this.creation = creation;
    }

    @Override
    public void a() {

    }
}
