/*
 * Lists the frames of the frames server with FrameSelectAdapter; a tap downloads that frame into the
 * downloads folder, where FrameSelectAdapter looks for it, with the item's progress bar shown
 * meanwhile. If the list cannot be loaded it stays empty. Back returns to the downloads screen.
 */
package life.mehndidesign.photoframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.RecyclerTouchListener;
import life.mehndidesign.photoframes.adapters.FrameSelectAdapter;
import life.mehndidesign.photoframes.model.FrameModel;

/**
 * Network reads run on plain background threads, and every change to frames or to the adapter is
 * posted back with runOnUiThread, so both are only touched on the main thread.
 */
public class MehndiOnlineFrameActivity extends AppCompatActivity {

    /**
     * Every request starts from this base: the list comes from frames.json under it, and each
     * image comes from Uploads/Frames/ followed by its imageName.
     */
    public static final String FRAMES_URL = "http://photoframes.example/frames/";

    ArrayList<FrameModel> frames = new ArrayList<>();
    FrameSelectAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mehndi_activity_multipal_frame_selected);
        recyclerView = findViewById(R.id.my_recycler_view1234);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FrameSelectAdapter(frames, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.ItemTapCallback() {
            @Override
            public void onItemTap(View view, int position) {
                download(position);
            }
        }));
        // URL reads block, hence the thread; any failure, whether from the network, malformed JSON
        // or an entry missing id or imageName, is only logged and leaves the list empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Entries collect in a local list, so a failure halfway adds nothing: the
                    // shared list changes only once every entry has parsed.
                    final ArrayList<FrameModel> loaded = new ArrayList<>();
                    // The body is decoded as UTF-8 and must be a JSON array of objects.
                    JSONArray list = new JSONArray(new String(read(FRAMES_URL + "frames.json"), "UTF-8"));
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject frame = list.getJSONObject(i);
                        loaded.add(new FrameModel(frame.getString("id"), frame.getString("imageName")));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            frames.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Log.d("OnlineFrame", "Frame list not loaded", e);
                }
            }
        }).start();
    }

    /**
     * Reads the whole body into memory and blocks until the stream ends, so it is called only from
     * background threads; IO errors go to the caller.
     */
    static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The item's view holder carries the progress bar, so a tap whose position has no laid-out
     * holder does nothing.
     */
    private void download(final int position) {
        final FrameSelectAdapter.FrameViewHolder holder =
                (FrameSelectAdapter.FrameViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        final FrameModel frame = frames.get(position);
        // This is the external storage root when FrameSelectAdapter reports it mounted, otherwise
        // the app's private files directory; either way the file goes inside the subfolder named
        // by R.string.app_name12.
        final File folder = new File(FrameSelectAdapter.isExternalStorageMounted()
                ? Environment.getExternalStorageDirectory() : getFilesDir(), getString(R.string.app_name12));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] image = read(FRAMES_URL + "Uploads/Frames/" + frame.getImageName());
                    // The folder is made only after the image has been read, so a failed request
                    // creates no folder.
                    folder.mkdirs();
                    // Named mdidm_ plus the id and a dot, so id 7 gives mdidm_7.; an existing file
                    // of that name is overwritten.
                    try (OutputStream out = new FileOutputStream(new File(folder, "mdidm_" + frame.getId() + "."))) {
                        out.write(image);
                    }
                } catch (Exception e) {
                    Log.d("OnlineFrame", "Frame not downloaded", e);
                }
                // Runs after success and failure alike, so the progress bar is always hidden
                // again; notifyItemChanged has the adapter re-bind that item against the new file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(View.GONE);
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Opens the downloads screen explicitly and finishes this one, instead of returning to
        // whatever lies beneath.
        startActivity(new Intent(this, MehndiDownloadViewActivity.class));
        finish();
    }
}
