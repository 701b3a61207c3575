/*
 * Shows every frame preview from FrameResources in a grid, with FrameColorAdapter supplying the
 * cells and the column count set from the screen width when the screen is created.
 */
package life.mehndidesign.photoframes.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import life.mehndidesign.photoframes.GalleryResources.FrameResources;
import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.adapters.FrameColorAdapter;

public class MehndiMultipalFrameSelectedActivity extends AppCompatActivity {
    private GridLayoutManager gridLayoutManager;
    /**
     * Static reference to FrameResources.framePreviewIds, set in onCreate before the adapter is
     * built.
     */
    public static int [] frameIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_multipal_frame_selected);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        frameIds = FrameResources.framePreviewIds;

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view1234);
        this.gridLayoutManager = new GridLayoutManager(this, getColumnCount(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(this.gridLayoutManager);
        recyclerView.setAdapter(new FrameColorAdapter(this, frameIds));
    }

    /**
     * Number of 100 dp columns across the screen, truncated: 1080 px at density 2.625 is about 411
     * dp, which gives 4. A screen narrower than 100 dp gives 0, and GridLayoutManager rejects a
     * span count below 1.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((displayMetrics.widthPixels / displayMetrics.density) / 100.0f);
    }
}
