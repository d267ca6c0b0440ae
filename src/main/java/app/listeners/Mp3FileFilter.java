/*
 * Filename filter that accepts any name ending in .mp3 in any letter case, for example song.MP3,
 * and rejects all others; the directory is not consulted.
 */
package app.listeners;

import com.brarenix.lastact.Editor_SongCreation;

import java.io.File;
import java.io.FilenameFilter;

public class Mp3FileFilter implements FilenameFilter {
    public final Editor_SongCreation creation;

    public Mp3FileFilter(Editor_SongCreation creation) {
        this.creation = creation;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".mp3");
    }
}
