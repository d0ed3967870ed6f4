/*
 * Callback that FrameAdapter forwards each border tap to, with its position.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.interfaceclick;

public interface FrameClick {
    void onFrameImageClick(int position);
}
