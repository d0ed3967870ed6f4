/*
 * Callback that BGAdapter calls with the tapped item's adapter position.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick;

public interface BgClick {
    void onbgclick(int position);
}
