/*
 * Backs a grid of images whose paths list mixes two kinds of entry. The first resourceCount
 * entries are decimal strings of drawable resource ids, and the rest are file paths. With
 * resourceCount 3 and five entries, positions 0 to 2 are parsed with Integer.parseInt and loaded
 * from resources, and positions 3 and 4 are decoded from disk. The delete button removes the file
 * at the same index of MehndiDownloadViewActivity's downloadedPaths, drops that index from both of
 * its lists and refreshes its grid. It finishes that activity once the list is empty, without
 * opening another screen.
 */
package life.mehndidesign.photoframes.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import life.mehndidesign.photoframes.R;
import life.mehndidesign.photoframes.activity.MehndiDownloadViewActivity;

public class GalleryItemAdapter extends BaseAdapter {

    private Activity activity;
    public int resourceCount = 0;
    private List<String> paths;
    private List<String> extraPaths;
    private static LayoutInflater inflater = null;

    /**
     * resourceCount should not exceed the number of leading resource-id entries in paths, or file
     * paths would be parsed as integers.
     */
    public GalleryItemAdapter(Activity activity, List<String> paths, List<String> extraPaths, int resourceCount) {
        this.activity = activity;
        this.paths = paths;
        this.resourceCount = resourceCount;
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(final int position, View v, ViewGroup parent) {
		View vi = v;


		if (vi == null)
			vi = inflater.inflate(R.layout.mehndi_item_view_gallery12, null);

		ImageView mainImage = vi.findViewById(R.id.image);
        LinearLayout lvdelete = vi.findViewById(R.id.lvdelete);
        LinearLayout lvshare = vi.findViewById(R.id.lvshare);

		// entries below resourceCount are drawable resource ids, the rest are file paths
		if (position < resourceCount) {
			try {
				// The drawable must be a BitmapDrawable. Any failure here, whether a bad number, a
				// wrong drawable type or a missing resource, is only printed, and a recycled view
				// keeps its previous image.
				Bitmap bmp = ((BitmapDrawable) activity.getResources().getDrawable(
						Integer.parseInt(paths.get(position)))).getBitmap();

				// The bitmap is wrapped in a new drawable rather than set directly, so the shared
				// resource drawable itself is not placed in the view.
				BitmapDrawable d = new BitmapDrawable(bmp);

				mainImage.setImageDrawable(d);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File imgFile = new File(paths.get(position));

			FileInputStream fis;
			try {
				// The file is decoded by path. This stream is opened only so that a missing file
				// throws FileNotFoundException, which clears the image.
				fis = new FileInputStream(imgFile);
				Bitmap bm = BitmapFactory.decodeFile(paths.get(position));
				mainImage.setImageBitmap(bm);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
				mainImage.setImageBitmap(null);
			}

		}
        lvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes downloadedPaths, not this adapter's paths, so the two are
                // expected to hold the same entries in the same order.
                File downloadedPhotoPath = new File(MehndiDownloadViewActivity.downloadedPaths.get(position));
                Log.d("ViewGallaryPagerAdapter",""+MehndiDownloadViewActivity.downloadedPaths.size());
                if (downloadedPhotoPath.delete()) {
                    Toast.makeText(MehndiDownloadViewActivity.getInstance(), "Delete Successfully", Toast.LENGTH_LONG).show();
                    MehndiDownloadViewActivity.getInstance().downloadedNames.remove(position);
                    MehndiDownloadViewActivity.getInstance().downloadedPaths.remove(position);
                    Log.d("ViewGallaryPagerAdapter",""+MehndiDownloadViewActivity.getInstance().downloadedPaths.size());
                    MehndiDownloadViewActivity.getInstance().gridAdapter.notifyDataSetChanged();
                    if (MehndiDownloadViewActivity.getInstance().downloadedPaths.size() == 0) {
                        // Unlike the other gallery adapter, an empty list only finishes the
                        // activity and opens no other screen.
                        MehndiDownloadViewActivity.getInstance().finish();
                    }

                } else {
                    Toast.makeText(MehndiDownloadViewActivity.getInstance(), "Some thing is wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
		return vi;
	}
}
