/*
 * Removes the tapped image from the shared selection using the position captured at bind time. In
 * edit mode it first lowers LoadingEffects.minChangedIndex. It then tells the adapter's listener,
 * shows a toast once the edit-mode minimum is reached, and rebinds every row so the listeners of
 * the other tiles get their new positions.
 */
package app.imagepicker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import app.data.ImageData;
import com.lorderel.pkgs.activity.Choose_Images_AppCompatActivity;

public class RemoveImageClickListener implements View.OnClickListener {
    public final RemoveImageAdapter adapter;
    public final ImageData image;
    public final int position;

    public RemoveImageClickListener(RemoveImageAdapter adapter, ImageData image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View view) {

        adapter.loadingEffects.selectedImages.indexOf(image);
        // Only in edit mode does minChangedIndex drop to the slot before the removed one, never below
        // 0: removing position 3 caps it at 2.
        if (Choose_Images_AppCompatActivity.isEditMode) {
            adapter.loadingEffects.minChangedIndex = Math.min(adapter.loadingEffects.minChangedIndex,
                    Math.max(0, position-1));
        }
        // Removal goes by position, not by the image object, so the position must match the list
        // as it was when the row was bound.
        adapter.loadingEffects.removeSelectedImage(position);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, image);
        }

        // The check runs after the removal, so going from 4 images to 3 in edit mode shows the
        // toast, and the rebind below hides the remove buttons.
        if (adapter.isMinimumReached()) {
            android.widget.Toast.makeText(adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }

        adapter.notifyDataSetChanged();
    }
}
