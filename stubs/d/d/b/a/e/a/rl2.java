// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.rl2): the static holder of the client API
// factory that new AdLoader.Builder(context, adUnitId) uses (rl2.j.b).
package d.d.b.a.e.a;

public class rl2 {

    public static final rl2 j = new rl2();

    public final dl2 b = new dl2();
}
