// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.q2): wraps NativeAdOptions.
package d.d.b.a.e.a;

import d.d.b.a.a.u.c_2;

public class q2 {

    public q2(c_2 options) {
    }
}
