/*
 * Shows font samples from asset paths. item_font's root view must be a TextView, because getView
 * casts it to one.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

/**
 * Grid of font samples; each path is relative to the assets ("fonts/...").
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(String[] fontPaths, Context context) {
        super(context, R.layout.item_font, fontPaths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_font, parent, false);
        }
        ((TextView) convertView).setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return convertView;
    }
}
