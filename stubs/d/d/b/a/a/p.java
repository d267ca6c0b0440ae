// Stand-in for the ad SDK's RequestConfiguration (obfuscated d.d.b.a.a.p).
package d.d.b.a.a;

import java.util.List;

public class p {

    // (tagForChildDirectedTreatment, tagForUnderAgeOfConsent, maxAdContentRating, testDeviceIds,
    // unused SDK-internal argument; callers pass null)
    public p(int childDirected, int underAgeOfConsent, String maxAdContentRating, List<String> testDeviceIds,
            Object unused) {
    }
}
