// Stand-in for SaturationSubfilter of the Zomato photo-filters library
// (com.zomato:androidphotofilters), which no registry here serves: moves channels to or from grey.
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubfilter extends PixelSubFilter {
    private final float level;

    /** level: 0 gives grey, 1 keeps the image, above 1 makes colours stronger. */
    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    float channel(float value, float gray, int index) {
        return gray + (value - gray) * level;
    }
}
