/*
 * Turns finger drags on a RecyclerView into a 0-to-11 step value along its width in portrait or
 * its height in landscape, and draws a number label and a marker bitmap at the finger while the
 * drag lasts. onTouch records the finger position, reports progress to the listener through
 * calculatePort or calculateLand, and calls refreshUI. refreshUI posts a message whose handler
 * turns the position into textContent and invalidates, so onDraw paints the label and bitmap. All
 * of this shares centerX, centerY, isScrolling and the width and height that onDraw caches.
 * Orientation and ear side arrive through the BaseVideoControl callbacks.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.works.controller.BaseVideoControl;
import com.tornelio.plugin.R;

import java.math.BigDecimal;

public class ScrollRecyclerView extends RecyclerView implements View.OnTouchListener, GestureDetector.OnGestureListener, BaseVideoControl {



    private String TAG = ScrollRecyclerView.class.getSimpleName();
    Context context;
    private boolean isScrolling = false;
    private ScrollRecyclerListenner scrollRecyclerListenner;
    /**
     * Only the one-argument constructor reads the real orientation; views inflated from XML keep
     * portrait until orientationChangeListenner is called.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Both LL_ constants are used as dp values to place the marker bitmap in landscape.
     */
    private final int LL_IMAGE_HEIGHT = 22;
    private final int LL_IMAGE_BOTTOM = 9;
    /**
     * The drag axis is split into this many equal cells, and the cell index with one decimal
     * becomes the value.
     */
    private final int ITEM_NUMBER = 11;
    private String textContent = "0";
    private boolean isLeftEar = false;

    public ScrollRecyclerView(Context context) {
        super(context);
        this.context = context;
        setOnTouchListener(this);
        // Only this constructor reads the orientation from the configuration.
        this.orientation = getContext().getResources().getConfiguration().orientation;
        init();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        init();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnTouchListener(this);
        init();
    }

    public void setLeftEar(boolean leftEar) {
        isLeftEar = leftEar;
    }

    private void init() {
        // The decoded size is kept in pixels and sets the drawn size of the marker in printBitmap.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.work_adjust_on);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    /**
     * Holds the last value calculatePort reported, so moves that stay within the same tenth of a
     * cell don't resend progress; calculateLand does not use it.
     */
    float lastScrollItem = -1;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays -1 when no listener is set, and then the field's current showType is used as it
        // is.
        int crudeId = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if (scrollRecyclerListenner != null) {
                    showType = scrollRecyclerListenner.getShowType();
                    crudeId = scrollRecyclerListenner.getCurrentCrudeId();
                }
                // Adjusting happens only when the listener reports TYPE_ADJUST and the crude id is
                // not 203.
                if (showType == WorkModeBottomScrollView.TYPE_ADJUST && crudeId != 203) {
                    centerX = event.getX();
                    centerY = event.getY();
                    // The first move of a gesture calls moveListenner(false); later moves skip it
                    // because isScrolling is already true.
                    if (!isScrolling) {
                        if (scrollRecyclerListenner != null) {
                            scrollRecyclerListenner.moveListenner(false);
                        }
                    }
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            calculatePort(false);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            calculateLand(false);
                            break;
                    }
                    isScrolling = true;
                    refreshUI();
                }
                break;

            case MotionEvent.ACTION_UP:
                // ACTION_UP doesn't update centerX or centerY, so the final value comes from the
                // last move position and is sent as progress and as the up callback.
                if (isScrolling && showType == WorkModeBottomScrollView.TYPE_ADJUST) {
                    refreshUI();
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            calculatePort(true);
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            calculateLand(true);
                            break;
                    }
                }
                isScrolling = false;
                // Resetting to TYPE_INIT means the next gesture must read the type from the
                // listener again before it can adjust.
                showType = WorkModeBottomScrollView.TYPE_INIT;
                break;
        }
        // The detector's callbacks in this class all return false, so its result is what tells the
        // view whether the event was consumed.
        return mygesture.onTouchEvent(event);
    }


    private void calculatePort(boolean isUp) {
        // Worked example: a width of 1100 gives cells of 100 px; centerX 437 divides to 4.4 with
        // half-even rounding to one decimal, progress is 44 and the up callback gets 4. The width
        // is the one cached by onDraw.
        int itemWidth = (int) (width / ITEM_NUMBER);
        BigDecimal splitNumber = new BigDecimal(centerX).divide(new BigDecimal(itemWidth), 1, BigDecimal.ROUND_HALF_EVEN);
        float resultData = splitNumber.floatValue();

        if (scrollRecyclerListenner != null && resultData != lastScrollItem) {
            scrollRecyclerListenner.scrollMoveCallBackProgress(new BigDecimal(resultData).multiply(new BigDecimal(10)).intValue());
            lastScrollItem = resultData;
        }

        if (isUp) {
            if (scrollRecyclerListenner != null) {
                scrollRecyclerListenner.scrollUpCallBack(new BigDecimal(resultData).intValue());
            }
        }
    }

    private void calculateLand(boolean isUp) {
        int itemWidth = (int) (height / ITEM_NUMBER);
        // Same mapping as portrait but along the height with centerY; progress is sent on every
        // call without the lastScrollItem check.
        BigDecimal splitNumber = new BigDecimal(centerY).divide(new BigDecimal(itemWidth), 1, BigDecimal.ROUND_HALF_EVEN);
        float resultData = splitNumber.floatValue();

        if (scrollRecyclerListenner != null) {
            scrollRecyclerListenner.scrollMoveCallBackProgress(new BigDecimal(resultData).multiply(new BigDecimal(10)).intValue());
        }

        if (isUp) {
            if (scrollRecyclerListenner != null) {
                scrollRecyclerListenner.scrollUpCallBack(new BigDecimal(resultData).intValue());
            }
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    GestureDetector mygesture = new GestureDetector(this);
    Canvas canvas;
    float width, height, centerX, centerY, bottom;

    public int TEXT_SIZE = 14;
    Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Rect bitSrc;
    private Rect bitDesRect;


    /**
     * The label is recomputed and invalidate is called from the handler, on the looper of the
     * thread that built the view, not inside the touch call.
     */
    private void refreshUI() {
        Message msg = new Message();
        msg.obj = "refresh";
        myHandler.sendMessage(msg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so that printTextContent and printBitmap, which run only within this call, can draw
        // on it.
        this.canvas = canvas;
        // The width stays 0 until the first draw has stored it, so that draw paints only the list.
        if (width != 0) {
            if (isScrolling) {
                printTextContent();
                printBitmap();
            }
        }
        // The size is read after drawing, so it serves the next frame and the touch math.
        width = getWidth();
        height = getHeight();
    }

    /**
     * 打印文字
     */
    private void printTextContent() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The metrics are read before setTextSize, so the line height used below comes from the
        // Paint's default text size.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setTextSize(sp2px(getContext(), TEXT_SIZE));
        int referenceY = (int) (height + top + fm.bottom - fm.top) / 2;
        int y;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //居中对齐模式
                y = (int) (height - dp2px(31) - (fm.bottom - fm.top));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(textContent, centerX, y, paint);
                break;
            default:
                // In landscape the label follows the finger vertically, one line height below
                // centerY, at a fixed 31dp from the left, or from the right with isLeftEar. The
                // alignment flips with isLeftEar.
                y = (int) (centerY + (fm.bottom - fm.top));
                int x = dp2px(31);
                if (isLeftEar) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(textContent, width - x, y, paint);
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(textContent, x, y, paint);
                }
                break;
        }
    }

    /**
     * 打印位图
     */
    private void printBitmap() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        bitSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
        RectF bitDesRect = null;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait: the marker is centred on centerX, with its centre 20 dp above the
                // bottom edge.
                bitDesRect = new RectF(centerX - bitmapWidth / 2, (height - dp2px(20) - bitmapHeight / 2), centerX + bitmapWidth / 2, (height - dp2px(20) + bitmapHeight / 2));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isLeftEar) {
                    // With the left ear, the marker centre sits 11 dp plus 9 dp, that is 20 dp,
                    // from the right edge. The else branch mirrors it 20 dp from the left. In both
                    // it is vertically centred on centerY.
                    bitDesRect = new RectF(width - dp2px(LL_IMAGE_HEIGHT / 2) - dp2px(LL_IMAGE_BOTTOM) - bitmapWidth / 2, (centerY - bitmapHeight / 2), (width - dp2px(LL_IMAGE_HEIGHT / 2) - dp2px(LL_IMAGE_BOTTOM) + bitmapWidth / 2), (centerY + bitmapHeight / 2));
                } else {
                    bitDesRect = new RectF(dp2px(LL_IMAGE_BOTTOM) + (dp2px(LL_IMAGE_HEIGHT / 2) - bitmapWidth / 2), (centerY - bitmapHeight / 2), (dp2px(LL_IMAGE_BOTTOM) + dp2px(LL_IMAGE_HEIGHT / 2) + bitmapWidth / 2), (centerY + bitmapHeight / 2));
                }
                break;
        }
        canvas.drawBitmap(bitmap, bitSrc, bitDesRect, paint);
    }

    /**
     * 将sp转为px
     */
    public static int Sp2Px(Context context, int sp) {
        // Converts through TypedValue and cuts off the fraction, while sp2px below rounds by
        // adding 0.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    /**
     * dp转成px
     */
    private int dp2px(int dp) {
        int px = 0;
        float value = getContext().getResources().getDisplayMetrics().density;
        // The cast cuts off the fraction, so 3 dp at density 2.75 gives 8 px.
        px = (int) (value * dp);
        return px;
    }


    int top = 0;

    /**
     * Repeats the cell mapping of calculatePort and calculateLand but keeps only the whole part as
     * text, for example a height of 770 gives 70 px cells and centerY 215 gives 3.1, shown as "3".
     * A cell size of 0 leaves the old text in place.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch ((String) msg.obj) {
                case "refresh":
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            //更新进度
                            int itemWidth = (int) (width / ITEM_NUMBER);
                            if (itemWidth != 0) {
                                BigDecimal splitNumber = new BigDecimal(centerX).divide(new BigDecimal(itemWidth), 1, BigDecimal.ROUND_HALF_EVEN);
                                float resultData = splitNumber.floatValue();
                                BigDecimal bigDecimal = new BigDecimal(resultData);
                                textContent = bigDecimal.intValue() + "";
                            }
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            int itemHeight = (int) (height / ITEM_NUMBER);
                            if (itemHeight != 0) {
                                BigDecimal splitNumber1 = new BigDecimal(centerY).divide(new BigDecimal(itemHeight), 1, BigDecimal.ROUND_HALF_EVEN);
                                float resultData1 = splitNumber1.floatValue();
                                BigDecimal bigDecimal = new BigDecimal(resultData1);
                                textContent = bigDecimal.intValue() + "";
                            }
                            break;

                    }
                    // invalidate makes onDraw run again, which draws the new label and marker
                    // while isScrolling is true.
                    invalidate();//调用ondraw
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The listener overwrites this on every move, and ACTION_UP sets it back to TYPE_INIT.
     */
    int showType = WorkModeBottomScrollView.TYPE_INIT;

    public void setScrollRecyclerListenner(ScrollRecyclerListenner myListenner) {
        this.scrollRecyclerListenner = myListenner;
    }

    @Override
    public void orientationChangeListenner(int orientation, int rotation) {
        this.orientation = orientation;
        // Redraws right away; earChangeListenner below only stores the side, so the new side shows
        // on the next draw.
        invalidate();
    }

    @Override
    public void earChangeListenner(boolean isLeft) {
        this.isLeftEar = isLeft;
    }


    /**
     * On each move the view asks for the show type and crude id; progress is the cell value times
     * ten, and the up callback gets the whole cell index.
     */
    public interface ScrollRecyclerListenner {
        int getCurrentCrudeId();

        int getShowType();

        void scrollMoveCallBackProgress(int progress);

        void moveListenner(boolean isMove);

        void scrollUpCallBack(int progress);

        void scrollDownCallBack();
    }
}
