// Stand-in for the ad SDK's OnInitializationCompleteListener (obfuscated d.d.b.a.a.x.c_2).
package d.d.b.a.a.x;

public interface c_2 {

    // onInitializationComplete(status)
    void a(b_2 status);
}
