package com.rennedor.images;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Single-line text view that shrinks its font until one line fits the view height less padding.
 */
public class FitHeightTextView extends TextView {

    private Paint mTextPaint;
    private float mMaxTextSize;
    private float mMinTextSize = 8;

    public FitHeightTextView(Context context) {
        super(context);
        initialise();
    }

    public FitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors set up the paint and maximum size; this one also centres the text
        // vertically and keeps it to one line.
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initialise();
    }

    private void initialise() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        // The size from the XML or style becomes the upper bound for fitting.
        mMaxTextSize = this.getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        // Before the first layout the height is 0, so nothing is refitted until onSizeChanged.
        refitText(text.toString(), this.getHeight());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Resize the text size with specified height
     *
     * @param text
     * @param requestedHeight the height that this view should not exceed
     */
    private void refitText(String text, int requestedHeight) {
        if (requestedHeight > 0) {
            int mAvailableSpaceHeight = requestedHeight - this.getPaddingTop() - this.getPaddingBottom();
            float mNewTextSize = mMaxTextSize;

            //Use TextPaint to recalculate font size
            mTextPaint.setTextSize(mNewTextSize);
            // Steps down 1 px at a time and stops at 8 px even if the text still does not fit.
            while (mTextPaint.descent() - mTextPaint.ascent() > mAvailableSpaceHeight) {
                mNewTextSize -= 1;
                if (mNewTextSize <= mMinTextSize) {
                    mNewTextSize = mMinTextSize;
                    break;
                }
                mTextPaint.setTextSize(mNewTextSize);
            }
            //Apply the newly found size
            this.setTextSize(px2sp(getContext(), mNewTextSize));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width-only changes skip refitting, since only the height limits the size.
        if (h != oldh) {
            this.refitText(this.getText().toString(), h);
        }
    }

    public static float px2sp(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
