package app.res.generated.values.attrs.styles.declared.custom.view;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

/**
 * Stands in for R.styleable for the app's custom views. The arrays are the ones aapt generates
 * from res/values/attrs.xml, so their order is aapt's (attrs sorted by id):
 * <ul>
 * <li>ExpandIconView: 0 eiv_animationDuration, 1 eiv_color, 2 eiv_colorIntermediate,
 * 3 eiv_colorLess, 4 eiv_colorMore, 5 eiv_padding, 6 eiv_roundedCorners, 7 eiv_switchColor.</li>
 * <li>ResizedImageView: 0 riv_aspectRatio (float or int), 1 riv_designHeight (int).</li>
 * </ul>
 */
public final class Styleable {
    public static final int[] ExpandIconView = R.styleable.ExpandIconView;
    public static final int[] ResizedImageView = R.styleable.ResizedImageView;

    private Styleable() {
    }
}
