/*
 * Shows each ThumbnailItem's preview bitmap using BGAdapter's holder and item_thumb layout. On a
 * tap, it passes that item's filter and position to a FilterClick. The caller owns the thumbnail
 * list and builds its bitmaps; this adapter only displays them, and re-binding a cell sets that
 * position's bitmap again.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FilterClick;

import java.util.List;

/**
 * Strip of filter previews; a tap reports the item's filter (null for the original at position 0)
 * and its position.
 */
public class EffectAdapter extends RecyclerView.Adapter<BGAdapter.ViewHolder> {
    Context context;
    List<ThumbnailItem> thumbnailItemList;
    FilterClick filterClick;

    public EffectAdapter(Context context, List<ThumbnailItem> thumbnailItemList, FilterClick filterClick) {
        this.context = context;
        this.thumbnailItemList = thumbnailItemList;
        this.filterClick = filterClick;
    }

    @NonNull
    @Override
    public BGAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BGAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BGAdapter.ViewHolder holder, int position) {
        // Uses the item's ready-made bitmap; no filtering happens here.
        holder.iv_thumb.setImageBitmap(thumbnailItemList.get(position).image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current position at tap time, so the filter reported matches the item this
                // holder shows now.
                int pos = holder.getAdapterPosition();
                filterClick.onfilterclick(thumbnailItemList.get(pos).filter, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }
}
