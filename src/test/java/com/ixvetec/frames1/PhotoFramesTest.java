/*
 * Drives the frame picker, frame editor, text editor and share screen end to end under Robolectric
 * with native graphics, and checks the results as files on disk and pixel colours. Catalogue tests
 * start a local HTTP content server over a temporary folder and point the app's content_server
 * preference at it, so downloads go over a real socket. setUp empties both frame folders and
 * resets the static fields the activities share, because those outlive any one activity and would
 * leak between tests. Background loading is handled by polling: waitFor and nextStarted drain the
 * main looper until a condition holds or ten seconds pass.
 */
package com.ixvetec.frames1;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brarenix.lastact.Editor_Share;
import com.bumptech.glide.Glide;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.ixvetec.birthday.stickerviews.HorizontalView;
import com.ixvetec.birthday.stickerviews.Text_Act;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.birthday.BirthdayApp;
import app.frames.gallery.FrameIds;
import app.photo.sticker.view.StickerView;
import server.ContentServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFramesTest {
    /**
     * Opaque ARGB colours used both to paint test bitmaps and as expected pixels; FRAME_RED is the
     * colour expected on the border of the first bundled frame.
     */
    private static final int GREEN = 0xFF00C000, BLUE = 0xFF2196F3, PINK = 0xFFE91E63, FRAME_RED = 0xFFE53935;
    /**
     * Kept in a field so tearDown stops it even when an assertion fails part way.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // listFiles gives null for a folder that does not exist yet, which the loop condition
        // guards; only the files directly inside are deleted.
        for (File dir : new File[]{BirthdayApp.birthdayFrameDir, BirthdayApp.smallBirthdayFrameDir}) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // These statics carry a picked photo, a downloaded frame and a pending text sticker from
        // one activity to the next, so a value left by an earlier test would change what a new
        // editor shows.
        Act_Frame_Editor.selectedBitmap = null;
        BirthdayApp.downloadedFrameBitmap = null;
        BirthdayApp.textStickerPending = false;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        if (server != null) {
            server.stop(0);
        }
    }

    /** The catalogue from the content server is listed; a tap downloads the large and the small file and opens the frame. */
    @Test
    public void catalogueFrameIsDownloadedAndOpened() throws Exception {
        File root = Files.createTempDirectory("content").toFile();
        // baseAddress then gives the address the server really listens on, which the catalogue
        // URLs must contain.
        server = ContentServer.start(root, 0);
        String base = ContentServer.baseAddress(server) + "Birthday/BirthdayFrame/";
        // Both frames keep a border of one twelfth of their size: 40 of 480 and 8 of 96.
        File big = png(new File(root, "Birthday/BirthdayFrame/Big/party.png"), frame(480, 40, GREEN));
        File small = png(new File(root, "Birthday/BirthdayFrame/Small/party.png"), frame(96, 8, GREEN));
        // Show points at the small file and Use at the big one; the asserts below expect each
        // stored in its own folder under the same name.
        write(new File(root, "Birthday/BirthdayFrame/birthday.json"), "{\"Applications\":[{\"Show\":\"" + base
                + "Small/party.png\",\"Use\":\"" + base + "Big/party.png\"}]}");
        setServer(ContentServer.baseAddress(server));

        Act_Frame_Bg picker = Robolectric.buildActivity(Act_Frame_Bg.class).setup().get();
        // The catalogue is fetched off the main thread, so the adapter appears only after some
        // polling.
        waitFor(() -> picker.internetGrid.getAdapter() != null);
        assertEquals(1, picker.internetGrid.getAdapter().getCount());
        View cell = picker.internetGrid.getAdapter().getView(0, null, picker.internetGrid);
        // The download marker shows for a frame not yet on disk; the offline test expects it
        // hidden for one already downloaded.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.itemImgDwn).getVisibility());
        cell.findViewById(R.id.itemImg2).performClick();

        Intent open = nextStarted(picker);
        assertEquals(Act_Frame_Editor.class.getName(), open.getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(BirthdayApp.birthdayFrameDir, "party.png").toPath()));
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(BirthdayApp.smallBirthdayFrameDir, "party.png").toPath()));
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class, open).setup().get();
        // Pixel (5, 5) lies in the green border and the centre is see-through, so the editor must
        // show the big frame with its alpha kept.
        Bitmap shown = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        assertEquals(GREEN, shown.getPixel(5, 5));
        assertEquals(0, Color.alpha(shown.getPixel(240, 240)));
    }

    /** A download that breaks off opens no editor and leaves no file; a catalogue that doesn't parse lists no frames. */
    @Test
    public void brokenDownloadAndCatalogueShowNothing() throws Exception {
        File root = Files.createTempDirectory("content").toFile();
        server = ContentServer.start(root, 0);
        // Sending length 0 starts a chunked response of open length; throwing after 100 bytes ends
        // the exchange before the response is complete, so the client gets a truncated download.
        server.createContext("/broken/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        String base = ContentServer.baseAddress(server);
        // Both URLs go to the broken handler, so neither the thumbnail nor the frame can be
        // fetched.
        write(new File(root, "Birthday/BirthdayFrame/birthday.json"), "{\"Applications\":[{\"Show\":\"" + base
                + "broken/Small/party.png\",\"Use\":\"" + base + "broken/Big/party.png\"}]}");
        setServer(base);

        Act_Frame_Bg picker = Robolectric.buildActivity(Act_Frame_Bg.class).setup().get();
        waitFor(() -> picker.internetGrid.getAdapter() != null);
        picker.internetGrid.getAdapter().getView(0, null, picker.internetGrid).findViewById(R.id.itemImg2).performClick();
        // Waits for either outcome, a toast or a started activity, so the next assert can tell
        // which one happened.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(picker).peekNextStartedActivity() != null);
        assertNull(shadowOf(picker).peekNextStartedActivity());
        // No part of the failed download may be left as a frame file, or the offline grid would
        // list it later.
        assertFalse(new File(BirthdayApp.birthdayFrameDir, "party.png").exists());

        // Truncated JSON: a new picker is expected to show an empty grid rather than fail.
        write(new File(root, "Birthday/BirthdayFrame/birthday.json"), "{\"Applications\":[{\"Show\":");
        Act_Frame_Bg again = Robolectric.buildActivity(Act_Frame_Bg.class).setup().get();
        waitFor(() -> again.internetGrid.getAdapter() != null);
        assertEquals(0, again.internetGrid.getAdapter().getCount());
    }

    /** Offline, the grid lists the frames downloaded before, and a tap opens one with no download. */
    @Test
    public void offlineListsAndOpensTheDownloadedFrames() throws Exception {
        // Files placed straight in both frame folders stand for an earlier download.
        png(new File(BirthdayApp.birthdayFrameDir, "party.png"), frame(480, 40, GREEN));
        png(new File(BirthdayApp.smallBirthdayFrameDir, "party.png"), frame(96, 8, GREEN));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the picker is expected to list the local files at once, which is
        // why no waitFor follows.
        shadowOf(cm).setActiveNetworkInfo(null);

        Act_Frame_Bg picker = Robolectric.buildActivity(Act_Frame_Bg.class).setup().get();
        assertEquals(1, picker.internetGrid.getAdapter().getCount());
        View cell = picker.internetGrid.getAdapter().getView(0, null, picker.internetGrid);
        assertEquals(View.GONE, cell.findViewById(R.id.itemImgDwn).getVisibility());
        cell.findViewById(R.id.itemImg2).performClick();

        assertEquals(Act_Frame_Editor.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The tapped frame is decoded from disk into the shared static before the editor opens.
        assertEquals(GREEN, BirthdayApp.downloadedFrameBitmap.getPixel(5, 5));
    }

    /** MediaStore's getBitmap as on a device (Robolectric's gives a blank 100x100 bitmap): the picture behind the uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes whatever the content resolver opens for the uri; a file that is not an image
            // gives null.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    /** A bundled frame, a picked photo moved and flipped, a sticker; the saved JPEG is the frame over them, and the share screen opens with it. */
    @Test
    @Config(shadows = DecodingMedia.class)
    public void editedPhotoIsSavedUnderTheFrame() throws Exception {
        Act_Frame_Bg picker = Robolectric.buildActivity(Act_Frame_Bg.class).setup().get();
        // Position 0 of the bundled grid is expected to select the first full-size frame id.
        picker.noInternetGrid.performItemClick(null, 0, 0);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameIds.bgFullIds[0], BirthdayApp.selectedFrameResId);
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class, open).setup().visible().get();
        // The focus callback is called directly and a layout requested, then the looper drained,
        // so the save frame has its final size before any touches.
        editor.onWindowFocusChanged(true);
        editor.saveFrame.requestLayout();
        idle();

        editor.findViewById(R.id.imgFrameBackground).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The gallery request is wrapped in a chooser; the inner intent asks for
        // ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        // Left half blue, right half green, so the flip can be seen: after flipping, green is on
        // the left.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, GREEN);
            }
        }
        File photoFile = png(new File(editor.getCacheDir(), "photo.png"), photo);
        // Delivers the picked file to the editor as a gallery result; the DecodingMedia shadow
        // makes it load the real pixels.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        editor.findViewById(R.id.imgFrameFlip).performClick();
        // Moves the photo 100 px right. If the flipped photo fills the 320 px square, green covers
        // 0 to 159 and blue 160 to 319; after the drag green covers 100 to 259 and blue 260 on,
        // leaving 0 to 99 black, which matches the pixel checks below.
        drag(editor.saveFrame, 160, 60, 100, 0);

        editor.findViewById(R.id.imgFrameSticker).performClick();
        // The second sticker in the grid is expected to sit over the centre, where the saved pixel
        // must be near PINK.
        editor.stickerGrid.getAdapter().getView(1, null, editor.stickerGrid).performClick();
        assertEquals(1, editor.stickerContainer.getChildCount());
        idle();

        editor.findViewById(R.id.imgFrameSave).performClick();
        // Saving waits for the confirm dialog; its positive button starts the write.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent share = nextStarted(editor);
        assertEquals(Editor_Share.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("path");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthSongNameDream/savedImage1"), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        // x = 5 lies on the frame's border, so the frame is drawn over the photo there.
        assertNear(FRAME_RED, saved.getPixel(5, 160));
        assertNear(Color.BLACK, saved.getPixel(60, 60));
        assertNear(GREEN, saved.getPixel(180, 60));
        assertNear(BLUE, saved.getPixel(275, 60));
        assertNear(PINK, saved.getPixel(160, 160));
    }

    /** The save keeps the bounding box of the opaque pixels, its last column and row included. */
    @Test
    public void saveCropsToTheOpaquePart() {
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class).setup().get();
        // Only two opaque pixels: the crop runs from (10, 5) to (309, 104) inclusive, so width is
        // 309 - 10 + 1 = 300 and height 104 - 5 + 1 = 100.
        editor.saveBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        editor.saveBitmap.setPixel(10, 5, Color.RED);
        editor.saveBitmap.setPixel(309, 104, Color.RED);
        Bitmap saved = BitmapFactory.decodeFile(Act_Frame_Editor.saveFrameToFile(editor));
        assertEquals(300, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    /** A save that can't write its file gives no path, so the editor reports it and opens no share screen. */
    @Test
    public void unwritableSaveGivesNoPath() throws Exception {
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class).setup().get();
        editor.saveBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // A plain file sits where the save folder should be, so the folder cannot be made.
        write(new File(Environment.getExternalStorageDirectory(), "BirthSongNameDream/savedImage1"), "not a folder");
        // An empty string is the failure result, so callers must check for it before opening the
        // share screen.
        assertEquals("", Act_Frame_Editor.saveFrameToFile(editor));
    }

    /** With no photo picked, save and flip only say to pick one first. */
    @Test
    public void saveAndFlipWantAPhotoFirst() {
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class).setup().get();
        editor.findViewById(R.id.imgFrameSave).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The two messages differ in case and spacing; the asserts match each exactly.
        assertEquals("First Select Image From Gallery??", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.imgFrameFlip).performClick();
        assertEquals("First select image from gallery ??", ShadowToast.getTextOfLatestToast());
    }

    /** A tap on a sticker selects it and brings it to the top; its handle deletes it. */
    @Test
    public void stickersAreSelectedAndDeleted() {
        Act_Frame_Editor editor = Robolectric.buildActivity(Act_Frame_Editor.class).setup().visible().get();
        // Each pass opens the sticker grid again and adds one sticker; the second is added last,
        // so it starts on top.
        for (int i = 0; i < 2; i++) {
            editor.findViewById(R.id.imgFrameSticker).performClick();
            editor.stickerGrid.getAdapter().getView(i, null, editor.stickerGrid).performClick();
        }
        idle();
        StickerView first = (StickerView) editor.stickerViews.get(0), second = (StickerView) editor.stickerViews.get(1);
        int cx = first.getWidth() / 2, cy = first.getHeight() / 2;
        // A drag at the centre is expected to move the top sticker, the second one, 100 px down
        // and uncover the first.
        drag(editor.stickerContainer, cx, cy, 0, 100);
        // 20 px above the centre now hits only the first sticker; selecting it brings it to child
        // index 1, the top.
        touch(editor.stickerContainer, MotionEvent.ACTION_DOWN, cx, cy - 20);
        assertSame(first, editor.selectedSticker);
        assertSame(first, editor.stickerContainer.getChildAt(1));
        // 64 px left and up from the centre is expected to land on the selected sticker's delete
        // handle, leaving only the second.
        touch(editor.stickerContainer, MotionEvent.ACTION_DOWN, cx - 64, cy - 64);
        assertEquals(1, editor.stickerViews.size());
        assertSame(second, editor.stickerContainer.getChildAt(0));
        assertEquals(1, editor.stickerContainer.getChildCount());
    }

    /** The styled text comes back to the editor as a sticker, which takes touches only on its letters. */
    @Test
    @Config(shadows = DecodingMedia.class)
    public void typedTextBecomesASticker() throws Exception {
        ActivityController<Act_Frame_Editor> editorCtl = Robolectric.buildActivity(Act_Frame_Editor.class).setup().visible();
        Act_Frame_Editor editor = editorCtl.get();
        editor.findViewById(R.id.imgFrameBackground).performClick();
        File photoFile = png(new File(editor.getCacheDir(), "photo.png"), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        editor.findViewById(R.id.imgFrameText).performClick();
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        // Robolectric keeps no back stack, so the editor is paused by hand while the text screen
        // is in front and resumed when it finishes.
        editorCtl.pause();
        Text_Act text = Robolectric.buildActivity(Text_Act.class, textIntent).setup().visible().get();

        ((EditText) text.inputLayout.getChildAt(0)).setText("Anna");
        assertEquals("Anna", text.previewText.getText().toString());
        ArrayList<SeekBar> bars = new ArrayList<>();
        // The seek bars are found by type in layout order; the asserts below map them to text
        // size, shadow radius and shadow offset.
        for (int i = 0; i < text.rootLayout.getChildCount(); i++) {
            if (text.rootLayout.getChildAt(i) instanceof SeekBar) {
                bars.add((SeekBar) text.rootLayout.getChildAt(i));
            }
        }
        bars.get(0).setProgress(40);
        bars.get(1).setProgress(4);
        bars.get(2).setProgress(18);
        assertEquals(40f, text.previewText.getTextSize(), 0.01f);
        assertEquals(4f, text.previewText.getShadowRadius(), 0.01f);
        assertEquals(3f, text.previewText.getShadowDx(), 0.01f);
        text.textColorButton.performClick();
        swatch("#FF2196F3").performClick();
        assertEquals(BLUE, text.previewText.getCurrentTextColor());
        text.shadowColorButton.performClick();
        // The shadow palette is expected to start with black.
        View shadowFirst = ((ViewGroup) swatch("#FFFFEB3B").getParent()).getChildAt(0);
        assertEquals("#FF000000", shadowFirst.getContentDescription());
        swatch("#FFFFEB3B").performClick();
        assertEquals(0xFFFFEB3B, text.previewText.getShadowColor());
        text.gravityButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Gravity.LEFT, text.previewText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        Object font = text.previewText.getTypeface();
        ((ViewGroup) ((HorizontalView) text.findViewById(R.id.frameHscView)).getChildAt(0)).getChildAt(4).performClick();
        assertNotEquals(font, text.previewText.getTypeface());

        text.doneButton.performClick();
        // Done finishes the text screen; the editor only takes the sticker when it is resumed
        // after that.
        waitFor(text::isFinishing);
        editorCtl.resume();
        idle();
        assertEquals(1, editor.stickerViews.size());
        View sticker = editor.stickerViews.get(0);
        Bitmap shot = shot(sticker);
        // Over 300 exact blue pixels show the letters were drawn in the picked colour.
        assertTrue("text pixels: " + count(shot, BLUE), count(shot, BLUE) > 300);

        // Where the text frame is empty the photo under it is dragged; a letter selects the text again.
        View photo = editor.findViewById(R.id.imgUserBitmap);
        // A point inside the sticker's box but between letters, checked to be fully transparent.
        int x = sticker.getWidth() * 2 / 3, y = sticker.getHeight() * 3 / 5;
        assertEquals(0, Color.alpha(shot.getPixel(x, y)));
        // A drag there must pass through the sticker and move the photo 30 px instead.
        drag(editor.saveFrame, x, y, 30, 0);
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        // The test takes red pixels in the sticker's drawing as the sign that it is selected; none
        // may show yet.
        assertEquals(0, count(shot(sticker), Color.RED));
        // Scans the shot row by row: index i stands for x = i % width and y = i / width, and the
        // first blue pixel found is touched.
        for (int i = 0; i < shot.getWidth() * shot.getHeight(); i++) {
            if (shot.getPixel(i % shot.getWidth(), i / shot.getWidth()) == BLUE) {
                touch(editor.saveFrame, MotionEvent.ACTION_DOWN, i % shot.getWidth(), i / shot.getWidth());
                break;
            }
        }
        assertTrue(count(shot(sticker), Color.RED) > 0);
        // Touching a letter selects the sticker without moving the photo.
        assertEquals(30f, photo.getTranslationX(), 0.5f);
    }

    /** A picked gallery image shows as a sticker over the text, and the share button sends the picture. */
    @Test
    public void pickedImageShowsAndTextIsShared() throws Exception {
        Text_Act text = Robolectric.buildActivity(Text_Act.class).setup().visible().get();
        text.pickImageButton.performClick();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        File photoFile = png(new File(text.getCacheDir(), "photo.png"), photo);
        shadowOf(text).receiveResult(shadowOf(text).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        // The picked image is added as the last child of the text frame, so it is drawn over the
        // text.
        assertSame(text.stickers.get(0), text.textFrame.getChildAt(text.textFrame.getChildCount() - 1));
        idle();

        text.shareButton.performClick();
        // The share button wraps ACTION_SEND in a chooser; the picture travels as an EXTRA_STREAM
        // uri the content resolver can open.
        Intent send = nextStarted(text).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Bitmap sent = BitmapFactory.decodeStream(text.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The sent picture is as wide as the text frame, so the whole frame was rendered.
        assertEquals(text.textFrame.getWidth(), sent.getWidth());
        assertNear(BLUE, sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
    }

    /** The share screen shows the saved photo and sends it as a JPEG. */
    @Test
    public void savedPhotoIsShared() throws Exception {
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor_Share.class).putExtra("path", file.getPath());
        Editor_Share share = Robolectric.buildActivity(Editor_Share.class, intent).setup().get();
        // The shown bitmap keeps the file's 30 px width, so it is not scaled on load.
        assertEquals(30, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareImage)).getDrawable()).getBitmap().getWidth());

        share.findViewById(R.id.shareButton).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream));
        // JPEG is lossy, so the centre pixel is compared with a tolerance.
        assertNear(BLUE, sent.getPixel(15, 10));
    }

    /**
     * Builds a square whose border of the given width is the colour and whose inside is
     * transparent; frame(480, 40, c) clears x and y from 40 to 439.
     */
    private static Bitmap frame(int size, int border, int color) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        for (int x = border; x < size - border; x++) {
            for (int y = border; y < size - border; y++) {
                b.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        return b;
    }

    private static File png(File file, Bitmap bitmap) throws Exception {
        // Creates missing parent folders first; returns the file so callers can keep it in one
        // line.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap shot(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static int count(Bitmap bitmap, int colour) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts exact matches only, so anti-aliased edge pixels are left out.
                found += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return found;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static void setServer(String address) {
        // commit writes at once, so an activity built right after reads the new address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("content_server", address).commit();
    }

    private static View swatch(String color) {
        ArrayList<View> found = new ArrayList<>();
        // Swatches are found by content description, the colour as an #AARRGGBB string, in the
        // latest alert dialog; if several match, the last is taken.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(found, color, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(found.size() - 1);
    }

    /**
     * Two moves: one at the start point, then one to the end, so the step between them is exactly
     * dx, dy.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0 and no meta state is set; the events are not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void assertNear(int expected, int actual) {
        // Sums the red, green and blue differences and ignores alpha; for BLUE 0xFF2196F3 against
        // 0xFF2297F0 that is 1 + 1 + 3 = 5, well under 60.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), diff < 60);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to ten seconds, draining the main looper and sleeping 10 ms each round so
        // background threads can finish; the final assert fails when the time ran out.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent queued while waiting; get then takes it off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
