package app.birthday.model;

import java.io.Serializable;

/**
 * A saved video, handed to the viewer screen as part of a Serializable list.
 */
public class VideoData implements Serializable {
    public String videoPath;
}
