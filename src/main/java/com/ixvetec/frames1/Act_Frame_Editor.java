/*
 * Lets the user compose an image by placing a photo from the gallery behind a frame image,
 * mirroring it, and adding stickers from a grid dialog or text stickers built in Text_Act. The
 * frame choice, the pending text sticker and the user's photo pass between screens through static
 * fields on BirthdayApp and the static selectedBitmap. Save, flip and the sticker and text buttons
 * each end sticker editing through editListener before acting. Saving runs in order: confirm
 * dialog, captureFrame draws the square frameSave layout into a bitmap, SaveTask crops it and
 * writes a JPEG off the main thread, then the file is media-scanned and its path is handed to
 * Editor_Share.
 */
package com.ixvetec.frames1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.google.android.gms.ads.AdView;
import com.ixvetec.birthday.stickerviews.Text_Act;
import com.brarenix.lastact.Editor_Share;

import d.d.b.a.a.i;
import d.d.b.a.a.p;
import app.photo.sticker.view.EditListener;
import app.photo.sticker.view.MultiTouchListener;
import app.photo.sticker.view.StickerAdapter;
import app.photo.sticker.view.StickerCallback;
import app.photo.sticker.view.StickerResources;
import app.photo.sticker.view.StickerView;
import app.birthday.BirthdayApp;

import helpers.AppHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("UseValueOf")
public class Act_Frame_Editor extends Activity implements StickerCallback {
    /**
     * Gates the sticker and text buttons: while it is false they show a toast instead of opening
     * anything.
     */
    public Boolean imageSelected = true;
    public ImageView textButton;
    public ImageView backgroundButton;
    public ImageView stickerButton;
    public ImageView flipButton;
    public ImageView saveButton;
    public ImageView frameImage;
    public ImageView userImage = null;


    public AlertDialog.Builder alertBuilder;
    public Dialog stickerDialog;
    public GridView stickerGrid;
    public StickerAdapter stickerAdapter;

    public FrameLayout saveFrame, stickerContainer;

    /**
     * Static, so it is measured once in onCreate while still 0 and then reused by every later
     * instance of this activity in the same process.
     */
    public static int screenWidth;
    public int layoutWidth;
    public int displayWidth, displayHeight;
    public Bitmap saveBitmap;
    /**
     * Static holder of the user's photo after decoding, downscaling and any flips; the flip and
     * save buttons act only when it is non-null, and confirming Back sets it to null.
     */
    public static Bitmap selectedBitmap;

    /**
     * The sticker currently in edit state; the onResume code and its listener move edit state by
     * switching this field off on the old view and on for the new one.
     */
    public StickerView selectedSticker;
    public ProgressDialog progressDialog;
    /**
     * Written by SaveTask.doInBackground and read in onPostExecute; an empty string there means
     * the write failed.
     */
    public String savedPath;
    public Uri selectedUri;
    /**
     * Tracks the text stickers added in onResume, in the same order as they were added to
     * stickerContainer; a deleted sticker is removed from both.
     */
    public ArrayList<View> stickerViews;


    /**
     * Shared by the buttons, the frame touch listener and the photo's touch listener to take the
     * selected sticker out of edit state; with no sticker yet it does nothing.
     */
    public EditListener editListener = new EditListener() {
        @Override
        public void stopEditing() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9072 is the request code the background button passes to startActivityForResult, so only
        // a picked image reaches this branch; cancelled or empty results go to noOp and leave the
        // current photo as it is.
        if (resultCode == RESULT_OK && requestCode == 9072 && data != null) {
            selectedUri = data.getData();
            try {
                // If decoding throws, selectedBitmap is cleared so that no earlier image, which
                // the static field may still hold, is shown or saved in its place.
                selectedBitmap = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), selectedUri);
            } catch (IOException e) {
                selectedBitmap = null;
            }
            if (selectedBitmap != null) {
                // Only images wider than the layout are shrunk, keeping the aspect ratio with
                // integer math; for example layoutWidth 1080 and a 2160x1440 image give newHeight
                // 1080*1440/2160 = 720 and scale factors of 0.5 on both axes.
                if (selectedBitmap.getWidth() > layoutWidth) {
                    int newWidth = layoutWidth;
                    Bitmap yourBitmap = selectedBitmap;
                    int newHeight = newWidth * yourBitmap.getHeight() / selectedBitmap.getWidth();
                    int width = yourBitmap.getWidth();
                    int height = yourBitmap.getHeight();
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap resizedBitmap = Bitmap.createBitmap(yourBitmap, 0, 0, width, height, matrix, false);
                    // The unscaled source is recycled once the scaled copy exists, since only the
                    // copy is kept in selectedBitmap.
                    yourBitmap.recycle();
                    selectedBitmap = resizedBitmap;
                }
                userImage.setImageBitmap(selectedBitmap);
                // The photo takes touch input only after an image has loaded; the listener is
                // given editListener and frameImage.
                userImage.setOnTouchListener(new MultiTouchListener(editListener, frameImage));
            }

        } else {
            noOp();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_frame_editor);



        // With a network connection the banner is set up through AppHelpers and loaded; without
        // one the banner's height is set to 0 so it takes no space. Any exception here is ignored,
        // so the rest of onCreate still runs.
        try {
            if (BirthdayApp.isNetworkAvailable(getApplicationContext())) {
                i mAdsBanner = (AdView) findViewById(R.id.bannerAds);

                ArrayList<String> testDevice = new ArrayList<>();

                AppHelpers.setRequestConfiguration(new p(1, -1, null, testDevice, null));

                AppHelpers.initialize(this, new d.d.b.a.a.x.c_2() {
                    @Override
                    public void a(d.d.b.a.a.x.b_2 initializationStatus) {
                    }
                });

                mAdsBanner.a(new d.d.b.a.a.e_2.a_2().a());
            } else {
                AdView mAdsBanner = (AdView) findViewById(R.id.bannerAds);
                mAdsBanner.getLayoutParams().height = 0;
            }
        } catch (Exception ignored) {
        }


        // Later instances skip the measurement because the static value is already non-zero.
        if (screenWidth == 0) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
        }


        layoutWidth = screenWidth;

        // define all components
        saveFrame = (FrameLayout) findViewById(R.id.frameSave);

        frameImage = (ImageView) findViewById(R.id.imgBirthdayFrame);

        // The frame comes from one of three sources in this order: sizeResId when sampleSize is 1,
        // else downloadedFrameBitmap, else selectedFrameResId used as a resource id.
        if (BirthdayApp.sampleSize == 1) {
            frameImage.setImageResource(BirthdayApp.sizeResId);
        } else if (BirthdayApp.downloadedFrameBitmap != null) {
            // The downloaded frame is stretched to the pixel size that pic_birth_size decodes to,
            // and the static is cleared so the same download is shown only once.
            Bitmap pbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_birth_size);
            Bitmap bitmapz = Bitmap.createScaledBitmap(BirthdayApp.downloadedFrameBitmap, pbitmap.getWidth(), pbitmap.getHeight(), false);
            frameImage.setImageBitmap(bitmapz);
            BirthdayApp.downloadedFrameBitmap = null;
        } else {
            frameImage.setImageResource(BirthdayApp.selectedFrameResId);

            // selectedFrameResId is reset to 0 once used, so it applies to this editor only.
            BirthdayApp.selectedFrameResId = 0;
        }

        // Touching the frame ends sticker editing without consuming the event.
        frameImage.setOnTouchListener(new FrameTouchListener());

        userImage = (ImageView) findViewById(R.id.imgUserBitmap);

        stickerContainer = (FrameLayout) findViewById(R.id.frameBirthdaySticker);

        stickerViews = new ArrayList<>();

        stickerButton = (ImageView) findViewById(R.id.imgFrameSticker);
        backgroundButton = (ImageView) findViewById(R.id.imgFrameBackground);


        flipButton = (ImageView) findViewById(R.id.imgFrameFlip);
        textButton = (ImageView) findViewById(R.id.imgFrameText);
        saveButton = (ImageView) findViewById(R.id.imgFrameSave);

        // Mirrors the photo left to right: preScale(-1, 1) negates x, and createBitmap with
        // filtering on builds a new bitmap that replaces selectedBitmap, so repeated taps
        // alternate between the two orientations. Without a photo a toast is shown instead.
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    editListener.stopEditing();
                    if (selectedBitmap != null) {
                        Bitmap src = selectedBitmap;
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1, 1);
                        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                                src.getHeight(), matrix, true);
                        selectedBitmap = dst;
                        userImage.setImageBitmap(dst);
                    } else {
                        Toast.makeText(getApplicationContext(), "First select image from gallery ??",
                                Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {

                }
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a fresh untitled dialog with a transparent background on each tap, so no
                // grid or adapter is reused between openings.
                if (imageSelected) {
                    editListener.stopEditing();
                    stickerDialog = new Dialog(Act_Frame_Editor.this);
                    stickerDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    stickerDialog.setContentView(R.layout.dialog_frame_sticker);
                    // Integer division comes first, so the size rounds down to a whole percent of
                    // the screen: a width of 1080 gives 1080/100*85 = 850, and a height of 1920
                    // gives 19*85 = 1615.
                    int width = BirthdayApp.getScreenWidth(Act_Frame_Editor.this) / 100 * 85;


                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int dHeight = displayMetrics.heightPixels;

                    dHeight = dHeight / 100 * 85;
                    Window dialogWindow = stickerDialog.getWindow();

                    dialogWindow.setLayout(width, dHeight);

                    stickerDialog.setCancelable(true);
                    stickerDialog.setCanceledOnTouchOutside(true);

                    TextView titleTextView = (TextView) stickerDialog
                            .findViewById(R.id.frameTxtTop2);
                    stickerGrid = (GridView) stickerDialog.findViewById(R.id.frameGvSticker);
                    // The adapter receives this activity as its StickerCallback along with
                    // StickerResources.items and the item layout.
                    stickerAdapter = new StickerAdapter(Act_Frame_Editor.this, R.layout.item_txt_border, StickerResources.items, Act_Frame_Editor.this);

                    stickerGrid.setAdapter(stickerAdapter);

                    titleTextView.setText("Stickers");
                    stickerDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    editListener.stopEditing();
                    // Opens the document picker limited to images; the chosen image comes back
                    // through onActivityResult with request code 9072, and exceptions from
                    // launching are ignored.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
                } catch (Exception e) {
                }

            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text_Act returns no result here; a finished text sticker is picked up in
                // onResume through BirthdayApp.textStickerPending.
                if (imageSelected) {
                    editListener.stopEditing();
                    Intent intent = new Intent(Act_Frame_Editor.this, Text_Act.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // save button of frame
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving is offered only once a photo is loaded; otherwise a toast asks the user
                // to select one.
                if (selectedBitmap != null) {
                    alertBuilder = new AlertDialog.Builder(Act_Frame_Editor.this);
                    alertBuilder.setMessage("Are you sure want to save?");
                    alertBuilder.setCancelable(true);
                    alertBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @SuppressLint("InlinedApi")
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        editListener.stopEditing();
                                        // saveBitmap must be set before SaveTask starts, because
                                        // doInBackground reads it from the activity on another
                                        // thread.
                                        if (captureFrame(Act_Frame_Editor.this) != null) {

                                            saveBitmap = captureFrame(Act_Frame_Editor.this);

                                            new SaveTask().execute();


                                        } else {
                                            Toast.makeText(getApplicationContext(),
                                                    "Please try again...", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });

                    alertBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            });

                    AlertDialog frameSaveAlert = alertBuilder.create();
                    frameSaveAlert.show();

                } else {
                    Toast.makeText(getApplicationContext(), "First Select Image From Gallery??",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public final void noOp() {

    }

    @Override
    public void onResume() {
        // When BirthdayApp.textStickerPending is set, textStickerBitmap is added as a new sticker. The flag
        // is cleared afterwards so the same sticker is added only once per set.
        super.onResume();
        try {
            if (BirthdayApp.textStickerPending) {
                final StickerView stickerView = new StickerView(this);
                stickerView.setImageBitmap(BirthdayApp.textStickerBitmap);

                // Tapping a sticker to edit moves edit state from the previous selection to it and
                // raises it above the other views; delete removes it from both the tracking list
                // and the container.
                stickerView
                        .setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onEdit(StickerView view) {
                                selectedSticker.setInEdit(false);
                                selectedSticker = view;
                                selectedSticker.setInEdit(true);
                                selectedSticker.bringToFront();
                            }

                            @Override
                            public void onDelete() {
                                stickerViews.remove(stickerView);
                                stickerContainer.removeView(stickerView);
                            }

                            @Override
                            public void onTop(StickerView view) {

                            }
                        });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerContainer.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                // The earlier selection leaves edit state first, so only the new sticker is in
                // edit state.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
                selectedSticker.bringToFront();
            }
            // If anything above throws, this line is skipped and the flag stays set, so the next
            // onResume tries adding the sticker again.
            BirthdayApp.textStickerPending = false;
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted and answered with false, so the default back handling does not run;
        // the activity only closes when the user confirms with Yes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
            alertBuilder.setMessage("Are you sure want to back?");
            alertBuilder.setCancelable(true);
            alertBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @SuppressLint("InlinedApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the static photo before leaving keeps a later editor
                            // instance from starting with this image.
                            selectedBitmap = null;
                            onBackPressed();
                        }
                    });

            alertBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });

            AlertDialog frameExitAlert = alertBuilder.create();
            frameExitAlert.show();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change and forces frameSave into a square whose side is the screen
        // width; a 1080-pixel-wide screen gives a 1080x1080 save area, and that is the size
        // captureFrame draws.
        frameImage = (ImageView) findViewById(R.id.imgBirthdayFrame);

        saveFrame = (FrameLayout) findViewById(R.id.frameSave);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = displayWidth;
        saveFrame.getLayoutParams().width = displayWidth;
        saveFrame.getLayoutParams().height = displayHeight;

    }

    /**
     * Returns false so the frame view does not consume the touch; its only job is to end sticker
     * editing.
     */
    public class FrameTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            editListener.stopEditing();

            return false;
        }
    }

    /**
     * Draws the frameSave layout at its current laid-out size into a new ARGB_8888 bitmap. Before
     * layout the width or height is 0, and createBitmap throws, which the save handler's catch
     * absorbs.
     */
    public static Bitmap captureFrame(Act_Frame_Editor frameCreator) {
        FrameLayout v = (FrameLayout) frameCreator.findViewById(R.id.frameSave);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Runs the save in three steps: a spinner on the UI thread, the file write in the background,
     * then the result handling back on the UI thread.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Act_Frame_Editor.this, R.style.AlertDialogDanger);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The null and showing checks let this run even if the dialog was never shown or was
            // already dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // savedPath is the return value of saveFrameToFile, where "" signals a failed write
            // and any other value is the written file's path.
            if (savedPath.equals("")) {
                Toast.makeText(Act_Frame_Editor.this,
                        "Couldn't save photo, error",
                        Toast.LENGTH_SHORT).show();
            } else {
                new Integer(0).toString();
                // Registers the new JPEG with the media store so it shows up in galleries, then
                // opens the share screen with the path under the "path" extra.
                new MediaScanner(getApplicationContext(), new File(savedPath));
                Intent intent = new Intent().setClass(Act_Frame_Editor.this, Editor_Share.class);
                intent.putExtra("path", savedPath);
                startActivity(intent);
            }
            super.onPostExecute(aVoid);
        }

        /**
         * Only the file work runs off the main thread; the result is stored in the field instead
         * of being returned, since the task's result type is Void.
         */
        @Override
        public Void doInBackground(Void... params) {
            savedPath = saveFrameToFile(Act_Frame_Editor.this);
            return null;
        }
    }

    /**
     * Builds a new file name from the current time on each save, so earlier saves are not
     * overwritten. The path is returned only when the write below succeeded, else "".
     */
    public static String saveFrameToFile(Act_Frame_Editor frameCreator) {
        String file_path = Environment.getExternalStorageDirectory()
                .toString()
                + "/BirthSongNameDream/savedImage1/"
                + System.currentTimeMillis()
                + ".jpg";
        // Takes the folder part of the path, everything before the last slash, and creates any
        // missing directories before the file is opened.
        String dirpath = file_path.substring(0, file_path.lastIndexOf('/'));
        File file = new File(dirpath);
        file.mkdirs();

        // try-with-resources closes the stream on every path, including the early returns of "" in
        // the catch blocks.
        try (FileOutputStream fout = new FileOutputStream(file_path)) {
            Bitmap bitmap = frameCreator.saveBitmap;
            // bounding box of the non-transparent pixels
            int top = bitmap.getHeight(), bottom = 0, left = bitmap.getWidth(), right = 0;
            // Scans every pixel column by column with getPixel; any pixel not exactly
            // Color.TRANSPARENT widens the box, so a 1080x1080 capture means over a million calls.
            for (int i = 0; i < bitmap.getWidth(); i++) {
                for (int k = 0; k < bitmap.getHeight(); k++) {
                    if (bitmap.getPixel(i, k) != Color.TRANSPARENT) {
                        if (top > k) {
                            top = k;
                        }
                        if (bottom < k) {
                            bottom = k;
                        }
                        if (left > i) {
                            left = i;
                        }
                        if (right < i) {
                            right = i;
                        }
                    }
                }
            }

            // Example: opaque pixels in columns 10..309 and rows 0..299 give left 10, right 309,
            // top 0, bottom 299, so width 300 and height 300.
            int width = right - left + 1, height = bottom - top + 1;

            // A fully transparent bitmap leaves top at the height and bottom at 0, so height is
            // negative. Then no crop happens and the whole capture is written.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            }
            // JPEG has no alpha channel, so the bitmap is written at quality 100 without
            // transparency.
            bitmap.compress(CompressFormat.JPEG, 100, fout);
            fout.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file_path;
    }

    /**
     * Each instance connects on construction, scans its single file once connected, and
     * disconnects when that scan completes, so one object handles one file from start to finish.
     */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection scanner;
        public String filePath;

        public MediaScanner(Context context, File f) {
            this.filePath = f.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // scanFile is called only here because it needs an established connection; the null
            // MIME type leaves the scanner to work out the type on its own.
            this.scanner.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting after the single scan releases the connection to the media scanner
            // service.
            this.scanner.disconnect();
        }
    }


}
