/*
 * Relies on drawableStateChanged, which runs whenever the view's pressed state changes, to add or
 * clear a colour filter on the picture.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView button that lights its picture up while it is pressed.
 */
public class BrightImageView extends ImageView {
    /** A quarter-white wash over the picture's own pixels. */
    private static final int PRESSED_TINT = Color.argb(64, 255, 255, 255);

    public BrightImageView(Context context) {
        super(context);
    }

    public BrightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only where the picture has pixels, so transparent parts stay clear.
            // Both branches replace any colour filter set from outside.
            setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
