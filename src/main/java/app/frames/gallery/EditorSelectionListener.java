package app.frames.gallery;

import com.ixvetec.frames1.Act_Frame_Editor;

import app.photo.sticker.view.StickerView;

public class EditorSelectionListener implements StickerView.OperationListener {

    public final Act_Frame_Editor editor;
    public final StickerView frame;

    public EditorSelectionListener(Act_Frame_Editor editor, StickerView frame) {
        this.editor = editor;
        this.frame = frame;
    }

    @Override
    public void onEdit(StickerView sticker) {
        // Clears edit mode on the previous sticker first, so only one is in edit mode;
        // selectedSticker must not be null.
        editor.selectedSticker.setInEdit(false);
        editor.selectedSticker = sticker;
        editor.selectedSticker.setInEdit(true);
        editor.selectedSticker.bringToFront();
    }

    @Override
    public void onDelete() {
        // Removes from both list and container so they stay in step.
        editor.stickerViews.remove(frame);
        editor.stickerContainer.removeView(frame);
    }

    @Override
    public void onTop(StickerView sticker) {

    }
}
