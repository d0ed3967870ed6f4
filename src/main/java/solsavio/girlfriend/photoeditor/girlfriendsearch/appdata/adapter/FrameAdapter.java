package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FrameClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;

import java.util.List;

/**
 * Strip of border thumbnails; a tap reports its position, which indexes the caller's list.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    Context context;
    List<ImageItem> framelist;
    FrameClick frameClick;

    public FrameAdapter(Context context, List<ImageItem> framelist, FrameClick frameClick) {
        this.context = context;
        this.framelist = framelist;
        this.frameClick = frameClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.iv_thumb.setImageResource(framelist.get(position).getThumbID());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameClick.onFrameImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return framelist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
