/*
 * Applies a tapped video effect to Video_With_Effects_AppCompatActivity, and does nothing when the
 * key is already the selected path. The "store" key opens Effects_AppCompatActivity. Any other key
 * is recorded as the selected path. The "none" key turns off the second slide layer and clears its
 * image. A folder key lists the frames in its image subfolder, loads the first frame as a bitmap
 * into EffectFrameTarget and turns the layer on from index 0. After any tap except "store", the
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
import com.lorderel.pkgs.effects.Effects_AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoEffectClickListener implements View.OnClickListener {
    public final VideoEffectAdapter adapter;
    public final String effectKey;
    public final int position;

    public VideoEffectClickListener(VideoEffectAdapter adapter, String effectKey, int position) {
        this.adapter = adapter;
        this.effectKey = effectKey;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!effectKey.equals(adapter.activity.effects.selectedEffectPath)) {
            File file;

            if (effectKey == "store") {
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, Effects_AppCompatActivity.class));
            } else {
                String folderPath;
                if (effectKey == "none") {
                    this.adapter.activity.secondSlideEnabled = false;
                    this.adapter.activity.secondImageView.setImageDrawable(null);
                } else {
                    folderPath = effectKey + "image";
                    // imagePaths and imageDir are replaced before the folder is read. An empty or
                    // missing folder therefore leaves an empty path list; listFiles gives null for
                    // a missing folder.
                    this.adapter.activity.imagePaths = new ArrayList<>();
                    this.adapter.activity.imageDir = file = new File(folderPath);
                    File[] files = file.listFiles();

                    if (files != null && files.length != 0) {
                        // Frame paths come from the file count, not from the listed names: four
                        // files give d0.png through d3.png.
                        for (int i = 0; i < files.length; i++) {
                            this.adapter.activity.imagePaths.add(folderPath + "/d" + i + ".png");
                        }
                        RequestBuilder<Bitmap> builder = this.adapter.activity.imageLoader.asBitmap();
                        String firstFramePath = this.adapter.activity.imagePaths.get(0);
                        File firstFrame = new File(firstFramePath);
                        builder.load(Uri.fromFile(firstFrame));
                        // The signature uses the current time, so each request gets a new cache
                        // key. With the disk cache also off, the first frame is decoded again on
                        // every selection.
                        builder.signature(
                                new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(this.adapter.activity.new EffectFrameTarget());
                        // The second slide layer restarts at the first frame and is turned on only
                        // once a frame list exists.
                        this.adapter.activity.secondIndex = 0;
                        this.adapter.activity.secondSlideEnabled = true;
                    }
                }
                // Recorded for "none" and for a frame folder that is empty or missing too.
                this.adapter.activity.effects.selectedEffectPath = effectKey;
            }
            if (effectKey != "store") {
                // The previously chosen row and the tapped row are both redrawn so the tick moves
                // between them. selectedPosition changes only afterwards, because the first call
                // needs the old value.
                adapter.notifyItemChanged(this.adapter.selectedPosition);

                adapter.notifyItemChanged(position);

                adapter.selectedPosition = position;
                AppStorage.clear(AppStorage.cache);

            }
        }
    }
}
