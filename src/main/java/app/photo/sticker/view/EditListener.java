package app.photo.sticker.view;

/**
 * Ends the editing of the sticker that is in edit mode, if any.
 */
public interface EditListener {

    void stopEditing();
}
