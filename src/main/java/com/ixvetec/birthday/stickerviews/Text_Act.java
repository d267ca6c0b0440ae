/*
 * Builds a screen for styling a line of text. A preview TextView sits in a 4:3 frame and changes
 * live as the user moves seek bars (size, shadow radius and offsets), uses the colour and gravity
 * buttons, taps a font strip or types in a text field. Images from the gallery or camera come back
 * through onActivityResult. Most become bordered StickerViews over the frame; request code 3
 * instead squares and stack-blurs the image for backgroundImage. The shadow fields are state
 * shared by the shadow bars. Done and share both snapshot the frame with captureView and pass it
 * to SaveTask, which publishes the bitmap on BirthdayApp and then finishes or opens a share
 * chooser.
 */
package com.ixvetec.birthday.stickerviews;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarenix.lastact.Editor_Share;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;

import app.birthday.BirthdayApp;
import app.sticker.editor.widget.ShadowColorListener;
import app.photo.sticker.view.StickerView;
import app.sticker.editor.widget.TextColorListener;
import app.sticker.editor.widget.TextEditHelper;
import app.sticker.editor.widget.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class Text_Act extends Activity {
    public RelativeLayout rootLayout;
    public TextEditHelper textEditHelper;
    public FrameLayout textFrame;
    public ImageView backgroundImage;
    public ImageView behindTextImage;

    /**
     * Static and set in onCreate from the default display. onActivityResult reads screenWidth to
     * cap the width of picked images, so both fields hold the size seen by the most recently
     * created instance.
     */
    public static int screenWidth, screenHeight;
    /**
     * Colour value handed to the dialog opened by textColorButton. previewText itself starts from
     * the headr_color_2 resource in onCreate, not from this field.
     */
    public int textColor = -5491902;
    public String selectedImagePath;
    public TextView previewText;

    /**
     * Shared by all instances. addSticker replaces it, the clear and share handlers take it out of
     * edit mode, and onDestroy sets it back to null.
     */
    public static StickerView currentSticker;

    public static TextStickerView currentTextSticker;
    public LinearLayout overlayLayout;
    public LinearLayout headerLayout;
    public LinearLayout inputLayout;
    public ProgressDialog progressDialog;
    /**
     * Stays empty until SaveTask writes a JPEG. onPostExecute opens the share chooser only while
     * it is non-empty.
     */
    public String sharePath = "";

    public Button pickImageButton;

    public Button emptyButton;
    public Button captureImageButton;
    public Button shareButton;
    public ImageView shadowColorButton;
    public ImageView gravityButton;
    public ImageView doneButton;

    public TextView shadowLabel;
    public TextView sizeLabel;
    public TextView shadowXLabel;
    public TextView shadowYLabel;

    public ImageView textColorButton;

    /**
     * Created when the field is initialised, before onCreate runs. It needs the enclosing activity
     * only for getAssets, and only when getView is called.
     */
    public BaseAdapter fontAdapter = new FontAdapter();
    /**
     * The three shadow seek-bar listeners share these values. Each listener rewrites its own field
     * and reapplies all four to previewText, so the other three keep their last values.
     * shadowColor is also what the shadow colour dialog is given. shadowDx and shadowDy start at
     * 5, matching the layer set in onCreate.
     */
    public int shadowColor = -16777216;
    public int shadowDx = 5;
    public int shadowDy = 5;
    public int shadowRadius = 3;

    /**
     * Holds every StickerView added through addSticker. It is created near the end of onCreate,
     * which must run before any activity result can add a sticker.
     */
    public ArrayList<View> stickers;

    /**
     * Wraps the bitmap in a StickerView over the text frame, records it and makes it the only
     * sticker in edit mode.
     * The previous current sticker, if any, is switched out of edit mode first. currentSticker is
     * static, so every instance of this activity shares it until onDestroy clears it.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerView sticker = new StickerView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {});
        this.textFrame.addView(sticker, new RelativeLayout.LayoutParams(-1, -1));

        // The list is only appended to here, so stickers accumulate in the order the user added
        // them.
        this.stickers.add(sticker);
        StickerView previous = currentSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Scales the bitmap so its shorter side is 500 px, then pads it with a borderWidth frame
     * filled with colour -1. It first scales to 500 wide; a landscape result is scaled again so
     * its height becomes 500. Example: 1000x750 becomes 500x375, then 666x500 (500*500/375,
     * truncated), and with borderWidth 20 the output is 706x540. A portrait 600x900 becomes
     * 500x750, and the second scale keeps it at 500x750.
     */
    public Bitmap addBorder(Bitmap bitmap, int borderWidth) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 500, (bitmap.getHeight() * 500) / bitmap.getWidth(), false);
        // For a portrait image this recomputes the same 500-wide size, so in practice only
        // landscape images change at this step.
        if (scaled.getWidth() < scaled.getHeight()) {
            scaled = Bitmap.createScaledBitmap(scaled, 500, (scaled.getHeight() * 500) / scaled.getWidth(), false);
        } else if (scaled.getWidth() > scaled.getHeight()) {
            scaled = Bitmap.createScaledBitmap(scaled, (scaled.getWidth() * 500) / scaled.getHeight(), 500, false);
        }
        int doubleBorder = borderWidth * 2;
        // Each side grows by twice the border, so the picture can be drawn at offset borderWidth
        // on both axes. The new bitmap copies the scaled bitmap's config.
        Bitmap bordered = Bitmap.createBitmap(scaled.getWidth() + doubleBorder, scaled.getHeight() + doubleBorder, scaled.getConfig());
        Canvas canvas = new Canvas(bordered);
        // Filling the whole canvas first means the border strip shows this colour once the picture
        // is drawn over the middle.
        canvas.drawColor(-1);
        float offset = borderWidth;
        canvas.drawBitmap(scaled, offset, offset, null);
        return bordered;
    }

    /**
     * Handlers for the gravity dialog built by gravityButton. Each one sets a fixed gravity value
     * on previewText and ignores the button index it is passed.
     */
    public class RightGravityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            previewText.setGravity(5);
        }
    }

    /**
     * Bound to the CENTER button; 17 is also the gravity onCreate gives previewText.
     */
    public class CenterGravityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            previewText.setGravity(17);
        }
    }

    public class LeftGravityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            previewText.setGravity(3);
        }
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore _data column from the first
     * row of the query. If the resolver returns no cursor, the URI's own path is returned instead.
     * The cursor is closed before returning. Callers check the result for null before decoding it.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return string;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request code 2000, result 2000 closes this screen, and result 4000 is passed back to
        // the caller before closing. finish() does not stop this method; neither value equals
        // RESULT_OK, so the check below ends it.
        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }
        // Cancelled picks stop here, so intent.getData() below is only read after
        // a successful result.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes: 2 is the camera capture from CaptureImageListener, 4 is the gallery pick
        // from PickImageListener, and 3 is handled in the final else. Codes 1 and 3 read the path
        // from the returned intent.
        if (requestCode == 1) {
            String pathFromUri = getPathFromUri(intent.getData());
            this.selectedImagePath = pathFromUri;
            if (pathFromUri != null) {
                Bitmap decoded = BitmapFactory.decodeFile(pathFromUri);
                float ratio = (float) decoded.getWidth() / decoded.getHeight();
                if (decoded.getWidth() > screenWidth) {
                    Bitmap.createScaledBitmap(decoded, screenWidth, (int) (screenWidth / ratio), false);
                }
            }
        } else if (requestCode == 2) {
            // Reads back the same file that CaptureImageListener asked the camera to write; the
            // returned intent's data is not used on this path.
            String absolutePath = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg").getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the bounds, so the sample size can be chosen before any
            // pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(absolutePath, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory
            // compared with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int sampleSize = 1;
            // The sample size first aims at about 700 px of height. Example: a photo 3000 wide and
            // 2000 high gives round(2000/700) = round(2.86) = 3. Photos up to 700 high keep 1
            // here.
            if (outHeight > 700) {
                sampleSize = Math.round((float) outHeight / 700);
            }
            // If the width is still over 1000 after that sampling, a width-based size replaces the
            // height-based one rather than adding to it. Example: 4000 wide and 1500 high first
            // gives round(2.14) = 2; 4000/2 = 2000 is over 1000, so the size becomes
            // round(4000/1000) = 4. For the 3000x2000 photo, 3000/3 = 1000 is not over, so 3
            // stays.
            if ((outWidth / sampleSize) > 1000) {
                sampleSize = Math.round((float) outWidth / 1000);
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            // The decoded photo gets a 20 px border and becomes the new sticker in edit mode.
            addSticker(addBorder(BitmapFactory.decodeFile(absolutePath, options), 20));
        } else if (requestCode != 3) {
            if (requestCode == 4) {
                // A gallery pick wider than screenWidth is shrunk to screenWidth, and its height
                // is divided by the aspect ratio. Example: 2160x1440 on a 1080-wide screen has
                // ratio 1.5, so it becomes 1080x720. addBorder then brings it to 500x333 and
                // 750x500, and the 20 px border makes it 790x540.
                String pathFromUri = getPathFromUri(intent.getData());
                this.selectedImagePath = pathFromUri;
                if (pathFromUri != null) {
                    Bitmap decoded = BitmapFactory.decodeFile(pathFromUri);
                    float ratio = (float) decoded.getWidth() / decoded.getHeight();
                    addSticker(addBorder(decoded.getWidth() > screenWidth
                            ? Bitmap.createScaledBitmap(decoded, screenWidth, (int) (screenWidth / ratio), false)
                            : decoded, 20));
                }
            }
        } else {
            // Instead of a sticker, this branch turns the picked image into a blurred backdrop
            // shown on backgroundImage.
            String pathFromUri = getPathFromUri(intent.getData());
            this.selectedImagePath = pathFromUri;
            if (pathFromUri != null) {
                Bitmap decoded = BitmapFactory.decodeFile(pathFromUri);
                decoded.getWidth();
                decoded.getHeight();
                // The image is forced to 900x900 whatever its aspect ratio. The next scale by 1.0
                // keeps that size, so the blur always works on 810000 pixels.
                Bitmap squared = Bitmap.createScaledBitmap(decoded, 900, 900, false);
                Bitmap scaled = Bitmap.createScaledBitmap(squared, Math.round(squared.getWidth() * 1.0f),
                        Math.round(squared.getHeight() * 1.0f), false);
                // A mutable copy is needed because setPixels at the end writes into it.
                Bitmap blurred = scaled.copy(scaled.getConfig(), true);

                // Stack blur with a radius of 40 pixels
                int width = blurred.getWidth();
                int height = blurred.getHeight();
                int pixelCount = width * height;
                // pixels holds the image row by row. The horizontal pass writes into reds, greens
                // and blues. The vertical pass then reads those unchanged row results while it
                // writes back into pixels.
                int[] pixels = new int[pixelCount];
                blurred.getPixels(pixels, 0, width, 0, 0, width, height);
                int widthMax = width - 1;
                int heightMax = height - 1;
                int[] reds = new int[pixelCount];
                int[] greens = new int[pixelCount];
                int[] blues = new int[pixelCount];
                // Caches clamped source positions: column indices in the horizontal pass, then
                // row-start pixel indices in the vertical pass. It is sized for the longer side so
                // it can serve both passes.
                int[] offsets = new int[Math.max(width, height)];
                // Turns a weighted channel sum into its average. The weights 41-|offset| for
                // offsets -40..40 add up to 41*41 = 1681. The largest possible sum, 255*1681 =
                // 428655, stays below the table size 430336 = 256*1681. Example: a run of value
                // 200 sums to 336200, and 336200/1681 = 200.
                int[] divideTable = new int[430336];
                for (int index = 0; index < 430336; index++) {
                    divideTable[index] = index / 1681;
                }
                // An 81-slot ring (2*40+1) holding the R, G and B of the pixels currently in the
                // window; stackPointer marks the centre slot.
                int[][] stack = (int[][]) Array.newInstance(int.class, 81, 3);
                // pixelIndex advances through every pixel in order, and rowStart is the index of
                // the current row's first pixel. Both equal row*width at the top of each row.
                int pixelIndex = 0;
                int rowStart = 0;
                for (int row = 0; row < height; row++) {
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    // Seeds the window for column 0. Positions left of the row are clamped to 0
                    // and those right of it to widthMax, so edge pixels are repeated. The centre
                    // weighs 41 and the two ends weigh 1. outSum collects the left half plus the
                    // centre; inSum collects the right half.
                    for (int offset = -40; offset <= 40; offset++) {
                        int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + pixelIndex];
                        int[] entry = stack[offset + 40];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        int weight = 41 - Math.abs(offset);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += entry[2] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                    }
                    // After seeding, slot 40 holds the centre pixel.
                    int stackPointer = 40;
                    for (int column = 0; column < width; column++) {
                        // Each step writes the current average, then slides the window one column
                        // to the right.
                        reds[pixelIndex] = divideTable[redSum];
                        greens[pixelIndex] = divideTable[greenSum];
                        blues[pixelIndex] = divideTable[blueSum];
                        // Subtracting outSum lowers every left-half weight by one. The oldest
                        // entry, 40 slots behind the centre, then leaves outSum, and its slot is
                        // reused for the incoming pixel.
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - 40 + 81) % 81];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        // The incoming column index is the same for every row, so it is computed
                        // once on row 0 and reused. Example: with width 900, column 870 gives
                        // min(911, 899) = 899.
                        if (row == 0) {
                            offsets[column] = Math.min(column + 40 + 1, widthMax);
                        }
                        int pixel = pixels[offsets[column] + rowStart];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        // Adding inSum raises every right-half weight by one, and the new pixel
                        // enters with weight 1.
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        // Moving the centre forward shifts one entry from the right half to the
                        // left half, so its values move from inSum to outSum.
                        stackPointer = (stackPointer + 1) % 81;
                        int[] next = stack[stackPointer % 81];
                        redOutSum += next[0];
                        greenOutSum += next[1];
                        blueOutSum += next[2];
                        redInSum -= next[0];
                        greenInSum -= next[1];
                        blueInSum -= next[2];
                        pixelIndex++;
                    }
                    rowStart += width;
                }
                // Vertical pass: the same sliding window runs down each column over the horizontal
                // results and writes into pixels.
                for (int column = 0; column < width; column++) {
                    // rowOffset starts 40 rows above the image. Math.max clamps it to row 0, so
                    // the top row is repeated for the offsets above it.
                    int rowOffset = -40 * width;
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    for (int offset = -40; offset <= 40; offset++) {
                        int source = Math.max(0, rowOffset) + column;
                        int[] entry = stack[offset + 40];
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        int weight = 41 - Math.abs(offset);
                        redSum += reds[source] * weight;
                        greenSum += greens[source] * weight;
                        blueSum += blues[source] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                        // Stops advancing once offset reaches heightMax, which clamps the lower
                        // half of the seed at the last row for images of 41 rows or fewer. With
                        // 900 rows it always advances.
                        if (offset < heightMax) {
                            rowOffset += width;
                        }
                    }
                    int stackPointer = 40;
                    int target = column;
                    for (int row = 0; row < height; row++) {
                        // Keeps each pixel's original alpha byte and replaces only the RGB bytes
                        // with the averages.
                        pixels[target] = (pixels[target] & ~0xffffff) | (divideTable[redSum] << 16)
                                | (divideTable[greenSum] << 8) | divideTable[blueSum];
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - 40 + 81) % 81];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        if (column == 0) {
                            // Stored as a pixel index: the start of row min(row+41, heightMax). It
                            // is computed in column 0 and reused for every other column.
                            offsets[row] = Math.min(row + 41, heightMax) * width;
                        }
                        int source = offsets[row] + column;
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        stackPointer = (stackPointer + 1) % 81;
                        int[] next = stack[stackPointer];
                        redOutSum += next[0];
                        greenOutSum += next[1];
                        blueOutSum += next[2];
                        redInSum -= next[0];
                        greenInSum -= next[1];
                        blueInSum -= next[2];
                        target += width;
                    }
                }
                // The result is written back into the mutable copy; the decoded and scaled source
                // bitmaps are left unchanged.
                blurred.setPixels(pixels, 0, width, 0, 0, width, height);
                this.backgroundImage.setImageBitmap(blurred);
            }
        }
    }

    /**
     * Attached to backgroundImage: a tap takes the current sticker, if there is one, out of edit
     * mode.
     */
    public class ClearStickerListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            StickerView sticker = currentSticker;
            if (sticker != null) {
                sticker.setInEdit(false);
            }
            TextStickerView textSticker = currentTextSticker;
        }

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its current size. The view's background
     * drawable is drawn first, or a fill of colour -1 if it has none, then the view itself. The
     * view must already be laid out: a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return createBitmap;
    }

    /**
     * Bound to the size bar, which runs 0..200 and starts at 70 to match the preview's initial
     * size. The progress is used directly as the text size, in the scaled-pixel unit that
     * setTextSize(float) uses.
     */
    public class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            previewText.setTextSize(progress);
        }
    }

    /**
     * Bound to the shadow radius bar (0..20, starting at 3). It stores the radius so the offset
     * bars reuse it when they reapply the shadow layer.
     */
    public class ShadowRadiusListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            shadowRadius = progress;
            previewText.setShadowLayer((float) progress, shadowDx, shadowDy, shadowColor);
        }
    }

    public class ShadowDxListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar's range 0..30 maps to offsets -15..15, so progress 15 means no shift. The
            // initial progress of 17 corresponds to 2.
            shadowDx = progress - 15;
            previewText.setShadowLayer((float) shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    public class ShadowDyListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same mapping as ShadowDxListener, applied to the vertical offset.
            shadowDy = progress - 15;
            previewText.setShadowLayer((float) shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    /**
     * Makes previewText clickable without giving the click any action.
     */
    public class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Opens a chooser over the gallery's image pick action. The result comes back as request code
     * 4 and becomes a bordered sticker.
     */
    public class PickImageListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 4);
        }
    }

    /**
     * Asks a camera app to write its photo to image.jpg at the external storage root, passed as a
     * file URI in the output extra. Request code 2 reads that same path back.
     */
    public class CaptureImageListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
            startActivityForResult(intent, 2);
        }
    }

    public class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Supplies font preview rows for the horizontal strip. getItem and getItemId return
     * placeholders, so the strip's item listener in onCreate works from the position alone.
     */
    class FontAdapter extends BaseAdapter {
        FontAdapter() {
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is not reused, which is
            // what the lint suppression covers.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_frame_txt, null);
            TextView textView = (TextView) inflate.findViewById(R.id.frameTxtItem);
            // Font file names are fontstar followed by the position, with the extension chosen by
            // position: .ttf for 0-6, .otf for 7 and 8, .TTF above that. onItemClick in onCreate
            // uses the same scheme, so the two must change together. Example: position 3 loads
            // fonts/fontstar3.ttf.
            if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6) {
                StringBuilder sb = new StringBuilder();
                sb.append("fonts/fontstar");
                sb.append(position + 0);
                sb.append(".ttf");


                textView.setTypeface(Typeface.createFromAsset(getAssets(), sb.toString()));
            } else if (position == 7 || position == 8) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("fonts/fontstar");
                sb2.append(position + 0);
                sb2.append(".otf");
                textView.setTypeface(Typeface.createFromAsset(getAssets(), sb2.toString()));

            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("fonts/fontstar");
                sb3.append(position + 0);
                sb3.append(".TTF");
                textView.setTypeface(Typeface.createFromAsset(getAssets(), sb3.toString()));
            }
            // The row's TextView takes the position as its view id.
            textView.setId(position);
            return inflate;
        }

        @Override
        public int getCount() {
            // The strip is told there are 7 items.
            return 7;
        }
    }

    /**
     * Publishes the captured bitmap through BirthdayApp.textStickerBitmap, then either opens a share
     * chooser on the bitmap written as a JPEG to sharePath, or finishes the activity.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {
        public Bitmap bitmap;

        public boolean shareEnabled;

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs on a background thread. The bitmap is published before the optional file write,
            // so it is set whether or not sharing was asked for.
            BirthdayApp.textStickerBitmap = bitmap;
            if (shareEnabled) {
                // Written to the app cache as text.jpg at quality 100. On IOException, sharePath
                // keeps whatever value it already had.
                File file = new File(getCacheDir(), "text.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    sharePath = file.getPath();
                } catch (IOException ignored) {
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread, so dismissing the dialog and starting activities is allowed
            // here.
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (!sharePath.equals("") && shareEnabled) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                // The file is converted into a URI by Editor_Share.getImageUri before being
                // attached as the shared stream.
                intent.putExtra("android.intent.extra.STREAM", Editor_Share.getImageUri(Text_Act.this, new File(sharePath)));
                startActivity(Intent.createChooser(intent, "Share via"));
                return;
            }
            finish();
        }

        public SaveTask(Bitmap bitmap, boolean shareEnabled) {
            this.bitmap = bitmap;
            this.shareEnabled = shareEnabled;
            // The spinner is shown from the constructor, so SaveTask must be created on the main
            // thread. onPostExecute dismisses it on both of its paths.
            progressDialog = new ProgressDialog(Text_Act.this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the destroyed activity's sticker view is no longer
        // reachable through this class.
        currentSticker = null;
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout provides frameRelView, frameMain and frameHscView, which are looked up below.
        setContentView(R.layout.item_frame_txt2);
        this.rootLayout = (RelativeLayout) findViewById(R.id.frameRelView);
        this.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        getIntent().getIntExtra("number_frame", 0);

        this.backgroundImage = new ImageView(this);
        Bitmap bitmap = null;
        // If the asset is missing, bitmap stays null, and setImageBitmap(null) leaves the view
        // empty.
        try (InputStream in = getAssets().open("Background/background_1.png")) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        this.backgroundImage.setImageBitmap(bitmap);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Display sizes are in pixels, and every position below is a fraction of them. The worked
        // examples below assume 1080x1920.
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        this.overlayLayout = new LinearLayout(this);
        this.overlayLayout.setX(0.0f);
        this.overlayLayout.setY((float) (screenHeight / 5));
        this.overlayLayout.setLayoutParams(new ActionBar.LayoutParams(screenWidth, (screenWidth * 16) / 16));
        this.overlayLayout.setBackgroundColor(0);
        this.headerLayout = new LinearLayout(this);
        this.headerLayout.setX(0.0f);
        this.headerLayout.setY(0.0f);
        this.headerLayout.setLayoutParams(new ActionBar.LayoutParams(screenWidth, (screenWidth * 16) / 16));
        this.headerLayout.setBackgroundColor(Color.parseColor("#3f51b5"));

        this.textFrame = (FrameLayout) findViewById(R.id.frameMain);
        this.textFrame.setY(0.0f);
        this.textFrame.setX(0.0f);
        // Full width with a 4:3 height, for example 1080x810. previewText and the stickers fill
        // this frame, and it is exactly what captureView snapshots.
        this.textFrame.getLayoutParams().width = screenWidth;
        this.textFrame.getLayoutParams().height = (screenWidth * 3) / 4;
        this.textFrame.setBackgroundColor(0);

        this.backgroundImage.setOnClickListener(new ClearStickerListener());

        this.behindTextImage = new ImageView(this);
        this.behindTextImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A square image screenWidth on each side, shifted up by half the gap between the square
        // and the frame height so it is centred on the frame: 1080 wide gives 1080-810 = 270, so y
        // = -135.
        this.behindTextImage.setY((float) (-(screenWidth - ((screenWidth * 3) / 4)) / 2));
        this.behindTextImage.setX(0.0f);
        this.behindTextImage.setLayoutParams(new ActionBar.LayoutParams(screenWidth, screenWidth));
        ImageView imageView = this.behindTextImage;
        StringBuilder sb = new StringBuilder();
        sb.append("Background/background_");
        // The extra defaults to 0, which selects Background/background_0.jpg.
        sb.append(getIntent().getIntExtra("id_background_behind_text", 0));
        sb.append(".jpg");

        Bitmap behindBitmap = null;
        try (InputStream in = getAssets().open(sb.toString())) {
            behindBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        imageView.setImageBitmap(behindBitmap);


        this.sizeLabel = new TextView(this);
        this.sizeLabel.setText("Size");
        this.sizeLabel.setTextColor(Color.parseColor("#3f51b5"));
        // Labels and bars are placed at fixed fractions of the screen. The Size and Shadow row
        // sits at 74-75% of the height; the ShadowX and ShadowY row at 67-68%. The left column is
        // at x 4% for labels and 0 for bars; the right column is at about half the width.
        this.sizeLabel.setY((float) ((int) (((double) screenHeight) * 0.74d)));
        this.sizeLabel.setX((float) ((int) (((double) screenWidth) * 0.54d)));
        this.rootLayout.addView(this.sizeLabel);

        this.shadowLabel = new TextView(this);
        this.shadowLabel.setText("Shadow");
        this.shadowLabel.setTextColor(Color.parseColor("#3f51b5"));
        this.shadowLabel.setY((float) ((int) (((double) screenHeight) * 0.74d)));
        this.shadowLabel.setX((float) ((int) (((double) screenWidth) * 0.04d)));
        this.rootLayout.addView(this.shadowLabel);

        this.shadowYLabel = new TextView(this);
        this.shadowYLabel.setText("ShadowY");
        this.shadowYLabel.setTextColor(Color.parseColor("#3f51b5"));
        this.shadowYLabel.setY((float) ((int) (((double) screenHeight) * 0.67d)));
        this.shadowYLabel.setX((float) ((int) (((double) screenWidth) * 0.54d)));
        this.rootLayout.addView(this.shadowYLabel);

        this.shadowXLabel = new TextView(this);
        this.shadowXLabel.setText("ShadowX");
        this.shadowXLabel.setTextColor(Color.parseColor("#3f51b5"));
        this.shadowXLabel.setY((float) ((int) (((double) screenHeight) * 0.67d)));
        this.shadowXLabel.setX((float) ((int) (((double) screenWidth) * 0.04d)));
        this.rootLayout.addView(this.shadowXLabel);


        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(200);
        // Progress is set before the listener is attached, so no callback fires; 70 matches the
        // text size given to previewText below.
        seekBar.setProgress(70);
        this.rootLayout.addView(seekBar);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams((screenWidth * 48) / 100, screenHeight / 20));
        seekBar.setY((float) ((int) (((double) screenHeight) * 0.75d)));
        seekBar.setX((float) ((int) (((double) screenWidth) * 0.5d)));
        seekBar.setLayoutParams(layoutParams);

        seekBar.setOnSeekBarChangeListener(new TextSizeListener());

        SeekBar seekBar2 = new SeekBar(this);
        seekBar2.setMax(20);
        seekBar2.setProgress(3);
        this.rootLayout.addView(seekBar2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams((screenWidth * 48) / 100, screenHeight / 20));
        seekBar2.setY((float) ((int) (((double) screenHeight) * 0.75d)));
        // No setX call, so this bar stays at x 0 beneath the Shadow label.
        seekBar2.setLayoutParams(layoutParams2);

        seekBar2.setOnSeekBarChangeListener(new ShadowRadiusListener());

        SeekBar seekBar3 = new SeekBar(this);
        // A range of 30, with the listener subtracting 15, gives shadow offsets -15..15.
        seekBar3.setMax(30);
        seekBar3.setProgress(17);
        this.rootLayout.addView(seekBar3);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams((screenWidth * 48) / 100, screenHeight / 20));
        seekBar3.setY((float) ((int) (((double) screenHeight) * 0.68d)));
        seekBar3.setLayoutParams(layoutParams3);
        seekBar3.setOnSeekBarChangeListener(new ShadowDxListener());
        SeekBar seekBar4 = new SeekBar(this);
        seekBar4.setMax(30);
        seekBar4.setProgress(17);
        this.rootLayout.addView(seekBar4);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams((screenWidth * 48) / 100, screenHeight / 20));
        seekBar4.setX((float) ((int) (((double) screenWidth) * 0.5d)));
        seekBar4.setY((float) ((int) (((double) screenHeight) * 0.68d)));
        seekBar4.setLayoutParams(layoutParams4);

        seekBar4.setOnSeekBarChangeListener(new ShadowDyListener());
        this.previewText = new TextView(this);
        this.previewText.setPaintFlags(0);
        this.previewText.setText("Abcd");
        this.previewText.setTextSize(70.0f);
        this.previewText.setTextColor(Color.parseColor(getResources().getString(R.color.headr_color_2)));
        this.previewText.setGravity(17);
        this.previewText.setOnClickListener(new NoOpClickListener());
        this.previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontstar1.ttf"));
        // The preview starts with radius 0 and offsets of 5, matching shadowDx and shadowDy.
        // shadowRadius holds 3, and that value is applied as soon as any shadow bar moves.
        this.previewText.setShadowLayer(0.0f, 5.0f, 5.0f, -16777216);
        // Same 4:3 size as textFrame, so the text fills the area that gets captured.
        this.previewText.setLayoutParams(new ActionBar.LayoutParams(screenWidth, (screenWidth * 3) / 4));
        this.previewText.setGravity(17);
        this.textFrame.addView(this.previewText);

        this.pickImageButton = new Button(this);
        // Top buttons have a 400:237 width-to-height ratio and a height of one twelfth of the
        // screen, each centred in a quarter of the width. With 1080x1920: height 160, width
        // 160*400/237 = 270, so the margin in each quarter is (270-270)/2 = 0.
        this.pickImageButton.setX((float) (((screenWidth / 4) - (((screenHeight / 12) * 400) / 237)) / 2));
        this.pickImageButton.setY(0.0f);
        this.pickImageButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 12) * 400 / 237, screenHeight / 12));
        this.pickImageButton.setBackgroundResource(R.drawable.pic_fr_size);
        this.pickImageButton.setOnClickListener(new PickImageListener());
        this.captureImageButton = new Button(this);
        this.captureImageButton.setX((float) ((((screenWidth / 4) - (((screenHeight / 12) * 400) / 237)) / 2) + (screenWidth / 4)));
        this.captureImageButton.setY(0.0f);
        this.captureImageButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 12) * 400 / 237, screenHeight / 12));
        this.captureImageButton.setBackgroundResource(R.drawable.pic_fr_size);
        this.captureImageButton.setOnClickListener(new CaptureImageListener());
        this.emptyButton = new Button(this);
        this.emptyButton.setX((float) ((((screenWidth / 4) - (((screenHeight / 12) * 400) / 237)) / 2) + (screenWidth / 2)));
        this.emptyButton.setY(0.0f);
        this.emptyButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 12) * 400 / 237, screenHeight / 12));
        this.emptyButton.setBackgroundResource(R.drawable.pic_fr_size);
        this.emptyButton.setOnClickListener(new EmptyClickListener());
        this.shareButton = new Button(this);
        this.shareButton.setX((float) ((((screenWidth / 4) - (((screenHeight / 12) * 400) / 237)) / 2) + ((screenWidth * 3) / 4)));
        this.shareButton.setY(0.0f);
        this.shareButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 12) * 400 / 237, screenHeight / 12));
        this.shareButton.setBackgroundResource(R.drawable.pic_fr_size);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the sticker out of edit mode first, so the capture is taken with no
                // sticker in edit mode.
                StickerView sticker = currentSticker;
                if (sticker != null) {

                    sticker.setInEdit(false);
                }
                TextStickerView textSticker = currentTextSticker;

                // captureView runs here on the main thread, so the bitmap reflects the frame as it
                // is at the moment of the tap.
                new SaveTask(Text_Act.captureView(textFrame), true).execute(new Void[0]);
            }
        });
        this.shadowColorButton = new ImageView(this);
        // Bottom toolbar icons sit at y = screenHeight - screenHeight/8.3, one per quarter of the
        // width in this order: text colour, shadow colour, gravity, done. A 1920 px height gives y
        // of about 1689.
        this.shadowColorButton.setX((float) (((screenWidth * 1) / 4) + ((((screenWidth * 1) / 4) - (((screenHeight / 13) * 400) / 218)) / 2)));
        this.shadowColorButton.setY((float) (((double) screenHeight) - (((double) screenHeight) / 8.3d)));
        this.shadowColorButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 14) * 400 / 218, screenHeight / 13));
        this.shadowColorButton.setBackgroundColor(Color.parseColor(getResources().getString(R.color.headr_color_2)));
        this.shadowColorButton.setImageResource(R.drawable.pic_fr_shadow);
        this.shadowColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new h.a.a_2(Text_Act.this, shadowColor, true, new ShadowColorListener(Text_Act.this)).a.show();
            }

        });
        this.textColorButton = new ImageView(this);
        this.textColorButton.setX((float) (((screenWidth * 0) / 4) + ((((screenWidth * 1) / 4) - (((screenHeight / 13) * 400) / 218)) / 2)));
        this.textColorButton.setY((float) (((double) screenHeight) - (((double) screenHeight) / 8.3d)));
        this.textColorButton.setBackgroundColor(Color.parseColor(getResources().getString(R.color.headr_color_2)));
        this.textColorButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 14) * 400 / 218, screenHeight / 13));
        this.textColorButton.setImageResource(R.drawable.pic_fr_color);
        this.textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new h.a.a_2(Text_Act.this, textColor, false, new TextColorListener(Text_Act.this)).a.show();
            }

        });
        this.gravityButton = new ImageView(this);
        this.gravityButton.setX((float) (((screenWidth * 2) / 4) + ((((screenWidth * 1) / 4) - (((screenHeight / 13) * 400) / 218)) / 2)));
        this.gravityButton.setY((float) (((double) screenHeight) - (((double) screenHeight) / 8.3d)));
        this.gravityButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 14) * 400 / 218, screenHeight / 13));
        this.gravityButton.setBackgroundColor(Color.parseColor(getResources().getString(R.color.headr_color_2)));
        this.gravityButton.setImageResource(R.drawable.pic_fr_gravity);
        this.gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button slots -1, -2 and -3 carry RIGHT, CENTER and LEFT; each listener applies
                // its gravity when its button is clicked.
                AlertDialog dialog = new AlertDialog.Builder(Text_Act.this, R.style.AlertDialogDanger).create();
                dialog.setTitle("Gravity Position");
                dialog.setButton(-1, "RIGHT", new RightGravityListener());
                dialog.setButton(-2, "CENTER", new CenterGravityListener());
                dialog.setButton(-3, "LEFT", new LeftGravityListener());
                dialog.show();
            }


        });
        this.doneButton = new ImageView(this);
        this.doneButton.setX((float) (((screenWidth * 3) / 4) + ((((screenWidth * 1) / 4) - (((screenHeight / 13) * 400) / 218)) / 2)));
        this.doneButton.setY((float) (((double) screenHeight) - (((double) screenHeight) / 8.3d)));
        this.doneButton.setLayoutParams(new ActionBar.LayoutParams((screenHeight / 14) * 400 / 218, screenHeight / 13));
        this.doneButton.setBackgroundColor(Color.parseColor(getResources().getString(R.color.headr_color_2)));
        this.doneButton.setImageResource(R.drawable.pic_fr_dones);
        ViewGroup.MarginLayoutParams doneParams = (ViewGroup.MarginLayoutParams) this.doneButton.getLayoutParams();
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture happens now, on the main thread. SaveTask's onPostExecute, which
                // finishes the activity, can only run after this handler returns, so the pending
                // flag and the preference below are already set by then.
                new SaveTask(Text_Act.captureView(textFrame), false).execute(new Void[0]);
                BirthdayApp.textStickerPending = true;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Text_Act.this).edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", true);
                editor.apply();
            }


        });
        final HorizontalView horizontalView = (HorizontalView) findViewById(R.id.frameHscView);
        horizontalView.setBackgroundColor(Color.parseColor("#08090a"));
        horizontalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Typeface createFromAsset;
                String str;


                // Uses the same file name scheme as FontAdapter.getView, so the typeface applied
                // matches the row that was tapped. Example: position 0 gives fonts/fontstar0.ttf.
                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("fonts/fontstar");
                    sb2.append(position + 0);
                    sb2.append(".ttf");
                    createFromAsset = Typeface.createFromAsset(getAssets(), sb2.toString());
                } else {
                    if (!(position == 7 || position == 8)) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("fonts/fontstar");
                        sb3.append(position + 0);
                        sb3.append(".TTF");
                        str = sb3.toString();
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("fonts/fontstar");
                        sb4.append(position + 0);
                        sb4.append(".otf");
                        str = sb4.toString();
                    }
                    AssetManager assets = getAssets();
                    createFromAsset = Typeface.createFromAsset(assets, str);
                }
                previewText.setTypeface(createFromAsset);

            }
        });
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen height in dp. When the two pixel heights agree, screenHeight/heightDp is about
        // the density, which puts the strip about 60 dp above the bottom tenth. Example: 1920 px
        // at density 3 gives 640 dp, so y = 1920 - 192 - 180 = 1548.
        float heightDp = displayMetrics.heightPixels / displayMetrics.density;
        horizontalView.setAdapter(fontAdapter);
        horizontalView.setBackgroundColor(Color.parseColor(getString(R.color.headr_color_2)));
        horizontalView.setY((float) ((screenHeight - (screenHeight / 10)) - ((screenHeight / heightDp) * 60.0f)));

        this.inputLayout = new LinearLayout(this);
        // The input box takes 95% of the width and a fifth of the height. It is centred by half
        // the leftover 5% and placed just under the 4:3 frame: 1080 wide gives about 1026 px of
        // width, x of about 27 and y = 810.
        ActionBar.LayoutParams inputParams = new ActionBar.LayoutParams((int) (screenWidth * 0.95), screenHeight / 5);
        this.inputLayout.setX((float) (((int) (screenWidth - 0.95 * screenWidth)) / 2));
        this.inputLayout.setY((float) ((screenWidth * 3) / 4));
        this.inputLayout.setLayoutParams(inputParams);
        this.inputLayout.setBackgroundResource(R.drawable.sup_f_42);
        final EditText textInput = new EditText(this);
        textInput.setInputType(524288);
        textInput.setBackgroundColor(0);
        textInput.clearComposingText();
        // The field and its container share one LayoutParams object.
        textInput.setLayoutParams(inputParams);
        textInput.setHint("Enter text");
        textInput.setTextColor(Color.parseColor("#616161"));
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // On every change the input settings are reapplied and the whole text is copied
                // into previewText, so the preview always mirrors the field.
                textInput.setInputType(524288);
                textInput.setBackgroundColor(0);
                textInput.clearComposingText();
                previewText.setText(textInput.getText());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        this.inputLayout.addView(textInput);

        // Views added later draw on top of earlier ones. The four toolbar icons, the behind-text
        // image and the input box go in first.
        rootLayout.addView(this.shadowColorButton);
        rootLayout.addView(this.gravityButton);
        rootLayout.addView(this.textColorButton);
        rootLayout.addView(this.doneButton);
        rootLayout.addView(this.behindTextImage);
        rootLayout.addView(this.inputLayout);
        // textFrame comes from the layout, so it is detached from rootLayout before being added
        // again, last, to draw above everything else; addView would throw if it still had a
        // parent.
        rootLayout.removeView(this.textFrame);
        rootLayout.addView(this.textFrame);
        // Must exist before any activity result reaches addSticker.
        this.stickers = new ArrayList<>();


        textEditHelper = new TextEditHelper(this);
        textEditHelper.callback = new TextEditHelper.Callback() {

        };
        this.backgroundImage.setBackgroundColor(Color.rgb(100, 100, 50));
    }


}
