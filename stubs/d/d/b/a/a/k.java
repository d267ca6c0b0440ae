// Stand-in for the ad SDK's InterstitialAd (obfuscated d.d.b.a.a.k). It never loads an ad.
package d.d.b.a.a;

import android.content.Context;

public class k {

    public k(Context context) {
    }

    // setAdUnitId(String)
    public void c(String adUnitId) {
    }

    // loadAd(AdRequest): no ad ever arrives.
    public void b(e_2 request) {
    }

    // isLoaded()
    public boolean a() {
        return false;
    }

    // show(): nothing to show.
    public void e() {
    }
}
