/*
 * Lists drawables, one image a row, in the order of the given array.
 */
package life.mehndidesign.photoframes.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Each row is a bare ImageView; getItem returns the drawable id at the position and getItemId
 * returns the position itself.
 */
public class FrameAdapter extends BaseAdapter {

    private final Context context;
    private final int[] imageIds;

    public FrameAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to ImageView, which holds because every row this adapter
        // makes is one.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // This is 120 dp in pixels, e.g. 240 at density 2.0; it is set on reused rows too, so all
        // rows share the height.
        int height = (int) (120 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
