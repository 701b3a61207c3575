/*
 * Feeds a RecyclerView of twelve effect previews, each made by layering a wall box drawable at
 * reduced alpha over the same overlay bitmap. The caller's drawables array is reused on every
 * bind. Slot 0 gets a new BitmapDrawable of overlayBitmap, slot 1 gets the wall box drawable for
 * the position, and the whole array then becomes a LayerDrawable. The item count comes from
 * effectNames, so the twelve names must stay in step with the twelve switch cases.
 */
package life.mehndidesign.photoframes.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import life.mehndidesign.photoframes.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

	private Context context;
	/**
	 * This array is overwritten on every bind and needs at least two slots. Any slots after index
	 * 1 are layered above the wall drawable as given.
	 */
	public Drawable[] drawables;
	public Bitmap overlayBitmap;
	/**
	 * Only the length of this array sets the item count, which is twelve.
	 */
	private String[] effectNames = {"Autumn", "Layering", "Pattern", "Contrast", "Violet", "Pattern2", "RockPattern", "Angsa", "Pasir", "Smooth", "Relief", "AquaBlue"};

	public FilterAdapter(Context context,Drawable[] drawables,Bitmap overlayBitmap) {
		this.context = context;
		this.drawables = drawables;
		this.overlayBitmap=overlayBitmap;
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mehndi_imf_filter_item, parent, false);
		return new FilterViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final FilterViewHolder holder, final int position) {
		String name = effectNames[position];
		final Resources res = context.getResources();
		Drawable shape_drawable=null;
		// A fresh BitmapDrawable over the same shared bitmap is made for each bind, so every row
		// shows the same base picture.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), overlayBitmap);
		drawables[0] = bitmapDrawable;
		switch (position){
			case 0:
				shape_drawable= res.getDrawable(R.drawable.wall1box);
				drawables[1] =shape_drawable;
				// An alpha of 90 out of 255 gives about 35% opacity (90/255 ≈ 0.35), so the
				// overlay bitmap shows through the box.
				drawables[1].setAlpha(90);
				break;
			case 1:
				shape_drawable= res.getDrawable(R.drawable.wall2box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 2:
				shape_drawable= res.getDrawable(R.drawable.wall3box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 3:
				shape_drawable= res.getDrawable(R.drawable.wall4box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 4:
				shape_drawable= res.getDrawable(R.drawable.wall5box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 5:
				shape_drawable= res.getDrawable(R.drawable.wall6box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 6:
				shape_drawable= res.getDrawable(R.drawable.wall7box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 7:
				shape_drawable= res.getDrawable(R.drawable.wall8box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 8:
				shape_drawable= res.getDrawable(R.drawable.wall9box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 9:
				shape_drawable= res.getDrawable(R.drawable.wall10box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 10:
				shape_drawable= res.getDrawable(R.drawable.wall11box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			case 11:
				shape_drawable= res.getDrawable(R.drawable.wall12box);
				drawables[1] =shape_drawable;
				drawables[1].setAlpha(90);
				break;
			// Only positions above 11 would reach this branch. Slot 1 would then keep whatever
			// drawable the previous bind left there.
			default:
				break;
		}
		// The layers are read from the array as it stands at this point, so the order of writes
		// above decides what the row shows.
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		holder.image.setImageDrawable(layerDrawable);
		// Drops any cached drawing of the view so that it is drawn again with the new layers.
		holder.image.destroyDrawingCache();

	}

	@Override
	public int getItemCount() {
		return effectNames.length;
	}

	public class FilterViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;

		public FilterViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.effectsviewimage_item);
		}

	}
}
