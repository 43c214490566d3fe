/*
 * Turns a count of seconds into a zero-padded clock string, with an hours field only from one hour
 * on.
 */
package com.MinoMex.works.ui;

import java.util.Locale;

/**
 * Time text for the record timer.
 */
public class TimeUtils {

    /**
     * The same text as WorkParentActivity.formatSeconds (an instance method, so a static caller
     * cannot reach it): zero or negative gives "00:00", 125 gives "02:05", 3725 gives "01:02:05".
     */
    public static String formatSeconds(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 3600) {
            // 3599, the largest value on this branch, gives "59:59".
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        }
        // Hours are not capped: 360000 gives "100:00:00", since %02d only pads to at least two
        // digits.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
