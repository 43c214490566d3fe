/*
 * Adds nothing to RoundProgressBar: both constructors pass straight through, so it draws and takes
 * values exactly as there.
 */
package com.rennedor.images;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live view's ring (main_Battery), laid around the round picture: the same ring as
 * RoundProgressBar.
 */
public class RoundProgressBar1 extends RoundProgressBar {

    public RoundProgressBar1(Context context) {
        super(context);
    }

    public RoundProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
