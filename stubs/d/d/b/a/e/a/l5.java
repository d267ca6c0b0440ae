// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.l5): wraps an OnUnifiedNativeAdLoadedListener.
package d.d.b.a.e.a;

import d.d.b.a.a.u.j;

public class l5 {

    public l5(j.a_2 listener) {
    }
}
