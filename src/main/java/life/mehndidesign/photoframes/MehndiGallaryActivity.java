/*
 * Shows the files saved in a folder named after the app_name string, under external storage when
 * it is mounted or the app's internal files directory otherwise, as a one-column grid fed by
 * GalleryAdapter, with a "no data" text view when the folder cannot be read or is empty. The path
 * and name lists, the adapter and this activity are kept in static fields, and getInstance returns
 * the activity last created. An interstitial ad is requested two seconds after onCreate and shown
 * as soon as it loads.
 */
package life.mehndidesign.photoframes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MehndiGallaryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static List<String> imagePaths, imageNames;
    public static GalleryAdapter adapter;
    public static MehndiGallaryActivity instance;
    /**
     * Static, set from app_name in onCreate before initGallery reads it.
     */
    private static String downloadFolder;
    public TextView noDataView;
    GridView gridView;
    private File[] files;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_gallary);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        instance = this;
        downloadFolder = getString(R.string.app_name);
        initGallery();
    }

    public static MehndiGallaryActivity getInstance() {
        return instance;
    }

    private void initGallery() {
        // The ad is loaded after a 2000 ms delay, unless the user has left this screen by then, and
        // shown as soon as it loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // Created inside the delayed task, so interstitialAd stays null until two seconds
                // have passed.
                interstitialAd = new InterstitialAd(MehndiGallaryActivity.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.intersical_google_ads));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
            }
        }, 2000);

        // Mounted ExternalStorage
        String root = isExternalStorageMounted() ? Environment
                .getExternalStorageDirectory().toString() : getFilesDir()
                .toString();
        // With storage mounted this is the external root plus the app_name folder; if it is not a
        // directory, neither view's visibility is changed here.
        File dir = new File(root, downloadFolder);
        gridView = findViewById(R.id.gridview);
        noDataView = findViewById(R.id.tvnodata);
        if (dir.isDirectory()) {
            files = dir.listFiles();
            // listFiles returns null on an I/O error.
            if (files == null) {
                Toast.makeText(getApplication(), "No download Found", Toast.LENGTH_LONG).show();
                noDataView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                try {
                    imagePaths = new ArrayList<>();
                    imageNames = new ArrayList<>();
                    // Paths and names are added pairwise in listFiles order, which has no
                    // guaranteed sort, so index i in both lists is the same file.
                    for (int i = 0; i < files.length; i++) {
                        imagePaths.add(files[i].getAbsolutePath());
                        imageNames.add(files[i].getName());
                    }
                    adapter = new GalleryAdapter(
                            this, imagePaths,
                            imageNames);
                    gridView.setAdapter(adapter);
                    // Change number of columns of grid view
                    int ort = getResources().getConfiguration().orientation;
                    if (ort == Configuration.ORIENTATION_PORTRAIT) {

                        calculateColumns(getApplicationContext());

                        gridView.setNumColumns(1);
                    } else {
                        calculateColumnsLarge(getApplicationContext());
                        gridView.setNumColumns(1);
                    }
                    // An existing but empty folder shows the no-data text instead of the grid.
                    if (imageNames.isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    gridView.setOnItemClickListener(this);

                } catch (NullPointerException n) {
                    Log.d("GallaryFragment", "Null Pointer Exception");
                    noDataView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Screen width in dp divided by 156, truncated: 1080 px at density 3.0 is 360 dp, giving 2
     * columns.
     */
    public static int calculateColumns(Context c) {

        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        int columns = (int) ((dm.widthPixels / dm.density) / 156);

        return columns;
    }

    /**
     * Same as calculateColumns with 166 dp per column: 1920 px at density 3.0 is 640 dp, giving 3.
     */
    public static int calculateColumnsLarge(Context c) {

        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        int columns = (int) ((dm.widthPixels / dm.density) / 166);

        return columns;
    }

    /**
     * A read-only mount reports a different state, so it counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void shareImage(String imagePath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File imageFileToShare = new File(imagePath);

        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    public void showInterstitial() {
        // The isLoaded check stops show being called on an ad that has not finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item is reported as handled; only the home item finishes the screen.
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();
        return true;
    }
}
