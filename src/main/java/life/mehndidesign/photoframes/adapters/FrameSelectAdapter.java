/*
 * Lists downloadable frames. Each row loads a remote thumbnail named by the frame's image name
 * through Glide and hides its spinner when the load ends, whether it succeeded or failed. The row
 * then checks for a local file named after the frame id to pick a download icon or a check icon.
 * The local folder is on external storage when it is mounted and in the app's private files
 * directory otherwise. It is named by the app_name12 string and is created on demand while
 * binding.
 */
package life.mehndidesign.photoframes.adapters;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.model.FrameModel;

public class FrameSelectAdapter extends RecyclerView.Adapter<FrameSelectAdapter.FrameViewHolder> {

	public ArrayList<FrameModel> frames;
	public Context context;
	/**
	 * Static, and reassigned from the same string resource on every bind.
	 */
	private static String downloadDir;

	public FrameSelectAdapter(ArrayList<FrameModel> frames, Context context) {
		this.frames = frames;
		this.context = context;
	}

	@Override
	public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mehndi_item_frame_sele1, parent, false);
		return new FrameViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final FrameViewHolder holder, final int position) {

		// Both callbacks return false, so Glide still runs its default handling and puts the
		// result or error drawable on the target.
		Glide.with(context).load("http://photoframes.example/frames/Uploads/Frames/" + frames.get(position).getImageName()).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				holder.homeProgressBar.setVisibility(View.GONE);
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				holder.homeProgressBar.setVisibility(View.GONE);
				return false;
			}

		}).into(holder.frameImage);

		final File file;
		final File folder;

		downloadDir = context.getString(R.string.app_name12);
		// An id of 7 gives "mdidm_7.", with a trailing dot and no extension, so the existence
		// check below matches only that exact name.
		String fName = "mdidm_" + frames.get(position).getId() + ".";

		if (isExternalStorageMounted()) {
			folder = new File(Environment.getExternalStorageDirectory().toString(), downloadDir);
			// mkdir creates only the last folder in the path. If it fails, the failure is only
			// logged and the file path is still built inside that folder.
			if (!folder.exists()) {
				if (folder.mkdir()) {
					Log.d("Directory Create ", "successfully created");
				} else {
					Log.d("directory", "Not created");
				}
			}
			file = new File(folder, fName);
		} else {
			folder = new File(context.getFilesDir().toString(), downloadDir);
			if (!folder.exists()) {
				if (folder.mkdir()) {
					Log.d("Directory Create ", "successfully created");
				} else {
					Log.d("directory", "Not created");
				}
			}
			file = new File(folder, fName);
		}
		// Only existence is tested, so a partly written file still shows the check icon.
		if(!file.exists())
		{
			holder.checkImage.setImageResource(R.drawable.ic_file_download_white);
		}else
		{
			holder.checkImage.setImageResource(R.drawable.ic_check_white);
		}

	}

	/**
	 * True only for MEDIA_MOUNTED. A read-only mount gives a different state, which sends binding
	 * to internal storage.
	 */
	public static boolean isExternalStorageMounted() {

		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public int getItemCount() {
		return frames.size();
	}

	public class FrameViewHolder extends RecyclerView.ViewHolder {
		public ImageView frameImage, checkImage;
		public ProgressBar progressBar, homeProgressBar;

		public FrameViewHolder(View itemView) {
			super(itemView);
			frameImage = itemView.findViewById(R.id.picture);
			checkImage = itemView.findViewById(R.id.picture1);
			progressBar = itemView.findViewById(R.id.progress);
			homeProgressBar = itemView.findViewById(R.id.homeprogress);
		}

	}
}
