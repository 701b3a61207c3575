/*
 * Robolectric tests of the downloads and online frame screens against a real HTTP server, a Python
 * process started once for the whole class. The app's requests reach it through the JVM's
 * http.proxyHost and http.proxyPort properties, so the frames URL stays as it is. Downloads run on
 * background threads, so results are awaited with waitFor, which idles the main looper between
 * polls to deliver runOnUiThread work. Before each test, external storage is reported mounted and
 * write permission is granted.
 */
package life.mehndidesign.photoframes;

import static life.mehndidesign.photoframes.EditorTest.bitmapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import life.mehndidesign.photoframes.activity.MehndiDownloadViewActivity;
import life.mehndidesign.photoframes.activity.MehndiGallaryACCActivity;
import life.mehndidesign.photoframes.activity.MehndiOnlineFrameActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    static Process server;

    /** Starts the frames server stand-in and points the app's HTTP host at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/frames_server/server.py", "0").start();
        // The port is not fixed here but read back from the first line the process prints; if the
        // process exits without printing, readLine gives null and the whole class fails.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port.trim());
    }

    @AfterClass
    public static void stopServer() {
        // Destroys the process so the server does not keep running after the tests.
        server.destroy();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Up to 200 polls 50 ms apart, about ten seconds, idling the main looper each time; the final
     * assert turns a timeout into a failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static MehndiDownloadViewActivity downloads() {
        return Robolectric.buildActivity(MehndiDownloadViewActivity.class).setup().visible().get();
    }

    @Test
    public void emptyDownloadsShowNoDataAndOnlineButtonOpensOnlineScreen() {
        MehndiDownloadViewActivity screen = downloads();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvnodata).getVisibility());
        screen.findViewById(R.id.btn_online_frame).performClick();
        assertEquals(MehndiOnlineFrameActivity.class.getName(), HomeTest.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutNetworkWarnsAndComingOnlineOpensOnlineScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the screen has been shown offline.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MehndiDownloadViewActivity screen = downloads();
        screen.findViewById(R.id.btn_online_frame).performClick();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // NetworkUtils.listen re-checks only when this broadcast arrives, and having begun
        // disconnected it would now report true; the screen is expected to respond by opening the
        // online screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MehndiOnlineFrameActivity.class.getName(), HomeTest.started(screen));
    }

    @Test
    public void downloadedFramesAreListedDeletedAndFramePickedPhoto() throws Exception {
        MehndiOnlineFrameActivity online = Robolectric.buildActivity(MehndiOnlineFrameActivity.class).setup().visible().get();
        final RecyclerView list = online.findViewById(R.id.my_recycler_view1234);
        // The server's list is expected to hold three frames.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The test expects R.string.app_name12 to name this folder, and tapping items 0 and 1 to
        // write the files for ids 1 and 2.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFramesDownloads");
        final File first = new File(folder, "mdidm_1."), second = new File(folder, "mdidm_2.");
        GalleryTest.tap(list, 0);
        // length() is 0 while the file does not exist, so this waits until the write has produced
        // bytes.
        waitFor(() -> first.length() > 0);
        GalleryTest.tap(list, 1);
        waitFor(() -> second.length() > 0);
        // After notifyItemChanged, the re-bound item is expected to show the check icon.
        waitFor(() -> shadowOf(((ImageView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.picture1)).getDrawable()).getCreatedFromResId() == R.drawable.ic_check_white);
        online.onBackPressed();
        assertEquals(MehndiDownloadViewActivity.class.getName(), HomeTest.started(online));

        MehndiDownloadViewActivity screen = downloads();
        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tvnodata).getVisibility());
        // Row order comes from downloadedPaths, so the row is looked up by path instead of
        // assuming the first file is row 0.
        int firstRow = MehndiDownloadViewActivity.downloadedPaths.indexOf(first.getAbsolutePath());
        grid.getAdapter().getView(firstRow, null, grid).findViewById(R.id.lvdelete).performClick();
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(false, first.exists());
        assertEquals(1, grid.getAdapter().getCount());

        // Only the second download is left, so row 0 is that file.
        grid.performItemClick(null, 0, 0);
        Mehndi_Photo_ImageActivity editor = GalleryTest.pickPhoto(screen, android.graphics.Color.CYAN);
        // The editor's frame is compared by its first pixel with the decoded second file, showing
        // that the downloaded frame was applied.
        assertEquals(BitmapFactory.decodeFile(second.getPath()).getPixel(0, 0),
                bitmapOf((ImageView) editor.findViewById(R.id.image2)).getPixel(0, 0));

        Activity gallery = Robolectric.buildActivity(MehndiGallaryACCActivity.class).setup().get();
        // 15 is the 14 bundled frames plus the one download left.
        assertEquals(15, ((RecyclerView) gallery.findViewById(R.id.my_recycler_view1234)).getAdapter().getItemCount());
    }
}
