// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.nl2): makes the ad loader builder (zl2)
// for new AdLoader.Builder(context, adUnitId).
package d.d.b.a.e.a;

import android.content.Context;

public class nl2 {

    public nl2(dl2 factory, Context context, String adUnitId, nb adapterCreator) {
    }

    public zl2 b(Context context, boolean remote) {
        return new zl2();
    }
}
