/*
 * Robolectric tests for the start screen's buttons, the saved-pictures gallery and two other home
 * screens, checking which intents they start, which toasts they show and what they do to files.
 * Saved pictures live in a "Photo Frames" folder on mounted external storage, which setUp prepares
 * before each test; myCreations fills that folder and opens the gallery. Several tests click the
 * same button twice. The first click runs under Robolectric's default, where any intent starts;
 * the second runs with activity checking on, so an intent nothing resolves fails and the screen's
 * fallback runs.
 */
package life.mehndidesign.photoframes;

import static life.mehndidesign.photoframes.EditorTest.bitmapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import life.mehndidesign.photoframes.activity.MehndiDownloadViewActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Folder the saved-pictures gallery is expected to read; setUp sets it again before each test.
     */
    File saved;

    @Before
    public void setUp() {
        // Marks external storage as mounted so screens that check its state go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames");
    }

    static String started(Activity activity) {
        // Takes the next started intent off the queue and returns its target class name; it throws
        // NullPointerException when nothing was started or the intent has no component.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    MehndiGallaryActivity myCreations(int pictures) throws Exception {
        saved.mkdirs();
        for (int i = 0; i < pictures; i++) {
            // Files are named 0.jpg, 1.jpg and so on, but each holds a 10x10 grey PNG.
            try (FileOutputStream out = new FileOutputStream(new File(saved, i + ".jpg"))) {
                out.write(GalleryTest.png(Color.GRAY, 10, 10));
            }
        }
        MehndiGallaryActivity gallery = Robolectric.buildActivity(MehndiGallaryActivity.class).setup().visible().get();
        // Advances the main looper clock by three seconds so tasks the screen posts with up to
        // that delay run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the interstitial stand-in
        return gallery;
    }

    @Test
    public void startScreenButtonsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MehndiStartActivity start = GalleryTest.startScreen();
        // The my-creations button should start the saved-pictures gallery, and the download button
        // the download view; after both clicks the start screen is finishing.
        start.findViewById(R.id.ivmycreation).performClick();
        assertEquals(MehndiGallaryActivity.class.getName(), started(start));
        start.findViewById(R.id.lvdwonload).performClick();
        assertEquals(MehndiDownloadViewActivity.class.getName(), started(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void cameraWithoutPermissionOnlyAsksForIt() {
        MehndiStartActivity start = GalleryTest.startScreen();
        start.findViewById(R.id.ic_cameralv).performClick();
        // Without the camera grant, CAMERA is the first permission requested, and the only started
        // intent is the permission request, which has no component.
        assertEquals(Manifest.permission.CAMERA, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(start).getNextStartedActivity().getComponent()); // the permission request
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void rateOpensStorePageOrWebPageWithoutStore() {
        MehndiStartActivity start = GalleryTest.startScreen();
        start.findViewById(R.id.iv_rateus).performClick();
        // Under the default, starting the market: URI succeeds even though nothing handles it.
        assertEquals("market://details?id=life.mehndidesign.photoframes",
                shadowOf(start).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=life.mehndidesign.photoframes"));
        // A fake browser resolves only the web URL. With checkActivities on, the unresolved market
        // intent throws, and the screen is expected to fall back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.iv_rateus).performClick();
        assertEquals(web.getDataString(), shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void googleShareSendsStoreLinkOrWarnsWhenNotInstalled() {
        MehndiStartActivity start = GalleryTest.startScreen();
        start.findViewById(R.id.btn_google_share).performClick();
        Intent share = shadowOf(start).getNextStartedActivity();
        // The share is addressed to a fixed package and carries the store link as its text.
        assertEquals("com.google.android.apps.plus", share.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=life.mehndidesign.photoframes",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // No activity is registered for that package, so starting the share fails and the screen
        // shows its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.btn_google_share).performClick();
        assertEquals("Not install google plus", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationsListsDeletesAndSharesSavedPictures() throws Exception {
        MehndiGallaryActivity gallery = myCreations(2);
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.tvnodata).getVisibility());

        // getView with a null convert view inflates a fresh row. Its share button starts a
        // chooser, and the send intent sits inside it under EXTRA_INTENT.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lvshare).performClick();
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(MehndiGallaryActivity.imagePaths.get(0))),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The file is captured before deleting, because imagePaths is the static list the gallery
        // indexes and position 0 changes after removal.
        File first = new File(MehndiGallaryActivity.imagePaths.get(0));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lvdelete).performClick();
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(false, first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(false, gallery.isFinishing());
        // Deleting the last remaining picture is expected to finish the gallery and leave the
        // folder empty.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lvdelete).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(0, saved.list().length);
    }

    @Test
    public void myCreationsWithEmptyFolderShowsNoData() throws Exception {
        MehndiGallaryActivity gallery = myCreations(0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvnodata).getVisibility());
        // With an empty folder the no-data text replaces the grid.
        assertEquals(View.GONE, gallery.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void demoWallTakesPhotoFromCameraOrGalleryIntoEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity wall = Robolectric.buildActivity(Mehndi_Photo_DemoWallActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // EditorTest.takePhoto drives the camera button and returns the editor; image1 must hold
        // the photo that was passed in.
        Mehndi_Photo_ImageActivity editor = EditorTest.takePhoto(wall, R.id.main_li_camera, photo);
        assertEquals(photo, bitmapOf((ImageView) editor.findViewById(R.id.image1)));

        wall.findViewById(R.id.main_li_gallery).performClick();
        GalleryTest.pickPhoto(wall, Color.YELLOW);
    }

    @Test
    public void demoWallSharesStoreLinkAndOpensMoreApps() {
        Activity wall = Robolectric.buildActivity(Mehndi_Photo_DemoWallActivity.class).setup().get();
        wall.findViewById(R.id.main_li_share).performClick();
        // Share again starts a chooser, and the wrapped send intent carries the store link.
        Intent send = shadowOf(wall).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=life.mehndidesign.photoframes",
                send.getStringExtra(Intent.EXTRA_TEXT));
        wall.findViewById(R.id.main_li_moreapp).performClick();
        // More apps opens the value of the google_play_store_acc_name string resource as its data.
        assertEquals(wall.getString(R.string.google_play_store_acc_name),
                shadowOf(wall).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainScreenShowsItsLayout() {
        Activity main = Robolectric.buildActivity(Mehndi_Photo_Main.class).setup().get();
        // The content frame's first child is the inflated layout root, and its first child is
        // expected to be a TextView showing app_name.
        View content = ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(content);
        assertEquals(main.getString(R.string.app_name),
                ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString());
    }
}
