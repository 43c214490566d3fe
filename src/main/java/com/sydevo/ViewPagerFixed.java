/*
 * Wraps both touch entry points of ViewPager. An IllegalArgumentException thrown while handling an
 * event is printed, and the event is reported as not consumed, so the pager goes on with the next
 * event.
 */
package com.sydevo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch that ends with one finger lifted can hand the pager a
 * pointer index it no longer has, and ViewPager then throws IllegalArgumentException
 * ("pointerIndex out of range"). Such an event is dropped instead.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // False tells the parent the event was not consumed, so the broken event goes no further.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // False here means the pager does not take the gesture, so the child page keeps receiving
        // it.
        return false;
    }
}
