package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.model;

/**
 * One choice of a strip or grid: the drawable shown as its thumbnail and the drawable applied
 * when it is picked.
 */
public class ImageItem {
    private final int thumbID;
    private final int frameID;

    public ImageItem(int thumbID, int frameID) {
        this.thumbID = thumbID;
        this.frameID = frameID;
    }

    public int getThumbID() {
        return thumbID;
    }

    public int getFrameID() {
        return frameID;
    }
}
