/*
 * Stores the tapped folder key as LoadingEffects.selectedFolder and passes the folder's first
 * image to the adapter's listener. It then rebinds every row, so the checkbox tick moves from the
 * old folder to this one.
 */
package app.imagepicker;

import android.view.View;

import app.data.ImageData;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final String folderKey;
    public final ImageData folder;

    public FolderClickListener(FolderAdapter adapter, String folderKey, ImageData folder) {
        this.adapter = adapter;
        this.folderKey = folderKey;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        adapter.loadingEffects.selectedFolder = folderKey;
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, folder);
        }
        adapter.notifyDataSetChanged();
    }
}
