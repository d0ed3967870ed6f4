/*
 * Binds each ImageItem's thumbnail drawable into an item_thumb cell and forwards taps to a BgClick
 * listener. The adapter keeps the caller's list as given, so the caller must call the notify
 * methods after changing it. EffectAdapter also uses the ViewHolder declared here, so item_thumb
 * must keep its iv_thumb view.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.BgClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;

import java.util.List;

/**
 * Horizontal strip of background thumbnails; a tap reports its position, which indexes the
 * caller's list.
 */
public class BGAdapter extends RecyclerView.Adapter<BGAdapter.ViewHolder> {
    Context context;
    List<ImageItem> bglist;
    BgClick bgClick;

    public BGAdapter(Context context, List<ImageItem> bglist, BgClick bgClick) {
        this.context = context;
        this.bglist = bglist;
        this.bgClick = bgClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Only the thumbnail id is shown; the listener's owner reads anything else from its own
        // list by position.
        holder.iv_thumb.setImageResource(bglist.get(position).getThumbID());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than at bind time, so it stays correct
                // after items move.
                bgClick.onbgclick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The current size of the caller's list, read on each call.
        return bglist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
