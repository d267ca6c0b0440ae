// Stand-in for an ad SDK internal (obfuscated d.d.b.a.e.a.nb): the mediation adapter creator.
package d.d.b.a.e.a;

public class nb {
}
