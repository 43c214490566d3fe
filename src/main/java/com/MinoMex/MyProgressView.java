/*
 * A plain View that draws a horizontal pill-shaped bar. setProgress clamps and stores a percentage
 * and asks for a redraw; onDraw paints the full track, then a second rounded rect over it, cut off
 * at that percentage.
 */
package com.MinoMex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tornelio.plugin.R;

/**
 * The home tab's battery and time bars: a rounded track filled from the left to the progress
 * (0..100) set by setProgress.
 */
public class MyProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final int trackColor, progressColor;
    private int progress = 0;

    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = context.getResources().getColor(R.color.work_progress_track);
        progressColor = context.getResources().getColor(R.color.work_progress_fill);
    }

    /**
     * Values outside 0..100 are drawn as 0 or 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the bar height as the corner radius makes both ends fully round.
        float radius = (bottom - top) / 2;
        bar.set(left, top, right, bottom);
        paint.setColor(trackColor);
        canvas.drawRoundRect(bar, radius, radius, paint);
        // At 0 only the track is drawn.
        if (progress > 0) {
            // The fill's right edge is a linear share of the track width. With no padding, a 300
            // px wide view at progress 40 gives right = 0 + 300 * 40 / 100 = 120.
            bar.right = left + (right - left) * progress / 100f;
            paint.setColor(progressColor);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
    }
}
