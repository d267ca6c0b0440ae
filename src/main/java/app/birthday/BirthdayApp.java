/*
 * Holds app-wide static state and small helpers: storage folders for downloaded frame and cake
 * packs, the frame catalogue lists, a pending text-sticker bitmap, and conversions for dp, screen
 * width, file names and network status. The folder fields are built once at class initialisation,
 * each from the one above it: sdCardDir, then frameDir and cakeDir, then the .tempZIP folders,
 * then the Birthday and SmallBirthday folders. Reassigning bgDirName or cakeDirName later does not
 * move those File objects, because they are already computed.
 */
package app.birthday;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class BirthdayApp extends Application
{
	public static String frameJsonPath = "Birthday/BirthdayFrame/birthday.json";
	public static String cakeJsonPath = "Birthday/BirthdayCake/birthday.json";
	
	public static String framePathPrefix = "";
	public static String smallPathPrefix = "";
	
	public static String bgDirName = "BirthSongNameStudio/PhotoBg";
	public static String cakeDirName = "BirthSongNameStudio/PhotoCake";
	
	public static Bitmap textStickerBitmap;
	
	public static File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
	public static File frameDir = new File(sdCardDir, bgDirName);
	public static File cakeDir = new File(sdCardDir, cakeDirName);
	
	
	/**
	 * These are final, so they keep the paths computed at load time even if frameDir or cakeDir is
	 * reassigned later.
	 */
	public static final File frameTempDir = new File(frameDir, ".tempZIP");
	public static final File cakeTempDir = new File(cakeDir, ".tempZIP");
	
	public static final File birthdayFrameDir = new File(frameTempDir, "Birthday");
	public static final File smallBirthdayFrameDir = new File(frameTempDir, "SmallBirthday");
	
	public static final File birthdayCakeDir = new File(cakeTempDir, "Birthday");
	public static final File smallBirthdayCakeDir = new File(cakeTempDir, "SmallBirthday");
	
	public static Bitmap downloadedFrameBitmap = null;
	
	public static int selectedFrameResId = 0;
	
	public static boolean textStickerPending =false;

	/** Frame catalogue: the full frames ("Use") and their thumbnails ("Show"), by position. */
	public static ArrayList<String> framePaths = new ArrayList<>();
	public static ArrayList<String> frameThumbPaths = new ArrayList<>();

	/**
	 * Uses the system display density through the static getSystem rather than the context's own
	 * resources, and the cast truncates; e.g. density 2.75 and 10 dp gives 27.5, returned as 27
	 * px.
	 */
	public static int dpToPx(Context context,int dp)
	{
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getSystem().getDisplayMetrics();
		int px = (int) (metrics.density * dp);
		return px;
	}

	/**
	 * Returns the text after the last slash of the URL path, which excludes any query; e.g.
	 * /packs/frame01.zip gives frame01.zip. With no slash, lastIndexOf is -1 and the whole path
	 * comes back, and a trailing slash gives an empty string.
	 */
	public static String getUrlFileName(URL mURL)
	{
		String mPath = mURL.getPath();
		return mPath.substring(mPath.lastIndexOf("/")+1);
	}

	public static String getFileName(String mPath)
	{
		return mPath.substring(mPath.lastIndexOf("/")+1);
	}

	public static boolean isNetworkAvailable(Context mContext)
	{
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means no connection; isConnectedOrConnecting also counts a link
		// that is still being set up.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	public static int sizeResId = R.drawable.pic_birth_size;

	public static int sampleSize = 2;

	public static int getScreenWidth(Context mContext)
	{
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Width in pixels for the display's current orientation.
		return metrics.widthPixels;
	}
	
}
