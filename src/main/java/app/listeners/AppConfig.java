/*
 * Application subclass holding app-wide static settings: a default screen size, asset paths for
 * two ad JSON files and a launch counter, plus an isOnline check.
 */
package app.listeners;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig extends Application {
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    public static int launchCount = 0;

    public static String encodedText = "rSHnXXe5xN3yguMhCVCGaG3B0AD013sDRrdov5/0e2C3GYdGQ8lg5w==";
    public static String adsJsonPath1 = "json_ads/ads_txt1.json";
    public static String adsJsonPath2 = "json_ads/ads_txt2.json";

    public static String marketUrl="market://search?q=pub:ExamplePublisher";

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
