package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

/**
 * Grid of colour swatches, one per ARGB colour; the sample text keeps white and transparent
 * swatches visible.
 */
public class ColorAdapter extends BaseAdapter {
    int[] colors;
    Context context;

    public ColorAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        }
        convertView.setBackgroundColor(colors[position]);
        return convertView;
    }
}
