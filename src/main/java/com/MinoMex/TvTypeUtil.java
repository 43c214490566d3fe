/*
 * Decides, from the orientation and the language code, whether the work screen's side label can be
 * a plain text view or must be drawn as a turned bitmap.
 */
package com.MinoMex;

import android.content.res.Configuration;

import com.MinoMex.works.bean.GenerateWorkData;

/**
 * Tells how the work screen shows a side label: as plain text, or as a bitmap turned by 90 degrees.
 */
public class TvTypeUtil {

    /**
     * Plain text in portrait, and in landscape for the Chinese and Korean language codes, whose
     * labels are stacked one character per line (GenerateWorkData.addLineBreak). Other languages
     * get the turned bitmap in landscape.
     */
    public static boolean isTvType(int orientation, String language) {
        // Any orientation other than portrait, landscape for example, falls through to the
        // language test.
        return orientation == Configuration.ORIENTATION_PORTRAIT || GenerateWorkData.isLetterLanguage(language);
    }
}
