/*
 * Supplies a rounded-rectangle outline for a view, with the corner radius and an orientation flag
 * fixed at construction. getOutline measures the view's visible size, shifts a rectangle right by
 * half of width minus height, and sets it with the radius; the flag decides whether the right edge
 * adds or subtracts that shift.
 */
package com.rennedor.config;

import android.graphics.Outline;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

    private float mRadius;
    private boolean isVertical;

    public TextureVideoViewOutlineProvider(final float radius, boolean isVertical) {
        mRadius = radius;
        this.isVertical = isVertical;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect selfRect = new Rect();
        view.getGlobalVisibleRect(selfRect);
        if (!isVertical) {
            // Example: for a 1280x720 view, paddingWith is (1280 - 720) / 2 = 280.
            int paddingWith = (view.getWidth() - view.getHeight()) / 2;
            selfRect = new Rect(paddingWith, 0, selfRect.right - selfRect.left + paddingWith, selfRect.bottom - selfRect.top - 0);
            Log.e("selfRect``", " " + view.getWidth() + " " + view.getHeight() + " " + view.getTop());
        } else {
            int paddingH = (view.getWidth() - view.getHeight()) / 2;
            selfRect = new Rect(paddingH, 0, selfRect.right - selfRect.left - paddingH, selfRect.bottom - selfRect.top - 0);
            Log.e("selfRect---", " " + view.getWidth() + " " + view.getHeight() + " " + view.getTop());
        }
        Log.e("selfRect", " " + view.getWidth() + " " + view.getHeight() + " " + view.getTop());

        outline.setRoundRect(selfRect, mRadius);
    }
}
