/*
 * Subclass of r.a_2 holding an Editor_Share reference; its a() override has an empty body.
 */
package app.listeners;

import com.brarenix.lastact.Editor_Share;

import d.d.b.a.a.r;

public class ShareAdListener extends r.a_2 {
    public final Editor_Share share;

    public ShareAdListener(Editor_Share requester) {
        this.share = requester;
    }

    @Override
    public void a() {}
}
