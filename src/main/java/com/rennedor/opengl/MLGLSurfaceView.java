/*
 * Shows an OpenGL ES 2.0 surface drawn continuously by an MLImage2DRenderer and turns touch input
 * into renderer calls. Drags become angle calls, pinches become scale steps, a double tap resets
 * the renderer, and a single tap toggles the two views handed in through setLayout.
 */
package com.rennedor.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MLGLSurfaceView extends GLSurfaceView {
    protected final String TAG = getClass().getSimpleName();

    /**
     * Converts pixels dragged into degrees: 180 / 500 = 0.36, so a 100-pixel drag yields 36.
     */
    private final float TOUCH_SCALE_FACTOR = 180.0f / 500;
    private MLImage2DRenderer mRenderer;

    private float mPreviousX;
    private float mPreviousY;
    private LinearLayout mRightLayout;
    private ImageView imageView;
    private boolean isShowView = true;
    private GestureDetectorCompat mGestureDetectorCompat;
    private ScaleGestureDetector mScaleGestureDetector;

    public MLGLSurfaceView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // GLSurfaceView requires the client version to be set before setRenderer, and
        // setRenderMode only after it.
        setEGLContextClientVersion(2);
        mRenderer = new MLImage2DRenderer(context);
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mGestureDetectorCompat = new GestureDetectorCompat(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    /**
     * The cast requires an MLImage2DRenderer. This constructor also creates the gesture detectors.
     */
    public MLGLSurfaceView(Context context, MLGLRenderer renderer) {
        super(context);
        setEGLContextClientVersion(2);
        mRenderer = (MLImage2DRenderer)renderer;
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mGestureDetectorCompat = new GestureDetectorCompat(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    /**
     * Must be called before the first confirmed single tap, because onSingleTapConfirmed uses both
     * views without a null check.
     */
    public void setLayout(LinearLayout layout, ImageView imageView){
        mRightLayout = layout;
        this.imageView = imageView;
    }

    public MLImage2DRenderer getRenderer(){
        return mRenderer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Both detectors see every event first, and the drag handling below still runs for the
        // same event, so the moves of a pinch also reach the angle code.
        mGestureDetectorCompat.onTouchEvent(e);
        mScaleGestureDetector.onTouchEvent(e);
        float y = e.getY();
        float x = e.getX();

        float dis = 0;
        float dx = 0;
        float dy = 0;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dy = y - mPreviousY;
                dx = x - mPreviousX;
                dis = dx * TOUCH_SCALE_FACTOR;
                float angle = dy * TOUCH_SCALE_FACTOR;
                // The larger delta picks the axis: dx 50 and dy 10 gives addAngle(0, 18, 0), while
                // a mostly vertical drag goes to the Z slot instead.
                if (Math.abs(dy) > Math.abs(dx)) {
                    mRenderer.addAngle(0, 0, angle);
                } else {
                    mRenderer.addAngle(0, dis, 0);
                }
                break;
        }
        // These are updated on every event, including ACTION_DOWN, so the first move of a gesture
        // measures from the touch-down point rather than from the end of the last gesture.
        mPreviousY = y;
        mPreviousX = x;

        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "onDoubleTap");
            mRenderer.reset();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
           Log.d(TAG, "onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hiding uses INVISIBLE, so the views keep their layout space; showing brings the
            // layout to the front so it is drawn over the GL surface.
            if(isShowView){
                isShowView = false;
                mRightLayout.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }else {
                isShowView = true;
                mRightLayout.bringToFront();
                mRightLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.d(TAG, "onScale:" + detector.getScaleFactor());
            // The detector's factor is relative to the previous scale event, so subtracting 1
            // gives a step: 1.05 adds 0.05 to both axes, subject to the bounds in addScale.
            mRenderer.addScale(detector.getScaleFactor()-1, detector.getScaleFactor()-1);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

}
