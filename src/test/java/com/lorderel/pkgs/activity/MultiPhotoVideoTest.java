/*
 * Drives the multi-photo video flow end to end under Robolectric: from the song player's export
 * dialog, through the image picker and the reorder screen, to the preview with its themes,
 * effects, seconds per image and saving. Each test makes device images as small one-colour PNG
 * files and lists them through a content provider registered under the "media" authority, or puts
 * them straight into the shared selection. The screens and the tests share state through the
 * LoadingEffects singleton: the screens fill its fields and the tests read them. Shown images are
 * checked by their centre pixel against the known colours. Between steps, the helpers run the
 * paused main looper, or poll in real time while background work finishes.
 */
package com.lorderel.pkgs.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenix.lastact.Editor_SongPlay;
import com.bumptech.glide.Glide;
import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;
import com.lorderel.pkgs.effects.Effects_AppCompatActivity;
import com.lorderel.pkgs.service.MakingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.birthday.storage.AppStorage;
import app.data.ImageData;
import app.imagepicker.ImageReorderAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The multi-photo video: choosing the images, reordering them, and the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiPhotoVideoTest {
    /**
     * Robolectric's external storage root; the test image folders such as Party and Camera are
     * made under it.
     */
    private File storage;
    private LoadingEffects effects;

    @Before
    public void setUp() {
        storage = Environment.getExternalStorageDirectory();
        // The singleton that the screens read and write; the tests assert on its selectedMusic,
        // selectedImages, currentTheme, selectedEffectPath and imageDuration.
        effects = LoadingEffects.instance;
        // The static flag is set to false before every test, so each test starts from the same
        // value.
        LoadingEffects.isLoaded = false;
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton, so image loading in the next test starts from a new
        // instance.
        Glide.tearDown();
    }

    /** From the song player: three images of a folder chosen, reordered, and previewed so with the song and a theme. */
    @Test
    public void songPlayerToPreviewInNewOrderWithChosenTheme() throws Exception {
        File song = new File(AppStorage.rootDir, "Saved Songs/Anna.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        File party = new File(storage, "Party");
        // The Camera image is listed first, so the Party folder holds exactly the red, green and
        // blue images a, b and c, in that order.
        mediaStore(png(new File(storage, "Camera"), "x.png", Color.YELLOW),
                png(party, "a.png", Color.RED), png(party, "b.png", Color.GREEN), png(party, "c.png", Color.BLUE));
        // A theme whose thumbnail and frames are all magenta, so the frame laid over each image
        // can be told apart from the image colours.
        frames(new File(AppStorage.themesDir, "themeTest"), Color.MAGENTA);

        Editor_SongPlay player = Robolectric.buildActivity(Editor_SongPlay.class,
                new Intent().putExtra("downloadedsongname", "Anna")).setup().get();
        multiPhoto(player);   // the first tap unpacks the themes
        // The unpacking finishes off the main thread, so the test polls until the last bundled
        // theme's thumbnail exists before it taps again.
        waitFor("theme6", () -> new File(AppStorage.themesDir, "theme6/thumb.png").isFile());
        multiPhoto(player);
        // start fails at once if the intent names another screen, so a wrong route shows up here
        // and not in a later lookup.
        Choose_Images_AppCompatActivity picker = start(shadowOf(player).getNextStartedActivity(), Choose_Images_AppCompatActivity.class);
        assertEquals(song.getPath(), effects.selectedMusic.path);
        assertEquals(8000, effects.selectedMusic.duration);

        // After the folder is chosen, the grid shows a, b and c at positions 0 to 2.
        tap(picker.folderRecycler, "Party");
        for (int i = 0; i < 3; i++) {
            pick(picker.imageRecycler, i);
        }
        picker.findViewById(R.id.imageviewdoneselectimage).performClick();
        Swap_Images_AppCompatActivity swap = start(shadowOf(picker).getNextStartedActivity(), Swap_Images_AppCompatActivity.class);
        drag(swap.recyclerView, 0, 1);
        swap.findViewById(R.id.imageviewdoneselectimage).performClick();
        Video_With_Effects_AppCompatActivity preview = start(shadowOf(swap).getNextStartedActivity(), Video_With_Effects_AppCompatActivity.class);
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(preview.mediaPlayer).getDataSource());
        assertTrue(preview.mediaPlayer.isPlaying());

        // The theme is applied in the background, so the next line waits for both the shared theme
        // name and the first frame path to point at it.
        tap(preview.themeRecycler, "themeTest");
        waitFor("theme applied", () -> "themeTest".equals(effects.currentTheme) && preview.themeFrames.get(0).contains("themeTest"));
        // For each image in turn: wait until it shows, let the clock move to the next image, then
        // check that the magenta theme frame is drawn over it.
        for (int color : new int[]{Color.GREEN, Color.RED, Color.BLUE}) {
            waitFor("image " + Integer.toHexString(color), () -> pixel(preview.imageView) == color);
            nextImage(preview);
            waitFor("theme frame", () -> pixel(preview.themeImageView) == Color.MAGENTA);
        }
    }

    /** A broken image is refused with its message; Done with fewer than three images says so and stays. */
    @Test
    public void pickerRefusesBrokenImageAndTooFewImages() throws Exception {
        File dir = new File(storage, "Party");
        File broken = new File(dir, "broken.png");
        mediaStore(png(dir, "a.png", Color.RED), png(dir, "b.png", Color.GREEN), broken);
        Files.write(broken.toPath(), "not an image".getBytes());
        Choose_Images_AppCompatActivity picker = start(new Intent(RuntimeEnvironment.getApplication(), Choose_Images_AppCompatActivity.class), Choose_Images_AppCompatActivity.class);

        pick(picker.imageRecycler, 0);
        pick(picker.imageRecycler, 1);
        // The thumbnail of this tile never loads, so it is clicked directly and not through pick,
        // which would time out.
        item(picker.imageRecycler, 2).findViewById(R.id.viewfolderselectimage).performClick();
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        // The refused image is not added, so only the two valid images stay selected.
        assertEquals(2, effects.selectedImages.size());

        picker.findViewById(R.id.imageviewdoneselectimage).performClick();
        assertEquals("Select at least 3 images.", ShadowToast.getTextOfLatestToast());
        // No screen is started and the picker stays open, so the user can go on choosing.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    /** Opened from a preview: the picker keeps at least three images; it and the reorder screen answer RESULT_OK. */
    @Test
    public void fromPreviewPickerAndReorderReturnOk() throws Exception {
        // An empty listing, so the picker's grid has no device images and its selection comes only
        // from the four select calls below.
        mediaStore();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            // Naming each file after its colour's int value gives four distinct files in one
            // folder.
            select(png(new File(storage, "Party"), color + ".png", color));
        }
        Intent fromPreview = new Intent().putExtra("extra_from_preview", true);
        Choose_Images_AppCompatActivity picker = start(new Intent(fromPreview).setClass(RuntimeEnvironment.getApplication(), Choose_Images_AppCompatActivity.class), Choose_Images_AppCompatActivity.class);
        // Removing one of four leaves three, the minimum; the next lines check that the warning
        // shows and that the remove button of the first row is hidden.
        item(picker.selectedRecycler, 0).findViewById(R.id.imageviewremove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, effects.selectedImages.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));
        assertEquals(View.GONE, item(picker.selectedRecycler, 0).findViewById(R.id.imageviewremove).getVisibility());
        // When opened from a preview, Done returns RESULT_OK and closes, and starts no reorder
        // screen.
        picker.findViewById(R.id.imageviewdoneselectimage).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        Swap_Images_AppCompatActivity swap = start(new Intent(fromPreview).setClass(RuntimeEnvironment.getApplication(), Swap_Images_AppCompatActivity.class), Swap_Images_AppCompatActivity.class);
        // Unlike the picker, the reorder screen lets the count fall below three: 3 minus 1 leaves
        // the 2 items checked next.
        item(swap.recyclerView, 0).findViewById(R.id.imageviewremove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, swap.recyclerView.getAdapter().getItemCount());
        swap.findViewById(R.id.imageviewdoneselectimage).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(swap).getResultCode());
        assertTrue(swap.isFinishing());
        // The reorder screen opened from a preview also returns without starting the preview
        // again.
        assertNull(shadowOf(swap).getNextStartedActivity());
    }

    /** Effect tiles: a folder's frames go over the images, "none" takes them off, the store's choice comes back. */
    @Test
    public void previewEffectTiles() throws Exception {
        // A single selected image is enough for the preview to show effects over it.
        select(png(new File(storage, "Party"), "a.png", Color.RED));
        File sparkle = new File(AppStorage.effectsDir, "sparkle");
        frames(sparkle, Color.CYAN);
        // The controller is kept so that the lifecycle can be driven again after the store's
        // choice is written.
        ActivityController<Video_With_Effects_AppCompatActivity> controller = Robolectric.buildActivity(Video_With_Effects_AppCompatActivity.class);
        Video_With_Effects_AppCompatActivity preview = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Tile 0 opens the effect store, tile 1 is "none", and tile 2 is the sparkle folder made
        // above.
        tile(preview, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("effect frame", () -> pixel(preview.secondImageView) == Color.CYAN);
        tile(preview, 1).performClick();
        assertEquals("none", effects.selectedEffectPath);
        assertNull(preview.secondImageView.getDrawable());
        tile(preview, 0).performClick();
        assertEquals(Effects_AppCompatActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // The store hands its choice back through the shared state, as it does when an effect is used.
        effects.selectedEffectPath = sparkle.getAbsolutePath() + "/";
        // The path has a trailing slash and the flag is set, matching the two fields the preview
        // reads when it comes back.
        effects.isEffectSelected = true;
        // Stopping and restarting the preview makes it read the shared choice again on resume.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("store effect frame", () -> pixel(preview.secondImageView) == Color.CYAN);
        // The store's choice is matched to the sparkle folder's tile, whose checkbox then shows as
        // checked.
        assertTrue(((CheckBox) ((View) tile(preview, 2).getParent()).findViewById(R.id.chkfolderselectimage)).isChecked());
    }

    /** One second per image steps the images twice as fast; Save starts the making and its progress screen. */
    @Test
    public void previewSecondsPerImageAndSave() throws Exception {
        File dir = new File(storage, "Party");
        select(png(dir, "a.png", Color.RED));
        select(png(dir, "b.png", Color.GREEN));
        // Two images, so the clock has an image to move on to.
        Video_With_Effects_AppCompatActivity preview = Robolectric.buildActivity(Video_With_Effects_AppCompatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(preview.durationRecycler, "1.0 Second");
        assertEquals(1.0f, effects.imageDuration, 0f);
        // The first step lines the clock up on an image change, so the timed step below measures
        // one whole interval.
        nextImage(preview);
        long start = SystemClock.uptimeMillis();
        nextImage(preview);
        // The looper advances 10 ms per step, so the measured time is allowed 60 ms either way
        // around 1000 ms.
        assertEquals(1000, SystemClock.uptimeMillis() - start, 60);

        preview.findViewById(R.id.saves).performClick();
        List<Intent> services = shadowOf(preview).getAllStartedServices();
        // The making service is the last service started, and the progress screen is the next
        // activity started.
        assertEquals(MakingService.class.getName(), services.get(services.size() - 1).getComponent().getClassName());
        assertEquals(Video_With_Effects_Dwn_AppCompatActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** The reorder list gives way to its empty view when the last image goes, and comes back with one; its adapter can be set again. */
    @Test
    public void reorderListFollowsItsImagesAndAdapter() throws Exception {
        select(png(new File(storage, "Party"), "a.png", Color.RED));
        Swap_Images_AppCompatActivity swap = start(new Intent(RuntimeEnvironment.getApplication(), Swap_Images_AppCompatActivity.class), Swap_Images_AppCompatActivity.class);
        // The view that the reorder screen shows in place of the list when there are no images.
        View empty = swap.findViewById(R.id.linearlayoutverticalslidingpanel2);
        RecyclerView.Adapter<?> adapter = swap.recyclerView.getAdapter();
        // The shared list is changed by hand, and then the adapter is notified, so the screen's
        // visibility switch is driven only by the adapter's notifications.
        ImageData image = effects.selectedImages.remove(0);
        adapter.notifyItemRemoved(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, swap.recyclerView.getVisibility());
        effects.selectedImages.add(image);
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, swap.recyclerView.getVisibility());

        // Setting the same adapter again and then replacing it must leave no observers on the old
        // adapter, so nothing left over keeps responding to its notifications.
        swap.recyclerView.setAdapter(adapter);
        swap.recyclerView.setAdapter(new ImageReorderAdapter(swap));
        assertFalse(adapter.hasObservers());
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and the idle call then runs any work those posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void multiPhoto(Editor_SongPlay player) {
        // The export button opens a dialog; pressing its positive button and idling the looper
        // lets the result of the choice run.
        player.exportButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an image tile shows its thumbnail, then taps it. */
    private static void pick(RecyclerView grid, int position) throws InterruptedException {
        // Thumbnails load asynchronously; the tile's selecttheme image gets a drawable once its
        // thumbnail has loaded.
        waitFor("thumbnail " + position, () -> ((ImageView) item(grid, position).findViewById(R.id.selecttheme)).getDrawable() != null);
        item(grid, position).findViewById(R.id.viewfolderselectimage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list that shows the text. */
    private static void tap(RecyclerView list, String text) {
        // Only rows that are laid out as children are searched, so the wanted row must already be
        // on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Rows that have a select area are clicked there; other rows are clicked on the
                // text view found.
                View area = list.getChildAt(i).findViewById(R.id.viewfolderselectimage);
                (area != null ? area : found.get(0)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out row shows the text.
        fail("no row " + text);
    }

    private static View tile(Video_With_Effects_AppCompatActivity preview, int position) {
        return item(preview.effectRecycler, position).findViewById(R.id.viewfolderselectimage);
    }

    private static View item(RecyclerView list, int position) {
        // The position must be laid out; otherwise the lookup gives null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses one item and drags it onto another, as a finger does. */
    private static void drag(RecyclerView list, int from, int to) {
        View a = item(list, from), b = item(list, to);
        // The gesture starts at the centre of item a. For example, with a at x 0 and 100 wide and
        // b at x 100, x is 50 and dx is 110.
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        // The extra 10 px carries the finger just past b's left edge so that the two items swap.
        float dx = b.getX() - a.getX() + 10, dy = b.getY() - a.getY();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for a second of looper time turns it into a long press before any
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 3; i++) {
            // Three moves at thirds of the way; with the example above, x goes 86.7, 123.3 and
            // 160.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the swap and its settle animation finish before the caller reads the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the preview's clock run until it moves on to the next image. */
    private static void nextImage(Video_With_Effects_AppCompatActivity preview) {
        int index = preview.playbackTicker.imageIndex;
        // The looper steps 10 ms at a time, for at most 1000 steps or 10 s; if the index never
        // changes the method just returns.
        for (int i = 0; i < 1000 && preview.playbackTicker.imageIndex == index; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // A budget of 10 s of real time, because thumbnail loading and unpacking run on other
        // threads that sleeping lets go on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
            // Each round runs the results posted back to the main thread before the condition is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static int pixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            // A missing or non-bitmap drawable gives 0, which never equals the opaque colours the
            // tests compare with.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The centre pixel, for example (20, 20) on the 40 by 40 test images, stays clear of any
        // edge scaling.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static File png(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A 40 by 40 image of one colour; PNG is lossless, so the colour read back is the colour
        // written.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A theme or effect folder: thumb.png and five frames image/d0.png ... of one colour. */
    private static void frames(File dir, int color) throws Exception {
        // Theme and effect folders share this layout: thumb.png plus d0 to d4 in an image
        // subfolder.
        png(dir, "thumb.png", color);
        for (int i = 0; i < 5; i++) {
            png(new File(dir, "image"), "d" + i + ".png", color);
        }
    }

    /**
     * Adds an image straight to the shared selection, skipping the picker, with the folder name
     * taken from its parent directory.
     */
    private void select(File image) {
        ImageData data = new ImageData();
        data.imagePath = image.getPath();
        data.folderName = image.getParentFile().getName();
        data.selectedCount = 1;
        effects.selectedImages.add(data);
    }

    /** The device's images as MediaStore lists them: file and folder name, in this order. */
    private static void mediaStore(File... images) {
        // The two columns are the file path and its folder name, one row per image in the order
        // given.
        MatrixCursor rows = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
        for (File image : images) {
            rows.addRow(new Object[]{image.getPath(), image.getParentFile().getName()});
        }
        // Every query on this authority returns the same cursor, whatever the uri, selection or
        // sort order.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }
}

