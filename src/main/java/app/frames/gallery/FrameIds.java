/*
 * Static drawable-id tables for two frame groups, each with a thumbnail array and a full-size
 * array. Every array has two entries, so an index taken from a thumbnail grid is also in range for
 * the matching full array.
 */
package app.frames.gallery;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

// drawable resource ids
public class FrameIds {
    public static final int[] bgThumbIds = {
            R.drawable.frame_bg_1_thumb,
            R.drawable.frame_bg_2_thumb
    };

    public static final int[] cakeThumbIds = {
            R.drawable.frame_cake_1_thumb,
            R.drawable.frame_cake_2_thumb
    };
	
	public static final int[] bgFullIds = {
            R.drawable.frame_bg_1_full,
            R.drawable.frame_bg_2_full
    };

    public static final int[] cakeFullIds = {
            R.drawable.frame_cake_1_full,
            R.drawable.frame_cake_2_full
    };
}
