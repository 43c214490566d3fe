/*
 * Delegates to BitmapUtils.dp2px, so both give the same pixel value for a dp size.
 */
package com.MinoMex;

/**
 * Size conversions for views laid out in code.
 */
public class StringUtil {

    /** Pixels for dpVal density-independent pixels, as BitmapUtils.dp2px. */
    public static float dp2px(float dpVal) {
        return BitmapUtils.dp2px(dpVal);
    }
}
