package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.BgClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick.FrameClick;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;

import java.util.List;

/**
 * Strip of border thumbnails, shown like the background strip; a tap reports its position, which
 * indexes the caller's list.
 */
public class FrameAdapter extends BGAdapter {

    public FrameAdapter(Context context, List<ImageItem> framelist, final FrameClick frameClick) {
        super(context, framelist, new BgClick() {
            @Override
            public void onbgclick(int position) {
                frameClick.onFrameImageClick(position);
            }
        });
    }
}
