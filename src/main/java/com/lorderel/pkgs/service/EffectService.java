package com.lorderel.pkgs.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorderel.pkgs.LoadingEffects;

import app.birthday.storage.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders the video frames of LoadingEffects.selectedImages for the theme named in the extra
 * "selected_theme" into AppStorage.cache and lists them in LoadingEffects.processedFrames: 30
 * frames per image (the making command plays them at 30 / imageDuration frames a second), each the
 * image fitted into defaultWidth x defaultHeight under the theme's overlay frames d0.png, d1.png
 * ... in turn. The chosen effect is laid over by the making command. Stops when stopRequested is set.
 */
public class EffectService extends IntentService {
    /** False while a run renders; MakingService and the preview screens wait on it. */
    public static volatile boolean isCompleted;

    public EffectService() {
        super(EffectService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        isCompleted = false;
        LoadingEffects effects = LoadingEffects.instance;
        effects.processedFrames.clear();
        File themeDir = new File(AppStorage.themesDir, intent.getStringExtra("selected_theme") + "/image");
        ArrayList<Bitmap> overlays = new ArrayList<>();
        for (int i = 0; new File(themeDir, "d" + i + ".png").exists(); i++) {
            overlays.add(BitmapFactory.decodeFile(new File(themeDir, "d" + i + ".png").getPath()));
        }
        int width = LoadingEffects.defaultWidth, height = LoadingEffects.defaultHeight;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect full = new Rect(0, 0, width, height);
        int count = 0;
        for (int i = 0; i < effects.selectedImages.size() && !effects.stopRequested; i++) {
            Bitmap image = BitmapFactory.decodeFile(effects.selectedImages.get(i).imagePath);
            float scale = Math.min(width / (float) image.getWidth(), height / (float) image.getHeight());
            float left = (width - image.getWidth() * scale) / 2, top = (height - image.getHeight() * scale) / 2;
            RectF fitted = new RectF(left, top, width - left, height - top);
            for (int k = 0; k < 30 && !effects.stopRequested; k++) {
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(image, null, fitted, paint);
                if (!overlays.isEmpty()) {
                    canvas.drawBitmap(overlays.get(k % overlays.size()), null, full, paint);
                }
                File file = new File(AppStorage.cache, "frame" + count++ + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                effects.processedFrames.add(file.getAbsolutePath());
            }
        }
        isCompleted = true;
    }
}
