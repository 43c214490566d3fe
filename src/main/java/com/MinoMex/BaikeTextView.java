/*
 * A TextView subclass that adds no behaviour; its three constructors pass every argument straight
 * to TextView, so layouts can inflate it with or without a style attribute.
 */
package com.MinoMex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the app's layouts name for labels (the lens switch on the work screen, the Wi-Fi
 * name on the home tab); it shows text as a TextView does.
 */
public class BaikeTextView extends TextView {

    public BaikeTextView(Context context) {
        super(context);
    }

    public BaikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
