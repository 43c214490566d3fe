/*
 * Maps a filter code string from the work screen to a newly built GPUImage filter. Single effects
 * are returned directly; looks with several steps are chained in a GPUImageFilterGroup, which
 * applies its members in list order. Every call builds new instances, so each caller gets its own
 * filter.
 */
package com.MinoMex.imgefilter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Makes the picture filters of the work screen from their codes.
 */
public class GPUImageFilterTools {

    /** Innovation: vivid colours, more contrast and darkened corners. */
    private static final String FILTER_INNOVATION = "48";
    /** Gray: black and white. */
    private static final String FILTER_GRAY = "54";
    /** Retro: old-photo brown. */
    private static final String FILTER_RETRO = "57";
    /** Fresh: cooler, lighter and a little more colourful. */
    private static final String FILTER_FRESH = "59";

    /**
     * A new filter for the code; any other code gives the filter that leaves the picture as it
     * is.
     */
    public static GPUImageFilter createFilterForType(Context context, String code) {
        // Used only by the grouped looks; the order of adding is the order of applying.
        List<GPUImageFilter> filters = new ArrayList<>();
        // A switch on a String throws NullPointerException for a null code, so callers must pass a
        // non-null code.
        switch (code) {
            case FILTER_INNOVATION:
                // Vibrance first lifts muted colours, contrast 1.25 then widens the tones, and the
                // vignette, with its default settings, darkens the edges last.
                filters.add(new GPUImageVibranceFilter(0.8f));
                filters.add(new GPUImageContrastFilter(1.25f));
                filters.add(new GPUImageVignetteFilter());
                return new GPUImageFilterGroup(filters);
            case FILTER_GRAY:
                return new GPUImageGrayscaleFilter();
            case FILTER_RETRO:
                return new GPUImageSepiaToneFilter(1.0f);
            case FILTER_FRESH:
                // A 4600 K white balance with no tint cools the picture; saturation then rises by
                // 15% and brightness by 0.05.
                filters.add(new GPUImageWhiteBalanceFilter(4600.0f, 0.0f));
                filters.add(new GPUImageSaturationFilter(1.15f));
                filters.add(new GPUImageBrightnessFilter(0.05f));
                return new GPUImageFilterGroup(filters);
            default:
                // A plain GPUImageFilter passes the pixels through unchanged.
                return new GPUImageFilter();
        }
    }
}
