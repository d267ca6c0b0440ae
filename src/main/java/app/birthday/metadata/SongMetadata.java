package app.birthday.metadata;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.File;

/**
 * A song's title and artist: from its MediaStore row (found by the path in the DATA column),
 * otherwise from the file's own tags. The title falls back to the file name without extension.
 */
public class SongMetadata {
    public String title;
    public String artist;

    public SongMetadata(Activity activity, String path) {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
            cursor.close();
        }
        if (title == null || title.length() == 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            } catch (RuntimeException e) {
                // Not a readable media file: only the file name is left.
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        if (title == null || title.length() == 0) {
            title = new File(path).getName();
            int dot = title.lastIndexOf('.');
            if (dot > 0) {
                title = title.substring(0, dot);
            }
        }
    }
}
