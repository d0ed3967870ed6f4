package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.adapter;

import android.content.Context;

/**
 * Grid of text background swatches; shown like the text colour swatches.
 */
public class BgColorAdapter extends ColorAdapter {

    public BgColorAdapter(int[] colors, Context context) {
        super(colors, context);
    }
}
