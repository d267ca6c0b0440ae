package app.sticker.editor.widget;

import com.ixvetec.birthday.stickerviews.Text_Act;

/**
 * Colour picker listener of the text screen: the chosen colour becomes the text colour of the
 * preview.
 */
public class TextColorListener implements h.a.a_2.Listener {
    public final Text_Act activity;

    public TextColorListener(Text_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(h.a.a_2 dialog, int color) {
        activity.textColor = color;
        activity.previewText.setTextColor(color);
    }

    @Override
    public void onCancel(h.a.a_2 dialog) {
    }
}
