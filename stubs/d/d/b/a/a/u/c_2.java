// Stand-in for the ad SDK's NativeAdOptions (obfuscated d.d.b.a.a.u.c_2) and its Builder (c_2.a_2).
package d.d.b.a.a.u;

import d.d.b.a.a.s;

public class c_2 {

    public static class a_2 {
        // videoOptions
        public s e;

        // build()
        public c_2 a() {
            return new c_2();
        }
    }
}
