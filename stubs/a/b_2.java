// Stand-in for the FFmpeg wrapper's listener (obfuscated a.b_2), called back by AppHelpers.executeAsync.
package a;

public interface b_2 {

    // progress
    void a(float progress);

    // failure
    void b();

    // success
    void c();
}
