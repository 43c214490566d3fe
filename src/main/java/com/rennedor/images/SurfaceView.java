/*
 * Keeps the latest frame in a volatile field that SetBitmap may set from any thread.
 * postInvalidate then schedules a draw on the main thread, which fits the frame into the view with
 * its aspect ratio kept.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's picture: draws the last frame given to SetBitmap, scaled to fit inside the view
 * and centred. Frames may come from a player thread. A tap fires the click listener.
 */
public class SurfaceView extends View {
    /**
     * Volatile so a frame set on a player thread is seen by the thread that draws.
     */
    private volatile Bitmap mBitmap;
    private final Rect mDst = new Rect();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once into a local so a frame swapped in mid-draw cannot mix two frames' sizes.
        Bitmap bitmap = mBitmap;
        // Nothing is drawn before the first frame or for an empty one, and the zero checks keep
        // the scale from dividing by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The smaller of the two ratios keeps the whole frame inside: a 640 x 480 frame in a
        // 1080 x 1920 view is drawn 1080 x 810.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        // The leftover space is split evenly, so the 1080 x 810 frame in a 1920-high view gets 555
        // pixels above and below.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        mDst.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, mDst, mPaint);
    }
}
