/*
 * A RecyclerView adapter following the same mixed-source rule. photoPaths entries below
 * resourceCount are decimal drawable resource ids loaded from resources, and later entries are
 * image files decoded from disk, each bound into the row's photo view. The item count is the list
 * size, and item ids are the positions.
 */
package life.mehndidesign.photoframes.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import life.mehndidesign.photoframes.R;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

	private Activity activity;
	/**
	 * Public, so callers can change it after construction. Each bind reads the current value to
	 * decide how an entry is loaded.
	 */
	public int resourceCount = 0;
	private List<String> photoPaths;
	private List<String> extraPaths;

	public PhotoListAdapter(Activity activity, List<String> photoPaths, List<String> extraPaths, int resourceCount) {
		this.activity = activity;
		this.photoPaths = photoPaths;
		this.resourceCount = resourceCount;
		this.extraPaths = extraPaths;
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mehndi_photo_list_item, parent, false);
		return new PhotoViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
		// entries below resourceCount are drawable resource ids, the rest are file paths
		if (position < resourceCount) {
			try {
				Bitmap bmp = ((BitmapDrawable) activity.getResources().getDrawable(
						Integer.parseInt(photoPaths.get(position)))).getBitmap();

				BitmapDrawable d = new BitmapDrawable(bmp);

				holder.photo.setImageDrawable(d);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File imgFile = new File(photoPaths.get(position));

			FileInputStream fis;
			try {
				fis = new FileInputStream(imgFile);
				// The file is decoded by path; the stream opened above only serves to raise
				// FileNotFoundException for a missing file, which empties the recycled row.
				Bitmap bm = BitmapFactory.decodeFile(photoPaths.get(position));
				holder.photo.setImageBitmap(bm);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
				holder.photo.setImageBitmap(null);
			}

		}


	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an entry's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public int getItemCount() {
		return photoPaths.size();
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder {
		public ImageView photo, secondPhoto;
		public ProgressBar progressBar, homeProgressBar;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			photo = itemView.findViewById(R.id.picture);
			secondPhoto = itemView.findViewById(R.id.picture1);
			progressBar = itemView.findViewById(R.id.progress);
			homeProgressBar = itemView.findViewById(R.id.homeprogress);
		}

	}
}
