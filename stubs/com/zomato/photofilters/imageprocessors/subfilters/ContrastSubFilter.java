// Stand-in for ContrastSubFilter of the Zomato photo-filters library
// (com.zomato:androidphotofilters), which no registry here serves: spreads channels from mid-grey.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {
    private final float contrast;

    /** contrast: 1 keeps the image, above 1 spreads the channels away from 128, below 1 flattens them. */
    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    float channel(float value, float gray, int index) {
        return (value - 128) * contrast + 128;
    }
}
