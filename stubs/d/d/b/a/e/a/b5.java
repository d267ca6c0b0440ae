// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.b5): the UnifiedNativeAd implementation,
// whose field c is the icon image and c.b its Drawable. The stand-in never creates one.
package d.d.b.a.e.a;

import android.graphics.drawable.Drawable;

import d.d.b.a.a.u.j;

public abstract class b5 extends j {

    public Image c;

    public static class Image {
        public Drawable b;
    }
}
