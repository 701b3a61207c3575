/*
 * Lists the files in the app-named download folder as a one-column grid and turns a tapped file
 * plus a photo the user picks into a launch of Mehndi_Photo_ImageActivity. onCreate resolves the
 * folder name, finds the views and calls loadDownloads, which fills the static downloadedPaths and
 * downloadedNames lists and the adapter. A grid tap stores its index in the static pos and opens a
 * content picker with request code 200. onActivityResult decodes the picked image, caps its
 * height, hands it over through MehndiStartActivity.selectedBitmap and sends the file path at pos
 * to the editor. The online-frames button and the network listener both go through
 * openOnlineOrWarn.
 */
package life.mehndidesign.photoframes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import life.mehndidesign.photoframes.MehndiStartActivity;
import life.mehndidesign.photoframes.Mehndi_Photo_ImageActivity;
import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.adapters.GalleryFileAdapter;
import life.mehndidesign.photoframes.utility.NetworkUtils;

public class MehndiDownloadViewActivity extends AppCompatActivity implements NetworkUtils.ConnectionCallback {

    /**
     * Folder name under the storage root; it is set from a string resource in onCreate before
     * loadDownloads reads it.
     */
    private static String downloadFolder;

    GridView gridView;

    Uri imageUri;
    private File[] listFile;

    Button onlineFrameButton;

    public TextView noDataText;

    public static GalleryFileAdapter gridAdapter = null;

    /**
     * Absolute paths of the listed files, rebuilt by each loadDownloads call; onActivityResult
     * reads the entry at pos, so this list must still be the one that was on screen when the tap
     * happened.
     */
    public static List<String> downloadedPaths = null;

    public static List<String> downloadedNames = null;

    /**
     * Grid index of the last tapped file, set before the picker starts and read when its result
     * comes back.
     */
    public static int pos = 0;

    /**
     * Last decoded or captured image; the same reference is also put in
     * MehndiStartActivity.selectedBitmap before the editor starts.
     */
    public static Bitmap bitmap = null;

    public static MehndiDownloadViewActivity instance = null;

    BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_download_view12);
        // Installs a VM policy with no detections enabled, so StrictMode's VM checks don't apply
        // to this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Stored statically so getInstance can hand out the live activity; onDestroy clears it.
        instance = this;
        downloadFolder = getString(R.string.app_name12);
        this.noDataText = findViewById(R.id.tvnodata);
        this.onlineFrameButton = findViewById(R.id.btn_online_frame);
        this.gridView = findViewById(R.id.gridview);
        // loadDownloads must run after the views are found, because it switches the visibility of
        // noDataText and gridView.
        loadDownloads();
        // Registers for connectivity changes with this activity as the callback; the returned
        // receiver is kept so onDestroy can unregister it.
        networkReceiver = NetworkUtils.listen(this, this);

        this.onlineFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap checks the connection itself at that moment, then either opens the
                // online frames screen or shows a toast.
                boolean connected = NetworkUtils.isNetworkAvailable();
                MehndiDownloadViewActivity.this.openOnlineOrWarn(connected);
            }
        });
    }


    public static MehndiDownloadViewActivity getInstance() {
        return instance;
    }

    /**
     * Uses external storage when it is mounted, otherwise the app's internal files dir, and lists
     * the folder named downloadFolder inside it. If that path is not a directory, nothing changes
     * and the views keep their layout visibility. A null listing shows a toast and the empty-state
     * text; an empty folder gets the empty-state text from the check further down, without the
     * toast.
     */
    private void loadDownloads() {
        String root;
        if (isExternalStorageMounted()) {
            root = Environment.getExternalStorageDirectory().toString();
        } else {
            root = getFilesDir().toString();
        }
        File downloadDir = new File(root, downloadFolder);
        if (downloadDir.isDirectory()) {
            // listFiles returns null on an I/O error, which the next check handles.
            this.listFile = downloadDir.listFiles();
            if (this.listFile == null) {
                Toast.makeText(getApplication(), "No download Found", Toast.LENGTH_LONG).show();
                this.noDataText.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
                return;
            }
            try {
                // downloadedPaths and downloadedNames are filled in step, so index i refers to the same file in both;
                // onActivityResult reads downloadedPaths at pos.
                downloadedPaths = new ArrayList<>();
                downloadedNames = new ArrayList<>();
                int i = 0;
                while (i < this.listFile.length) {
                    downloadedPaths.add(this.listFile[i].getAbsolutePath());
                    downloadedNames.add(this.listFile[i].getName());
                    i++;
                }
                gridAdapter = new GalleryFileAdapter(this, downloadedPaths, downloadedNames);
                this.gridView.setAdapter(gridAdapter);
                this.noDataText.setVisibility(View.GONE);
                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Remember the tapped frame, then let the user pick a photo for it
                        MehndiDownloadViewActivity.pos = position;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        MehndiDownloadViewActivity.this.startActivityForResult(intent, 200);
                    }
                });
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getNarrowColumnCount(getApplicationContext());
                    this.gridView.setNumColumns(1);
                } else {
                    getWideColumnCount(getApplicationContext());
                    this.gridView.setNumColumns(1);
                }
                // An empty folder still gets an adapter, but the empty-state text is shown in
                // place of the grid.
                if (downloadedNames.isEmpty()) {
                    this.noDataText.setVisibility(View.VISIBLE);
                    this.gridView.setVisibility(View.GONE);
                    return;
                }
                this.noDataText.setVisibility(View.GONE);
                this.gridView.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                Log.d("GallaryFragment", "Null Pointer Exception");
                this.noDataText.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Number of 156 dp columns that fit across the screen, truncated. For example, 1080 px at
     * density 2.625 is about 411 dp, and 411 / 156 ≈ 2.6 gives 2.
     */
    public static int getNarrowColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((displayMetrics.widthPixels / displayMetrics.density) / 156.0f);
    }

    /**
     * Works like getNarrowColumnCount with 166 dp columns; the same 411 dp screen gives 2.47,
     * truncated to 2.
     */
    public static int getWideColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((displayMetrics.widthPixels / displayMetrics.density) / 166.0f);
    }

    /**
     * True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as not
     * mounted, so callers fall back to the internal files dir.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Goes to the start screen rather than whatever was below in the back stack; finish after
     * startActivity removes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MehndiStartActivity.class));
        finish();
    }

    /**
     * Returns true for every item, so no item reaches the superclass handling. Only the home arrow
     * acts, and it navigates to the start screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MehndiStartActivity.class));
            finish();
        }
        return true;
    }

    /**
     * Request 100 expects a camera thumbnail in the "data" extra and opens the editor with poss 1
     * and no file path. Request 200 decodes the picked URI and opens the editor with poss 0 and
     * the file path of the tapped grid item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            bitmap = (Bitmap) intent.getExtras().get("data");
            Intent editorIntent = new Intent(this, Mehndi_Photo_ImageActivity.class);
            editorIntent.putExtra("pos", 0);
            editorIntent.putExtra("poss", 1);
            MehndiStartActivity.selectedBitmap = bitmap;
            startActivity(editorIntent);
        } else if (requestCode == 200) {
            try {
                this.imageUri = intent.getData();
                bitmap = MehndiStartActivity.decodePickedImage(this, this.imageUri);
                if (bitmap == null)
                    return;
                // Caps the height at 1200 px and keeps the aspect ratio with integer division: a
                // 3000 x 4000 image becomes 900 x 1200. Images 1200 px tall or less pass through
                // unchanged.
                if (bitmap.getHeight() > 1200) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * 1200) / bitmap.getHeight(), 1200, false);
                }
                System.gc();
                Intent editorIntent = new Intent(this, Mehndi_Photo_ImageActivity.class);
                editorIntent.putExtra("pos", 0);
                editorIntent.putExtra("poss", 0);
                // pos and downloadedPaths are statics, set by the grid tap and by loadDownloads.
                editorIntent.putExtra("filepath", downloadedPaths.get(pos));
                MehndiStartActivity.selectedBitmap = bitmap;
                startActivity(editorIntent);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot open this image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When connected, opens the online frames screen and closes this one; otherwise only a toast
     * is shown.
     */
    private void openOnlineOrWarn(boolean connected) {
        if (connected) {
            startActivity(new Intent(this, MehndiOnlineFrameActivity.class));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        openOnlineOrWarn(connected);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver obtained in onCreate before the activity goes away.
        unregisterReceiver(networkReceiver);
        // Clears instance only if it still points at this activity, so a newer instance that has
        // already replaced it stays reachable.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
