// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.zl2): the ad loader builder
// (IAdLoaderBuilder). Its calls are remote calls in the SDK, hence throws RemoteException; the
// stand-in never throws.
package d.d.b.a.e.a;

import android.os.RemoteException;

public class zl2 {

    // forUnifiedNativeAd(listener)
    public void h2(l5 listener) throws RemoteException {
    }

    // withNativeAdOptions(options)
    public void z3(q2 options) throws RemoteException {
    }

    // withAdListener(listener)
    public void e2(nk2 listener) throws RemoteException {
    }

    // build(): the loader handed to new d.d.b.a.a.d_2(context, loader)
    public Object q3() throws RemoteException {
        return new Object();
    }
}
