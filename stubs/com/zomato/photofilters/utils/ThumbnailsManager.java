// Stand-in for ThumbnailsManager of the Zomato photo-filters library
// (com.zomato:androidphotofilters), which no registry here serves: collects thumbnails and
// renders each one through its filter.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    /**
     * Gives the thumbnails in the order they were added, each filtered one now showing a filtered
     * copy of its image (items may share one bitmap); an item without a filter is left as is.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : thumbs) {
            if (thumb.filter != null) {
                thumb.image = thumb.filter.processFilter(thumb.image.copy(Bitmap.Config.ARGB_8888, true));
            }
            processed.add(thumb);
        }
        return processed;
    }
}
