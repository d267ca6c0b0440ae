// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.dl2): the client API factory.
package d.d.b.a.e.a;

public class dl2 {
}
