/*
 * Callback that EffectAdapter calls with the tapped item's filter and position.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterClick {
    void onfilterclick(Filter filter, int position);
}
