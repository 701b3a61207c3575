/*
 * Robolectric tests that drive the frame-choosing screens with taps and simulated activity
 * results, then check which frame and which photo reach the editor. The helpers chain together:
 * tap touches a recycler item the way a finger does, which makes the screen start a content
 * picker. pickPhoto answers that picker with a generated PNG served from a registered content URI,
 * then builds the editor from the intent the screen starts next. Started intents are taken from
 * the activity shadow's queue in order, so each test reads them in the order the screens start
 * them.
 */
package life.mehndidesign.photoframes;

import static life.mehndidesign.photoframes.EditorTest.bitmapOf;
import static life.mehndidesign.photoframes.EditorTest.drawableId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import life.mehndidesign.photoframes.activity.MehndiGallaryACCActivity;
import life.mehndidesign.photoframes.activity.MehndiMultipalFrameSelectedActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Encodes a solid-colour bitmap of the given size as PNG bytes. PNG is lossless, so callers
     * can compare decoded pixels with the exact colour.
     */
    static byte[] png(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the item at a position of the list with a finger, as a user does. */
    static void tap(RecyclerView recycler, int position) {
        // Scrolls first so a far position such as 14 gets a view, then runs pending main-looper
        // work so the scroll is processed.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Forces a layout pass at the current bounds; without it findViewByPosition can return
        // null for the newly scrolled item and the next line would throw.
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        View item = recycler.getLayoutManager().findViewByPosition(position);
        // Centre of the item in recycler coordinates, because the item's left and top are relative
        // to the recycler.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point, so the click reaches the
        // item through the touch path rather than performClick.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Answers the screen's photo request with a picked photo and opens the editor it starts. */
    static Mehndi_Photo_ImageActivity pickPhoto(Activity screen, int color) {
        // The tap is expected to have started a content picker; reading it removes it from the
        // queue, so the editor's intent comes next.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://photos/" + color);
        // The stream is registered before the result is delivered because the screen reads the URI
        // while handling the result; each colour gets its own URI.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(color, 30, 40)));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Mehndi_Photo_ImageActivity editor = Robolectric.buildActivity(Mehndi_Photo_ImageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Pixel (3,3) lies inside the 30x40 picked image, so a match shows the picked photo
        // reached image1.
        assertEquals(color, bitmapOf((ImageView) editor.findViewById(R.id.image1)).getPixel(3, 3));
        return editor;
    }

    /** Answers the screen's photo request with content that is not an image: no editor opens. */
    static void pickNonImage(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Uri notes = Uri.parse("content://notes/1");
        // Plain text bytes do not decode as a bitmap, so the screen must start nothing and show
        // the toast instead.
        shadowOf(screen.getContentResolver()).registerInputStream(notes, new ByteArrayInputStream("notes".getBytes()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(notes));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Cannot open this image", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the start screen through its lifecycle up to resumed so its buttons are wired before
     * tests click them.
     */
    static MehndiStartActivity startScreen() {
        return Robolectric.buildActivity(MehndiStartActivity.class).setup().get();
    }

    @Test
    public void frameGalleryPutsBuiltInOrDownloadedFrameOverPickedPhoto() throws Exception {
        // With the storage grant in place the start button opens the gallery instead of only
        // asking for permission, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One downloaded frame on mounted external storage; it holds a 12x16 magenta PNG so it can
        // be recognised by colour, and its file name is used as it stands.
        File downloads = new File(Environment.getExternalStorageDirectory(), "PhotoFramesDownloads");
        downloads.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "mdidm_7."))) {
            out.write(png(Color.MAGENTA, 12, 16));
        }
        MehndiStartActivity start = startScreen();
        start.findViewById(R.id.lvstart).performClick();
        Activity gallery = Robolectric.buildActivity(MehndiGallaryACCActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().visible().get();
        RecyclerView recycler = gallery.findViewById(R.id.my_recycler_view1234);
        // 15 matches the 14 built-in frames counted by the other screens' tests plus the one
        // downloaded file.
        assertEquals(15, recycler.getAdapter().getItemCount());

        // Positions are zero-based while drawable names count from one, so position 2 maps to
        // mehndidesign_f3.
        tap(recycler, 2);
        Mehndi_Photo_ImageActivity editor = pickPhoto(gallery, Color.BLUE);
        assertEquals(R.drawable.mehndidesign_f3, drawableId((ImageView) editor.findViewById(R.id.image2)));

        // Position 14 is the last item, the downloaded file, so pixel (1,1) of the overlay must be
        // its magenta.
        tap(recycler, 14);
        editor = pickPhoto(gallery, Color.GREEN);
        assertEquals(Color.MAGENTA, bitmapOf((ImageView) editor.findViewById(R.id.image2)).getPixel(1, 1));
    }

    @Test
    public void frameGalleryWithoutStoragePermissionOnlyAsksForIt() {
        MehndiStartActivity start = startScreen();
        start.findViewById(R.id.lvstart).performClick();
        // Without the storage grant, the click only requests permission; the loop drains every
        // started intent and finds none aimed at a screen.
        assertNotNull(shadowOf(start).getLastRequestedPermission());
        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent()); // only the permission requests
        }
    }

    @Test
    public void frameStripOpensEditorWithTappedFrameAndIgnoresCancelledPick() {
        Activity strip = Robolectric.buildActivity(MehndiGallaryACActivity.class).setup().visible().get();
        RecyclerView recycler = strip.findViewById(R.id.my_recycler_view1234);
        tap(recycler, 1);
        Intent pick = shadowOf(strip).getNextStartedActivity();
        // A cancelled pick with null data must be ignored, so no editor is started.
        shadowOf(strip).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(strip).getNextStartedActivity());

        // By the same off-by-one numbering, position 5 maps to mehndidesign_f6.
        tap(recycler, 5);
        Mehndi_Photo_ImageActivity editor = pickPhoto(strip, Color.RED);
        assertEquals(R.drawable.mehndidesign_f6, drawableId((ImageView) editor.findViewById(R.id.image2)));
    }

    @Test
    public void frameListRowOpensEditorWithThatFrame() {
        Activity list = Robolectric.buildActivity(Mehndi_Photo_ListChoiceActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        assertEquals(14, rows.getAdapter().getCount());
        // Item click at position 9 with id 9 and no view; the editor should get mehndidesign_f10.
        rows.performItemClick(null, 9, 9);
        Mehndi_Photo_ImageActivity editor = Robolectric.buildActivity(Mehndi_Photo_ImageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.mehndidesign_f10, drawableId((ImageView) editor.findViewById(R.id.image2)));
        // The effect button opens an alert dialog whose list holds 19 entries.
        editor.findViewById(R.id.effect).performClick();
        assertEquals(19, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no bitmap from text
    public void pickersRefuseContentThatIsNotAnImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage grant lets the gallery tap reach the picker; each of the three screens is
        // then answered with text and must refuse it in the same way.
        Activity gallery = Robolectric.buildActivity(MehndiGallaryACCActivity.class).setup().visible().get();
        tap((RecyclerView) gallery.findViewById(R.id.my_recycler_view1234), 2);
        pickNonImage(gallery);
        Activity strip = Robolectric.buildActivity(MehndiGallaryACActivity.class).setup().visible().get();
        tap((RecyclerView) strip.findViewById(R.id.my_recycler_view1234), 1);
        pickNonImage(strip);
        Activity wall = Robolectric.buildActivity(Mehndi_Photo_DemoWallActivity.class).setup().get();
        wall.findViewById(R.id.main_li_gallery).performClick();
        pickNonImage(wall);
    }

    @Test
    public void previewGridShowsEveryFrame() {
        Activity grid = Robolectric.buildActivity(MehndiMultipalFrameSelectedActivity.class).setup().visible().get();
        RecyclerView recycler = grid.findViewById(R.id.my_recycler_view1234);
        assertEquals(14, recycler.getAdapter().getItemCount());
        // A non-null view at position 0 shows that items were laid out and bound, not just
        // counted.
        assertNotNull(recycler.getLayoutManager().findViewByPosition(0));
    }
}
