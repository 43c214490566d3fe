/*
 * Single-line TextView that shrinks its font until the whole text fits the width between its
 * paddings. Text changes and width changes both call refitText, which measures with a private copy
 * of the view's paint and then applies the chosen size. The largest size it tries is the text size
 * the view had when it was built.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FitTextView extends TextView {

	// Attributes
	private Paint mTextPaint;
	/**
	 * Starting size in pixels, read once in initialise, so each refit starts again from the
	 * original size and not from the last fitted one.
	 */
	private float mMaxTextSize;
	private float mMinTextSize = 3.0F;

	// Constructors
	public FitTextView(Context context) {
		this(context, null);
	}

	public FitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(getGravity() | Gravity.CENTER_VERTICAL);
		setLines(1);
		initialise();
	}

	// Overridden methods
	@Override
	protected void onTextChanged(CharSequence charsequence, int start, int before, int after) {
		// getWidth() is 0 before the first layout, so refitText returns early here then, and
		// onSizeChanged fits the text once a width is known.
		refitText(charsequence.toString(), getWidth());
		super.onTextChanged(charsequence, start, before, after);
	}

	// Private methods
	private void initialise() {
		mTextPaint = new TextPaint();
		mTextPaint.set(getPaint());
		mMaxTextSize = getTextSize();
	}

	// Protected methods
	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
		if(width != oldwidth) {
			refitText(getText().toString(), width);
		}
	}

	// Shrinks the text size one pixel at a time until the text fits, but not below the minimum
	private void refitText(String text, int width) {
		if(width <= 0) {
			return;
		}

		int targetWidth = width - getPaddingLeft() - getPaddingRight();
		float hi = mMaxTextSize;
		float lo = mMinTextSize;

		mTextPaint.setTextSize(hi);

		while((targetWidth < mTextPaint.measureText(text, 0, text.length()))) {
			hi -= 1;
			// Starting from 40 px, the loop tries 39, 38 and so on; if nothing fits, it stops at 3
			// px (mMinTextSize) and goes no lower.
			if(hi <= lo) {
				hi = lo;
				break;
			}
			mTextPaint.setTextSize(hi);
		}

		// setTextSize(float) takes sp, so the pixel result is divided by the scaled density; at a
		// density of 2.0, 20 px becomes 10 sp.
		setTextSize(px2sp(getContext(), hi));
	}

	public static float px2sp(Context context, float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}
}
