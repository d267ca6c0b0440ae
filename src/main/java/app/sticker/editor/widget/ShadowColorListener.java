package app.sticker.editor.widget;

import com.ixvetec.birthday.stickerviews.Text_Act;

/**
 * Colour picker listener of the text screen: the chosen colour becomes the shadow colour of the
 * preview, with the current shadow radius and offsets.
 */
public class ShadowColorListener implements h.a.a_2.Listener {
    public final Text_Act activity;

    public ShadowColorListener(Text_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(h.a.a_2 dialog, int color) {
        activity.shadowColor = color;
        activity.previewText.setShadowLayer((float) activity.shadowRadius, activity.shadowDx, activity.shadowDy, color);
    }

    @Override
    public void onCancel(h.a.a_2 dialog) {
    }
}
