/*
 * Draws a grey full ring, then a blue arc over it, then a centred text, all sized from the view's
 * smaller side so the ring stays round in a non-square view. Each setter stores its value and
 * calls invalidate. Calls may come in any order, and the next draw uses the latest values.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max, with a text in its
 * middle (the home tab shows battery percent and minutes left this way). Progress beyond max
 * draws a full ring.
 */
public class RoundProgressBar extends View {
    private static final int RING_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int PROGRESS_COLOR = Color.rgb(0x2B, 0x9C, 0xE0);
    private static final int TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Zero or below draws no arc, which also keeps the sweep's division from dividing by zero.
     */
    private int max = 100;
    private int progress = 0;
    private String text = "";

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a tenth of the side wide, and the radius leaves half a stroke inside: a 200
        // x 300 view gets a 20-wide stroke at radius 90, so the ring spans exactly 200.
        float size = Math.min(getWidth(), getHeight());
        float ringWidth = size / 10;
        float radius = (size - ringWidth) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // Progress is capped at max: 25 of 100 sweeps 90 degrees from -90 (the top), and 150 of
        // 100 sweeps the full 360.
        if (max > 0 && progress > 0) {
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            mPaint.setColor(PROGRESS_COLOR);
            canvas.drawArc(mOval, -90, 360f * Math.min(progress, max) / max, false, mPaint);
        }

        if (text != null && text.length() > 0) {
            // The paint is shared, so it switches from stroke to fill here; the next draw sets
            // stroke again before the ring.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(TEXT_COLOR);
            mPaint.setTextSize(size / 6);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Centres the text's glyph box on the ring's centre.
            float baseline = cy - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, mPaint);
        }
    }
}
