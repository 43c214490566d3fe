/*
 * A compound view that builds its two children in code instead of inflating a layout: an ImageView
 * above a centred TextView, inside a vertical, centred LinearLayout. At inflation it reads three
 * framework attributes from the tag's AttributeSet, so android:src, android:text and
 * android:textColor work without custom attributes.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of an icon above a caption. In a layout the icon comes from android:src and the
 * caption from android:text (android:textColor colours it); code changes them with
 * setImgResource and setText. The whole view takes the click.
 */
public class MyImageTextView extends LinearLayout {
    /** Framework attributes read from the layout, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    private final ImageView mImageView;
    private final TextView mTextView;

    public MyImageTextView(Context context) {
        // With a null AttributeSet the lookup gives defaults: no colour, no icon and no text.
        this(context, null);
    }

    public MyImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The indexes 0..2 are positions in ATTRS, not attribute ids; reordering ATTRS means
        // changing them here.
        ColorStateList textColor = a.getColorStateList(0);
        if (textColor != null) {
            mTextView.setTextColor(textColor);
        }
        Drawable icon = a.getDrawable(1);
        if (icon != null) {
            mImageView.setImageDrawable(icon);
        }
        // Also set when the text is absent, which leaves the caption empty.
        mTextView.setText(a.getText(2));
        // Hands the TypedArray back to the framework; it must not be read after this.
        a.recycle();
    }

    public void setImgResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }
}
