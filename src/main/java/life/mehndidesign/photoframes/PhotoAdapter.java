/*
 * Shows a fixed array of drawable resource ids in a RecyclerView, one picture per item.
 * onCreateViewHolder inflates mehndi_photo_list_item into a PhotoHolder. onBindViewHolder casts
 * the holder back and sets the image for that position. getItemCount uses the array length, and
 * item ids are the positions.
 */
package life.mehndidesign.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PhotoAdapter extends RecyclerView.Adapter {
    private int[] imageIds;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only PhotoHolder instances.
        PhotoHolder photoHolder = (PhotoHolder)holder;
        bindItemImage(photoHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public Context context;

    public PhotoAdapter(int[] imageIds, Context context) {
        this.imageIds = imageIds;
        this.context = context;
    }

    public PhotoHolder inflateItemView(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mehndi_photo_list_item, parent, false);

        return new PhotoHolder(itemView);
    }

    public void bindItemImage(PhotoHolder holder, int position) {
        // position is in the range 0 to imageIds.length - 1, because getItemCount reports the
        // array length.
        holder.pictureView.setImageResource(imageIds[position]);
    }


    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    /**
     * Ids are positions, so they stay tied to an item only while the array is unchanged.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public Mehndi_Photo_SquareImageView pictureView;
        public ProgressBar progressBar;

        public PhotoHolder(View itemView) {
            super(itemView);
            // The layout's picture view must be a Mehndi_Photo_SquareImageView or this assignment
            // throws.
            pictureView = itemView.findViewById(R.id.picture);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
