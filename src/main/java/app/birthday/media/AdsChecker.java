package app.birthday.media;

import android.content.Context;

import app.birthday.BirthdayApp;

/**
 * Whether ads may be requested (only when online), and the values that screens hand on to each
 * other through static fields.
 */
public class AdsChecker {
    /** 1 while a video is being made from a song. */
    public static int launchMode;
    /** The song that the image picker's video is made with. */
    public static String songPath;
    /** 1 once the song maker has opened the player. */
    public static int flag;
    /** How many times the share screen has offered the rating dialog in this process. */
    public static int rateDialogCounter;
    /** The folder an effect is being downloaded into. */
    public static String downloadPath;

    public static boolean canShowAds(Context context) {
        return BirthdayApp.isNetworkAvailable(context);
    }
}
