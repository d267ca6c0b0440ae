// Stand-in for the ad SDK's VideoController (obfuscated d.d.b.a.a.r) and its VideoLifecycleCallbacks (r.a_2).
package d.d.b.a.a;

public class r {

    // hasVideoContent()
    public boolean a() {
        return false;
    }

    // setVideoLifecycleCallbacks(callbacks)
    public void b(a_2 callbacks) {
    }

    public abstract static class a_2 {

        // onVideoEnd()
        public void a() {
        }
    }
}
