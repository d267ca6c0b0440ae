package app.birthday.model;

/**
 * A song file and its length in milliseconds.
 */
public class Song {
    public String path;
    public String displayName;
    public long duration;
}
