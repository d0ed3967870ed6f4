/*
 * Builds a new list of seven named filters each time it is called. Each filter is a chain of
 * sub-filters applied in the order they were added. The list order is the strip order, so
 * inserting or moving a filter changes which position maps to which effect.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.effects;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of FunAndFilterActivity's effect strip, in strip order (after the unfiltered
 * thumbnail at position 0).
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter("Bright");
        // Raises brightness by a fixed amount of 40.
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter contrast = new Filter("Contrast");
        // A factor above 1 stretches contrast; 1.5 gives a strong boost.
        contrast.addSubFilter(new ContrastSubFilter(1.5f));
        filters.add(contrast);

        Filter vivid = new Filter("Vivid");
        // A saturation factor of 1.8 makes colours much stronger.
        vivid.addSubFilter(new SaturationSubfilter(1.8f));
        filters.add(vivid);

        Filter sepia = new Filter("Sepia");
        // Saturation 0 removes colour first, so the overlay below tints a grey image and the
        // result does not depend on the photo's colours.
        sepia.addSubFilter(new SaturationSubfilter(0f));
        // The overlay takes a depth of 90 and red, green and blue fractions in that order; red
        // above green above blue gives a brown cast.
        sepia.addSubFilter(new ColorOverlaySubFilter(90, 0.7f, 0.5f, 0.3f));
        filters.add(sepia);

        Filter warm = new Filter("Warm");
        // A red-heavy overlay, then a mild contrast lift of 1.1.
        warm.addSubFilter(new ColorOverlaySubFilter(60, 1f, 0.6f, 0.2f));
        warm.addSubFilter(new ContrastSubFilter(1.1f));
        filters.add(warm);

        Filter cool = new Filter("Cool");
        // The same overlay depth as Warm, but weighted toward blue.
        cool.addSubFilter(new ColorOverlaySubFilter(60, 0.2f, 0.5f, 1f));
        filters.add(cool);

        Filter mono = new Filter("Mono");
        // Starts grey like Sepia, then adds contrast instead of a tint.
        mono.addSubFilter(new SaturationSubfilter(0f));
        mono.addSubFilter(new ContrastSubFilter(1.3f));
        filters.add(mono);

        return filters;
    }
}
