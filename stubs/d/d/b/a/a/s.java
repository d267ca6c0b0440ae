// Stand-in for the ad SDK's VideoOptions (obfuscated d.d.b.a.a.s) and its Builder (s.a_2).
package d.d.b.a.a;

public class s {

    public static class a_2 {
        // startMuted
        public boolean a;

        // build()
        public s a() {
            return new s();
        }
    }
}
