package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Type of PhotoEditActivity's suitAdapter field, meant for the suitlistview strip. Nothing
 * creates one: the suits are shown in the grid through GirlsAdapter.
 */
public abstract class SuitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
