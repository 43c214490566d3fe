/*
 * Adds no behaviour: each constructor passes straight to the library view, so the layout inflater
 * can build it from XML with or without a style.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo preview on the work screen's bottom bar: hdodenhof's CircleImageView under the name
 * the layouts use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
