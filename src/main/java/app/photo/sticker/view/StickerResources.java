package app.photo.sticker.view;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

/**
 * The sticker images offered in the frame editor's sticker grid (drawable resource ids).
 */
public class StickerResources {

    public static int[] items = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6
    };
}
