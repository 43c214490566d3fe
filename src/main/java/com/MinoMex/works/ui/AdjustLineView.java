/*
 * Horizontal slider view that draws a rounded background track and a filled track running from the
 * left inset to the thumb position held in centerX. Touch drags move centerX, clamped between
 * radius and width minus radius, and post a Handler message that recomputes the position as a
 * fraction of the width and redraws. Finger release always reports that fraction with isUp set.
 * setPosition places the thumb from code and redraws without invoking the callback. On a draw with
 * no position yet, the start comes from a HawkUtil value chosen by the type attribute.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tornelio.plugin.R;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import java.math.BigDecimal;

public class AdjustLineView extends View implements View.OnTouchListener {
    private String TAG = AdjustLineView.class.getSimpleName();
    private boolean isScrolling = false;
    /**
     * These initializers run after the View super constructor, so dp2px can already call
     * getContext. radius reads LL_IMAGE_HEIGHT and lastX reads radius, so moving these fields
     * below their users would make them read zero.
     */
    private final int LL_IMAGE_HEIGHT = dp2px(17 + 4);
    private final int BOTTOM_MARGIN = dp2px(10);//距离ll的距离
    private final int MARGIN = dp2px(10);//距离中间虚线距离
    private final int MARGIN_CENTER = dp2px(10);//名字距离中间虚线距离
    private final int TEXT_SIZE_NUMBER = 10;
    private final int ITEM_NUMBER = 11;
    private final int radius = (LL_IMAGE_HEIGHT / 2);
    private String type = "";
    private String TYPE_BACK_LIGHT = "backLight";
    private String TYPE_CAMERA_LIGHT = "cameraLight";
    private boolean isClicked = false;
    Canvas canvas;
    /**
     * Starts at the left clamp limit and changes only when a drag passes the 2 px threshold in
     * onTouch.
     */
    float lastX = radius;
    /**
     * -1 matches no rounded fraction, so the first calculatePort always counts as a change.
     */
    float lastScrollItem = -1f;
    int itemWidth = -1;//每个item的宽度
    float bottom;//底部
    float height;//控件高度;
    float width;//控件宽度;

    public void setAdjustScrollCallback(AdjustScrollCallback adjustScrollCallback) {
        this.adjustScrollCallback = adjustScrollCallback;
    }

    public AdjustScrollCallback adjustScrollCallback;

    /**
     * Bound to the Looper of the thread that constructs the view. arg1 0 (from setPosition)
     * recomputes without the callback; any other value (from drags) reports through it. Both cases
     * redraw.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    calculatePort(false, false);
                    break;
                default:
                    calculatePort(false, true);
                    break;
            }
            invalidate();
            super.handleMessage(msg);
        }
    };

    private void refreshUI(int type) {
        Message message = new Message();
        message.arg1 = type;
        myHandler.sendMessage(message);
    }

    public AdjustLineView(Context context) {
        super(context);
        this.context = context;
        setOnTouchListener(this);
    }

    public AdjustLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The type comes from the first attribute of the styleable. When it is absent it is null,
        // and onDraw then starts the thumb at the left inset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdjustLineView);
        type = array.getString(0);
        setOnTouchListener(this);
    }

    public AdjustLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdjustLineView, defStyleAttr, 0);
        type = array.getString(0);
        setOnTouchListener(this);
    }

    /**
     * 0 is below radius, which onDraw reads as "no position yet".
     */
    float centerX = 0f;
    float centerY;
    int top = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes ACTION_DOWN, which is what lets ACTION_MOVE and ACTION_UP reach
        // this listener.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                centerX = motionEvent.getX();
                centerY = motionEvent.getY();
                // Clamped to the insets on both sides.
                if (centerX >= width - radius) {
                    centerX = width - radius;
                } else if (centerX < radius) {
                    centerX = radius;
                }
                // Example: with lastX 100, a move to 101.5 still updates centerX but does not
                // redraw; a move to 102 redraws and sets lastX to 102.
                float item = Math.abs(lastX - centerX);
                if (item >= 2) {
                    refreshUI(1);
                    lastX = centerX;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP " + " " + isScrolling + "结束滑动");
                // isUp forces the callback even when the fraction has not changed, so the listener
                // always gets the final value.
                calculatePort(true, true);
                break;
            default:
                break;

        }
        return true;
    }

    // Reports the position as a fraction of the width, rounded to two decimals
    private void calculatePort(boolean isUp, boolean iscalculateUI) {
        // width is assigned only in onDraw, so nothing is reported before the first draw.
        if (width <= 0) {
            return;
        }
        float scrollItem = (float) centerX / (float) width;
        // Example: width 500, centerX 333 gives 0.666, which rounds half-up to 0.67. A further
        // move that still rounds to 0.67 is skipped unless isUp. BigDecimal(float) takes the exact
        // binary value before rounding.
        float scrollItemDouble = new BigDecimal(scrollItem).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (lastScrollItem != scrollItemDouble || isUp) {
            if (adjustScrollCallback != null && iscalculateUI) {
                adjustScrollCallback.scrollCallBack(scrollItemDouble, isUp);
            }
            // This is updated even when the callback is suppressed, so after setPosition a drag to
            // the same rounded value is not reported again.
            lastScrollItem = scrollItemDouble;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Cached here for touch clamping and for calculatePort.
        width = getWidth();
        height = getHeight();
        // The stored value is multiplied by width, so it is treated as a fraction of the width. If
        // type is null, neither equals check matches and the thumb starts at radius.
        if (centerX < radius) {
            if (TYPE_BACK_LIGHT.equals(type)) {
                centerX = width * HawkUtil.getBackLight();
            } else {
                if (TYPE_CAMERA_LIGHT.equals(type)) {
                    centerX = width * HawkUtil.getCameraLight();
                } else {
                    centerX = radius;
                }
            }
        }
        // The background is drawn first so the filled track paints over it.
        drawBackLine();
        drawLine();
    }

    Paint paintNumber = null;
    private String textContent = "0";

    /**
     * position is a fraction of the width. Example: width 400, radius 30: 1.0 gives 400, clamped
     * to 370; 0 gives 30. Before the first draw width is 0, so any position ends at -radius, which
     * onDraw then replaces with the stored start.
     */
    public void setPosition(float position) {
        centerX = width * position;
        if (centerX > width - radius) {
            centerX = width - radius;
        } else if (centerX < radius) {
            centerX = radius;
        }
        refreshUI(0);
    }

    private void printTextContent() {
        if (paintNumber == null) {
            paintNumber = new Paint();
            paintNumber.setAntiAlias(true);
            paintNumber.setColor(Color.WHITE);
            paintNumber.setStrokeWidth(3);
            int textSize = sp2px(getContext(), TEXT_SIZE_NUMBER);
            paintNumber.setTextSize(textSize);
        }
        Paint.FontMetricsInt fontMetricsInt = paintNumber.getFontMetricsInt();
        int baseline = (int) (height + top + fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        int baseline2 = (int) (height - (LL_IMAGE_HEIGHT + MARGIN + BOTTOM_MARGIN) - (fontMetricsInt.bottom - fontMetricsInt.top));
        paintNumber.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(textContent, centerX, baseline2, paintNumber);

        int baseline3 = (int) (height - (LL_IMAGE_HEIGHT + BOTTOM_MARGIN + MARGIN + MARGIN_CENTER + dp2px(10)) - (fontMetricsInt.bottom - fontMetricsInt.top));
        canvas.drawText("标准", centerX, baseline3, paintNumber);
    }

    Paint paintTopConent = null;

    private void printGrayContent() {
        if (paintTopConent == null) {
            paintTopConent = new Paint();
            paintTopConent.setAntiAlias(true);
            paintTopConent.setColor(Color.parseColor("#4c4e5e"));
            paintTopConent.setStrokeWidth(3);
            int textSize = sp2px(getContext(), TEXT_SIZE_NUMBER);
            paintTopConent.setTextSize(textSize);
        }
        Paint.FontMetricsInt fontMetricsInt = paintTopConent.getFontMetricsInt();
        int baseline = (int) (height + top + fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        int baseline2 = (int) (height - (LL_IMAGE_HEIGHT + BOTTOM_MARGIN + MARGIN) - (fontMetricsInt.bottom - fontMetricsInt.top));
        paintTopConent.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("0", dp2px(10), baseline2, paintTopConent);
        canvas.drawText("10", (int) (width - dp2px(10)), baseline2, paintTopConent);
    }

    Paint paintLine = null;

    private void drawLine() {
        // ITEM_NUMBER + TEXT_SIZE_NUMBER is 21, the same as 17 + 4, so this matches the background
        // start, thickness and centre line. The round cap at centerX forms the thumb end.
        float startX = dp2px(ITEM_NUMBER + TEXT_SIZE_NUMBER) / 2;
        float startY = height - dp2px(17 + 4) / 2 - BOTTOM_MARGIN;

        float endX = centerX;
        float endY = startY;
        if (paintLine == null) {
            paintLine = new Paint();
            paintLine.setAntiAlias(true);
            paintLine.setStrokeWidth(dp2px(ITEM_NUMBER + TEXT_SIZE_NUMBER));
            paintLine.setStrokeCap(Paint.Cap.ROUND);
            paintLine.setColor(Color.parseColor("#3EC4B3"));
        }
        canvas.drawLine(startX, startY, endX, endY, paintLine);
    }

    Paint paintBackLine = null;

    private void drawBackLine() {
        float startX = dp2px(17 + 4) / 2;
        // Round caps reach half the stroke past each endpoint, so spanning radius to width minus
        // radius covers the full width. Centring the stroke radius + BOTTOM_MARGIN above the
        // bottom leaves its lower edge BOTTOM_MARGIN above the view bottom.
        float startY = height - radius - BOTTOM_MARGIN;

        float endX = width - radius;
        float endY = startY;
        if (paintBackLine == null) {
            paintBackLine = new Paint();
            paintBackLine.setAntiAlias(true);
            paintBackLine.setStrokeWidth(dp2px(17 + 4));
            paintBackLine.setStrokeCap(Paint.Cap.ROUND);
            paintBackLine.setColor(Color.parseColor("#2d345d"));
        }
        canvas.drawLine(startX, startY, endX, endY, paintBackLine);
    }


    /**
     * The cast truncates the converted size.
     */
    public static int Sp2Px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel.
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Truncates, unlike sp2px, so fractional pixels are dropped.
     */
    private int dp2px(int dipValue) {
        Context context = getContext();
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dipValue);
    }

    Context context;

    /**
     * itemNumber is the thumb position as a fraction of the width, rounded to two decimals. isUp
     * is true only for finger release.
     */
    public interface AdjustScrollCallback {
        void scrollCallBack(float itemNumber, boolean isUp);
    }
}
