/*
 * Backs an adapter view of saved image files, one row per file path. Each row is loaded with Glide
 * at a height derived from the screen width and orientation. getCount reads the list given to the
 * constructor. The delete and share actions instead read MehndiGallaryActivity.imagePaths and the
 * activity's singleton, so both lists must hold the same files in the same order. After a delete,
 * the row's entry is removed from the activity's lists and the activity's adapter is refreshed.
 * The activity closes when no images remain.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private Activity activity;
    private static LayoutInflater inflater = null;
    private List<String> imagePaths;
    /**
     * Constructor
     */

    public GalleryAdapter(Activity activity, List<String> imagePaths, List<String> imageUrls) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * return number of data in album
     */

    public int getCount() {
        return imagePaths.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the path, so callers cannot get the file from getItem.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused as it is, and only a null convertView causes a new inflate.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.mehndi_item_view_gallery, null);
        }

        ImageView image = vi.findViewById(R.id.image);
        LinearLayout lvDelete = vi.findViewById(R.id.lvdelete);
        LinearLayout lvShare = vi.findViewById(R.id.lvshare);


        int image_padding_center = 20;
        Display display = MehndiGallaryActivity.getInstance().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;

        int photo_width;

        // Height is (screen width - 20) / 2 in portrait and / 4 in landscape. For example, a width
        // of 1080 gives 1060 / 2 = 530 px, and a landscape width of 1920 gives 1900 / 4 = 475 px.
        if (MehndiGallaryActivity.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            photo_width = width - image_padding_center;
            int image_height = photo_width / 2;
            image.getLayoutParams().height = image_height;

        } else {
            photo_width = width - image_padding_center;
            int image_height = photo_width / 4;
            image.getLayoutParams().height = image_height;
        }


        // The path is turned into a file Uri. Glide loads it with the gallery activity's
        // lifecycle.
        Uri uri = Uri.fromFile(new File(imagePaths.get(position)));
        Glide.with(MehndiGallaryActivity.getInstance()).load(uri).into(image);

        lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured when this row was bound. notifyDataSetChanged
                // rebinds the rows, so later clicks use the updated indices.
                File photoFile = new File(MehndiGallaryActivity.imagePaths.get(position));
                Log.d("ViewGallaryPagerAdapter", "" + MehndiGallaryActivity.imagePaths.size());
                // The lists change only if the file was really deleted. A failed delete leaves
                // them untouched and shows a message.
                if (photoFile.delete()) {
                    Toast.makeText(MehndiGallaryActivity.getInstance(), "Delete Successfully", Toast.LENGTH_LONG).show();
                    // imageNames and imagePaths lose the same index, so the two lists stay
                    // aligned.
                    MehndiGallaryActivity.getInstance().imageNames.remove(position);
                    MehndiGallaryActivity.getInstance().imagePaths.remove(position);
                    Log.d("ViewGallaryPagerAdapter", "" + MehndiGallaryActivity.imagePaths.size());
                    MehndiGallaryActivity.getInstance().adapter.notifyDataSetChanged();
                    if (MehndiGallaryActivity.getInstance().imagePaths.size() == 0) {
                        MehndiGallaryActivity.getInstance().finish();
                    }
                } else {
                    Toast.makeText(MehndiGallaryActivity.getInstance(), "Some thing is wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
        lvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the file path at this row's position, read from the activity's static
                // list.
                String imageUrl = MehndiGallaryActivity.imagePaths.get(position);
                MehndiGallaryActivity.getInstance().shareImage(imageUrl);
            }
        });
        return vi;
    }
}
