/*
 * Draws the image texture on the GL thread. onSurfaceCreated sets up the matrix stack and builds
 * the texture object, and onSurfaceChanged sets the viewport, projection and camera. onDrawFrame
 * applies the inherited rotation and scale inside a push/pop pair before drawing. getTexture
 * returns null until the surface has been created.
 */
package com.rennedor.opengl;

import android.content.Context;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MLImage2DRenderer extends MLGLRenderer {
    protected final String TAG = getClass().getSimpleName();

    private MLImage2DTexture mImage2D;
    private Context mContext;

    public MLImage2DRenderer(Context context){
        mContext = context;
    }

    public MLImage2DTexture getTexture() {
        return mImage2D;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // The push/pop pair keeps each frame's rotation and scale from piling up on the shared
        // matrix stack.
        MLMatrixState.pushMatrix();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);
        // This is set after the clear, so it applies from the next frame: the first frame clears
        // to the grey set at creation, and later frames clear to transparent black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        mImage2D.onRotate(mXAngle, mYAngle, mZAngle);
        MLMatrixState.scale(mScaleX, mScaleY, 1.0f);
        mImage2D.onDrawFrame();
        MLMatrixState.popMatrix();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        MLMatrixState.setProjectFrustum(-1, 1, 1, -1, 6, 50);
        MLMatrixState.setCamera(0, 0.0f, 12.0f, 0, 0f, 0.0F, 0.0f, 1.0f, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        MLMatrixState.setInitStack();
        GLES20.glClearColor(0.5f,0.5f,0.5f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        initTexture();
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

    public void initTexture(){
        int[] textureHandles = new int[1];
        GLES20.glGenTextures(1, textureHandles, 0);
        mImage2D = new MLImage2DTexture(mContext, textureHandles[0]);
        int id = mImage2D.getTextureId();
        int target = mImage2D.getTarget();
        GLES20.glBindTexture(target, id);
        // Only level 0 is ever uploaded, so the minification filter must not use mipmaps; clamping
        // both edges also lets OpenGL ES 2.0 sample non-power-of-two bitmaps.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mImage2D.onDrawSelf();
    }

}
