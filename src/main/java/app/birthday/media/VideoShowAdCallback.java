/*
 * Keeps a VideoScreenShowDwn reference and overrides a() with an empty body, so that call has no
 * effect here.
 */
package app.birthday.media;

import com.lorderel.pkgs.activity.VideoScreenShowDwn;

public class VideoShowAdCallback extends d.d.b.a.a.r.a_2 {
    public final VideoScreenShowDwn videoScreen;

    public VideoShowAdCallback(VideoScreenShowDwn videoScreen) {
        this.videoScreen = videoScreen;
    }

    @Override
    public void a() {}
}
