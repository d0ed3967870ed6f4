// Stand-in for SubFilter of the Zomato photo-filters library (com.zomato:androidphotofilters),
// which no registry here serves: one step of a Filter, done on the pixels in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Changes the pixels of the mutable bitmap it is given and returns it. */
    Bitmap process(Bitmap inputImage);
}
