package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;

import java.util.List;

/**
 * Grid of suit thumbnails; the caller's item click listener applies the chosen one by position.
 */
public class GirlsAdapter extends BaseAdapter {
    List<ImageItem> suitlist;
    Context context;

    public GirlsAdapter(List<ImageItem> suitlist, Context context) {
        this.suitlist = suitlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return suitlist.size();
    }

    @Override
    public Object getItem(int position) {
        return suitlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_thumb)).setImageResource(suitlist.get(position).getThumbID());
        return convertView;
    }
}
