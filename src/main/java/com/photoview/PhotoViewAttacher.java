/*
 * Keeps a PhotoView's picture in three matrices. Base fits the drawable into the view, supp holds
 * the user's zoom and pan, and draw is base followed by supp and is what the view shows. onTouch
 * feeds every event to a pinch detector and to a tap and drag detector. Each gesture changes supp,
 * then applyMatrix corrects the bounds and redraws. update resets both matrices, so any zoom is
 * lost on a new picture or a resize.
 */
package com.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The gestures of a PhotoView: the picture is fitted into the view (base matrix) and the user's
 * zoom, 1× to 3×, and pan are kept on top of it (supp matrix). The picture never leaves a gap at
 * an edge it could cover and stays centred along a side it does not fill.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * These scales are supp's, relative to the fitted picture: 1 is fitted and 3 is three times
     * that.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnPhotoTapListener {
        /**
         * A tap on the picture; x and y are where it landed as fractions (0..1) of the shown
         * picture's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Every getDisplayRect call reuses this object, so a rect a caller holds is overwritten by the
     * next call; onScroll copies left out first.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // onTouch always returns true, so the view's own touch handling, clicks included, never
        // sees these events.
        imageView.setOnTouchListener(this);

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Example: at scale 2.5 a pinch factor of 1.5 asks for 3.75. That is clamped to 3,
                // so supp is scaled by 3 / 2.5 = 1.2 about the fingers' focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only taps on the picture count, not taps on the bars beside it. With the picture
                // drawn from x 100 to 500, a tap at 300 reports (300 - 100) / 400 = 0.5.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            // Zooms in to 2× at the tapped point, or back to the fitted picture.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // A scale below 2 goes to 2 and anything else goes back to 1. At 1.4 supp is
                // scaled by 2 / 1.4, at 3 by 1 / 3, and checkBounds then recentres the fitted
                // picture.
                float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag events during a pinch are ignored, so they don't pan against the zoom.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                RectF rect = getDisplayRect();
                float left = rect == null ? 0 : rect.left;
                // distanceX and distanceY are the old position minus the new one, so negating them
                // moves the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // At a side edge the drag goes back to the pager, so it can turn the page.
                rect = getDisplayRect();
                float moved = rect == null ? 0 : rect.left - left;
                // Example: a 20 px horizontal drag that moved the picture only 4 px, because it
                // was held at an edge, is under 10, so the parent may take the drag again.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(moved) < Math.abs(distanceX) / 2) {
                    disallowParentIntercept(false);
                }
                return true;
            }
        });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While zoomed in, a drag pans the picture instead of turning the page.
                disallowParentIntercept(getScale() > 1f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger is a pinch, never a page turn.
                disallowParentIntercept(true);
                break;
            default:
                break;
        }
        // The scale detector runs first, so isInProgress is already current when onScroll checks
        // it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Fits the current picture into the view, centred and unzoomed.
     */
    void update() {
        // With no drawable or no size yet, both matrices stay identity and the picture is drawn at
        // its natural size from the top left.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            // Example: a 2000×1000 picture in a 1000×1000 view is scaled by 0.5 to 1000×500 and
            // moved down 250 to centre it.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * supp is only ever scaled uniformly, so its x scale stands for both axes.
     */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Where the picture is drawn in the view, or null with no sized picture.
     */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void applyMatrix() {
        checkBounds();
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        mSuppMatrix.postTranslate(boundsShift(rect.left, rect.right, mImageView.getWidth()),
                boundsShift(rect.top, rect.bottom, mImageView.getHeight()));
    }

    /**
     * The shift along one side that centres a picture narrower than the view, or closes a gap
     * at either edge of a wider one.
     */
    private float boundsShift(float start, float end, int viewSize) {
        // Example in a 1000 px view: a 600 px picture at 100..700 shifts by (1000 - 600) / 2 - 100
        // = 100. A 1500 px picture at 50..1550 shifts by -50, one at -700..800 by 200, and one at
        // -200..1300 by 0.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
