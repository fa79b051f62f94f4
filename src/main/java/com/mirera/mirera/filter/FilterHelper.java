/*
 * Maps each filter type the panel offers to a display name, a thumbnail asset name and a colour
 * resource. The three lookups are independent of each other and accept any MagicFilterType. A type
 * they don't list falls to the NONE values.
 */
package com.mirera.mirera.filter;

import com.mirera.mirera.R;

import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.util.Locale;

/**
 * The filters shown in the filter panel, with each one's display name, thumbnail asset name
 * (assets/filter-thumb/<name>.png) and colour.
 */
public class FilterHelper {
    /**
     * Array order is the panel order, with NONE first; CameraActivityTest taps position 1 and
     * expects WARM.
     */
    public static final MagicFilterType[] filters = {MagicFilterType.NONE, MagicFilterType.WARM,
            MagicFilterType.COOL, MagicFilterType.SEPIA, MagicFilterType.GRAYSCALE, MagicFilterType.VINTAGE};

    public static String getFilterName(MagicFilterType filter) {
        switch (filter) {
            case WARM:
                return "Warm";
            case COOL:
                return "Cool";
            case SEPIA:
                return "Sepia";
            case GRAYSCALE:
                return "Grayscale";
            case VINTAGE:
                return "Vintage";
            default:
                return "None";
        }
    }

    /**
     * Lowercases the enum name with Locale.ROOT so the asset name doesn't change with the device
     * language; GRAYSCALE gives grayscale.
     */
    public static String getThumbName(MagicFilterType filter) {
        return filter.name().toLowerCase(Locale.ROOT);
    }

    public static int getColorRes(MagicFilterType filter) {
        switch (filter) {
            case WARM:
                return R.color.filter_warm;
            case COOL:
                return R.color.filter_cool;
            case SEPIA:
                return R.color.filter_sepia;
            case GRAYSCALE:
                return R.color.filter_grayscale;
            case VINTAGE:
                return R.color.filter_vintage;
            default:
                return R.color.filter_none;
        }
    }
}
