/*
 * Handles a tap on an image tile in a folder grid. If the tile's thumbnail has a drawable, the
 * image is added to the shared LoadingEffects selection, that row is redrawn and the adapter's
 * listener is told. A tap before the thumbnail has loaded, or after it failed to load, only shows
 * a toast.
 */
package app.imagepicker;

import android.view.View;
import android.widget.Toast;

import app.data.ImageData;

public class AddImageClickListener implements View.OnClickListener {
    public final FolderImageAdapter adapter;
    public final FolderImageAdapter.FolderImageHolder holder;
    public final ImageData image;
    public final int position;

    public AddImageClickListener(FolderImageAdapter adapter,
                              FolderImageAdapter.FolderImageHolder holder,
                              ImageData image,
                              int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.thumbnail.getDrawable() == null) {
            Toast.makeText(adapter.loadingEffects,  "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }
        // The image is appended each time it is tapped, so tapping it twice puts it in
        // selectedImages twice and raises selectedCount to 2.
        adapter.loadingEffects.selectedImages.add(image);
        image.selectedCount++;
        adapter.notifyItemChanged(position);

        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, image);
        }
    }
}
