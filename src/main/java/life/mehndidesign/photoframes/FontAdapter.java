/*
 * Shows the font choices in a spinner and draws each font name in its own typeface. Every row is
 * built the same way: inflate the given layout, find R.id.text, set the display name, and load the
 * typeface from the assets folder "fonts/" using the item's file name.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FontAdapter extends ArrayAdapter<FontItem> {

    ArrayList<FontItem> fonts;
    LayoutInflater inflater;
    int layoutResId;
    Activity activity;

    public FontAdapter(Activity activity, int layoutResource, int textViewId, ArrayList<FontItem> fonts) {

        super(activity, textViewId, fonts);
        this.fonts = fonts;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = layoutResource;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Reusing getView means the dropdown rows also show each name in its own font.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(layoutResId, parent, false);
        // For example, the path becomes "fonts/CURLZ.TTF". If no asset has that name,
        // createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(position).getFileName());
        TextView tv = row.findViewById(R.id.text);
        tv.setText(fonts.get(position).getDisplayName());
        tv.setTypeface(typeface);
        return row;
    }
}
