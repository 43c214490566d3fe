/*
 * Draws one bitmap onto a SurfaceView by copying a source rectangle of the image into a
 * destination rectangle on the surface, and lets a single tap show or hide three outside views.
 * SetBitmap stores each new frame and calls showBitmap. When the image size changes, init resets
 * the zoom and centre and calcRect recomputes both rectangles. The zoom factor, the image centre
 * and the two rectangles are state shared by all these methods: zoomAcition and dragAction change
 * them, adjustCenter pulls the source rectangle back inside the image, and showBitmap reads them
 * while holding a lock. surfaceChanged supplies the surface size that calcRect scales by.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennedor.activity.MainActivity;
import com.rennedor.config.Apps;
import com.rennedor.config.CommonUtils;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {


	/**
	 * Size of the current bitmap in pixels; SetBitmap compares each new frame against these to
	 * decide whether the view must be reset.
	 */
	int mImageWidth;
	int mImageHeight;

	private Context mContext;

	private ImageView imageView;
	private LinearLayout mRightLayout;
	private RelativeLayout relativeLayout;
	private GestureDetectorCompat mGestureDetectorCompat;

	/**
	 * Surface size as stored by surfaceChanged, with width and height swapped in portrait.
	 */
	int mSurfaceWidth;
	int mSurfaceHeight;


	private static final float MIN_ZOOM_SCALE = 1.0f;
	private static final float MAX_ZOOM_SCALE = 4.0f;
	private static final int NONE = 0;

	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * mStatus tracks the current touch gesture as NONE, DRAG or ZOOM; mStatus1 is set from
	 * outside, and a single tap toggles the layouts only while it is NONE.
	 */
	private int mStatus = NONE;
	private int mStatus1 = NONE;

	/**
	 * Upper limit for the pinch zoom, replaceable through setMaxZoom.
	 */
	private float mCurrentMaxScale = MAX_ZOOM_SCALE;
	private float mCurrentScale = 1.0f;
	/**
	 * Centre of the visible region, in image pixel coordinates.
	 */
	private int mCenterX;
	private int mCenterY;
	private static final float FLOAT_TYPE = 1f;
	/**
	 * mRectSrc is the region of the bitmap that is drawn and mRectDes is where it lands on the
	 * surface; calcRect and surfaceChanged overwrite both later.
	 */
	private Rect mRectSrc = null;
	private Rect mRectDes = null;
	private PointF mStartPoint = new PointF();
	private float mStartDistance = 0;

	private SurfaceHolder mSurHolder = null;
	private Canvas mCanvas = null;

	private float mDegree = 0;
	private Paint mPaint = null;
	private Bitmap mBitmap;
	private boolean isDisplay = true;


	/**
	 * Cleared by surfaceDestroyed, or when the surface throws IllegalStateException, and set again
	 * by surfaceCreated; showBitmap draws nothing while it is false.
	 */
	private boolean mDrawFlag = true;

	private int screenWidth;
	private int screenHeight;

	int parsedColor = Color.parseColor("#000000");

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mSurHolder = getHolder();
		mSurHolder.addCallback(this);
		mSurHolder.setFormat(PixelFormat.TRANSPARENT);
		mRectSrc = new Rect(0, 0, getWidth(), getHeight());
		mRectDes = new Rect(0, 0, getWidth(), getHeight());

		mSurHolder.addCallback(this);

		// 画笔初始化
		mPaint = new Paint();
		mPaint.setColor(Color.BLUE);
		/* 设置画笔的锯齿效果 */
		mPaint.setAntiAlias(true);
		this.setFocusable(true);
		mContext = context;
		mGestureDetectorCompat = new GestureDetectorCompat(mContext,
				new GestureListener());
	}


	public void setLayout(LinearLayout layout, RelativeLayout relayout,
			ImageView imageView) {
		this.mRightLayout = layout;
		this.relativeLayout = relayout;
		this.imageView = imageView;
	}

	/**
	 * Resets the zoom to the same value that zoomAcition uses as its portrait floor, and centres
	 * on the middle of the image, e.g. (320, 240) for a 640x480 bitmap, before the rectangles are
	 * rebuilt.
	 */
	private void init() {
		this.getResources().getConfiguration();
		mCurrentScale = 1.3778453f;
		mCenterX = mImageWidth / 2;
		mCenterY = mImageHeight / 2;
		calcRect();
	}



	/**
	 * Moves the source rectangle so it lies inside the image while keeping its size, and moves the
	 * centre with it. For example, width 400 and mCenterX 150 gives 150-200 < 0, so the centre
	 * becomes 200 and the rectangle spans 0..400. With mImageWidth 640 and centre 500, 500+200 >=
	 * 640, so the centre becomes 440 and the rectangle spans 240..640.
	 */
	private void adjustCenter() {
		int width = mRectSrc.right - mRectSrc.left;
		int height = mRectSrc.bottom - mRectSrc.top;


		if (mCenterX - width / 2 < 0) {
			mCenterX = width / 2;
			mRectSrc.left = 0;
			mRectSrc.right = width;
		} else if (mCenterX + width / 2 >= mImageWidth) {
			mCenterX = mImageWidth - width / 2;
			mRectSrc.right = mImageWidth;
			mRectSrc.left = mRectSrc.right - width;
		} else {
			mRectSrc.left = mCenterX - width / 2;
			mRectSrc.right = mRectSrc.left + width;
		}


		if (mCenterY - height / 2 < 0) {
			mCenterY = height / 2;
			mRectSrc.top = 0;
			mRectSrc.bottom = height;
		} else if (mCenterY + height / 2 >= mImageHeight) {
			mCenterY = mImageHeight - height / 2;
			mRectSrc.bottom = mImageHeight;
			mRectSrc.top = mRectSrc.bottom - height;
		} else {
			mRectSrc.top = mCenterY - height / 2;
			mRectSrc.bottom = mRectSrc.top + height;
		}
	}

	

	/**
	 * Fits the image's aspect ratio into the surface and enlarges it by the zoom, but never past
	 * the surface. It then places the destination rectangle and sizes the source crop as the image
	 * divided by the zoom, reshaped to the destination ratio. For example, a 640x480 image (ratio
	 * 1.333) on a 1920x1080 surface (ratio 1.778) is height-bound: 1440x1080. At zoom 1.3778453
	 * this becomes min(1920, 1984) by min(1080, 1488), which is 1920x1080.
	 */
	private void calcRect() {
		float showRatio = mImageWidth * FLOAT_TYPE / mImageHeight;
		float surViewRatio = mSurfaceWidth * FLOAT_TYPE / mSurfaceHeight;
		// 判断方向
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		int desHeight = 0;
		int desWidth = 0;

		if (showRatio < surViewRatio) {
			desHeight = mSurfaceHeight;
			desWidth = (int) (showRatio * desHeight);
		} else {
			desWidth = mSurfaceWidth;
			desHeight = (int) (desWidth / showRatio);
		}

		// A zoom of 1 or below keeps the fitted size and snaps mCurrentScale to exactly 1.
		if (mCurrentScale > 1f) {
			desWidth = Math.min(mSurfaceWidth,
					(int) (desWidth * mCurrentScale));
			desHeight = Math.min(mSurfaceHeight,
					(int) (desHeight * mCurrentScale));
		} else {
			mCurrentScale = 1f;
		}

		// When Apps.mSwitch is set, the destination is a fixed fraction of the surface whatever
		// the fitted size. Otherwise desWidth sets its horizontal centring, its top offset and
		// both of its sides.
		if (Apps.mSwitch) {
			mRectDes.left = (int) (mSurfaceWidth * 0.12);
			mRectDes.top = (int) (mSurfaceHeight * 0.13);
			mRectDes.right = (int) (mSurfaceWidth * 0.86);
			mRectDes.bottom = (int) (mSurfaceHeight * 0.91);
		} else {
			mRectDes.left = (mSurfaceWidth - desWidth) / 2;
			mRectDes.top = (mSurfaceHeight - desWidth) / 2;
			mRectDes.right = mRectDes.left + desWidth;
			mRectDes.bottom = mRectDes.top + desWidth;
		}
		// Uses the fitted desWidth and desHeight, not mRectDes. Continuing the example: 1920/1080
		// = 1.778 > 1.333, so srcHeight = (int)(480/1.3778453) = 348 and srcWidth =
		// (int)(348*1.778) = 618.
		float desRatio = desWidth * FLOAT_TYPE / desHeight;
		int srcWidth;
		int srcHeight;
		if (desRatio > showRatio) {
			srcHeight = (int) (mImageHeight / mCurrentScale);
			srcWidth = (int) (srcHeight * desRatio);
		} else {
			srcWidth = (int) (mImageWidth / mCurrentScale);
			srcHeight = (int) (srcWidth / desRatio);
		}

		// Centres the crop on mCenterX and mCenterY with no bounds check; adjustCenter is the step
		// that clamps it. With centre (320, 240) the crop spans 11..629 by 66..414.
		mRectSrc.left = mCenterX - srcWidth / 2;
		mRectSrc.top = mCenterY - srcHeight / 2;
		mRectSrc.right = mRectSrc.left + srcWidth;
		mRectSrc.bottom = mRectSrc.top + srcHeight;

	}

	/**
	 * Takes effect at the next clamp in zoomAcition.
	 */
	public void setMaxZoom(float maxZoom) {
		mCurrentMaxScale = maxZoom;
	}

	/**
	 * A null bitmap is ignored. A frame of the same size keeps the current zoom and pan; a size
	 * change resets the view through init before drawing.
	 */
	public void SetBitmap(Bitmap bitmap) {

		if (bitmap == null)
			return;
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
	 * Returns a new ARGB_4444 bitmap of the same size, drawn through a ColorMatrix with saturation
	 * 0.56, so the colours are reduced toward gray rather than removed.
	 */
	public Bitmap getGrayBitmap(Bitmap bmSrc) {
		Bitmap bmpGray = Bitmap.createBitmap(bmSrc.getWidth(),
				bmSrc.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmpGray);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.56f);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvas.drawBitmap(bmSrc, 0, 0, paint);
		return bmpGray;
	}

	/**
	 * Returns an ARGB_4444 bitmap with the source's dimensions in which every pixel is the given
	 * colour; the array is filled row by row, so the index equals i*w + j, the row-major order
	 * createBitmap reads.
	 */
	public static final Bitmap createRGBImage(Bitmap bitmap, int color) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] data = new int[w * h];
		int index = 0;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int RGB = bitmap.getPixel(j, i);
				data[index] = color;
				index++;
			}
		}
		return Bitmap.createBitmap(data, w, h, Bitmap.Config.ARGB_4444);
	}

	/**
	 * Runs under the instance lock that surfaceDestroyed also takes. It returns before locking a
	 * canvas when there is no bitmap or drawing is disabled. When Apps.mIsNeedAccelerator is false
	 * it draws the rectangles directly, mirrored if asked; when it is true it draws them clipped
	 * to a circle.
	 */
	private void showBitmap() {
		synchronized (this) {
			try {

				if (mBitmap == null || true != mDrawFlag) {
					return;
				}
				if (mSurHolder.getSurface().isValid()) {
					mCanvas = mSurHolder.lockCanvas();
					if (mCanvas != null) {		
						if (!Apps.mIsNeedAccelerator) {
							// Mirroring builds a horizontally flipped copy of the bitmap with a
							// (-1, 1) scale matrix on every frame. Only this branch rotates by
							// mDegree around the destination centre.
							if (com.rennedor.activity.MainActivity.angle == true) {
								int w = mBitmap.getWidth();
								int h = mBitmap.getHeight();
								Matrix matrix = new Matrix();
								matrix.postScale(-1, 1);
								Bitmap bm1 = Bitmap.createBitmap(mBitmap, 0, 0,
										w, h, matrix, true);
								mCanvas.drawColor(parsedColor);
								mCanvas.rotate(mDegree, mRectDes.centerX(),
										mRectDes.centerY());

								mCanvas.drawBitmap(bm1, mRectSrc, mRectDes,
										null);
							} else {
								mCanvas.drawColor(parsedColor);
								mCanvas.drawBitmap(mBitmap, mRectSrc, mRectDes,
										null);
							}
						} else {
							// The clip circle sits at the view centre with a radius of half the
							// view height, or 70% of that when Apps.mSwitch is set: for a height
							// of 1080 that is 540 or 378. The landscape and portrait branches
							// build the same circle; any other orientation leaves the path empty.
							Path path = new Path();
							Configuration mConfiguration1 = this.getResources()
									.getConfiguration(); // 获取设置的配置信息
							int ori1 = mConfiguration1.orientation; // 获取屏幕方向
							if (ori1 == Configuration.ORIENTATION_LANDSCAPE) {
								int mCircleXY = getWidth() / 2; // 圆心坐标
								int mCircleXY1 = getHeight() / 2; // 圆心坐标
								if (Apps.mSwitch) {
									mCanvas.drawColor(parsedColor);
									path.addCircle(mCircleXY, mCircleXY1,
											(float) (mCircleXY1 * 0.7),
											Path.Direction.CCW);
								} else {
									mCanvas.drawColor(parsedColor);
									path.addCircle(mCircleXY, mCircleXY1,
											mCircleXY1, Path.Direction.CCW);
								}

							} else if (ori1 == Configuration.ORIENTATION_PORTRAIT) {
								int mCircleXY = getWidth() / 2; // 圆心坐标
								int mCircleXY1 = getHeight() / 2; // 圆心坐标
								if (Apps.mSwitch) {
									mCanvas.drawColor(parsedColor);
									path.addCircle(mCircleXY, mCircleXY1,
											(float) (mCircleXY1 * 0.7),
											Path.Direction.CCW);
								} else {
									mCanvas.drawColor(parsedColor);
									path.addCircle(mCircleXY, mCircleXY1,
											mCircleXY1, Path.Direction.CCW);
								}

							}

							// This path mirrors the whole canvas around the view centre instead of
							// copying the bitmap.
							if (com.rennedor.activity.MainActivity.angle == true)
								mCanvas.scale(-1, 1, getWidth() / 2,
										getHeight() / 2);
							// The rectangles are recomputed on every frame here, so they follow
							// the current zoom and surface size.
							calcRect();
							// From API 26 the single-argument clipPath intersects with the current
							// clip; older releases use Region.Op.REPLACE, which replaces the clip.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								mCanvas.clipPath(path);
							} else {
								mCanvas.clipPath(path, Region.Op.REPLACE);
							}
							mCanvas.drawColor(parsedColor);
							mCanvas.rotate(mDegree, mRectDes.centerX(),
									mRectDes.centerY());

							// While MainActivity.isPhotograph is set, one frame shows only the
							// filled circle without the bitmap, and the flag is cleared so the
							// next frame draws normally.
							if (MainActivity.isPhotograph) {
								MainActivity.isPhotograph=false;
							} else {
								mCanvas.drawBitmap(mBitmap, mRectSrc, mRectDes,
										null);
							}

						}

						if (mSurHolder != null
								&& !mSurHolder.getSurface().isValid()) {

						}

					}
				}
				if (mCanvas != null)
					mSurHolder.unlockCanvasAndPost(mCanvas);

			} catch (IllegalStateException e) {
				// A surface error stops all drawing until surfaceCreated sets the flag again.
				e.printStackTrace();
				mDrawFlag = false;
			}
		}
	}

	/**
	 * Moves the centre against the finger's motion, so the image follows the finger: a 30 px move
	 * to the right shifts the centre 30 image pixels to the left. The offset in surface pixels is
	 * applied unscaled.
	 */
	private void dragAction(MotionEvent event) {
		synchronized (MySurfaceView.class) {
			PointF currentPoint = new PointF();
			currentPoint.set(event.getX(), event.getY());

			int offsetX = (int) currentPoint.x - (int) mStartPoint.x;
			int offsetY = (int) currentPoint.y - (int) mStartPoint.y;
			mStartPoint = currentPoint;
			mCenterX -= offsetX;
			mCenterY -= offsetY;
			adjustCenter();
			showBitmap();
		}
	}

	/**
	 * Multiplies the zoom by the ratio of the new finger distance to the previous one, then clamps
	 * it to between 1 and mCurrentMaxScale, with a higher floor in portrait. For example, fingers
	 * moving from 200 to 250 px apart give 1.3778 * 1.25 = 1.722. calcRect runs before
	 * adjustCenter so the resized crop is then pulled back inside the image.
	 */
	private void zoomAcition(MotionEvent event) {
		synchronized (MySurfaceView.class) {
			float endDistance = spacing(event);
			float scale = endDistance / mStartDistance;
			mStartDistance = endDistance;
			mCurrentScale *= scale;
			mCurrentScale = Math.max(MIN_ZOOM_SCALE,
					Math.min(mCurrentScale, mCurrentMaxScale));
			Configuration mConfiguration = this.getResources()
					.getConfiguration(); // 获取设置的配置信息
			int ori = mConfiguration.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				if (mCurrentScale < 1.3778453f) {
					mCurrentScale = 1.3778453f;
				}

			}
			calcRect();
			adjustCenter();
			showBitmap();

		}
	}

	/**
	 * Only onSingleTapConfirmed adds behaviour; the other overrides return the default result.
	 */
	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The views are toggled only when setLayout has supplied them; isDisplay flips only
			// then, so it keeps matching what is on screen.
			if (mStatus1 == NONE) {
				if (isDisplay) {
					if (mRightLayout != null) {
						mRightLayout.setVisibility(View.GONE);
						relativeLayout.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
						isDisplay = false;
					}
				} else {
					if (mRightLayout != null) {
						mRightLayout.setVisibility(View.VISIBLE);
						relativeLayout.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.VISIBLE);
						isDisplay = true;
					}
				}
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * The gesture detector sees every event first, so tap detection works independently of the
	 * state tracking below. Returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetectorCompat.onTouchEvent(event);
		// ACTION_MASK removes the pointer index, so actions from a second finger match these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartPoint.set(event.getX(), event.getY());
			mStatus = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			// dragging and pinch-zooming are not applied on move
			if (mStatus == DRAG || event.getPointerCount() == 1) {
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the current gesture state.
		case MotionEvent.ACTION_POINTER_UP:
			mStatus = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			float distance = spacing(event);
			// A second finger within 10 px is ignored, so a zoom never starts from a tiny base
			// distance.
			if (distance > 10.0f) {
				mStatus = ZOOM;
				mStartDistance = distance;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The value is stored without clamping and only takes effect at the next calcRect.
	 */
	public void setMCurrentScale(float mCurrentScale) {
		this.mCurrentScale = mCurrentScale;
	}

	public void setRotate(float rotate) {
		mDegree = rotate;
	}

	public int getRotate() {
		return (int) mDegree;
	}

	/**
	 * Returns the straight-line distance between pointers 0 and 1, so it needs at least two
	 * pointers: (0, 0) and (30, 40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		mDrawFlag = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Full-surface placeholder; init's calcRect replaces it right away.
		mRectDes.set(0, 0, width, height);
		CommonUtils.getScreenWidth(getContext());
		CommonUtils.getScreenHeight(getContext());
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// In portrait the dimensions are stored swapped, so a 1080x1920 surface is handled as 1920
		// wide and 1080 high.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// portrait: width and height are swapped
			mSurfaceHeight = width;
			mSurfaceWidth = height;
		} else {
			mSurfaceHeight = height;
			mSurfaceWidth = width;
		}

		init();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Holding the same lock as showBitmap means a draw already in progress finishes before
		// drawing is disabled.
		synchronized (this) {
			mDrawFlag = false;
		}

	}

	/**
	 * Tells the tap toggle whether the layouts are currently visible.
	 */
	public void setStatus(boolean status) {
		isDisplay = status;

	}

	/**
	 * Any value other than NONE turns off the single-tap toggle.
	 */
	public void setStatus1(int status1) {
		mStatus1 = status1;

	}


}
