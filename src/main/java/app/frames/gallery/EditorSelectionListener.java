/*
 * Moves the editor's edit state between stickers and removes this listener's own sticker on
 * delete. Each listener is tied to one StickerView, but onEdit acts on whichever sticker the event
 * passes.
 */
package app.frames.gallery;

import com.ixvetec.frames1.Act_Frame_Editor;

import app.photo.sticker.view.StickerView;

public class EditorSelectionListener implements StickerView.OperationListener {

    public final Act_Frame_Editor editor;
    public final StickerView stickerView;

    public EditorSelectionListener(Act_Frame_Editor editor, StickerView stickerView) {
        this.editor = editor;
        this.stickerView = stickerView;
    }

    @Override
    public void onEdit(StickerView sticker) {
        // Assumes the editor already has a non-null selected sticker before the first edit event.
        editor.selectedSticker.setInEdit(false);
        editor.selectedSticker = sticker;
        editor.selectedSticker.setInEdit(true);
        editor.selectedSticker.bringToFront();
    }

    @Override
    public void onDelete() {
        // Drops the sticker from the editor's list and from its container view.
        editor.stickerViews.remove(stickerView);
        editor.stickerContainer.removeView(stickerView);
    }

    @Override
    public void onTop(StickerView sticker) {

    }
}
