// Stand-in for the ad SDK's AdLoader (obfuscated d.d.b.a.a.d_2). It never loads an ad.
package d.d.b.a.a;

import android.content.Context;

public class d_2 {

    // loader: what d.d.b.a.e.a.zl2.q3() built
    public d_2(Context context, Object loader) {
    }

    // loadAd(AdRequest): no listener is ever called back.
    public void a(e_2 request) {
    }
}
