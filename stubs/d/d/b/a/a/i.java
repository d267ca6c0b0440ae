// Stand-in for the ad SDK's BaseAdView (obfuscated d.d.b.a.a.i), the banner view. It stays empty.
package d.d.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i extends FrameLayout {

    public i(Context context) {
        super(context);
    }

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // loadAd(AdRequest): no ad ever arrives.
    public void a(e_2 request) {
    }
}
