package d.d.b.a.b.l;

import android.util.Log;

import java.util.ArrayList;

/**
 * App data that the build merged into this class: the effects store's catalogue
 * lists, the tags of AdImageAdapter, and the two log calls of the native-ad setup.
 */
public class d_2 {
    /** Tags of the remote images of AdImageAdapter, by position. */
    public static ArrayList<String> l = new ArrayList<>();
    /** Effects catalogue: Is_Free, Show_Image, Filter_Name and Filter_Zip, by position. */
    public static ArrayList<String> m_2 = new ArrayList<>();
    public static ArrayList<String> n = new ArrayList<>();
    public static ArrayList<String> o = new ArrayList<>();
    public static ArrayList<String> p = new ArrayList<>();

    public static void W1(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    public static void S1(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
