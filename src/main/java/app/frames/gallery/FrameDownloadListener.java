package app.frames.gallery;

/**
 * Told by FrameDownloadAdapter that the frame file at a path is ready, cached or just downloaded.
 */
public interface FrameDownloadListener {

    void openEditor(String path);
}
