package app.birthday.storage;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's folders under external storage, their creation and clean-up, and the small file and
 * time helpers the screens share. prepare() sets the folders; the application calls it at start.
 */
public class AppStorage {
    /** The app's folder, named by R.string.sdcard_song; the saved songs are in it too. */
    public static File rootDir;
    /** Downloaded effects, one folder each (thumb.png, image/d0.png ...). */
    public static File effectsDir;
    /** Themes unpacked from the assets' load_effects/ (theme6/thumb.png, theme6/image/d0.png ...). */
    public static File themesDir;
    /** The videos and the song cuts the app makes. */
    public static File outputDir;
    /** Concat lists and copies that a making run uses. */
    public static File tempDir;
    /** Frames rendered for the video being made. */
    public static File cache;

    /**
     * Sets the folders under the external storage and creates them. Returns false when one of
     * them could not be made.
     */
    public static boolean prepare(Context context) {
        rootDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.sdcard_song));
        effectsDir = new File(rootDir, "Effects");
        themesDir = new File(rootDir, ".Themes");
        outputDir = new File(rootDir, "Videos");
        tempDir = new File(rootDir, ".temp");
        cache = new File(rootDir, ".cache");
        boolean made = true;
        for (File dir : new File[]{effectsDir, themesDir, outputDir, tempDir, cache}) {
            made &= dir.isDirectory() || dir.mkdirs();
        }
        return made;
    }

    /** Removes what a making run leaves behind: the temp files and the rendered frames. */
    public static void cleanUp() {
        clear(tempDir);
        clear(cache);
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        clear(file);
        return file.delete();
    }

    /**
     * Adds a copy of file to a MediaStore collection (MediaStore takes no file path from apps) and
     * returns its content:// URI, which other apps can open; null when the copy fails.
     */
    public static Uri copyToMediaStore(Context context, File file, Uri collection, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = context.getContentResolver().insert(collection, values);
        try (InputStream input = new FileInputStream(file);
             OutputStream output = context.getContentResolver().openOutputStream(uri)) {
            byte[] data = new byte[8192];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return uri;
    }

    /** Milliseconds as minutes and seconds, e.g. 83000 gives "01:23". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
