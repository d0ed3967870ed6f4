package solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;

import java.util.ArrayList;

/**
 * Grid cells of recommended apps: the icon loaded from its URL and the name. A tap opens the
 * app's link.
 */
public class RecommandAppAdapter extends RecyclerView.Adapter<RecommandAppAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<String> listUrl;
    private final ArrayList<String> listIcon;
    private final ArrayList<String> listName;

    public RecommandAppAdapter(Activity activity, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.activity = activity;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_recommand_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.txt_name.setText(listName.get(position));
        Glide.with(activity).load(listIcon.get(position)).into(holder.iv_icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(holder.getAdapterPosition()))));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listName.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView txt_name;

        Holder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_app_icon);
            txt_name = itemView.findViewById(R.id.txt_app_name);
        }
    }
}
