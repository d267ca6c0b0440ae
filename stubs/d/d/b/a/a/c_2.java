// Stand-in for the ad SDK's AdListener (obfuscated d.d.b.a.a.c_2).
package d.d.b.a.a;

public abstract class c_2 {

    // onAdFailedToLoad(int errorCode)
    public void u(int errorCode) {
    }
}
