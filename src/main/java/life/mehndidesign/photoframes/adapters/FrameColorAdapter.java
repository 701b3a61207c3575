/*
 * Shows one image per drawable resource id in the array it is given, binding position i to
 * frameResIds[i]. The item count is the array length, and item ids are the positions themselves.
 */
package life.mehndidesign.photoframes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import life.mehndidesign.photoframes.R;

public class FrameColorAdapter extends RecyclerView.Adapter<FrameColorAdapter.ColorViewHolder> {

	private Context context;
	private int[] frameResIds;

	public FrameColorAdapter(Context context, int[] frameResIds) {
		this.frameResIds = frameResIds;
		this.context = context;
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The item is inflated with no parent, so the root view's layout parameters are not
		// resolved against the RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mehndi_item_frame_sele, null);
		return new ColorViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ColorViewHolder holder, final int position) {
		holder.frameImage.setImageResource(frameResIds[position]);
	}

	@Override

	public int getItemCount() {
		return frameResIds.length;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id moves to a different entry if the array changes.
		return position;
	}


	public class ColorViewHolder extends RecyclerView.ViewHolder {
		public ImageView frameImage;
		public ProgressBar progressBar;

		public ColorViewHolder(View itemView) {
			super(itemView);
			frameImage = itemView.findViewById(R.id.picture);
			progressBar = itemView.findViewById(R.id.progress);
		}

	}
}
