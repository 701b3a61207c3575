/*
 * Backs a grid of saved images. Each cell decodes the file at paths[position] at full size into
 * its image view and wires a delete button. Delete works on MehndiDownloadViewActivity's
 * downloadedPaths and downloadedNames, not on paths. It removes the entries at the same index,
 * refreshes that activity's gridAdapter and, when no paths remain, starts MehndiStartActivity and
 * finishes the download view. Indexes in paths and downloadedPaths are therefore expected to line
 * up.
 */
package life.mehndidesign.photoframes.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import life.mehndidesign.photoframes.MehndiStartActivity;
import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.activity.MehndiDownloadViewActivity;

public class GalleryFileAdapter extends BaseAdapter {

	private Activity activity;
	public int resourceCount = 0;
	private List<String> paths;
	private List<String> extraPaths;
	/**
	 * Static and replaced by each new adapter, so it comes from the most recently constructed
	 * adapter's activity.
	 */
	private static LayoutInflater inflater = null;

	public GalleryFileAdapter(Activity activity, List<String> paths, List<String> extraPaths) {
		this.activity = activity;
		this.paths = paths;
		this.extraPaths = extraPaths;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View vi = v;
		// A recycled view is reused as it is. Its image and delete listener are both set again
		// below so they match this position.
		if (vi == null) {
			vi = inflater.inflate(R.layout.mehndi_item_view_gallery123, null);
		}

		ImageView mainImage = vi.findViewById(R.id.image);
		LinearLayout lvdelete = vi.findViewById(R.id.lvdelete);
		LinearLayout lvshare = vi.findViewById(R.id.lvshare);

		File imgFile = new File(paths.get(position));
		FileInputStream fis;
		try {
			fis = new FileInputStream(imgFile);
			// The stream is handed to the decoder directly; a missing file empties the recycled
			// view.
			Bitmap bm = BitmapFactory.decodeStream(fis);
			mainImage.setImageBitmap(bm);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			mainImage.setImageBitmap(null);
		}

		lvdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is the one captured when this cell was bound. notifyDataSetChanged
				// below rebinds cells so their positions shift after a removal.
				File downloadedPhotoPath = new File(MehndiDownloadViewActivity.downloadedPaths.get(position));
				Log.d("ViewGallaryPagerAdapter", "" + MehndiDownloadViewActivity.downloadedPaths.size());
				// delete returns false for a missing or undeletable file. The lists are then left
				// unchanged and only the error toast shows.
				if (downloadedPhotoPath.delete()) {
					Toast.makeText(MehndiDownloadViewActivity.getInstance(), "Delete Successfully", Toast.LENGTH_LONG).show();
					// Names and paths are removed by the same index so the two lists stay paired.
					MehndiDownloadViewActivity.getInstance().downloadedNames.remove(position);
					MehndiDownloadViewActivity.getInstance().downloadedPaths.remove(position);
					Log.d("ViewGallaryPagerAdapter", "" + MehndiDownloadViewActivity.getInstance().downloadedPaths.size());
					MehndiDownloadViewActivity.getInstance().gridAdapter.notifyDataSetChanged();
					// For example, deleting the only remaining image leaves a size of 0, which
					// leaves the download view for the start screen.
					if (MehndiDownloadViewActivity.getInstance().downloadedPaths.size() == 0) {
						MehndiDownloadViewActivity downloadViewActivity = MehndiDownloadViewActivity.getInstance();
						Intent intent = new Intent(downloadViewActivity, MehndiStartActivity.class);
						downloadViewActivity.startActivity(intent);
						downloadViewActivity.finish();
					}

				} else {
					Toast.makeText(MehndiDownloadViewActivity.getInstance(), "Some thing is wrong", Toast.LENGTH_LONG).show();
				}
			}
		});
		return vi;
	}
}
