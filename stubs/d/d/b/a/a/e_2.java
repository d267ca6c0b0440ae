// Stand-in for the ad SDK's AdRequest (obfuscated d.d.b.a.a.e_2) and its Builder (e_2.a_2).
package d.d.b.a.a;

public class e_2 {

    public static class a_2 {
        // The builder's internal request data; callers set its int field o.
        public final RequestData a = new RequestData();

        // build()
        public e_2 a() {
            return new e_2();
        }

        public static class RequestData {
            public int o;
        }
    }
}
