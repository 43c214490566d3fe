/*
 * Holds the rotation angles and x/y scale that a GLSurfaceView renderer subclass reads when
 * drawing; gesture code changes them through the setters, and reset restores the defaults but
 * leaves the Z angle as it is.
 */
package com.rennedor.opengl;

import android.opengl.GLSurfaceView;

/**
 * GLSurfaceView图形渲染器的一个抽象类
 */

public abstract class MLGLRenderer implements GLSurfaceView.Renderer {
    private final float mScaleMax = 1.8f;
    private final float mScaleMin = 0.6f;
    protected float mXAngle = 0;
    protected float mYAngle = 0;
    protected float mZAngle = 0;
    protected float mScaleX = 1.0f;
    protected float mScaleY = 1.0f;

    public MLGLRenderer() {
    }

    public void addAngle(float x, float y, float z) {

    }

    /**
     * Each call steps mZAngle through 0, 90, 180, 270 and back to 0, because 270 is the first
     * value above 180.
     */
    public void setAngle(float x, float y, float z) {
        mXAngle = x;
        mYAngle = y;
        // Z 轴每次固定旋转 90 度，超过 180 度后归零
        if(mZAngle <= 180){
            mZAngle += 90;
        }else {
            mZAngle = 0;
        }
    }

    public int getZAngle(){
        return (int)mZAngle;
    }

    public void reset() {
        mXAngle = 0;
        mYAngle = 0;
        mScaleX = 1.0f;
        mScaleY = 1.0f;
    }

    /**
     * Bounds are checked before adding, so a value can pass them by one step: 1.75 plus 0.1 gives
     * 1.85, after which only shrinking is accepted. If either axis is blocked, neither axis
     * changes.
     */
    public void addScale(float sx, float sy) {
        if (mScaleX > mScaleMax && sx > 0) {
            return;
        }
        if (mScaleX < mScaleMin && sx < 0) {
            return;
        }
        if (mScaleY > mScaleMax && sy > 0) {
            return;
        }
        if (mScaleY < mScaleMin && sy < 0) {
            return;
        }
        mScaleX = mScaleX + sx;
        mScaleY = mScaleY + sy;
    }

    public void setScale(float sx, float sy) {
        mScaleX = sx;
        mScaleY = sy;
    }

}
