/*
 * Holds colour ints as boxed Integers and paints each grid cell's background with one of them.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

/**
 * Grid of colour swatches, one per ARGB colour; the sample text keeps white and transparent
 * swatches visible.
 */
public class ColorAdapter extends ArrayAdapter<Integer> {

    public ColorAdapter(int[] colors, Context context) {
        super(context, R.layout.item_color);
        // Each int is boxed and appended in array order, so position n shows colors[n]; an empty
        // array gives an empty grid.
        for (int color : colors) {
            add(color);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_color, parent, false);
        }
        // Only the cell's background changes; the rest of item_color stays as the layout defines
        // it.
        convertView.setBackgroundColor(getItem(position));
        return convertView;
    }
}
