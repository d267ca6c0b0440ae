// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.nk2): wraps an AdListener.
package d.d.b.a.e.a;

import d.d.b.a.a.c_2;

public class nk2 {

    public nk2(c_2 listener) {
    }
}
