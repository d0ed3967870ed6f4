// Stand-in for ColorOverlaySubFilter of the Zomato photo-filters library
// (com.zomato:androidphotofilters), which no registry here serves: blends a colour over the image.
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends PixelSubFilter {
    private final float amount;
    private final float[] colour;

    /** depth: strength of the overlay, 0..255; red, green, blue: the overlay colour, 0..1 each. */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.amount = depth / 255f;
        this.colour = new float[]{red * 255, green * 255, blue * 255};
    }

    @Override
    float channel(float value, float gray, int index) {
        return value + (colour[index] - value) * amount;
    }
}
