package app.frames.gallery;

// drawable resource ids
public class FrameIds {
    /**
     * Literal ids rather than R references, so they must match the ids generated for current
     * resources.
     */
    public static final int[] bgThumbIds = {
            2131165503,
            2131165504
    };

    public static final int[] editorThumbIds = {
            2131165319,
            2131165320
    };
	
	public static final int[] bgFullIds = {
            2131165505,
            2131165506
    };

    public static final int[] editorFullIds = {
            2131165321,
            2131165322
    };
}
