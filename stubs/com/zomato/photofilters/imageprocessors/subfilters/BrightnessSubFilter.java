// Stand-in for BrightnessSubFilter of the Zomato photo-filters library
// (com.zomato:androidphotofilters), which no registry here serves: adds a value to each channel.
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends PixelSubFilter {
    private final int brightness;

    /** brightness: -255..255, added to red, green and blue. */
    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    float channel(float value, float gray, int index) {
        return value + brightness;
    }
}
