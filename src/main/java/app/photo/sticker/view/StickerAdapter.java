/*
 * Fills the frame editor's sticker grid from an array of drawable ids. On a tap it builds a
 * StickerView for the chosen drawable and hands it to the editor's container, sticker list and
 * selection. Every cell is inflated fresh from layoutRes.
 */
package app.photo.sticker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.ixvetec.frames1.Act_Frame_Editor;

import app.frames.gallery.EditorSelectionListener;

/**
 * Sticker grid of the frame editor: one cell per drawable in items. A tap adds that sticker to the
 * editor as the only sticker in edit mode and closes the sticker dialog; callback must be an
 * Act_Frame_Editor or the cast throws.
 */
public class StickerAdapter extends BaseAdapter {
    public Activity activity;
    public int layoutRes;
    public int[] items;
    public StickerCallback callback;

    public StickerAdapter(Activity activity, int layoutRes, int[] items, StickerCallback callback) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position; a cell is known only by its index into items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is discarded and a new row inflated on every call, so a row never keeps the
        // click listener of another position.
        convertView = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        ImageView stickerImage = convertView.findViewById(R.id.itemImg2);
        // Captured as final so the listener decodes this position's drawable; with
        // StickerResources.items, position 2 gives sticker_3.
        final int resId = items[position];
        stickerImage.setImageResource(resId);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_Frame_Editor editor = (Act_Frame_Editor) callback;
                StickerView sticker = new StickerView(activity);
                sticker.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), resId));
                sticker.setOperationListener(new EditorSelectionListener(editor, sticker));
                // The sticker fills the container and centres its bitmap in it. StickerView
                // refuses touches outside the bitmap or on transparent pixels, so the views below
                // still get them.
                editor.stickerContainer.addView(sticker, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                editor.stickerViews.add(sticker);
                // Only one sticker stays in edit mode: the previous selection loses its border and
                // delete handle before the new one takes over.
                if (editor.selectedSticker != null) {
                    editor.selectedSticker.setInEdit(false);
                }
                editor.selectedSticker = sticker;
                editor.selectedSticker.setInEdit(true);
                // Raised to the top of the container so it draws over earlier stickers and gets
                // touches before them.
                editor.selectedSticker.bringToFront();
                // The dialog is closed only after the sticker is added and selected.
                editor.stickerDialog.dismiss();
            }
        });
        return convertView;
    }
}
