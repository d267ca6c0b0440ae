/*
 * Applies a tapped photo effect to Photo_Effects_AppCompatActivity, and does nothing when the key
 * is already the selected path. The "store" key opens Effects_AppCompatActivity. Any other key is
 * recorded as the selected path. The "none" key clears the preview image. A folder key lists the
 * frames in its image subfolder, loads the first frame as a bitmap into the activity's
 * PreviewImageTarget, resets progressIndex and sets themePath. After any tap except "store", the
 * old and new rows are redrawn, selectedPosition moves and AppStorage.cache is cleared.
 */
package app.imagepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import app.birthday.storage.AppStorage;
import com.lorderel.pkgs.activity.Photo_Effects_AppCompatActivity;
import com.lorderel.pkgs.effects.Effects_AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoEffectClickListener implements View.OnClickListener {
    public final PhotoEffectAdapter adapter;
    public final String effectKey;
    public final int position;

    public PhotoEffectClickListener(PhotoEffectAdapter adapter, String effectKey, int position) {
        this.adapter = adapter;
        this.effectKey = effectKey;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!effectKey.equals(adapter.activity.effects.selectedEffectPath)) {
            Photo_Effects_AppCompatActivity activity;
            File imageDir;
            if (effectKey == "store") {
                activity = adapter.activity;
                activity.startActivity(new Intent(activity, Effects_AppCompatActivity.class));
            } else {
                if (effectKey == "none") {
                    adapter.activity.hasPreviewImage = false;
                    adapter.activity.previewImage.setImageDrawable(null);
                } else {
                    File[] files;
                    String folderPath, firstFramePath;
                    folderPath = effectKey + "image";
                    // imagePaths and imageDir are replaced before the folder is read. An empty or
                    // missing folder therefore leaves the activity with an empty path list and
                    // imageDir pointing at that folder.
                    adapter.activity.imagePaths = new ArrayList<>();
                    adapter.activity.imageDir = imageDir = new File(folderPath);
                    // listFiles returns null for a missing folder, and the check below treats that
                    // the same as an empty folder.
                    files = imageDir.listFiles();
                    if (files != null && files.length != 0) {
                        int i = 0;
                        // Frame paths are built from the file count, not from the listed names: a
                        // folder with three files gives d0.png, d1.png and d2.png, whatever the
                        // files are actually called.
                        while (i < files.length) {
                            adapter.activity.imagePaths.add(folderPath + "/d" + i + ".png");
                            i++;
                        }
                        RequestBuilder<Bitmap> builder = adapter.activity.imageLoader.asBitmap();
                        firstFramePath = adapter.activity.imagePaths.get(0);
                        File file = new File(firstFramePath);
                        builder.load(Uri.fromFile(file));

                        // The signature uses the current time, so each request gets a new cache
                        // key. With the disk cache also off, the first frame is decoded again on
                        // every selection.
                        builder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(adapter.activity.new PreviewImageTarget());
                        // Frame playback starts again from the first frame of the new effect.
                        adapter.activity.progressIndex = 0;
                        adapter.activity.hasPreviewImage = true;
                        // The video is made with the overlay frames under themePath.
                        adapter.activity.effects.themePath = effectKey;
                    }
                }
                // Set for every key except "store", including "none" and a frame folder that turns
                // out empty or missing.
                adapter.activity.effects.selectedEffectPath = effectKey;
            }

            if (effectKey != "store") {
                // The previously chosen row and the tapped row are both redrawn so the tick moves
                // between them. selectedPosition is updated only afterwards, because the first
                // call needs the old value.
                adapter.notifyItemChanged(this.adapter.selectedPosition);

                adapter.notifyItemChanged(position);

                adapter.selectedPosition = position;
                AppStorage.clear(AppStorage.cache);

            }
        }
    }

}
