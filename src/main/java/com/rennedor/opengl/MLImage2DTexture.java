/*
 * Builds a flat unit disc from 120 triangles in the z = 0 plane, with texture coordinates taken
 * from each vertex's x and y. It draws the disc with the program from MLShaderUtils and the
 * current matrix from MLMatrixState. The constructor must run on the GL thread, since it calls
 * GLES20. Bitmaps arrive through setBitmapFrame and are uploaded into the texture on the next
 * onDrawFrame, with mBitmap and nFrameAvailable guarded by the object's lock.
 */
package com.rennedor.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class MLImage2DTexture implements MLRenderTexture {
    protected final String TAG = getClass().getSimpleName();

    private static final int BYTES_PER_FLOAT = 4;
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COORDS_PER_VERTEX = 3;
    private Context mContext;
    private int mTarget = GLES20.GL_TEXTURE_2D;
    private int mTexId;
    private int mProgram;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;

    int vCount=4;
    private Bitmap mBitmap;
    private boolean nFrameAvailable = false;
    private int count = 40;

    private float radius = 1;
    private int n = 360;
    // 120 个三角形，每个 3 个顶点，每个顶点 3 个坐标
    private float[] shapePos = new float[1080];

    public MLImage2DTexture(Context context, int texId){
        mContext = context;
        mTexId = texId;
        initVertexData();
        initShader();
    }

    private void initVertexData() {

        //顶点坐标数据的初始化================begin============================
        double center = 0;
        double unitRadius = 1;
        int index = -1;


        // Stepping from 3 to 360 by 3 gives 120 slices, each made of the center plus two rim
        // points 3 degrees apart. For 3 that is (0,0,0), (1,0,0) and (cos 3°, sin 3°, 0), and the
        // slices fill all 1080 slots.
        for (int angdeg = 3; angdeg <= 360; angdeg += 3) {

            double jiaohu2 = angdeg * Math.PI / 180;
            double jiaohu1 = jiaohu2 - 3 * Math.PI / 180;

            shapePos[++index] = 0;
            shapePos[++index] = 0;
            shapePos[++index] = 0;

            shapePos[++index] = (float) (Math.cos(jiaohu1) * unitRadius + center);
            shapePos[++index] = (float) (Math.sin(jiaohu1) * unitRadius + center);
            shapePos[++index] = 0;
            shapePos[++index] = (float) (Math.cos(jiaohu2) * unitRadius + center);
            shapePos[++index] = (float) (center + unitRadius * Math.sin(jiaohu2));
            shapePos[++index] = 0;

        }

        // Direct, native-order buffers are needed so GL can read the floats from native memory;
        // resetting the position to 0 makes glVertexAttribPointer start at the first vertex.
        ByteBuffer vbb1 = ByteBuffer.allocateDirect(shapePos.length * 4);
        vbb1.order(ByteOrder.nativeOrder());//设置字节顺序
        mVertexBuffer = vbb1.asFloatBuffer();//转换为Float型缓冲
        mVertexBuffer.put(shapePos);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置

        // One (s, t) pair per vertex, taken from its position. The stride given to
        // glVertexAttribPointer is 2 × 4 bytes to match.
        float[] texCoord = new float[shapePos.length / 3 * 2];
        for (int i = 0; i < texCoord.length / 2; i++) {
            // Maps x and y from -1..1 into 0..1, so the center samples (0.5, 0.5) and the rim
            // point (1, 0) samples (1, 0.5).
            texCoord[2 * i] = (shapePos[3 * i] + 1) / 2;
            texCoord[2 * i + 1] = (shapePos[3 * i + 1] + 1) / 2;
        }
        //顶点坐标数据的初始化================end============================

        //创建纹理坐标数据缓冲
        ByteBuffer vbb2 = ByteBuffer.allocateDirect(texCoord.length*4);
        vbb2.order(ByteOrder.nativeOrder());//设置字节顺序
        mTexCoorBuffer = vbb2.asFloatBuffer();//转换为Float型缓冲
        mTexCoorBuffer.put(texCoord);//向缓冲区中放入纹理坐标数据
        mTexCoorBuffer.position(0);//设置缓冲区起始位置

    }

    public int loadShader(int type,String shaderCode){

        //根据type创建顶点着色器或者片元着色器
        int shader= GLES20.glCreateShader(type);
        //将资源加入到着色器中，并编译
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private float[] createPositions() {
        List<Float> data = new ArrayList<>();
        data.add(0f); // X, Y, Z
        data.add(0f);
        data.add(0f);

        // Z轴无关的逐点引用，首位为圆心
        float angleSpan = 360f / n;
        for (float i = 0f; i < 360f + angleSpan; i += angleSpan) {// 从0度到360度
            data.add((float) (radius * Math.sin(i * Math.PI / 180f)));//绕z轴旋转
            data.add((float) (radius * Math.cos(i * Math.PI / 180f)));
            data.add(0f); // X, Y, Z
        }

        // 将点集合，转为浮点数组
        float[] positions = new float[data.size()];
        for (int i = 0; i < positions.length; ++i) {
            positions[i] = data.get(i);
            Log.e(TAG, "data" + positions[i]);
        }
        return positions;
    }

    /**
     * Locations are looked up by name in the program from MLShaderUtils; a name that is not active
     * in that program yields -1.
     */
    public void initShader(){
        mProgram = MLShaderUtils.createProgram();
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
    }


    @Override
    public int getTarget() {
        return mTarget;
    }

    @Override
    public int getTextureId() {
        return mTexId;
    }

    @Override
    public void onRotate(float x, float y, float z) {
        // Rotations are multiplied onto the current matrix in Y, Z, X order; they do not commute,
        // so changing the order changes the result.
        MLMatrixState.rotate(y, 0f, 1.0f, 0f);
        MLMatrixState.rotate(z, 0f, 0.0f, 1f);
        MLMatrixState.rotate(x, 1f, 0.0f, 0f);
    }

    /**
     * Can be called from another thread: it only stores the reference and raises the flag under
     * the lock, and the GL thread uploads the bitmap on its next frame. Several calls between
     * frames leave only the last bitmap to upload.
     */
    public void setBitmapFrame(Bitmap bitmap) {
        synchronized (this){
            mBitmap = bitmap;
            nFrameAvailable = true;
        }
    }

    @Override
    public void onDrawFrame() {
        if(mBitmap != null) {
            synchronized (this){
                // The upload goes to whichever texture is bound, which here is mTexId, left bound
                // by initTexture or by the previous frame's glBindTexture; each upload redefines
                // level 0 from the bitmap.
                if(nFrameAvailable){
                    //不断刷新纹理内容
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, //纹理类型
                            0,
                            mBitmap,
                            0);
                    // The flag is cleared under the same lock, so a bitmap set during the upload
                    // is still uploaded on the next frame.
                    nFrameAvailable = false;
                }
            }
        }

        //指定使用某套shader程序 
        GLES20.glUseProgram(mProgram);
        //将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MLMatrixState.getFinalMatrix(), 0);
        //为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer
                (
                        maPositionHandle,
                        COORDS_PER_VERTEX,
                        GLES20.GL_FLOAT,
                        false,
                        3 * 4,
                        mVertexBuffer
                );
        //为画笔指定纹理坐标数据
        GLES20.glVertexAttribPointer
                (
                        maTexCoorHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        2*4,
                        mTexCoorBuffer
                );
        //允许顶点数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 is made active before binding, which matches a sampler left at its default unit
        // of 0; the draw then sends 1080 / 3 = 360 vertices as 120 separate triangles.
        GLES20.glBindTexture(mTarget, mTexId);
        // 绘制实现
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, shapePos.length / 3);
    }

    @Override
    public void onDrawSelf() {

    }
}
