/*
 * Draws a circular determinate progress ring on top of ProgressBar's own progress state. The
 * constructor fixes the colours and the stroke once, and onDraw reads getProgress and getMax on
 * every frame: it paints the full track and then a coloured arc over it. Callers only use
 * setProgress, which ProgressBar keeps within 0..max.
 */
package com.MinoMex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tornelio.plugin.R;

/**
 * The ring of the update screens: a determinate progress (0..100) drawn as a circle whose arc grows
 * clockwise from the top, with the percent in its middle while the progress is above 0.
 */
public class CircleLoadingView extends ProgressBar {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int trackColor, progressColor;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so setProgress is kept.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        trackColor = context.getResources().getColor(R.color.update_ring_track);
        progressColor = context.getResources().getColor(R.color.isee_blue);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke straddles the oval, so onDraw takes its width off the diameter to keep the
        // whole stroke inside the padded box.
        ringPaint.setStrokeWidth(BitmapUtils.dp2px(6));
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(progressColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(BitmapUtils.dp2px(24));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The ring fits the shorter side of the content box; a 200 x 120 px content area gives a
        // 120 px diameter.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // This radius is measured to the stroke centre. With size 120 and an 18 px stroke, r =
        // (120 - 18) / 2 = 51, so the outer edge sits 60 from the centre.
        float r = (size - ringPaint.getStrokeWidth()) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(trackColor);
        canvas.drawOval(oval, ringPaint);
        int progress = getProgress();
        if (progress > 0) {
            ringPaint.setColor(progressColor);
            // The arc starts at -90 degrees (twelve o'clock) and sweeps progress/max of a turn; 25
            // of 100 sweeps 90 degrees, to three o'clock.
            canvas.drawArc(oval, -90, 360f * progress / getMax(), false, ringPaint);
            // Moving the baseline by half of ascent plus descent centres the text vertically on
            // cy.
            canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
