package app.imagepicker;

import android.view.View;

import app.data.ImageData;
import com.lorderel.pkgs.LoadingEffects;

/**
 * Removes the image at the bound position from the selected list.
 */
public class ImageReorderClickListener implements View.OnClickListener {
    public final ImageReorderAdapter adapter;
    public final int position;
    public final ImageData image;

    public ImageReorderClickListener(ImageReorderAdapter adapter, int position, ImageData image) {
        this.adapter = adapter;
        this.position = position;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // minChangedIndex drops to the slot before the removed one, never below 0. Removing position 5
        // caps it at 4; removing position 0 caps it at 0.
        adapter.loadingEffects.minChangedIndex = Math.min(adapter.loadingEffects.minChangedIndex,
                Math.max(0, position-1));

        LoadingEffects.imagesChanged = true;
        adapter.loadingEffects.removeSelectedImage(position);

        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, image);
        }
        adapter.notifyDataSetChanged();
    }
}
