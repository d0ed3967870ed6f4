package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of suit thumbnails, shown like the sticker grid; the caller's item click listener applies
 * the chosen one by position.
 */
public class GirlsAdapter extends StickerAdapter {

    public GirlsAdapter(List<ImageItem> suitlist, Context context) {
        super(context, thumbs(suitlist));
    }

    private static ArrayList<Integer> thumbs(List<ImageItem> suitlist) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (ImageItem item : suitlist) {
            thumbs.add(item.getThumbID());
        }
        return thumbs;
    }
}
