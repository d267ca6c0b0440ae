package app.photo.sticker.view;

/**
 * Marks the screen that StickerAdapter adds the chosen stickers to.
 */
public interface StickerCallback {
}
