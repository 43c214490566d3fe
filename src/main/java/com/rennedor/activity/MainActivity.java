/*
 * Shows a live video stream in an MySurfaceView, with overlay controls for photo, recording,
 * rotation, zoom, mirror and lock, and handles the messages that StreamSelf and Apps.cmdSocket
 * send to one shared Handler. Recording messages start and stop an on-screen clock driven by a
 * Timer. Battery messages turn a raw level and status characters into values in HomepageActivity's
 * static fields and raise low-power dialogs. Shared state lives in static fields of Apps,
 * HomepageActivity and this class, and in two SharedPreferences files for orientation and the
 * first-run guide. The stream starts in onResume and stops in onStop, and onDestroy resets the
 * static flags.
 */
package com.rennedor.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.Apps;
import com.rennedor.config.BrightnessUtils;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.BrightImageView;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.MySurfaceView;
import com.rennedor.images.RoundProgressBar1;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Inherits checkPermissions and needPermissions from CheckPermissonActivity, which the photo and
 * video buttons call when storage write permission is missing.
 */
public class MainActivity extends CheckPermissonActivity {
    private static final String TAG = "MainActivity";

    /**
     * Static debounce counters for the battery status characters; being static, their counts carry
     * over when the activity is recreated.
     */
    private static int tmp;
    private static int tmp1;
    private static int tmp2;
    private MySurfaceView mSurfaceView;
    private LinearLayout layout_Left_Menubar;
    private MyImageTextView iv_Main_TakePhoto, iv_Main_TakeVideo, iv_Main_Rotate, iv_Main_Playback;
    private BrightImageView iv_main_lock;
    private ImageView iv_Main_Setting, iv_Main_Background, iv_main_return, iv_show_view, iv_wideangle,
            iv_focusing, iv_main_know, iv_main_guide, iv_switch_h, iv_switch_r;
    private RelativeLayout btn_relativelayout;
    /**
     * Captured once in onCreate from the display metrics and not refreshed on rotation, so every
     * layout size below is computed from the orientation the activity was created in.
     */
    private int screenWidth;
    private int screenHeight;
    private NativeLibs mNativeLibs;
    private StreamSelf mStreamSelf;
    private TextView text_rec, text_rec1;
    private SwitchConfig mSwitchConfig;
    /**
     * isvideo mirrors whether a recording is running, because the same takeRecord call both starts
     * and stops one; each caller flips it right after calling.
     */
    private boolean isvideo = false, isScreen = false;
    private boolean mLowPower = true;
    private List<Integer> batVals = new ArrayList<>();
    Map<Integer, Integer> map = new HashMap<>();
    List<Integer> list2 = new ArrayList<>();
    private int count = 0;
    private boolean hasGerResolution = false;

    private ShowTimerTask showTimerTask;
    private Timer showTimer;
    private int second, recTime;
    private long mKeyTime;
    private ImageView iv_Main_iamge;
    /**
     * Public and static, set after a photo request so code outside this activity can read it.
     */
    public static boolean isPhotograph = false;
    /**
     * Mirror state shown on the iv_image button; static, so it survives recreation until onDestroy
     * sets it back to false.
     */
    public static boolean angle = false;
    private RoundProgressBar1 RoundProgressBar1;
    private boolean isDisplay = true;
    private TextView txt_Main_RecordTime, txt_Main_RecordTime1, txt_Main_FPS;
    private ZProgressHUD progressHUD = null;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private ConnectHUD2 connectHUD2 = null;
    private Timer timer = null;
    private int mReturn = 0;
    private boolean isRunning = true;
    private RelativeLayout rec_relativelayout;
    private RelativeLayout rec1_relativelayout;
    private RelativeLayout tips_layout;

    private ValueAnimator valueAnimator = null;
    /**
     * mLock being true goes with the play_unlock icon and enabled controls; false goes with
     * play_lock and disabled controls. widgetInit flips it from its default false to true, so the
     * screen opens unlocked.
     */
    private boolean mLock = false;
    /**
     * Created during field setup on the thread that builds the activity, so its posted runnable
     * runs gong() on the UI thread.
     */
    final Handler mViewHandler = new Handler();
    /**
     * Auto-hide delay in milliseconds: 10 * 1000 = 10000, so the controls hide ten seconds after
     * the last scheduling call.
     */
    private int mSecond = 10 * 1000;
    private TextView oval, oval1;
    private MyImageTextView iamge;
    private GuideView guideView, guideView2;//引导界面
    /**
     * The auto-hide task; it is posted by mRemoveCallbacks, iv_main_know and onWindowFocusChanged,
     * and each poster removes the pending copy first so only one is queued.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            gong();
        }
    };


    /**
     * One listener serves every control, branching on view id; most branches first call
     * mRemoveCallbacks so any tap pushes the auto-hide back by another ten seconds.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only X7, or M9 with a non-Korean locale ("ko"), changes the surface scale here,
                // choosing 1.4 for a 480-pixel-wide stream and 1.69 otherwise; every other device,
                // including B2, T5 and Korean M9, sets Apps.mSwitch to true instead. Both paths
                // show wideangle pressed and focusing normal.
                case R.id.iv_focusing:
                    mRemoveCallbacks();
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    if (Apps.ML_DEVICE_TYPE_B2 || Apps.ML_DEVICE_TYPE_M9 || Apps.ML_DEVICE_TYPE_T5 || Apps.ML_DEVICE_TYPE_X7) {
                        if (Apps.ML_DEVICE_TYPE_X7 || (Apps.ML_DEVICE_TYPE_M9 && !"ko".equals(language))) {
                            android.util.Log.e(TAG, "scale```");
                            if (StreamSelf.mVideoWidth == 480) {
                                mSurfaceView.setMCurrentScale(1.4f);
                                android.util.Log.e(TAG, "scale");
                            } else {
                                android.util.Log.e(TAG, "scale--");
                                mSurfaceView.setMCurrentScale(1.69f);
                            }
                            iv_wideangle.setImageResource(R.drawable.main_wideangle_press);
                            iv_focusing.setImageResource(R.drawable.main_focusing_normal);
                        } else {
                            Apps.mSwitch = true;
                            iv_wideangle.setImageResource(R.drawable.main_wideangle_press);
                            iv_focusing.setImageResource(R.drawable.main_focusing_normal);
                        }
                    } else {
                        Apps.mSwitch = true;
                        iv_wideangle.setImageResource(R.drawable.main_wideangle_press);
                        iv_focusing.setImageResource(R.drawable.main_focusing_normal);
                    }
                    break;

                // Mirrors the focusing branch: X7 or non-Korean M9 sets scale 1.3978453 for a
                // 1280-wide stream and 1.3778453 for any other width, while the rest clear
                // Apps.mSwitch. The icons swap to wideangle normal and focusing pressed, matching
                // the Apps.mSwitch test in widgetInit.
                case R.id.iv_wideangle:
                    mRemoveCallbacks();
                    Locale locale1 = getResources().getConfiguration().locale;
                    String language1 = locale1.getLanguage();
                    if (Apps.ML_DEVICE_TYPE_B2 || Apps.ML_DEVICE_TYPE_M9 || Apps.ML_DEVICE_TYPE_T5 || Apps.ML_DEVICE_TYPE_X7) {
                        if (Apps.ML_DEVICE_TYPE_X7 || (Apps.ML_DEVICE_TYPE_M9 && !"ko".equals(language1))) {
                            if (StreamSelf.mVideoWidth == 1280) {//720p
                                mSurfaceView.setMCurrentScale(1.3978453f);
                            } else {//480p
                                mSurfaceView.setMCurrentScale(1.3778453f);
                            }

                            iv_wideangle.setImageResource(R.drawable.main_wideangle_normal);
                            iv_focusing.setImageResource(R.drawable.main_focusing_press);
                        } else {
                            iv_wideangle.setImageResource(R.drawable.main_wideangle_normal);
                            iv_focusing.setImageResource(R.drawable.main_focusing_press);
                            Apps.mSwitch = false;
                        }
                    } else {
                        iv_wideangle.setImageResource(R.drawable.main_wideangle_normal);
                        iv_focusing.setImageResource(R.drawable.main_focusing_press);
                        Apps.mSwitch = false;
                    }
                    break;

                // Dismisses the guide image and tips that the first-run guide ends on, then hands
                // the three control containers to the surface view and restarts the auto-hide
                // countdown, the same steps onWindowFocusChanged takes on later runs.
                case R.id.iv_main_know:
                    mRemoveCallbacks();
                    iv_main_guide.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                    mSurfaceView.setLayout(layout_Left_Menubar, btn_relativelayout, iv_main_return);
                    mViewHandler.removeCallbacks(runnable);
                    mViewHandler.postDelayed(runnable, mSecond);
                    break;
                case R.id.iv_image:
                    mRemoveCallbacks();
                    // Toggles the static angle flag; true shows main_iamge2 with str_Left, false
                    // shows main_iamge with str_Right.
                    if (!angle) {
                        angle = true;
                        iamge.setImgResource(R.drawable.main_iamge2);
                        iamge.setText(R.string.str_Left);
                    } else if (angle) {
                        angle = false;
                        iamge.setImgResource(R.drawable.main_iamge);
                        iamge.setText(R.string.str_Right);
                    }
                    break;

                case R.id.iv_main_return:
                    onBackPressed();
                    break;

                case R.id.iv_Main_iamge:
                    mRemoveCallbacks();
                    // Toggles the global Apps.mIsNeedAccelerator; main_screen_y goes with true,
                    // the same pairing widgetInit uses when it restores the icon.
                    if (Apps.mIsNeedAccelerator) {
                        Apps.mIsNeedAccelerator = false;
                        iv_Main_iamge.setImageResource(R.drawable.main_screen);
                    } else if (!Apps.mIsNeedAccelerator) {
                        Apps.mIsNeedAccelerator = true;
                        iv_Main_iamge.setImageResource(R.drawable.main_screen_y);
                    }
                    break;

                case R.id.iv_show_view:
                    // Acts only while mLock is true; iv_Main_TakeVideo's visibility stands for the
                    // whole control group, so GONE means show them all and anything else means
                    // hide them.
                    if (mLock) {
                        if (iv_Main_TakeVideo.getVisibility() == View.GONE) {
                            visible();
                        } else {
                            gong();
                        }
                        mRemoveCallbacks();
                    }
                    break;

                case R.id.iv_main_lock:
                    mRemoveCallbacks();
                    // From true the screen locks: controls are disabled and hidden and the surface
                    // status becomes 3. From false it unlocks with status 0. Example: opening
                    // state true, first tap locks, second tap unlocks.
                    if (mLock) {
                        mLock = false;
                        iv_main_lock.setImageResource(R.drawable.play_lock);
                        iv_main_return.setEnabled(false);
                        iv_wideangle.setEnabled(false);
                        iv_focusing.setEnabled(false);
                        iv_Main_Rotate.setEnabled(false);
                        iamge.setEnabled(false);
                        iv_Main_TakePhoto.setEnabled(false);
                        iv_Main_TakeVideo.setEnabled(false);
                        iv_Main_Playback.setEnabled(false);
                        btn_relativelayout.setVisibility(View.GONE);
                        layout_Left_Menubar.setVisibility(View.GONE);
                        iv_main_return.setVisibility(View.GONE);
                        // mLock is already false here, so gong() leaves iv_main_lock itself
                        // visible and the user can still tap it to unlock.
                        gong();
                        mSurfaceView.setStatus1(3);
                    } else {
                        iv_main_lock.setImageResource(R.drawable.play_unlock);
                        mLock = true;
                        iv_main_return.setEnabled(true);
                        iv_wideangle.setEnabled(true);
                        iv_focusing.setEnabled(true);
                        iv_Main_Rotate.setEnabled(true);
                        iamge.setEnabled(true);
                        iv_Main_TakePhoto.setEnabled(true);
                        iv_Main_TakeVideo.setEnabled(true);
                        iv_Main_Playback.setEnabled(true);
                        btn_relativelayout.setVisibility(View.VISIBLE);
                        layout_Left_Menubar.setVisibility(View.VISIBLE);
                        iv_main_return.setVisibility(View.VISIBLE);
                        visible();
                        mSurfaceView.setStatus1(0);
                    }
                    break;
                case R.id.iv_Main_TakePhoto:
                    mRemoveCallbacks();
                    // lacksPermission is true only for PERMISSION_DENIED; in that case the
                    // inherited permission request runs and no photo is taken on this tap.
                    if (lacksPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        checkPermissions(needPermissions);
                    } else {
                        mStreamSelf.takePhoto();
                        MainActivity.isPhotograph = true;
                    }
                    break;
                case R.id.iv_Main_TakeVideo:
                    mRemoveCallbacks();
                    if (lacksPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        checkPermissions(needPermissions);
                    } else {
                        // Both branches make the same takeRecord call; only the flip of isvideo
                        // differs, keeping the flag in step with the start or stop the call
                        // performs.
                        if (isvideo) {
                            mStreamSelf.takeRecord();
                            isvideo = false;
                        } else {
                            mStreamSelf.takeRecord();
                            isvideo = true;
                        }
                    }
                    break;

                case R.id.iv_Main_Playback:
                    // A running recording is stopped before leaving, since startIntent finishes
                    // this activity.
                    if (isvideo) {
                        mStreamSelf.takeRecord();
                        isvideo = false;
                        startIntent(MainActivity.this, MainInterfaceActivity.class);
                    } else {
                        startIntent(MainActivity.this, MainInterfaceActivity.class);
                    }
                    break;

                case R.id.iv_Main_Rotate:
                    mRemoveCallbacks();
                    // Configuration orientation 2 is ORIENTATION_LANDSCAPE and 1 is
                    // ORIENTATION_PORTRAIT; the opposite orientation is requested and saved so
                    // onWindowFocusChanged and widgetInit restore it later. Any other value leaves
                    // the screen unchanged.
                    int ori = getResources().getConfiguration().orientation;
                    if (ori == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setDirection(false);
                    } else if (ori == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setDirection(true);
                    }
                    break;

                // Same stop-then-leave order as playback, but it opens SetActivity.
                case R.id.iv_Main_Setting:
                    if (isvideo) {
                        mStreamSelf.takeRecord();
                        isvideo = false;
                        startIntent(MainActivity.this, SetActivity.class);
                    } else {
                        startIntent(MainActivity.this, SetActivity.class);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Builds two chained GuideView overlays: the first points at the rotate button with image h,
     * and its click hides it and shows the second, which points at iamge with image r; the
     * second's click reveals tips_layout, whose iv_main_know button ends the sequence. guideView2
     * must be built before the first overlay can be clicked, because that callback reads the
     * field.
     */
    private void setGuideView() {
        ImageView h = new ImageView(this);
        h.setImageResource(R.drawable.iv_switch_h);
        h.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView r = new ImageView(this);
        r.setImageResource(R.drawable.iv_switch_r);
        r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        iv_main_guide.setVisibility(View.VISIBLE);
        guideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(iv_Main_Rotate)//设置目标
                .setCustomGuideView(h)
                .setDirction(GuideView.Direction.RIGHT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示区域，
                .setBgColor(getResources().getColor(R.color.transparent2))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Swaps which button is hidden: rotate comes back and iamge goes invisible
                        // while guideView2 highlights it.
                        guideView.hide();
                        guideView2.show();
                        iv_Main_Rotate.setVisibility(View.VISIBLE);
                        iamge.setVisibility(View.INVISIBLE);
                    }
                })
                .build();
        guideView2 = GuideView.Builder
                .newInstance(this)
                .setTargetView(iamge)//设置目标
                .setCustomGuideView(r)
                .setDirction(GuideView.Direction.RIGHT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示区域，
                .setBgColor(getResources().getColor(R.color.transparent2))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView2.hide();
                        iamge.setVisibility(View.VISIBLE);
                        tips_layout.setVisibility(View.VISIBLE);
                    }
                })
                .build();
        // Rotate is made invisible before the first overlay shows; the first callback makes it
        // visible again.
        iv_Main_Rotate.setVisibility(View.INVISIBLE);
        guideView.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (getFirst()) {
            setFirst(false);
            setGuideView();
        } else {
            mSurfaceView.setLayout(layout_Left_Menubar, btn_relativelayout, iv_main_return);
            mViewHandler.removeCallbacks(runnable);
            mViewHandler.postDelayed(runnable, mSecond);
        }
        // Applies the saved orientation on each focus change; the saved default is false, which
        // requests portrait.
        if (getDirection()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hides the overlay buttons; the lock button is hidden only while mLock is true, so a locked
     * screen keeps its unlock button.
     */
    private void gong() {
        iv_Main_Rotate.setVisibility(View.GONE);
        iamge.setVisibility(View.GONE);
        iv_Main_TakePhoto.setVisibility(View.GONE);
        iv_Main_TakeVideo.setVisibility(View.GONE);
        iv_Main_Playback.setVisibility(View.GONE);
        iv_wideangle.setVisibility(View.GONE);
        iv_focusing.setVisibility(View.GONE);
        iv_main_return.setVisibility(View.GONE);
        if (mLock) {
            iv_main_lock.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the buttons gong() hides, always including the lock button.
     */
    private void visible() {
        iv_Main_Rotate.setVisibility(View.VISIBLE);
        iamge.setVisibility(View.VISIBLE);
        iv_Main_TakePhoto.setVisibility(View.VISIBLE);
        iv_Main_TakeVideo.setVisibility(View.VISIBLE);
        iv_Main_Playback.setVisibility(View.VISIBLE);
        iv_wideangle.setVisibility(View.VISIBLE);
        iv_focusing.setVisibility(View.VISIBLE);
        iv_main_return.setVisibility(View.VISIBLE);
        iv_main_lock.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the Timer held in timer and nulls the field, so a second call does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            // With screenWidth 1080 and screenHeight 1920, the button bar is 1920 wide and 106
            // tall (1920*0.1/1.8 = 106.7), with leftMargin 1344 (1920*0.7) and topMargin 36
            // (1080*0.1/3).
            android.widget.RelativeLayout.LayoutParams mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    screenHeight, (int) (screenHeight * 0.1 / 1.8));
            mlayoutParams.addRule(android.widget.RelativeLayout.ALIGN_TOP);
            mlayoutParams.leftMargin = (int) (screenHeight * 0.7);
            mlayoutParams.topMargin = (int) (screenWidth * 0.1 / 3.0);
            btn_relativelayout.setLayoutParams(mlayoutParams);

            // Each zoom button is 14% by 11% of screenHeight; at 1920 that is 268 by 211 after
            // truncation, with focusing placed right of wideangle.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    (int) (screenHeight * 0.14), (int) (screenHeight * 0.11));
            iv_wideangle.setLayoutParams(params);
            mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    (int) (screenHeight * 0.14), (int) (screenHeight * 0.11));
            mlayoutParams.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
            iv_focusing.setLayoutParams(mlayoutParams);
            mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            mlayoutParams.topMargin = (int) (screenWidth * 0.1 / 3.0);
            mlayoutParams.leftMargin = (int) (screenHeight * 0.15);
            rec1_relativelayout.setLayoutParams(mlayoutParams);

            mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            mlayoutParams.addRule(android.widget.RelativeLayout.LEFT_OF);
            // -1 is RelativeLayout.TRUE, so the lock button is centred vertically.
            mlayoutParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL, -1);
            iv_main_lock.setLayoutParams(mlayoutParams);


            iv_Main_Rotate.setImgResource(R.drawable.main_rotate1);
            iv_Main_Rotate.setText(R.string.str_Horizontal);
            android.widget.RelativeLayout.LayoutParams mlayoutParams1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            mlayoutParams1.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
            RoundProgressBar1.setLayoutParams(mlayoutParams1);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth / 4);
            params1.addRule(android.widget.RelativeLayout.ALIGN_TOP);
            params1.topMargin = (int) (screenWidth * 0.11);
            params1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            btn_relativelayout.setLayoutParams(params1);

            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth / 4, (int) (screenWidth / 4 * 0.8));
            iv_wideangle.setLayoutParams(params);
            params1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth / 4, (int) (screenWidth / 4 * 0.8));
            params1.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
            iv_focusing.setLayoutParams(params1);
            params1 = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.topMargin = (int) (screenWidth * 0.12);
            params1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            rec1_relativelayout.setLayoutParams(params1);

            BitmapFactory.decodeResource(getResources(), R.drawable.main_rotate);
            iv_Main_Rotate.setImgResource(R.drawable.main_rotate);
            iv_Main_Rotate.setText(R.string.str_Vertical);

            params1 = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            iv_main_lock.setLayoutParams(params1);
            android.widget.RelativeLayout.LayoutParams mlayoutParams1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            mlayoutParams1.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
            RoundProgressBar1.setLayoutParams(mlayoutParams1);
        }
    }

    // 初始化surf
    private void widgetInit() {
        // 背景
        iv_Main_Background = (ImageView) findViewById(R.id.iv_main_background);
        // 拍照
        iv_Main_TakePhoto = (MyImageTextView) findViewById(R.id.iv_Main_TakePhoto);
        iv_Main_TakePhoto.setOnClickListener(clickListener);

        // 录像
        iv_Main_TakeVideo = (MyImageTextView) findViewById(R.id.iv_Main_TakeVideo);
        iv_Main_TakeVideo.setOnClickListener(clickListener);

        // 视频列表
        iv_Main_Playback = (MyImageTextView) findViewById(R.id.iv_Main_Playback);
        iv_Main_Playback.setOnClickListener(clickListener);

        // 横竖屏
        iv_Main_Rotate = (MyImageTextView) findViewById(R.id.iv_Main_Rotate);
        iv_Main_Rotate.setOnClickListener(clickListener);

        // 设置
        iv_Main_Setting = (ImageView) findViewById(R.id.iv_Main_Setting);
        iv_Main_Setting.setOnClickListener(clickListener);

        // 录像时间
        txt_Main_RecordTime = (TextView) findViewById(R.id.txt_Record_Time);

        //锁屏
        iv_main_lock = (BrightImageView) findViewById(R.id.iv_main_lock);
        iv_main_lock.setOnClickListener(clickListener);

        // FPS
        txt_Main_FPS = (TextView) findViewById(R.id.txt_FPS);
        iv_Main_iamge = (ImageView) findViewById(R.id.iv_Main_iamge);
        iv_main_return = (ImageView) findViewById(R.id.iv_main_return);

        text_rec = (TextView) findViewById(R.id.text_rec);
        oval = (TextView) findViewById(R.id.oval);

        text_rec = (TextView) findViewById(R.id.text_rec);
        oval1 = (TextView) findViewById(R.id.oval1);
        text_rec1 = (TextView) findViewById(R.id.text_rec1);
        txt_Main_RecordTime1 = (TextView) findViewById(R.id.txt_Record_Time1);
        iamge = (MyImageTextView) findViewById(R.id.iv_image);
        iv_main_guide = (ImageView) findViewById(R.id.main_guide);
        iv_wideangle = (ImageView) findViewById(R.id.iv_wideangle);
        iv_focusing = (ImageView) findViewById(R.id.iv_focusing);
        iv_main_know = (ImageView) findViewById(R.id.iv_main_know);
        iv_focusing.setOnClickListener(clickListener);
        iv_wideangle.setOnClickListener(clickListener);
        iv_main_know.setOnClickListener(clickListener);
        iamge.setOnClickListener(clickListener);
        iv_main_return.setOnClickListener(clickListener);
        iv_Main_iamge.setOnClickListener(clickListener);
        // Every control above must be found before any layout or state code below, since those
        // lines call its setters.
        layout_Left_Menubar = (LinearLayout) findViewById(R.id.layout_Left_Menubar);

        rec_relativelayout = (RelativeLayout) findViewById(R.id.rec_relativelayout);
        tips_layout = (RelativeLayout) findViewById(R.id.tips_layout);
        rec1_relativelayout = (RelativeLayout) findViewById(R.id.rec1_relativelayout);
        btn_relativelayout = (RelativeLayout) findViewById(R.id.btn_relativelayout);


        iv_show_view = (ImageView) findViewById(R.id.iv_show_view);
        iv_show_view.setOnClickListener(clickListener);

        // At screenWidth 1080 the recording label sits 385 pixels from the left (1080/2.8 = 385.7)
        // and 124 from the top ((1080/2)*0.23 = 124.2).
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (screenWidth / 2.8);
        layoutParams.topMargin = (int) ((int) (screenWidth / 2) * 0.23);
        rec_relativelayout.setLayoutParams(layoutParams);

        android.widget.RelativeLayout.LayoutParams layoutParams1 = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = (int) (screenWidth * 0.12);
        layoutParams1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
        rec1_relativelayout.setLayoutParams(layoutParams1);
        RoundProgressBar1 = (RoundProgressBar1) findViewById(R.id.main_Battery);
        // Both branches give the surface a centred square of screenWidth by screenWidth; only the
        // rotate button's icon and label depend on the saved orientation.
        if (!getDirection()) {
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rotate);
            iv_Main_Rotate.setImgResource(R.drawable.main_rotate);
            iv_Main_Rotate.setText(R.string.str_Vertical);
            int height = screenWidth * 480 / 640;
            android.widget.RelativeLayout.LayoutParams mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            mlayoutParams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(mlayoutParams);
        } else {
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rotate1);
            iv_Main_Rotate.setImgResource(R.drawable.main_rotate1);
            iv_Main_Rotate.setText(R.string.str_Horizontal);
            int height = screenWidth * 480 / 640;
            android.widget.RelativeLayout.LayoutParams mlayoutParams = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            mlayoutParams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(mlayoutParams);
        }
        // Portrait start repeats the portrait layout from onConfigurationChanged; a landscape
        // start keeps the layout-file sizes until a configuration change applies the landscape
        // ones.
        if (!getDirection()) {
            android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth / 4);
            params1.addRule(android.widget.RelativeLayout.ALIGN_TOP);
            params1.topMargin = (int) (screenWidth * 0.11);
            params1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            btn_relativelayout.setLayoutParams(params1);

            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth / 4, (int) (screenWidth / 4 * 0.8));
            iv_wideangle.setLayoutParams(params);
            params1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth / 4, (int) (screenWidth / 4 * 0.8));
            params1.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
            iv_focusing.setLayoutParams(params1);
            params1 = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.topMargin = (int) (screenWidth * 0.12);
            params1.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            rec1_relativelayout.setLayoutParams(params1);

            android.widget.RelativeLayout.LayoutParams mlayoutParams1 = new android.widget.RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            mlayoutParams1.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
            RoundProgressBar1.setLayoutParams(mlayoutParams1);
        }
        // Restores the zoom icons from Apps.mSwitch, which the zoom buttons set and onDestroy
        // clears.
        if (Apps.mSwitch) {
            iv_wideangle.setImageResource(R.drawable.main_wideangle_press);
            iv_focusing.setImageResource(R.drawable.main_focusing_normal);
        } else {
            iv_wideangle.setImageResource(R.drawable.main_wideangle_normal);
            iv_focusing.setImageResource(R.drawable.main_focusing_press);
        }
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // The menu bar sits on the left or the right edge as the setting says.
        if (mSwitchConfig.readTurnLeftRight()) {
            params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        layout_Left_Menubar.setLayoutParams(params);
        // Restores the accelerator icon from the global flag, which onDestroy sets back to true.
        if (Apps.mIsNeedAccelerator) {
            iv_Main_iamge.setImageResource(R.drawable.main_screen_y);
        } else if (!Apps.mIsNeedAccelerator) {
            iv_Main_iamge.setImageResource(R.drawable.main_screen);
        }

        // Same lock toggle as the click handler without hiding anything; from the default false it
        // ends with mLock true, controls enabled and the unlock icon.
        if (mLock) {
            mLock = false;
            iv_main_lock.setImageResource(R.drawable.play_lock);
            iv_main_return.setEnabled(false);
            iv_wideangle.setEnabled(false);
            iv_focusing.setEnabled(false);
            iv_Main_Rotate.setEnabled(false);
            iamge.setEnabled(false);
            iv_Main_TakePhoto.setEnabled(false);
            iv_Main_TakeVideo.setEnabled(false);
            iv_Main_Playback.setEnabled(false);
        } else {
            iv_main_lock.setImageResource(R.drawable.play_unlock);
            mLock = true;
            iv_main_return.setEnabled(true);
            iv_wideangle.setEnabled(true);
            iv_focusing.setEnabled(true);
            iv_Main_Rotate.setEnabled(true);
            iamge.setEnabled(true);
            iv_Main_TakePhoto.setEnabled(true);
            iv_Main_TakeVideo.setEnabled(true);
            iv_Main_Playback.setEnabled(true);
        }
    }

    /**
     * Created on the UI thread with a callback, so messages sent from StreamSelf, Apps.cmdSocket
     * or the Timer thread are handled on the UI thread, where views may be changed. It returns
     * true for every message, unknown codes included.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Resets the counters before the display starts, shows the recording label, dot
                // and 00:00:00, switches the video button to its stop icon, and starts the 500 ms
                // ticker.
                case 16:
                    // 录像开始
                    Log.e(TAG, "录像开始");
                    initTime();
                    getResources().getConfiguration();
                    txt_Main_RecordTime.setVisibility(View.VISIBLE);
                    text_rec.setVisibility(View.VISIBLE);
                    oval.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("%02d", (int) 0));
                    sb.append(":");
                    sb.append(String.format("%02d", (int) 0));
                    sb.append(":");
                    sb.append(String.format("%02d", (int) 0));
                    txt_Main_RecordTime.setText(sb.toString());
                    iv_Main_TakeVideo
                            .setImgResource(R.drawable.main_stoprecord1);
                    startShowTimer();
                    break;
                // Clears recTime and the stored second, cancels the ticker task and hides both
                // sets of recording indicators. showTimerTask must already exist, which holds once
                // code 16 has run.
                case 17:
                    // 录像暂停
                    Log.e(TAG, "录像暂停");
                    // Also sets the global Apps.mIsShowFPS flag when recording stops.
                    Apps.mIsShowFPS = true;
                    recTime = 0;
                    showTimerTask.cancel();
                    clearTime();
                    text_rec.setVisibility(View.INVISIBLE);
                    oval.setVisibility(View.INVISIBLE);
                    iv_Main_TakeVideo
                            .setImgResource(R.drawable.main_takevideo);
                    txt_Main_RecordTime.setVisibility(View.INVISIBLE);
                    text_rec1.setVisibility(View.INVISIBLE);
                    oval1.setVisibility(View.INVISIBLE);
                    txt_Main_RecordTime1.setVisibility(View.INVISIBLE);
                    break;
                case 18:
                    // 存储空间已满
                    Toast.makeText(MainActivity.this, R.string.SD_card_full,
                            Toast.LENGTH_LONG).show();
                    break;
                case 19:
                    // 计时器刷新录像时间
                    setTime();
                    break;
                case 20:
                    iv_Main_Background.setVisibility(View.GONE);
                    // 关闭黑屏
                    break;
                // Codes 21 and 22 trigger a photo or a recording toggle from the message side.
                // Code 22 refuses any stream wider than 1280 and flips isvideo only when it calls
                // takeRecord.
                case 21:
                    mStreamSelf.takePhoto();
                    break;
                case 22:
                    if (mStreamSelf.getVideoWidth() > 1280) {
                        Toast.makeText(MainActivity.this, "Your video resolution is to big to record.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        mStreamSelf.takeRecord();
                        isvideo = !isvideo;
                    }
                    break;
                // Advances the clock by one second unconditionally, unlike code 19, which checks
                // the wall clock first.
                case 38:
                    setRecTime();
                    break;
                // A successful battery reading clears the failure count used by code 40, then
                // takes one of two paths depending on CmdSocket.newEquipment.
                case 39:
                    // 获得 电池电量
                    Apps.mReturnHome = 0;

                    // msg.obj must hold an Integer, which this cast unboxes; any other type or
                    // null throws here.
                    int battery = (int) msg.obj;
                    if (CmdSocket.newEquipment) {
                        int strState1 = msg.arg1;
                        String strState = HomepageActivity.binaryToDecimal(strState1);
                        // 补足 8 位状态位
                        if (strState.length() < 8) {
                            int padCount = 8 - strState.length();
                            String str = "";
                            for (int i = 0; i < padCount; i++) {
                                str += "0";
                            }
                            strState = str + strState;
                        }
                        Log.e(TAG, "strState" + strState + "**" + strState.substring(strState.length() - 3));
                        Log.e(TAG, "strState---" + strState1);
                        String bit7 = strState.substring(strState.length() - 8, strState.length() - 7);
                        boolean contains = "1".equals(bit7);
                        // The fifth character from the end must read "1" on three messages in a
                        // row before Apps.mFivePercent is set; one "0" resets the run. For
                        // "00010110" it is "1", so tmp1 goes up by one.
                        if ("1".equals(strState.substring(strState.length() - 5, strState.length() - 4))) {
                            tmp1++;
                            if (tmp1 == 3) {
                                Apps.mFivePercent = true;
                                Apps.mTenPercent = false;
                                tmp1 = 0;
                                // The ConnectHUD1 dialog opens only while Apps.mLowPower2 is armed
                                // and Apps.mCharging is true, and it disarms the 2, 10 and general
                                // low-power flags so it shows once until re-armed.
                                if (Apps.mLowPower2 && Apps.mCharging) {
                                    Apps.mLowPower2 = false;
                                    Apps.mLowPower10 = false;
                                    Apps.mLowPower = false;
                                    connectHUD1 = new ConnectHUD1(MainActivity.this);
                                    connectHUD1.show();
                                    connectHUD1.setCancelable(true);
                                }
                            }
                        } else {
                            Apps.mFivePercent = false;
                            tmp1 = 0;
                        }
                        // The fourth character from the end works like the fifth but drives
                        // Apps.mTenPercent and the ConnectHUD dialog; for "00010110" it is "0", so
                        // tmp resets and tmp2 counts up.
                        if ("1".equals(strState.substring(strState.length() - 4, strState.length() - 3))) {
                            tmp++;
                            if (tmp == 3) {
                                Apps.mTenPercent = true;
                                Apps.mFivePercent = false;
                                tmp = 0;
                                if (Apps.mLowPower10 && Apps.mCharging) {
                                    Apps.mLowPower10 = false;
                                    Apps.mLowPower = false;
                                    connectHUD = new ConnectHUD(MainActivity.this);
                                    connectHUD.show();
                                    connectHUD.setCancelable(true);
                                }
                            }
                        } else {
                            // tmp2 is reset only on reaching 3, so every third message with this
                            // character at "0", consecutive or not, clears Apps.mTenPercent.
                            tmp = 0;
                            tmp2++;
                            if (tmp2 == 3) {
                                Apps.mTenPercent = false;
                                tmp2 = 0;
                            }
                        }
                        String bit2 = strState.substring(strState.length() - 3, strState.length() - 2);
                        String bit1 = strState.substring(strState.length() - 2, strState.length() - 1);
                        // A final "1" clears both percent flags and Apps.mCharging and skips the
                        // level mapping; any other final character sets Apps.mCharging and maps
                        // the level.
                        if ("1".equals(strState.substring(strState.length() - 1))) {
                            tmp = 0;
                            Apps.mTenPercent = false;
                            Apps.mFivePercent = false;
                            Apps.mCharging = false;
                        } else {
                            Apps.mCharging = true;
                            int mBattery;
                            // At 100 or above only tvMin is set, to the top of each scale (90, 30
                            // or 68), and tvBattery keeps its previous value.
                            if (battery >= 100) {
                                if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
                                    HomepageActivity.tvMin = 90;
                                } else if (HomepageActivity.logo == 6) {
                                    HomepageActivity.tvMin = 30;
                                } else {
                                    HomepageActivity.tvMin = 68;
                                }
                            } else {
                                // Logo 1 or 2 scale: under 20 it is 37*battery/20, otherwise 37 +
                                // (battery-20)*0.665, truncated. 10 gives 18, 60 gives 63, 99
                                // gives 89.
                                if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
                                    if (battery < 20) {
                                        mBattery = (int) (37 * battery / 20.00);
                                    } else {
                                        mBattery = (int) (37 + ((battery - 20) * 0.665));
                                    }
                                } else if (HomepageActivity.logo == 6) {
                                    // Logo 6 uses integer steps: 50 gives 300/20+1 = 16 and 99
                                    // gives 30. At 20 or below, ConnectHUD2 shows once while
                                    // Apps.mLowPower20 is true, which this branch then clears.
                                    mBattery = battery * 6 / 20 + 1;
                                    if (battery <= 20) {
                                        if (Apps.mLowPower20) {
                                            Apps.mLowPower20 = false;
                                            connectHUD2 = new ConnectHUD2(MainActivity.this);
                                            connectHUD2.show();
                                            connectHUD2.setCancelable(true);
                                        }
                                    }
                                } else {
                                    // Every other logo: under 20 it is 15*battery/20, otherwise 15
                                    // + (battery-20)*0.665; 10 gives 7 and 99 gives 67.
                                    if (battery < 20) {
                                        mBattery = (int) (15 * battery / 20.00);
                                    } else {
                                        mBattery = (int) (15 + ((battery - 20) * 0.665));
                                    }
                                }
                                HomepageActivity.tvBattery = battery;
                                HomepageActivity.tvMin = mBattery;
                                // The low-power dialogs re-arm only above 30, so a level moving
                                // between 21 and 30 neither re-arms nor triggers them.
                                if (battery > 30) {
                                    Apps.mLowPower = true;
                                    Apps.mLowPower2 = true;
                                    Apps.mLowPower10 = true;
                                }
                            }
                        }
                    } else {
                        // Older devices send no status characters, so the charging checks are
                        // skipped; the level mapping matches the branch above, and the dialogs are
                        // driven by the level alone.
                        int mBattery;
                        if (battery >= 100) {
                            if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
                                HomepageActivity.tvMin = 90;
                            } else if (HomepageActivity.logo == 6) {
                                HomepageActivity.tvMin = 30;
                            } else {
                                HomepageActivity.tvMin = 68;
                            }
                        } else {
                            if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
                                if (battery < 20) {
                                    mBattery = (int) (37 * battery / 20.00);
                                } else {
                                    mBattery = (int) (37 + ((battery - 20) * 0.665));
                                }
                            } else if (HomepageActivity.logo == 6) {
                                mBattery = battery * 6 / 20 + 1;
                                if (battery <= 20) {
                                    if (Apps.mLowPower20) {
                                        Apps.mLowPower20 = false;
                                        connectHUD2 = new ConnectHUD2(MainActivity.this);
                                        connectHUD2.show();
                                        connectHUD2.setCancelable(true);
                                    }
                                }
                            } else {
                                if (battery < 20) {
                                    mBattery = (int) (15 * battery / 20.00);
                                } else {
                                    mBattery = (int) (15 + ((battery - 20) * 0.665));
                                }
                            }
                            HomepageActivity.tvBattery = battery;
                            HomepageActivity.tvMin = mBattery;
                            // The 2% check comes first. Example with all flags armed: a reading of
                            // 8 shows ConnectHUD and disarms mLowPower10, and a later reading of 2
                            // still shows ConnectHUD1 because mLowPower2 is untouched.
                            if (battery <= 20) {
                                if (battery <= 2 && Apps.mLowPower2) {
                                    Apps.mLowPower2 = false;
                                    Apps.mLowPower10 = false;
                                    Apps.mLowPower = false;
                                    connectHUD1 = new ConnectHUD1(MainActivity.this);
                                    connectHUD1.show();
                                    connectHUD1.setCancelable(true);
                                } else if (battery <= 10 && Apps.mLowPower10) {
                                    Apps.mLowPower10 = false;
                                    Apps.mLowPower = false;
                                    connectHUD = new ConnectHUD(MainActivity.this);
                                    connectHUD.show();
                                    connectHUD.setCancelable(true);
                                }
                            } else if (battery > 30) {
                                Apps.mLowPower = true;
                                Apps.mLowPower2 = true;
                                Apps.mLowPower10 = true;
                            }
                        }
                    }

                    break;
                // Counts failed readings; a success (code 39) resets the count, so after twelve
                // failures in a row tvBattery and tvMin become -2 and counting starts again.
                case 40:
                    // 获取电量失败
                    Apps.mReturnHome++;
                    if (Apps.mReturnHome >= 12) {
                        Apps.mReturnHome = 0;
                        HomepageActivity.tvBattery = -2;
                        HomepageActivity.tvMin = -2;
                        Log.e(TAG, "GET_BATTERY_FAIL "+"onBackPressed");
                    }
                    break;

                // Routes to onBackPressed, which also starts MainInterfaceActivity.
                case 12:
                    onBackPressed();
                    break;

            }
            return true;
        }
    });

    /**
     * Checks the permission against PERMISSION_DENIED, so only an explicit denied result makes it
     * report missing.
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // M9 gets brightness 180 and every other device 160.
        BrightnessUtils.setBrightness(this, Apps.ML_DEVICE_TYPE_M9 ? 180 : 160);
        mSwitchConfig = new SwitchConfig(MainActivity.this);
        mSurfaceView = (MySurfaceView) findViewById(R.id.surfaceView);
        mNativeLibs = new NativeLibs();
        mStreamSelf = new StreamSelf(getApplicationContext(), mSurfaceView,
                handler);
        widgetInit();
        // showTimer must exist before message 16 arrives, because startShowTimer schedules on it.
        showTimer = new Timer();
        Apps.cmdSocket.setHandler(handler);
    }

    /**
     * Cancels any previous task so only one ticker runs, then schedules a new one 500 ms out that
     * repeats every 500 ms. A cancelled TimerTask cannot be rescheduled, hence the new instance.
     */
    private void startShowTimer() {
        if (showTimer != null) {
            if (showTimerTask != null) {
                showTimerTask.cancel();
            }
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 500);
    }

    /**
     * Runs on the Timer's own thread, so it only sends message 19 and leaves the view update to
     * the handler on the UI thread.
     */
    private class ShowTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(19);
        }
    }

    /**
     * Splits the elapsed seconds into h:m:s; recTime 3725 gives h = 1, m = 125/60 = 2, s = 5,
     * shown as 01:02:05.
     */
    private void setRecTime() {
        recTime++;
        Log.e(TAG, "recTime" + recTime);
        int t = recTime;
        int h = t / 3600;
        int m = (t % 3600) / 60;
        int s = t % 60;
        Configuration mConfiguration = getResources()
                .getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        txt_Main_RecordTime
                .setText(String.format("%02d", h)
                        + ":"
                        + String.format("%02d", m)
                        + ":"
                        + String.format("%02d", s));
    }

    /**
     * Called every 500 ms, it counts a second only when the wall-clock seconds field differs from
     * the stored one. With 14 stored, a tick still in second 14 does nothing and the next tick in
     * 15 adds one, giving roughly one increment per second.
     */
    private void setTime() {
        Time time = new Time();
        time.setToNow();
        int second1 = time.second;
        if (second1 == second) {
        } else {
            second = second1;
            recTime++;
            Log.e(TAG, "recTime" + recTime);
            int t = recTime;
            int h = t / 3600;
            int m = (t % 3600) / 60;
            int s = t % 60;
            Configuration mConfiguration = getResources()
                    .getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            txt_Main_RecordTime
                    .setText(String.format("%02d", h)
                            + ":"
                            + String.format("%02d", m)
                            + ":"
                            + String.format("%02d", s));
        }
    }

    /**
     * Stores the current seconds field so a tick in the same second as the start does not count.
     */
    private void initTime() {
        recTime = 0;
        Time time = new Time();
        time.setToNow();
        second = time.second;
    }

    /**
     * Resets the stored second to 0; initTime replaces it at the next start.
     */
    private void clearTime() {
        second = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStreamSelf.startStream();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Despite the name it reschedules: the pending hide is removed and re-posted, so gong() runs
     * ten seconds after the latest call.
     */
    private void mRemoveCallbacks() {
        mViewHandler.removeCallbacks(runnable);
        mViewHandler.postDelayed(runnable, mSecond);
    }

    /**
     * Returns the SSID from WifiManager as given; the platform wraps a UTF-8 name in double
     * quotes, so comparisons must allow for them.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }


    /**
     * Finishes this activity before starting the target, passing the "toplay" extra with value 1.
     */
    private void startIntent(Activity oldActivity, Class<?> target) {
        finish();
        Intent mIntent = new Intent(oldActivity, target);
        mIntent.putExtra("toplay", 1);
        startActivity(mIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isRunning = false;
        finish();
        Intent mIntent = new Intent(this, MainInterfaceActivity.class);
        startActivity(mIntent);
    }

    /**
     * Saves the orientation in file and key "ORIENTATION2", true meaning landscape; commit writes
     * synchronously, so the next getDirection reads the new value.
     */
    private void setDirection(boolean mDirection) {
        SharedPreferences prefs = getSharedPreferences("ORIENTATION2", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ORIENTATION2", mDirection);
        editor.commit();
    }

    /**
     * Defaults to false, so without a saved value the screen opens in portrait.
     */
    private boolean getDirection() {
        SharedPreferences prefs = getSharedPreferences("ORIENTATION2", 0);
        return prefs.getBoolean("ORIENTATION2", false);
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");

        if (isvideo) {
            mStreamSelf.takeRecord();
            isvideo = false;
        }
        super.onStop();

        Apps.mReturnHome = 0;
        mStreamSelf.stopStream();
        Apps.cmdSocket.stopRunKeyThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStreamSelf.destroy();
        Apps.mIsNeedAccelerator = true;
        angle = false;
        stopTimer();
        Apps.mSwitch = false;
        super.onDestroy();

    }


    /**
     * Stores the first-run flag in file and key "first3"; onWindowFocusChanged sets it false
     * before the guide is built.
     */
    private void setFirst(boolean first) {
        SharedPreferences prefs = getSharedPreferences("first3", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first3", first);
        editor.commit();
    }

    /**
     * Defaults to true, so the guide runs on the first focus change after install until
     * setFirst(false) is saved.
     */
    private boolean getFirst() {
        SharedPreferences prefs = getSharedPreferences("first3", 0);
        return prefs.getBoolean("first3", true);
    }
}
