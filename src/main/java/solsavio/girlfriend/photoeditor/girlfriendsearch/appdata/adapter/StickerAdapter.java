/*
 * Binds drawable resource ids from the caller's list into item_thumb cells of a grid. GirlsAdapter
 * extends it to show suit thumbnails the same way.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

import java.util.ArrayList;

/**
 * Grid of sticker drawables; the list holds drawable resource ids in grid order.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerList) {
        super(context, R.layout.item_thumb, stickerList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_thumb, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_thumb)).setImageResource(getItem(position));
        return convertView;
    }
}
