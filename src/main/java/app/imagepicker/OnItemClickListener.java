package app.imagepicker;

import android.view.View;

/**
 * Called by the image lists when a row is tapped, with the row's item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item);
}
