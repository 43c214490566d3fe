/*
 * Draws a translucent layer over the activity's content and erases a circle or rectangle over the
 * target so it shows through; it can also place a custom view beside it. Builder writes the
 * private fields and build returns that same instance, so every setting must be made before show.
 * onLayout works out the target's rectangle and onDraw cuts it out. The overlay is clickable, so
 * it takes every tap meant for the screen below it.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-run guide overlay: laid over the activity's content, it darkens the screen with the
 * background colour except a hole (circle or rectangle) over the target view, shows the custom
 * guide view beside the target, and hands a tap anywhere on it to the click callback.
 * Built with Builder.newInstance(activity)...build(); show() puts it up, hide() takes it down.
 */
public class GuideView extends FrameLayout {

    /** Where the custom guide view sits against the target. */
    public enum Direction {
        /** Above the target, starting at its right edge. */
        RIGHT_TOP
    }

    /** The hole cut over the target. */
    public enum MyShape {
        /** A circle round the target's centre that takes in its corners. */
        CIRCULAR,
        /** The target's own bounds. */
        RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity mActivity;
    private View targetView;
    private View customGuideView;
    private Direction direction;
    private MyShape myShape = MyShape.CIRCULAR;
    /**
     * Black at alpha 0xB2 of 0xFF, about 70% opaque.
     */
    private int backgroundColor = Color.argb(0xB2, 0, 0, 0);
    private OnClickCallback onclickListener;

    /**
     * With CLEAR set in the constructor, drawing with this paint erases pixels.
     */
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The target's bounds in this view's coordinates. */
    private final RectF mTargetRect = new RectF();
    private final int[] mLocation = new int[2];

    private GuideView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, so newInstance
        // must be given one.
        mActivity = (Activity) context;
        // ViewGroups skip onDraw by default; without this line neither the layer nor the hole is
        // drawn.
        setWillNotDraw(false);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onClickedGuideView();
                }
            }
        });
    }

    /**
     * Lays the guide over the activity's content; does nothing while it is already up.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        // After hide, the custom view is still this view's child. The parent check stops a second
        // show from adding it again, which would throw.
        if (customGuideView != null && customGuideView.getParent() == null) {
            addView(customGuideView);
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (targetView == null) {
            return;
        }
        // Subtracting the overlay's window position makes the rectangle local: a target at window
        // (40, 300) under an overlay at (0, 80) starts at (40, 220).
        getLocationInWindow(mLocation);
        int originX = mLocation[0];
        int originY = mLocation[1];
        targetView.getLocationInWindow(mLocation);
        float x = mLocation[0] - originX;
        float y = mLocation[1] - originY;
        // A target not yet laid out has size 0 and gives no hole. The rectangle only changes when
        // this overlay lays out again.
        mTargetRect.set(x, y, x + targetView.getWidth(), y + targetView.getHeight());

        // With no direction set, the custom view keeps the top-left placement from super.onLayout.
        if (customGuideView != null && direction == Direction.RIGHT_TOP) {
            int w = customGuideView.getMeasuredWidth();
            int h = customGuideView.getMeasuredHeight();
            int l = (int) mTargetRect.right;
            // Example: a target with right 200 and top 400 and a 150×80 guide give (200,
            // 320)..(350, 400), with the guide's bottom-left on the target's corner. Near the top
            // of the screen, t can be negative.
            int t = (int) mTargetRect.top - h;
            customGuideView.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hole is cleared inside a layer, so it shows the content under the guide.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Children are drawn after onDraw, so the custom view appears above the dark layer.
        canvas.drawColor(backgroundColor);
        if (targetView != null) {
            if (myShape == MyShape.CIRCULAR) {
                // Half the diagonal reaches the corners: a 60×80 target gives radius 50.
                float radius = (float) Math.hypot(mTargetRect.width(), mTargetRect.height()) / 2;
                canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, mClearPaint);
            } else {
                canvas.drawRect(mTargetRect, mClearPaint);
            }
        }
        canvas.restoreToCount(layer);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        /**
         * @param context the activity the guide is laid over
         */
        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.myShape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.backgroundColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onclickListener = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
