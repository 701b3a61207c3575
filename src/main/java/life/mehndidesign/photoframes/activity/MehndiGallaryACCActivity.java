/*
 * Shows a horizontal strip of frame thumbnails and starts the photo editor with the tapped frame
 * and a photo the user picks. The strip lists the built-in drawables first, then files from the
 * app-named download folder. onCreate fills the static framePaths list, with resource IDs as
 * strings followed by absolute file paths, and frameNames, with file names only, then attaches the
 * adapter and the tap listener. A tap stores selectedIndex and opens a content picker with
 * SELECT_IMAGE. onActivityResult decodes the result, caps its height and passes it through
 * MehndiStartActivity.selectedBitmap together with the framePaths entry at selectedIndex.
 */
package life.mehndidesign.photoframes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import life.mehndidesign.photoframes.GalleryResources.FrameResources;
import life.mehndidesign.photoframes.Mehndi_Photo_ImageActivity;
import life.mehndidesign.photoframes.MehndiStartActivity;
import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.RecyclerTouchListener;
import life.mehndidesign.photoframes.adapters.PhotoListAdapter;

public class MehndiGallaryACCActivity extends AppCompatActivity {

    Uri imageUri;
    LinearLayoutManager layoutManager;

    /**
     * Request codes matched in onActivityResult; of the two, only SELECT_IMAGE is started in this
     * class.
     */
    int CAPTURE_IMAGE = 100;
    int SELECT_IMAGE = 200;

    int defaultSpanCount = 1;

    /**
     * Built-in frame drawables; their IDs, as strings, fill the first frameIcons.length entries of
     * framePaths.
     */
    public int[] frameIcons = {R.drawable.mehndidesign_f1, R.drawable.mehndidesign_f2,
            R.drawable.mehndidesign_f3, R.drawable.mehndidesign_f4, R.drawable.mehndidesign_f5,
            R.drawable.mehndidesign_f6,R.drawable.mehndidesign_f7, R.drawable.mehndidesign_f8,
            R.drawable.mehndidesign_f9, R.drawable.mehndidesign_f10, R.drawable.mehndidesign_f11,
            R.drawable.mehndidesign_f12, R.drawable.mehndidesign_f13, R.drawable.mehndidesign_f14
    };

    public static List<String> framePaths = null;

    /**
     * Holds names only for downloaded files, so frameNames index i matches framePaths index i +
     * frameIcons.length.
     */
    public static List<String> frameNames = null;

    public static Boolean isLoading = false;

    File[] downloadFiles;


    /**
     * Strip position of the last tap, read in onActivityResult to pick the framePaths entry.
     */
    public static int selectedIndex = 0;

    public static Bitmap capturedBitmap = null;

    public static int[] frameResIds = null;

    public static int[] framePreviewIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_gallary_ac);
        // Installs a VM policy with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Must be set before the folder lookup below, which builds the download path from it.
        downloadFolderName = getString(R.string.app_name12);

        // Publishes the FrameResources arrays through static fields of this class.
        frameResIds = FrameResources.frameResIds;
        framePreviewIds = FrameResources.framePreviewIds;

        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        RecyclerView mediaRecycler = findViewById(R.id.my_recycler_view1234);
        mediaRecycler.setLayoutManager(this.layoutManager);
        try {

            framePaths = new ArrayList<>();
            frameNames = new ArrayList<>();

            for (int i = 0; i < frameIcons.length; i++) {
                framePaths.add(String.valueOf(frameIcons[i]));
            }

            // The adapter is built while framePaths holds only the built-ins; notifyDataSetChanged
            // below refreshes it once the downloads are appended.
            thumbnailAdapter = new PhotoListAdapter(this, framePaths, frameNames, frameIcons.length);

            mediaRecycler.setAdapter(thumbnailAdapter);

            mediaRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.ItemTapCallback() {
                @Override
                public void onItemTap(View view, int position) {
                    // Remember the tapped frame, then let the user pick a photo for it
                    MehndiGallaryACCActivity.selectedIndex = position;
                    MehndiGallaryACCActivity.framePaths.get(position);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    MehndiGallaryACCActivity.this.startActivityForResult(intent, MehndiGallaryACCActivity.this.SELECT_IMAGE);


                }
            }));

            String root;
            // External storage is used only when mounted read-write, otherwise the app's internal
            // files dir.
            if (isExternalStorageMounted()) {
                root = Environment.getExternalStorageDirectory().toString();
            } else {
                root = getFilesDir().toString();
            }
            File downloadDir = new File(root, downloadFolderName);
            if (downloadDir.isDirectory()) {
                this.downloadFiles = downloadDir.listFiles();
                // A null listing returns from onCreate, so only the built-ins are listed and the
                // scroll manager set up after the outer try is never created.
                if (this.downloadFiles == null) {
                    Toast.makeText(getApplication(), "No download Found", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Downloaded files go after the built-ins, so a tap index past frameIcons.length
                    // refers to a file path.
                    for (int i = 0; i < this.downloadFiles.length; i++) {
                        framePaths.add(this.downloadFiles[i].getAbsolutePath());
                        frameNames.add(this.downloadFiles[i].getName());
                    }
                    this.thumbnailAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    Log.d("GallaryFragment", "Null Pointer Exception");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Replaces the field with a vertical LinearLayoutManager whose smooth scroll takes 300 /
        // densityDpi ms per pixel, which is about 0.71 ms at 420 dpi.
        this.layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(MehndiGallaryACCActivity.this) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 300.0f / displayMetrics.densityDpi;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
    }

    String downloadFolderName;
    PhotoListAdapter thumbnailAdapter;

    /**
     * CAPTURE_IMAGE expects a thumbnail bitmap in the "data" extra, and SELECT_IMAGE decodes the
     * picked URI. Both open the editor with poss 1; only the picked path also sends pos and the
     * frameonly entry.
     */
    @Override
    public void onActivityResult(int requestType, int resultCode, Intent intent) {
        super.onActivityResult(requestType, resultCode, intent);
        // A result other than RESULT_OK leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestType == this.CAPTURE_IMAGE) {
            capturedBitmap = (Bitmap) intent.getExtras().get("data");
            Intent editorIntent = new Intent(this, Mehndi_Photo_ImageActivity.class);
            editorIntent.putExtra("pos", 0);
            editorIntent.putExtra("poss", 1);
            MehndiStartActivity.selectedBitmap = capturedBitmap;
            startActivity(editorIntent);
        } else if (requestType == this.SELECT_IMAGE) {
            try {
                this.imageUri = intent.getData();
                capturedBitmap = MehndiStartActivity.decodePickedImage(this, this.imageUri);
                if (capturedBitmap == null)
                    return;
                // Caps the height at 1200 px while keeping the aspect ratio; for example, 3000 x
                // 4000 becomes 900 x 1200.
                if (capturedBitmap.getHeight() > 1200) {
                    capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, (capturedBitmap.getWidth() * 1200) / capturedBitmap.getHeight(), 1200, false);
                }
                System.gc();
                Intent editorIntent = new Intent(this, Mehndi_Photo_ImageActivity.class);
                editorIntent.putExtra("pos", selectedIndex);
                // For a built-in frame this is a drawable ID as a string; for an index of
                // frameIcons.length or more it is a file path.
                editorIntent.putExtra("frameonly", framePaths.get(MehndiGallaryACCActivity.selectedIndex));
                editorIntent.putExtra("poss", 1);
                MehndiStartActivity.selectedBitmap = capturedBitmap;
                startActivity(editorIntent);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot open this image", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }




}
