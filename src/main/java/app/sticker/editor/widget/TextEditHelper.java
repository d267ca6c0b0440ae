package app.sticker.editor.widget;

import com.ixvetec.birthday.stickerviews.Text_Act;

/**
 * Text editing helper of the text screen; holds the screen and a callback, and does nothing with
 * them yet.
 */
public class TextEditHelper {

    /**
     * Callbacks of the helper; it has none to call yet.
     */
    public interface Callback {
    }

    public final Text_Act activity;
    public Callback callback;

    public TextEditHelper(Text_Act activity) {
        this.activity = activity;
    }
}
