package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

/**
 * Grid of font samples; each path is relative to the assets ("fonts/...").
 */
public class FontAdapter extends BaseAdapter {
    String[] fontPaths;
    Context context;

    public FontAdapter(String[] fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        }
        ((TextView) convertView).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return convertView;
    }
}
