// Stand-in for the ad SDK's UnifiedNativeAd (obfuscated d.d.b.a.a.u.j) and its
// OnUnifiedNativeAdLoadedListener (j.a_2). The stand-in never creates one.
package d.d.b.a.a.u;

import d.d.b.a.a.r;

public abstract class j {

    // destroy()
    public abstract void a();

    // getAdvertiser()
    public abstract String b();

    // getBody()
    public abstract String c();

    // getCallToAction()
    public abstract String d();

    // getHeadline()
    public abstract String e();

    // getPrice()
    public abstract String f();

    // getStarRating()
    public abstract Double g();

    // getStore()
    public abstract String h();

    // getVideoController()
    public abstract r i();

    public interface a_2 {

        // onUnifiedNativeAdLoaded(ad)
        void c(j ad);
    }
}
