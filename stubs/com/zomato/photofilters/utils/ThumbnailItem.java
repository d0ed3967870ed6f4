// Stand-in for ThumbnailItem of the Zomato photo-filters library (com.zomato:androidphotofilters),
// which no registry here serves: a thumbnail and the filter it previews (null for the original).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
