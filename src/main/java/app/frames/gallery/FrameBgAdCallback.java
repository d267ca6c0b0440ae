/*
 * Holds a background screen reference and overrides the callback's a() with an empty body.
 */
package app.frames.gallery;

import com.ixvetec.frames1.Act_Frame_Bg;

import d.d.b.a.a.r;

public class FrameBgAdCallback extends r.a_2 {

    public final Act_Frame_Bg bg;

    public FrameBgAdCallback(Act_Frame_Bg bg) {
        this.bg = bg;
    }

    @Override
    public void a() {
    }
}
