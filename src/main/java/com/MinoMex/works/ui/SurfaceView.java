/*
 * Displays incoming frames on a surface, clipped to a circle, after optionally running each frame
 * through GPUImage filters chosen by a mode (currentCrudeType) and an adjustment type
 * (type_adjust_filter). SetBitmap is the entry point: it filters the bitmap, stores it in mBitmap,
 * re-runs init when the frame size changes, then calls showBitmap. showBitmap locks the canvas,
 * clips, flips and rotates it, draws a crop of the frame and posts it. The SurfaceHolder callbacks
 * record the surface size and gate drawing through mDrawFlag, while setPause and setResume gate
 * SetBitmap through onPause. The setters only change fields, and their effect appears on the next
 * frame passed to SetBitmap.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.MinoMex.BitmapUtils;
import com.MinoMex.imgefilter.GPUImageBeautyFilter;
import com.MinoMex.imgefilter.GPUImageFilterTools;

import java.math.BigDecimal;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Description: 拨动适配图像并显示，以校正
 */
public class SurfaceView extends android.view.SurfaceView
        implements android.view.SurfaceHolder.Callback {
    private String TAG = "SurfaceView";

    //宽高
    int mImageWidth, mImageHeight;
    //显示View的宽高
    int mSurfaceWidth, mSurfaceHeight;
    Bitmap outBitmap;

    /**
     * Last frame after filtering. showBitmap draws it, and getBitmap and getPhoto return it.
     */
    private Bitmap mBitmap;
    private Context mContext;

    // 主要变换的Rect 2个
    private final float SCALL = 1.1778454f;//放大倍数
    /**
     * init resets this to SCALL. calcRect then sets it on every call to SCALL plus 0.05 per
     * scallTimes step, so scallTimes 2 gives about 1.2778.
     */
    private float mCurrentScale = 1.0f;//放大倍数
    /**
     * Both rectangles are created before layout, so they start at zero size. calcRect refills them
     * before each draw.
     */
    private Rect mRectSrc = null;
    private Rect mRectDes = null;
    private static final float MIN_ZOOM_SCALE = 1.0f;
    /**
     * Multiplying an int dimension by this float makes the ratio divisions below run in floating
     * point instead of integer division.
     */
    private static final float FLOAT_TYPE = 1.0f;
    /**
     * The zoom centre is in image pixels. Only init sets it, to the image centre, so the crop is
     * always centred.
     */
    private int mCenterX;//放大中心
    private int mCenterY;//放大中心
    private PointF mStartPoint = new PointF();
    private float mStartDistance = 0.0f;

    //单手桌面适配比例
    public float showPercent = 1.0f;
    /**
     * When true, showBitmap clips to a circle whose radius is half the view height, reaching the
     * top and bottom edges. Otherwise the radius is 90% of that.
     */
    private boolean toWide = true;
    private boolean isRotating = false;
    /**
     * It is added to mDegree in the normal draw path and subtracted from it in the mirror or Acn
     * path.
     */
    private float gestureAngle = 0.0f;

    /**
     * Stores toWide only, which picks the clip circle size in showBitmap. showPercent is left as
     * it is.
     */
    public void setShowPercent(boolean toWide) {
        this.toWide = toWide;
    }

    /**
     * The angle is in degrees and is applied around the destination centre on the next draw.
     */
    public void setRotateAngle(float angle) {
        this.gestureAngle = angle;
    }

    public void clearGestureAngle() {
        this.gestureAngle = 0.0f;
    }

    /**
     * While set, setRotate replaces every incoming degree with 0, so only the board 13 offset
     * remains.
     */
    private boolean isSensorLocked = false;

    private SurfaceHolder mSurHolder = null;
    /**
     * Holds a canvas only between lockCanvas and unlockCanvasAndPost inside showBitmap.
     */
    private Canvas m_canvas = null;
    private float mDegree = 0;
    private Paint m_paint = null;
    /**
     * surfaceDestroyed clears this, and so does an IllegalStateException while drawing.
     * surfaceCreated sets it again, and showBitmap draws only while it is true.
     */
    private boolean mDrawFlag = true;
    /**
     * Flips the drawn frame and also makes getPhoto mirror the picture it returns.
     */
    private boolean isMirror = false;
    /**
     * Flips the drawn frame like isMirror, but getPhoto ignores it.
     */
    private boolean isAcnMode = false;

    /**
     * Registers this view as its own holder callback so that surfaceChanged supplies the surface
     * size calcRect needs.
     */
    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurHolder = getHolder();
        mSurHolder.addCallback(this);
        mSurHolder.setFormat(PixelFormat.TRANSLUCENT); // 情景透明
        mRectSrc = new Rect(0, 0, getWidth(), getHeight());
        mRectDes = new Rect(0, 0, getWidth(), getHeight());
        mSurHolder.addCallback(this);
        m_paint = new Paint();
        m_paint.setColor(Color.BLUE);
        m_paint.setAntiAlias(true);

        setFocusable(true);
        mContext = context;
    }

    public void setMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public void setAcnMode(boolean isAcnMode) {
        this.isAcnMode = isAcnMode;
    }

    /**
     * Stays -1 until set. Only setRotate reads it, comparing it against 13.
     */
    private int current_board_id = -1;

    public void setCurrent_board_id(int current_board_id) {
        this.current_board_id = current_board_id;
    }

    /**
     * Re-read from the configuration on every draw in showBitmap.
     */
    private int ori;

    /**
     * 获取数据后初始化mRectSrc Rect
     */
    private void init() {
        // Runs from surfaceChanged and whenever a frame of a new size arrives. Before the first
        // frame the image sizes are 0, so the ratios in calcRect come out NaN. Because showBitmap
        // re-runs calcRect on every draw, the first real frame corrects the rectangles.
        mCurrentScale = SCALL;
        mCenterX = mImageWidth / 2;
        mCenterY = mImageHeight / 2;
        calcRect();
    }

    /**
     * Builds mRectDes as a square centred on the surface and mRectSrc as a crop around the zoom
     * centre with the aspect of the fitted size. The steps below trace a 1280x720 image on a
     * 1080x1080 surface with scallTimes 0. Since this runs on every draw, a setScall change shows
     * on the next frame.
     */
    private void calcRect() {
        // 根据 图像及其控件宽高 铺满控件计算缩放比例 默认即inside
        int fitWidth;
        int fitHeight;
        float imageRatio = (mImageWidth * FLOAT_TYPE) / mImageHeight; // 图片宽高比
        float surfaceRatio = (mSurfaceWidth * FLOAT_TYPE) / mSurfaceHeight; // 显示控件宽高比
        int orientation = getResources().getConfiguration().orientation; // 获取屏幕方向
        // The image is fitted inside the surface. In the example the image ratio 1.78 exceeds the
        // surface ratio 1.0, so the else branch gives a width of 1080 and a height of
        // (int)(1080/1.78), which is 607.
        if (imageRatio < surfaceRatio) {
            /** 图像比控件窄时 图像高适配控件高 */
            fitHeight = mSurfaceHeight;
            fitWidth = (int) (fitHeight * imageRatio);
        } else {
            /** 否则 图像宽适配控件宽 */
            fitWidth = mSurfaceWidth;
            fitHeight = (int) (fitWidth / imageRatio);
        }
        // 是否需要放大
        if (mCurrentScale > MIN_ZOOM_SCALE) {
            // Zoom enlarges the fit, but each side is capped at the surface size. In the example,
            // 1080x607 times 1.1778 gives 1272x714, which is capped to 1080x714.
            fitWidth = Math.min(mSurfaceWidth, (int) (fitWidth * mCurrentScale));
            fitHeight = Math.min(mSurfaceHeight, (int) (fitHeight * mCurrentScale));
        } else {
            // 不大于最小比例时复位
            mCurrentScale = MIN_ZOOM_SCALE;
        }
        // This runs whichever branch was taken above. The crop below, and the zoom test on the
        // next call, both use SCALL plus 0.05 per scallTimes step.
        mCurrentScale = SCALL + scallTimes * 0.05f;
        // 目标图像Rect 以宽为边长的正方形 锁定居中
        mRectDes.left = (mSurfaceWidth - fitWidth) / 2;
        // Both axes use fitWidth. In the example the square runs from (0,0) to (1080,1080). On a
        // 1920x1080 surface with a 16:9 image, fitWidth is 1920 and top becomes -420, so the
        // square extends past the top and bottom.
        mRectDes.top = (mSurfaceHeight - fitWidth) / 2;
        mRectDes.right = mRectDes.left + fitWidth;
        mRectDes.bottom = mRectDes.top + fitWidth;
        // 从原图取图像矩形 据显示控件比例要保持一致
        int srcWidth, srcHeight;
        float newSurfaceRatio = (fitWidth * FLOAT_TYPE) / fitHeight;
        // The crop keeps the fitted aspect. In the example, 1080/714 is 1.51, which is not above
        // 1.78. The width is therefore derived first as (int)(1280/1.1778), which is 1086, and the
        // height as (int)(1086/1.51), which is 717.
        if (newSurfaceRatio > imageRatio) {
            // 根据新 宽 缩小/放大 对比
            srcHeight = (int) (mImageHeight / mCurrentScale);
            srcWidth = (int) (srcHeight * newSurfaceRatio);
        } else {
            // 根据新 高 缩小/放大 对比
            srcWidth = (int) (mImageWidth / mCurrentScale);
            srcHeight = (int) (srcWidth / newSurfaceRatio);
        }
        // 取原图取图像矩形 默认即根据图像中心点壁放大的上下左右外周
        mRectSrc.left = mCenterX - srcWidth / 2;
        mRectSrc.top = mCenterY - srcHeight / 2;
        mRectSrc.right = mRectSrc.left + srcWidth;
        mRectSrc.bottom = mRectSrc.top + srcHeight;
    }

    /**
     * Set by setRightAndLeft. When true, showBitmap mirrors the whole canvas around the view
     * centre before clipping.
     */
    private boolean fanZuan;

    /**
     * The zoom step count from setScall. Each step adds 0.05 to the scale in calcRect, and
     * negative values go below SCALL.
     */
    int scallTimes = 0;
    /**
     * Each filter and renderer pair is built the first time its type is drawn, or when
     * filterChange is set. Later frames reuse it.
     */
    GPUImageFilter filterInnovation = null;//创新滤镜
    GPUImageRenderer rendererInnovation = null;
    GPUImageFilter filterGray = null;//灰色滤镜
    GPUImageRenderer rendererGray = null;
    GPUImageFilter filterRetro = null;//复古滤镜
    GPUImageRenderer rendererRetro = null;
    GPUImageFilter filteraFresh = null;//清新滤镜
    GPUImageRenderer rendererFresh = null;
    GPUImage gpuImageChild = null;//儿童滤镜
    GPUImageBrightnessFilter childBrightness = null;
    /**
     * One offscreen buffer is shared by all four filter types. It is destroyed and re-created at
     * the current frame's size only when a filter is rebuilt.
     */
    PixelBuffer buffer = null;
    /**
     * clearAdjustFilter resets this to 301. Values 303 to 306 select one of the cached GPU filters
     * in SetBitmap, and any other value leaves frames of modes 201 and 202 unfiltered.
     */
    private int type_adjust_filter = 302;
    /**
     * Set by changeCrudeType. SetBitmap filters in modes 201, 202, 204 and 205. Frames in any
     * other mode pass through unchanged.
     */
    private int currentCrudeType = 201;//当前的日常类型

    /**
     * 输入Bitmap
     *
     * @param bitmap
     */
    public void SetBitmap(Bitmap bitmap) {
        // Null frames, and frames that arrive while paused, are dropped before mBitmap is touched,
        // so the surface keeps its last image.
        if (bitmap == null) {
            return;
        }
        if (onPause) {
            return;
        }
        // The filter is chosen by mode first and then by type_adjust_filter. Each branch replaces
        // the local bitmap with the filtered result.
        switch (currentCrudeType) {
            case 201:
            case 205:
                //目前没有任何特效,跟随镜头推导一致
                if (type_adjust_filter == 301) {
                    // At type 301 only mode 205 filters. Mode 201 at 301 passes the frame through.
                    if (currentCrudeType == 205) {
                        //先调节亮度,亮度未开启时再调节美颜
                        if (brightNessProgress > -1f && brightNessProgress < 1f) {
                            // A new GPUImage is built for every frame on this path, and the
                            // filtered bitmap returned is a new object.
                            GPUImage gpuImage = new GPUImage(mContext);//制造亮度调节
                            GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(brightNessProgress);
                            gpuImage.setFilter(brightnessFilter);
                            gpuImage.setImage(bitmap);
                            bitmap = gpuImage.getBitmapWithFilterApplied();
                        } else if (beautyLevelProgress > -1f && beautyLevelProgress < 2f) {//设置美颜
                            GPUImage gpuImage = new GPUImage(mContext);
                            gpuImage.setImage(bitmap);
                            GPUImageBeautyFilter mFilter = new GPUImageBeautyFilter();
                            mFilter.setBeautyLevel(beautyLevelProgress);
                            gpuImage.setFilter(mFilter);
                            bitmap = gpuImage.getBitmapWithFilterApplied();
                        }
                    }
                } else if (type_adjust_filter == 303) {//有创新滤镜
                    // filterChange forces the filter, renderer and buffer to be rebuilt, then is
                    // cleared so later frames reuse them. The buffer takes the current frame's
                    // width and height.
                    if (filterInnovation == null || filterChange) {//第一次需要初始化
                        filterInnovation = GPUImageFilterTools.createFilterForType(mContext, "48");
                        rendererInnovation = new GPUImageRenderer(filterInnovation);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    // Renders the frame offscreen through the cached renderer and reads the pixels
                    // back as the new bitmap.
                    rendererInnovation.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererInnovation);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 305) {//灰色滤镜
                    if (filterGray == null || filterChange) {
                        filterGray = GPUImageFilterTools.createFilterForType(mContext, "54");
                        rendererGray = new GPUImageRenderer(filterGray);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererGray.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererGray);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 304) {//复古滤镜
                    if (filterRetro == null || filterChange) {
                        filterRetro = GPUImageFilterTools.createFilterForType(mContext, "57");
                        rendererRetro = new GPUImageRenderer(filterRetro);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererRetro.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererRetro);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 306) {//清新滤镜
                    if (filteraFresh == null || filterChange) {
                        filteraFresh = GPUImageFilterTools.createFilterForType(mContext, "59");
                        rendererFresh = new GPUImageRenderer(filteraFresh);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererFresh.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererFresh);
                    bitmap = buffer.getBitmap();
                }
                break;
            // Mode 202 offers the same four cached filters as modes 201 and 205, but leaves type
            // 301 unfiltered.
            case 202:
                //目前没有任何特效,跟随镜头推导一致
                if (type_adjust_filter == 301) {
                    //没有任何特效
                } else if (type_adjust_filter == 303) {//有创新滤镜
                    if (filterInnovation == null || filterChange) {
                        filterInnovation = GPUImageFilterTools.createFilterForType(mContext, "48");
                        rendererInnovation = new GPUImageRenderer(filterInnovation);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererInnovation.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererInnovation);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 305) {
                    if (filterGray == null || filterChange) {
                        filterGray = GPUImageFilterTools.createFilterForType(mContext, "54");
                        rendererGray = new GPUImageRenderer(filterGray);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererGray.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererGray);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 304) {
                    if (filterRetro == null || filterChange) {
                        filterRetro = GPUImageFilterTools.createFilterForType(mContext, "57");
                        rendererRetro = new GPUImageRenderer(filterRetro);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererRetro.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererRetro);
                    bitmap = buffer.getBitmap();
                } else if (type_adjust_filter == 306) {
                    if (filteraFresh == null || filterChange) {
                        filteraFresh = GPUImageFilterTools.createFilterForType(mContext, "59");
                        rendererFresh = new GPUImageRenderer(filteraFresh);
                        if (buffer != null) buffer.destroy();
                        buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
                        filterChange = false;
                    }
                    rendererFresh.setImageBitmap(bitmap);
                    buffer.setRenderer(rendererFresh);
                    bitmap = buffer.getBitmap();
                }
                break;
            case 204://日常
                // Filtering continues when at least one level still equals its default, bright
                // 0.34 or beauty 0.42. After setBeautifyLover(false) alone, bright is still 0.34
                // and frames are filtered. With bright at -1 and beauty at 0.2, the frame is
                // skipped.
                if (brightLever != 0.34f && //美白与美颜都已关闭时不处理
                        beautyLever != 0.42f) {
                    break;
                }
                GPUImage gpuImage = new GPUImage(mContext);
                gpuImage.setImage(bitmap);
                GPUImageBeautyFilter mFilter = new GPUImageBeautyFilter();
                // A non-default beautyLever, such as 0.2, is used directly. At the default 0.42
                // the slider value beautyLevelProgress is used instead, and changeCrudeType(204)
                // also starts that at 0.42.
                mFilter.setBeautyLevel(beautyLever != BEAUTY_LEVEL ? beautyLever : beautyLevelProgress);
                mFilter.setBrightLevel(brightLever);
                gpuImage.setFilter(mFilter);
                bitmap = gpuImage.getBitmapWithFilterApplied();
                break;
        }
        // A change of frame size re-runs init, which re-centres the zoom on the new image and
        // resets the scale.
        mBitmap = bitmap;
        if (mImageHeight != mBitmap.getHeight()
                || mImageWidth != mBitmap.getWidth()) {
            mImageHeight = mBitmap.getHeight();
            mImageWidth = mBitmap.getWidth();
            init();
        }
        showBitmap();
    }

    /**
     * Draws mBitmap once on the caller's thread. It locks the canvas, clips to a circle, applies
     * the flip and rotation about the destination centre, draws the crop, and reports the frame
     * before posting it. Holding the lock on this view makes surfaceDestroyed wait until a draw in
     * progress has finished.
     */
    private void showBitmap() {
        synchronized (SurfaceView.this) {
            try {
                //bitmap是存在的,可以进行绘制,绘制时需要绘制好期望显示的圆形

                if (mBitmap != null && mDrawFlag) {
                    // lockCanvas may return null, and the later unlock runs only for a canvas that
                    // was obtained.
                    if (mSurHolder.getSurface().isValid()) {
                        m_canvas = mSurHolder.lockCanvas();
                        if(fanZuan && m_canvas != null){
                            // This flip is applied before the null check below, and only when
                            // lockCanvas returned a canvas.
                            m_canvas.scale(-1, 1, getWidth()/2, getHeight()/2);
                        }
                        if (m_canvas != null) {
                            Path path = new Path();
                            ori = getResources().getConfiguration().orientation;
                            // Landscape and portrait build the same circle from the view size. Any
                            // other orientation leaves the path empty.
                            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                                //横屏
                                int circleX = (getWidth() / 2);
                                int circleY = (getHeight() / 2);
                                // For a 1080x1920 view the centre is (540,960). The radius is 864,
                                // or 960 when toWide is set.
                                int circleR = (int) (circleY * 0.90);
                                if (toWide) {
                                    circleR = circleY;
                                    path.addCircle(circleX, circleR, circleR, Path.Direction.CCW);
                                } else path.addCircle(circleX, circleY, circleR, Path.Direction.CCW);

                            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                                //竖屏
                                int circleX = (getWidth() / 2);
                                int circleY = (getHeight() / 2);
                                int circleR = (int) (circleY * 0.90);
                                if (toWide) {
                                    circleR = circleY;
                                    path.addCircle(circleX, circleR, circleR, Path.Direction.CCW);
                                } else path.addCircle(circleX, circleY, circleR, Path.Direction.CCW);
                            }
                            // The canvas is filled black before clipping, so everything outside
                            // the circle stays black.
                            m_canvas.drawColor(Color.BLACK);
                            calcRect();
                            // The one-argument clipPath intersects with the current clip. Older
                            // versions use REPLACE, which discards any clip set before.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                m_canvas.clipPath(path);
                            } else {
                                m_canvas.clipPath(path, Region.Op.REPLACE);
                            }
                            // The horizontal flip is applied before the rotation, and here the
                            // gesture angle is subtracted rather than added.
                            if (isMirror || isAcnMode) {
                                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                                    // In landscape the mirror pivot is half the width, as in
                                    // portrait; the rotation then pivots on the destination
                                    // centre.
                                    m_canvas.scale(-1, 1, getWidth() / 2, 0);
                                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                                    m_canvas.scale(-1, 1, getWidth() / 2, 0);
                                }
                                m_canvas.rotate((mDegree - gestureAngle), mRectDes.centerX(), mRectDes.centerY());
                                m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                            } else {
                                if (isRotating) {
                                    m_canvas.rotate((mDegree + gestureAngle), mRectDes.centerX(), mRectDes.centerY());
                                } else {
                                    m_canvas.rotate((mDegree + gestureAngle), mRectDes.centerX(), mRectDes.centerY());
                                }
                                m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                            }

                            // Called while the canvas is still locked, with the filtered bitmap,
                            // not the cropped or rotated one.
                            if (callBackBitmap != null) {
                                callBackBitmap.callBackBitmap(mBitmap);
                            }
                            if (mSurHolder != null && mSurHolder.getSurface().isValid()) {

                            }
                        }
                    }
                    // Posts the frame. This runs only when lockCanvas returned a canvas.
                    if (m_canvas != null) {
                        mSurHolder.unlockCanvasAndPost(m_canvas);
                    }
                }
            } catch (IllegalStateException e) {
                // After this exception no frame is drawn until surfaceCreated sets mDrawFlag
                // again.
                e.printStackTrace();
                mDrawFlag = false;
            }
        }
    }

    /**
     * @return 返回镜像矫正图片
     */
    public android.graphics.Bitmap getPhoto() {
        // Returns null before the first frame. The degree is truncated to an int, so 90.7 becomes
        // 90. The result is mirrored through convertBitmap only when isMirror is set.
        if (mBitmap != null) {
            if (!isMirror) {
                return BitmapUtils.centerCropBitmap(mBitmap, (int) mDegree, 1f);
            } else {
                return BitmapUtils.convertBitmap(BitmapUtils.centerCropBitmap(mBitmap, (int) mDegree, 1f));
            }
        } else {
            return null;
        }
    }

    /**
     * 矫正旋转方向
     *
     * @param degree
     */
    public void setRotate(float degree) {
        // Applies only on the next draw. The result is not wrapped, so 90 degrees on board 13
        // becomes 270, and 200 becomes 380.
        if (isSensorLocked) {
            degree = 0;
        }
        // 13号板需额外旋转180度
        if (current_board_id == new BigDecimal("13").intValue()) {
            mDegree = degree + 180;
        } else
            mDegree = degree;

    }

    /**
     * Re-enables drawing after surfaceDestroyed or a failed draw cleared the flag.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mDrawFlag = true;
    }

    /**
     * Records the new surface size and re-runs init. The destination set here is replaced by
     * calcRect on the next draw.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mRectDes.set(0, 0, width, height);
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        init();
    }

    /**
     * Takes the same lock as showBitmap, so it returns only after any draw in progress has
     * finished.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (SurfaceView.this) {
            mDrawFlag = false;
        }
    }

    /**
     * 绘制完成后回调当前图像
     **/
    public static interface CallBackBitmap {
        void callBackBitmap(Bitmap bitmap);
    }

    /**
     * May be null. showBitmap checks it before each call.
     */
    public CallBackBitmap callBackBitmap;

    public void setCallBackBitmap(CallBackBitmap callBackBitmap) {
        this.callBackBitmap = callBackBitmap;
    }

    /**
     * @return 获取源图像
     */
    public Bitmap getBitmap() {
        // Returns the last filtered frame, or null before the first one.
        if (mBitmap != null) {
            return mBitmap;
        }
        return null;
    }

    /**
     * Stores the step count only. The scale changes at the next calcRect, where times 4 gives
     * 1.1778 + 0.2 = 1.3778.
     */
    public void setScall(int times) {
        this.scallTimes = times;
    }

    public void setSensorLocked(boolean locked) {
        isSensorLocked = locked;
    }

    private final float BEAUTY_LEVEL = 0.42F;//默认磨皮美颜
    private final float BRIGHT_LEVERL = 0.34F;//默认美白
    private final float BRIGHTNESS_DEFAULT_PROGRESS = 0.0f;//默认亮度进度
    /**
     * -2 lies outside the -1..1 range SetBitmap tests, so this value means off.
     */
    private float brightNessProgress = -2.0f;//默认关闭状态亮度,功能没有被开启
    /**
     * Mode 204 compares these for exact equality with the literals 0.34 and 0.42. The setters
     * write the same literals, so the comparison can match.
     */
    private float brightLever = 0.34f;
    private float beautyLever = 0.42f;
    /**
     * -2 lies outside the -1..2 range that mode 205 tests, so beauty stays off there.
     */
    private float beautyLevelProgress = -2.0f;//默认关闭状态美颜

    /**
     * setSelectFilterType, setResume and the three toggle setters set this. The next SetBitmap
     * that builds a cached filter clears it.
     */
    boolean filterChange = false;

    /**
     * 设置亮度调节
     *
     * @param brightNessProgress
     */
    public void setBrightNessProgress(float brightNessProgress) {
        // Also resets the adjustment type to 301, which is the only type under which mode 205
        // applies brightness.
        this.brightNessProgress = brightNessProgress;
        Log.e(TAG, "progress:" + brightNessProgress);
        clearAdjustFilter();
    }

    /**
     * 打开或者关闭朦胧flag
     *
     * @param beautyFlag
     */
    public void setSoftLightWorkChild(boolean beautyFlag) {
        // -0.2 falls inside the -1..1 range, so in mode 205 the brightness filter then runs at
        // that value.
        if (beautyFlag) {//默认-0.2就是蒙胧效果
            brightNessProgress = -0.2f;
        } else {
            setBrightNessClose();
        }
        filterChange = true;
        clearAdjustFilter();
    }

    /**
     * 改变美颜
     *
     * @param beautyLevel
     */
    public void setBeautifyLover(boolean beautyLevel) {
        // 0.42 equals BEAUTY_LEVEL, so mode 204 uses the slider value instead. 0.2 is used
        // directly as the beauty level.
        if (beautyLevel) {
            beautyLever = 0.42f;
        } else {
            beautyLever = 0.2f;//不要美颜就是设置0.2
        }
        filterChange = true;
        clearAdjustFilter();

    }

    /**
     * 打开或关闭美白
     *
     * @param brightLever
     */
    public void setSoftLightLover(boolean brightLever) {
        // -1 turns whitening off. With beauty also at 0.2, mode 204 skips filtering.
        if (brightLever) {
            this.brightLever = BRIGHT_LEVERL;
        } else {
            this.brightLever = -1.0f;
        }
        filterChange = true;
        clearAdjustFilter();
    }

    /**
     * 让滤镜发挥作用
     *
     * @param type
     */
    public void setSelectFilterType(int type) {
        // Turns brightness off and sets filterChange, so the next frame rebuilds the chosen filter
        // and its buffer.
        setBrightNessClose();
        filterChange = true;
        type_adjust_filter = type;
    }

    /**
     * 获取当前是否在使用中
     */
    boolean onPause = false;

    /**
     * Sets filterChange so the cached filters and the buffer are rebuilt on the first frame after
     * resuming.
     */
    public void setResume() {
        synchronized (new Object()) {
            Log.e(TAG, "setResume()");
            filterChange = true;
            onPause = false;
        }
    }

    /**
     * 这个界面退出,所以需要手动告知不用画了
     */
    public void setPause() {
        // SetBitmap drops frames until setResume is called, and the surface keeps its last image.
        onPause = true;
    }

    /**
     * 磨皮美颜
     *
     * @param beautyLevelProgress
     */
    public void setBeautifyProgress(float beautyLevelProgress) {
        // Stored only. Mode 205 reads it with the -1..2 range, and mode 204 reads it while
        // beautyLever is at its default.
        this.beautyLevelProgress = beautyLevelProgress;
    }

    /**
     * 为默认都一样,因为已经调节为默认喜欢的
     *
     * @param loverFlag
     */
    private void setLoverWork(boolean loverFlag) {
        // true restores both defaults, so mode 204 filters. false sets 0.2 and 0.6, neither a
        // default, so mode 204 skips filtering until a toggle restores one of them.
        if (loverFlag) {
            beautyLever = BEAUTY_LEVEL;
            brightLever = BRIGHT_LEVERL;
        } else {
            beautyLever = 0.2f;//不要美颜
            brightLever = 0.6F;
        }
    }

    private void setBrightNessClose() {
        this.brightNessProgress = -2.0f;
    }

    /**
     * 清除调节滤镜
     */
    public void clearAdjustFilter() {
        type_adjust_filter = 301;
    }

    /**
     * 改变这个view的加载，儿童，证件照，智能抠图，日常，剪影，进阶
     *
     * @param type
     */
    public void changeCrudeType(int type) {
        // The mode is stored before the reset. A type outside 201 to 206 changes only
        // currentCrudeType, and each listed case resets the adjustment type to 301.
        this.currentCrudeType = type;
        switch (type) {
            case 201://儿童
                clearAdjustFilter();
                setBrightNessClose();
                beautyLevelProgress = -2.0f;//默认关闭美颜
                setLoverWork(false);//所有的自己都不喜欢
                break;
            case 202:
                clearAdjustFilter();
                setBrightNessClose();//美黑没有默认值,需要关闭
                // Right after brightness is closed, this sets it to -0.2 and sets filterChange.
                setSoftLightWorkChild(true);
                setLoverWork(false);//所有的自己都不喜欢
                break;
            case 203:
                clearAdjustFilter();
                setBrightNessClose();//美黑没有默认值,需要关闭
                beautyLevelProgress = -2.0f;//默认关闭美颜
                setLoverWork(false);//所有的自己都不喜欢
                break;
            case 204://日常
                clearAdjustFilter();//关闭所有的滤镜
                // Brightness starts at 0 and beauty at 0.42. Mode 204 itself reads only
                // beautyLevelProgress of these two.
                brightNessProgress = 0.0f;//台灯效果默认为0
                beautyLevelProgress = BEAUTY_LEVEL;//默认开启美颜
                setLoverWork(true);//所有的自己都喜欢
                break;
            case 205:
                //没有任何滤镜操作
                clearAdjustFilter();
                setBrightNessClose();//美黑没有默认值,需要关闭
                beautyLevelProgress = -2.0f;//默认关闭美颜
                setLoverWork(false);//所有的自己都不喜欢
                break;
            case 206:
                //没有任何滤镜操作
                clearAdjustFilter();
                setBrightNessClose();//美黑没有默认值,需要关闭
                beautyLevelProgress = -2.0f;//默认关闭美颜
                setLoverWork(false);//所有的自己都不喜欢
                break;
        }
    }

    /**
     * 调节左右
     *
     * @param fanZuan
     */
    public void setRightAndLeft(boolean fanZuan) {
        // Takes effect on the next showBitmap. getPhoto is not affected.
        this.fanZuan = fanZuan;
    }
}
