// Stand-in for the ad SDK's InitializationStatus (obfuscated d.d.b.a.a.x.b_2).
package d.d.b.a.a.x;

public interface b_2 {
}
