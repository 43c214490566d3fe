/*
 * Vertical slider that picks one of ten steps, labelled 1x to 10x, drawn as a dashed track with a
 * bitmap thumb. Touch moves set the thumb's centerY, and refreshUI posts a message to myHandler.
 * The handler notifies the visibility callback, converts centerY to a step in calculatePort
 * (persisting it through HawkUtil and reporting it to AdjustScrollInterface), and then invalidates
 * so onDraw repaints. A one-second Timer counts limitRecordTime down and hides the slider when it
 * reaches zero. refreshUiOutside(true) shows the slider again, restoring the thumb from the stored
 * step, and destroyView stops the timer.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.MinoMex.works.controller.AdjustScrollInterface;
import com.MinoMex.works.controller.BaseVideoControl;
import com.tornelio.plugin.R;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Vertical scale slider (1x - 10x) with a draggable thumb.
 */
public class ScrollSizeView extends View implements View.OnTouchListener ,BaseVideoControl{
    private String TAG = ScrollSizeView.class.getSimpleName();
    public AdjustScrollInterface adjustScrollInterface;
    private ScrollSizeListenner scrollSizeListenner;
    Context context;
    Paint paint;
    Paint paintTop ;
    Paint.FontMetricsInt fontMetrics ,fontMetricsTop ;
    float width,height;
    public int orientation=Configuration.ORIENTATION_PORTRAIT;
    Canvas canvas;
    Bitmap bitmapTop,bitmapMove  ;
    int bitmapTopWidth,bitmapTopHeight,bitmapMoveWidth,bitmapMoveHeight;

    private final int ITEM_NUMBER = 10;//number of scale steps
    /**
     * Uses the int dp2px overload with the view's density, so at density 3 this is 81 / 2 = 40 px
     * after integer division.
     */
    private int circleRadius = dp2px(27)/2;//thumb radius
    private int TOP_HEIGHT = dp2px(17) ;//space reserved above the track
    public int TEXT_SIZE=11;
    /**
     * A centerY of 0 means the thumb has not been placed yet, and onDraw then positions it from
     * the stored step.
     */
    float centerX,centerY =0;//thumb center
    int showType =WorkModeBottomScrollView.TYPE_INIT;
    Timer timers;
    float lastX=0,lastY=0;
    private String textContent="0x";
    /**
     * Gates all drawing in onDraw and decides whether onTouch reports events as handled; the timer
     * thread can also clear it.
     */
    private boolean isScrollVisible=false;
    View topView  =null;
    public interface ScrollSizeListenner {
        int getShowType();
    }

    public void setAdjustScrollInterface(AdjustScrollInterface adjustScrollInterface) {
        this.adjustScrollInterface = adjustScrollInterface;
    }

    public ScrollSizeView(Context context) {
        super(context);
        this.context = context;
        setOnTouchListener(this);
        orientation = getContext().getResources().getConfiguration().orientation;
        init();
    }

    public ScrollSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        orientation = getContext().getResources().getConfiguration().orientation;
        init();
    }

    public ScrollSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnTouchListener(this);
        // Unlike the other constructors, this one does not read the configuration, so orientation
        // keeps its portrait default until orientationChange or orientationChangeListenner sets
        // it.
        init();
    }
    private void init() {
         bitmapTop = BitmapFactory.decodeResource(getResources(), R.drawable.scroll_size_top);
        if(bitmapTop!=null){
            bitmapTopWidth = bitmapTop.getWidth() ;
            bitmapTopHeight = bitmapTop.getHeight() ;
         }

         bitmapMove = BitmapFactory.decodeResource(getResources(), R.drawable.scroll_zise_move);
        if(bitmapMove!=null){
            bitmapMoveWidth = bitmapMove.getWidth() ;
            bitmapMoveHeight = bitmapMove.getHeight() ;
        }

        //hides the slider once the countdown runs out without scrolling
        timers = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Once the count is at zero it stays there, and later ticks only hide if the
                // slider is still visible.
                if (limitRecordTime<=0 ){
                   if (isScrollVisible) refreshUiOutside(false);
                    return;
                }
                // The countdown pauses while a finger is down, so the slider never hides mid-drag.
                // Only an ACTION_UP, an ACTION_CANCEL or a new show resets it to MAX_LIMIT_TIME.
                if (limitRecordTime > -5 && !isScrolling.get()) {
                    limitRecordTime--;
                }
            }
        };
        // The first tick runs at once, then once a second on the Timer's background thread. From a
        // fresh show at 3, ticks go 3 to 2 to 1 to 0 and the following tick hides, so the slider
        // disappears 3 to 4 seconds after the last reset.
        timers.schedule(timerTask,0,1000);
    }
    public int limitRecordTime=3;//seconds left before auto hide
    private final int MAX_LIMIT_TIME=3;
    TimerTask timerTask =null;
    private AtomicBoolean  isScrolling=new AtomicBoolean(false);//true while a finger is down
    /**
     * Shows or hides the slider from outside.
     */
    public void refreshUiOutside(boolean show){
        // initCenterY runs before the refresh is posted, so the handler's calculatePort reports
        // the restored step rather than the last drag position.
        if (show){
            initCenterY();
        }
        isScrollVisible =show;
        if (show){
            limitRecordTime = MAX_LIMIT_TIME ;
        }
        refreshUI(show);

    }
    /**
     * Whether the slider is currently shown.
     */
    public boolean getScrollVisible(){
        return isScrollVisible;
    }
    //currently selected step (0 = 1x)
    int itemTh=0;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX=event.getX();
                lastY= event.getY();
                // A press counts as scrolling only while the slider is shown, so touching a hidden
                // slider leaves the countdown running.
                isScrolling.set(isScrollVisible);
                break;
            case MotionEvent.ACTION_MOVE:
                // showType is fetched from the listener only while it is still TYPE_INIT, so in
                // practice once, on the first move.
                if (showType==WorkModeBottomScrollView.TYPE_INIT &&scrollSizeListenner!=null ){
                    showType = scrollSizeListenner.getShowType();
                }

                centerX=event.getX();
                centerY=event.getY();

                // The accepted range lies strictly between the same stops that initCenterY uses
                // for 10x (TOP_HEIGHT + circleRadius) and 1x (height - circleRadius).
                if ( centerY  > circleRadius+TOP_HEIGHT   &&  centerY< height-circleRadius ){
                    if (Math.abs(lastY - centerY  )>2) {//only redraw after a noticeable move
                        // lastX and lastY advance only on a redrawn move, so they mark the last
                        // accepted position that the bottom branch falls back to.
                        lastX = centerX  ;
                        lastY = centerY;
                        refreshUI(true);
                    }
                }else if ( centerY  <= circleRadius+TOP_HEIGHT   ){ //clamp at the top
                    // Pinned to the top stop without posting a refresh, so it is drawn there on
                    // the next refresh.
                    centerY=  circleRadius+TOP_HEIGHT ;

                }else {

                    // Past the bottom stop, the thumb snaps back to the last accepted position.
                    centerY = lastY   ;
                    centerX = lastX   ;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isScrolling.set(false);
                limitRecordTime=MAX_LIMIT_TIME;
                break;
            case MotionEvent.ACTION_UP:
                isScrolling.set(false);
                limitRecordTime=MAX_LIMIT_TIME;
                // Stores the step on release even without an AdjustScrollInterface, because
                // calculatePort persists only when one is set.
                HawkUtil.setScallTimes(itemTh);
                break;
        }
        return isScrollVisible;
    }
    /**
     * Starts at -1 so that the first calculatePort call always reports.
     */
    int lastScrollItem  =-1 ;
    //maps the thumb position to a step
    private void calculatePort() {
        width =getWidth();
        height = getHeight();
        // With height 400, circleRadius 27 and TOP_HEIGHT 34, itemHeight is (400 - 54 - 34) / 10 =
        // 31.2, truncated to 31. A thumb at 237.5 then gives (346 - 237.5) / 31 = 3.5, which is
        // step 3, shown as 4x.
        int itemHeight = (int) ((height- circleRadius*2-TOP_HEIGHT  ) / ITEM_NUMBER);
        // At the bottom stop (373) the ratio is -0.87, which the int cast truncates to 0. At the
        // top stop (61) it is 9.19, which gives 9.
        itemTh =( int)( (height-circleRadius*2  - (centerY ) )/ itemHeight);
        if (itemTh>=ITEM_NUMBER-1){
            itemTh=ITEM_NUMBER-1;
        }
        if (adjustScrollInterface!=null && itemTh!=lastScrollItem){
            HawkUtil.setScallTimes(itemTh);
            adjustScrollInterface.adjustScrollCallBack(itemTh,-1);
            lastScrollItem=itemTh;
        }

    }
    public ScrollViewVisibleCallback scrollViewVisibleCallback;
    /**
     * Invoked on every handled refresh message, including each drag redraw, and not only when
     * visibility changes.
     */
    public interface ScrollViewVisibleCallback {
        void scrollViewVisible(boolean visible );
    }
    public  void  setScrollViewVisibleCallback(ScrollViewVisibleCallback scrollViewVisibleCallback){
         this.scrollViewVisibleCallback = scrollViewVisibleCallback;
    }
    /**
     * Routes work through myHandler so the callback, the step calculation and invalidate run on
     * the handler's thread even when called from the timer. The handler reads isScrollVisible at
     * handling time rather than the Bundle flag.
     */
    private void refreshUI(boolean isScrollViewVisible){
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScrollViewVisible", isScrollViewVisible);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * view.
     */
    Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (scrollViewVisibleCallback!=null)  scrollViewVisibleCallback.scrollViewVisible(isScrollVisible);
            // calculatePort runs before invalidate, so itemTh is already current when onDraw
            // prints the label.
            calculatePort();
            invalidate();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        if (width==0){
            width =getWidth();
            height = getHeight();
        }
        if (centerY == 0){
            initCenterY();
        }

        if (centerY>height - circleRadius){
            centerY =height- circleRadius;
        }
        if (isScrollVisible) {

            drawLine();
            drawCircle();
            printTextContent();
            // At the top stop centerY equals TOP_HEIGHT + circleRadius, so the fixed 10x label is
            // dropped whenever the thumb comes within one radius of that stop.
            if (centerY> TOP_HEIGHT + circleRadius*2){
                printTextTop();
            }

        }
    }

    /**
     * Places the thumb at the stored step.
     */
    private void initCenterY(){
       int scallTimes  = HawkUtil.getScallTimes() ;
        height = getHeight();
        width = getWidth();
       // Steps 0 and 9 land exactly on the bottom and top stops. Other steps go to the middle of
       // their band, as the example in calculatePort shows.
       if (scallTimes==0 ){
            centerY =height -circleRadius   ;//1x at the bottom
       }else if (scallTimes== 9){//10x at the top
           centerY =TOP_HEIGHT+circleRadius ;
       }else {
           // Uses calculatePort's itemHeight and places the thumb in the middle of its step, so
           // a restored thumb maps back to the same step.
           centerY = height - circleRadius*2 - (int) ((height - circleRadius*2 - TOP_HEIGHT) / ITEM_NUMBER) * (scallTimes + 0.5f);
       }
        itemTh =scallTimes;
        textContent  = (itemTh+1)+"x";
   }

    /**
     * sp to px
     * @param context
     * @param spValue
     * @return
     */
    public static int Sp2Px(Context context, int spValue) {
        // Truncates rather than rounds, unlike sp2px below.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
    /**
     * sp to px
     */
    private int sp2px(Context context,float spValue){
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 sp at scaledDensity 2.75 is
        // 30.25, which gives 30.
        return (int)(spValue*fontScale+0.5f);
    }
    /**
     * dp to px
     */
    private int  dp2px( int dpValue){
        // Rounded down after multiplying, so a density of 2.75 gives 2.75 px per dp.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValue);
    }

    private void printTextContent(){
        if (paint==null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            fontMetrics = paint.getFontMetricsInt();
            paint.setColor(Color.WHITE);

            paint.setStrokeWidth(3);
            int spValue = sp2px(getContext(), TEXT_SIZE);
            paint.setTextSize(spValue);
        }
        // Rebuilt on each draw from itemTh, so the label follows the step that calculatePort set.
        textContent  = (itemTh+1)+"x";
        // Placed half the font height below centerY, and centered horizontally at width / 2 by
        // Align.CENTER.
        int baseline = (int) (centerY + (fontMetrics.bottom - fontMetrics.top) / 2);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(textContent, width / 2, baseline, paint);

    }

    private void printTextTop(){
        if (paintTop==null) {
            paintTop = new Paint();
            paintTop.setAntiAlias(true);
            fontMetricsTop = paintTop.getFontMetricsInt();
            paintTop.setColor(Color.WHITE);

            paintTop.setStrokeWidth(3);
            int spValue = sp2px(getContext(), TEXT_SIZE);
            paintTop.setTextSize(spValue);
        }
        float baseline = (fontMetricsTop.bottom - fontMetricsTop.top) * 2;

        paintTop.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(  "10x", width / 2, baseline, paintTop);

    }

    @Override
    public void orientationChangeListenner(int orientation, int currIndex) {
        this.orientation = orientation;
        // Only stores the value and redraws; orientationChange rereads the size.
        invalidate();
    }

    @Override
    public void earChangeListenner(boolean close) {

    }

    public void orientationChange(){
        // Rereads the size and posts a refresh so calculatePort maps the thumb against the new
        // height.
        orientation = getResources().getConfiguration().orientation;
        width = getWidth();
        height = getHeight();
        refreshUI(false);
    }

    /**
     * Draws the dashed track above and below the thumb.
     */
    private void drawLine(){
        // The track is split into one segment above the thumb and one below it, so the thumb's
        // area stays clear.
        int start = (int)(width /2);
        float end = centerY;
        //top-center
         float top = dp2px(0 )+circleRadius+TOP_HEIGHT;
        float centerTop = end - circleRadius;
        // The dashed paint is built once and then reused: a 3 dp stroke with 4 dp dashes and 4 dp
        // gaps.
        if (centerCircle==null) {
            centerCircle= new Paint();
            centerCircle.setAntiAlias(true);
            centerCircle.setStrokeWidth(dp2px(3));
            centerCircle.setColor(Color.parseColor("#A0A0A0"));
            centerCircle.setPathEffect(new DashPathEffect(new float[]{dp2px(4), dp2px(4)}, 0));
        }

        // Each segment is drawn only when its length is positive, so at either stop the segment on
        // that side is skipped.
        if( centerTop>top) {
            canvas.drawLine(start, top, start, centerTop, centerCircle);
        }
        //bottom-center
        float bottom =height - circleRadius;
         float centerBottom =end + circleRadius;

        if( bottom> centerBottom) {

            canvas.drawLine(start, bottom, start, centerBottom, centerCircle);
        }
    }
    Paint centerCircle ;
    private void drawCircle( ){

        Paint paint=new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(dp2px(2));
       Rect rect2 = new Rect(0, 0, bitmapMove.getWidth(), bitmapMove.getHeight());
       // The destination rectangle has the bitmap's own size, centered on (width / 2, centerY), so
       // the thumb is drawn unscaled.
       RectF rect3 = new RectF(width / 2 - bitmapMoveWidth / 2, centerY - bitmapMoveHeight / 2, width / 2 + bitmapMoveWidth / 2, centerY + bitmapMoveHeight / 2);
       canvas.drawBitmap(bitmapMove, rect2, rect3, paint);
    }
    /**
     * dp to px using the system density
     * @param dpValue
     * @return
     */
    public static float  dp2px(float dpValue){
        // Uses the system-wide density and returns an unrounded float. Int arguments in this class
        // resolve to the instance int overload instead.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return  dpValue * density;
    }
    public void setScrollSizeListenner(ScrollSizeListenner scrollSizeListenner) {
        this.scrollSizeListenner = scrollSizeListenner;

    }
    public void destroyView() {
        // Stops the once-a-second countdown, after which the slider no longer hides itself.
        if (timers != null) {
            timers.cancel();
            timers.purge();
            timers = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

}
