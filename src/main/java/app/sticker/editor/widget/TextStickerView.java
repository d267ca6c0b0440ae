package app.sticker.editor.widget;

import android.content.Context;
import android.view.View;

/**
 * A text sticker. Text_Act only declares variables of this type; nothing creates one.
 */
public class TextStickerView extends View {

    public TextStickerView(Context context) {
        super(context);
    }
}
