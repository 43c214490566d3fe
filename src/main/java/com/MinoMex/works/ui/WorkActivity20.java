/*
 * Runs the full-screen camera work screen. It wires WorkVideoCameraView and BaseVideoView
 * together, starts and stops Configs.mStreamSelf with the activity lifecycle, and forwards bus
 * events and activity results to the surface view's image settings. A one-second Rx timer counts
 * visible_gone_time down and hides the control bar at zero. Touches, configuration changes and
 * recording reset that countdown. When userfulDevice is 258, a second timer posts message 102 to
 * the static MyHandler, which polls the battery between onResume and onStop and shows staged
 * low-battery dialogs. MyOrientationListener stores the sensor bucket in the static lastAngle,
 * which message 104 and onConfigurationChanged read.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.MinoMex.WifiUtil;
import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.BottomTabClickListener;
import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.comm.ColorTheme;
import com.comm.LogHelper;
import com.comm.PremissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Implements BaseVideoControl and BottomTabClickListener because initActivity registers this
 * activity with baseVideoView through addBaseVideoControl and setBottomTabClickListener. Several
 * of these callbacks have empty bodies.
 */
public class WorkActivity20 extends WorkParentActivity implements BaseVideoControl, BottomTabClickListener {
    private String TAG = WorkActivity20.class.getSimpleName();

    @BindView(R.id.work_view_camera_view)
    public WorkVideoCameraView work_view_camera_view;
    private Context context = this;


    @BindView(R.id.baseVideoView)
    public BaseVideoView baseVideoView;
    @BindView(R.id.fl_top)
    public FrameLayout fl_top;

    public static void open(BaseActivity activity) {
        activity.startActivity(null, WorkActivity20.class);
    }

    public long limitRecordTime = 0;

    private boolean isRunning = true;
    /**
     * Battery poll period in seconds. It is multiplied by 1000 for the Rx interval, so 3 gives one
     * poll every 3000 ms.
     */
    private int sleep_time = 3;

    /**
     * Start value of the hide countdown, in seconds. It is static, and initActivity raises it to
     * 100 in debug builds, so the larger value stays for the rest of the process.
     */
    public static int VISIBLE_GONE_TIME = 10;
    /**
     * Seconds left before the control bar hides. It is static, decremented by the one-second
     * timer, and reset by touches, configuration changes, setViewVisible and recording. It stops
     * falling at -2, so it passes through 0, and hides the bar, only once per countdown.
     */
    public static int visible_gone_time = 10;

    MyOrientationListener myOrientationListener;

    /**
     * Created during field initialisation with this activity, then applied in onCreate.
     */
    private ColorTheme newTheme = new ColorTheme(WorkActivity20.this);

    /**
     * Static, so each new instance replaces it. The handler itself holds the activity only weakly.
     */
    private static MyHandler mHandler;

    /**
     * Set back to 0 by any usable battery reading.
     */
    private int countBatteryLost = 0;// 电池电量获取失败的次数
    /**
     * True between onResume and onStop. Message 102 polls the battery only while it is set.
     */
    private boolean onTheAcitvity = false;

    /**
     * Last sensor bucket written by MyOrientationListener: 90, 0, 180 or 270, or -1 before the
     * first reading. It is static, so it outlives the activity and is shared with MyHandler.
     */
    private static int lastAngle = -1;

    boolean bindService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the keep-screen-on flag are set before super.onCreate, because Android
        // needs a theme in place before any views are inflated.
        newTheme.loadTheme(WorkActivity20.this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        hideStatusNavigationBar(activity);
        resetLight();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        hideStatusNavigationBar(activity);// 强制去掉提示栏
        // Hands the video view both the new configuration orientation and the last sensor bucket.
        // The countdown is then restarted so the bar stays up after rotation.
        baseVideoView.onOrientationChanged(config.orientation, lastAngle);
        visible_gone_time = VISIBLE_GONE_TIME;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Enabled here and disabled in onDestroy, so the sensor listener lives exactly as long as
        // the activity.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.enable();

        // Debug builds keep the controls up ten times longer: 100 seconds instead of 10.
        if (PremissionHelper.isApkInDebug(context.getApplicationContext())) {
            VISIBLE_GONE_TIME = 100;
        }
        visible_gone_time = VISIBLE_GONE_TIME;

        // The same handler that receives the battery poll messages is also handed to
        // baseVideoView.
        mHandler = new MyHandler(this);
        baseVideoView.addSpecialEffectsView(mHandler);
        baseVideoView.setBottomTabClickListener(this);
        // The camera view is linked to baseVideoView and given access to this activity before
        // super.initActivity runs.
        work_view_camera_view.setBaseVideoView(baseVideoView, activity);
        work_view_camera_view.setGetBaseActivityInterface(new WorkVideoCameraView.GetBaseActivityInterface() {
            @Override
            public BaseActivity getBaseActivity() {
                return activity;
            }
        });
        work_view_camera_view.getSurfaceView().setCurrent_board_id(current_board_id);
        baseVideoView.setActivity(activity);
        baseVideoView.setScreenStatusChangeListenner(work_view_camera_view);
        super.initActivity(savedInstanceState);


        // Display metrics are read after the base initialisation and passed to baseVideoView.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        baseVideoView.setDisplayMetrics(dm);
        baseVideoView.addBaseVideoControl(this);
        fl_top.setBackgroundColor(getResources().getColor(R.color.isee_blue));

        // The camera surface is registered with the shared stream only when both the camera view
        // and its surface exist.
        if (work_view_camera_view != null) {
            if (work_view_camera_view.getSurfaceView() != null) {
                Configs.mStreamSelf.setSaceView(work_view_camera_view.getSurfaceView());
            }
        }
        showTweezerUseHelp();


        // 每秒倒计时，归零后隐藏控制栏
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .compose(activity.<Long>applySchedulers())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Each tick counts down only while not recording and while the work-mode
                        // lock is off. Recording, or a null camera view, holds the counter at its
                        // start value. Example with VISIBLE_GONE_TIME 10: after ten idle ticks the
                        // value is 0 and the bar hides, unless baseVideoView reports getLocked.
                        if (visible_gone_time > -2) {
                            if (work_view_camera_view != null && !work_view_camera_view.isRecording) {
                                if (baseVideoView != null && !baseVideoView.getWorkModeLockStatus()) {
                                    visible_gone_time--;
                                }
                            } else {
                                visible_gone_time = VISIBLE_GONE_TIME;
                            }
                        }
                        if (visible_gone_time == 0) {
                            if (baseVideoView != null && !baseVideoView.getLocked()) {
                                baseVideoView.setVisibleOrGone(false);
                            }
                        }
                    }
                });
        // The battery poll timer is started only when userfulDevice equals 258. Otherwise
        // getPowerPercent is never scheduled from here.
        if (userfulDevice == 258) {
            Observable.interval(sleep_time * 1000, TimeUnit.MILLISECONDS)
                    .compose(activity.<Long>applySchedulers())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The poll goes through mHandler rather than calling getPowerPercent
                            // directly, so the onTheAcitvity check in message 102 applies.
                            mHandler.sendEmptyMessage(102);
                        }
                    });
        }
    }

    /**
     * 获取电池状态
     * 返回的int高16位表示充电状态，1 为未在充电，否则为正在充电。低16位表示电量。
     */
    private void getPowerPercent() {
        int battery = Configs.getBattery();
        // A reading of -2 returns with no change. Readings of -1 and 0 count as failed reads.
        switch (battery) {
            case -2:
                return;
            case -1:
            case 0:
                // Each failed read finishes the activity. When the counter reaches 8, meaning
                // eight failures with no usable reading between them, the native camera is
                // destroyed first.
                countBatteryLost++;
                if (countBatteryLost == 8) {
                    Configs.mStreamSelf.mNativeLibs.destroyCamera();
                }
                finish();
                return;
        }
        if (battery != -1) {
            countBatteryLost = 0;
            // The short cast sign-extends the high half, so charge_status ranges from -32768 to
            // 32767.
            int charge_status = (short) (battery >> 16);
            int battery_vol_percent = battery & 0xFFFF;
            int battery_percent = 0;

            // Levels above 3500 are rescaled: 4100 gives (4100 - 3500) / 6 = 100, and 3800 gives
            // 50. Levels from 1 to 100 are used as they are. Zero, negatives and 101 to 3500
            // become 0.
            if (battery_vol_percent > 3500) {
                battery_percent = (battery_vol_percent - 3500) / 6;
                if (charge_status != 1) {
                    LogHelper.i(TAG, "Charging now, Battery vol:" + battery_vol_percent);
                    if (battery_percent >= 99) {
                        LogHelper.i(TAG, "Charged, Battery full:" + battery_vol_percent);
                    }
                }
            } else if (battery_vol_percent <= 0 || battery_vol_percent >= 101) {
                battery_percent = 0;
            } else {
                battery_percent = battery_vol_percent;
            }
            /**
             * 正在充电时,不显示低电量提示.
             */
            if (charge_status == 1 && battery_percent > 0) {
                if (battery_percent > 25) {
                    Configs.lowBattery_dialogShow = 0;
                }
                if (battery_percent < 18 && Configs.lowBattery_dialogShow == 0) {
                    return;
                }
                // 电量20%
                if (battery_percent == 20 && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow == 0) {
                    Configs.lowBattery_dialogShow = 1;
                    Configs.dialog_fragment_lowBattery.show(getSupportFragmentManager(),
                            String.valueOf(battery_percent));
                }
                // 电量10%
                else if (battery_percent <= 10 && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow <= 1) {
                    Configs.lowBattery_dialogShow = 2;
                    Configs.dialog_fragment_lowBattery.show(getSupportFragmentManager(),
                            String.valueOf(battery_percent));
                }
                // 电量<=5%
                else if (battery_percent <= 5 && !Configs.dialog_fragment_lowBattery.isVisible() && Configs.lowBattery_dialogShow <= 2) {
                    Configs.lowBattery_dialogShow = 3;
                    Configs.dialog_fragment_lowBattery.show(getSupportFragmentManager(),
                            String.valueOf(battery_percent));
                }
            }
        }
    }

    /**
     * Static nested class with a weak reference, so pending messages do not keep a finished
     * activity alive. Every message is dropped once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WorkActivity20> mActivity;

        public MyHandler(WorkActivity20 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WorkActivity20 activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case 100:
                    // Messages 100 and 101 set the surface view's setScall value to 1 and to 6.
                    activity.work_view_camera_view.getSurfaceView().setScall(1);
                    break;
                case 101:
                    activity.work_view_camera_view.getSurfaceView().setScall(6);
                    break;
                case 102://定时获取电量
                    if (activity.onTheAcitvity) {
                        activity.getPowerPercent();
                    }
                    break;
                case 104://按当前角度锁定屏幕方向
                    // Locks the orientation the screen is in now. Portrait with lastAngle 90 gets
                    // fixed portrait, and any other angle gets sensor portrait. Landscape with
                    // lastAngle 0 gets fixed landscape, and any other angle gets reverse
                    // landscape.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (lastAngle == 90) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (lastAngle == 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    }
                    break;
                case 105://跟随传感器旋转
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the record limit and marks the activity active, so battery polls run
        // again.
        limitRecordTime = 0;
        onTheAcitvity = true;
        setViewVisible();
        // The stream is started on every resume because onStop stops it.
        Configs.mStreamSelf.startStream();
        // 获取当前wifi的mac地址
        mac = WifiUtil.getConnectedWifiMacAddress(AppApplication.getInstance().getApplicationContext());

        if (work_view_camera_view != null) {
            work_view_camera_view.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (work_view_camera_view != null) {
            work_view_camera_view.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes any queued message 102 skip the battery read while the screen is
        // not visible.
        onTheAcitvity = false;
        if (Configs.mStreamSelf != null) {
            Configs.mStreamSelf.stopStream();
            // The video view is stopped only when the shared stream exists.
            baseVideoView.stop();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disabled before super.onDestroy so no further sensor callbacks reach the activity.
        myOrientationListener.disable();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 262 reapplies the light setting and the sensor lock saved through HawkUtil.
        // Result 265 passes the returned "type" extra to baseVideoView, and a null intent is
        // ignored.
        if (resultCode == 262) {
            resetLight();
            if (work_view_camera_view != null) {
                work_view_camera_view.setSensorLocked(HawkUtil.getSensorLocked());
            }
        } else if (resultCode == 265) {
            if (data != null) {
                String picType = data.getStringExtra("type");
                if (baseVideoView != null) {
                    baseVideoView.switchRecordPhoto(picType);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_20;
    }

    @Override
    public void initListener() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        // Each event code selects one surface-view setting. getData is cast to int, Integer or
        // boolean, so a payload of another type throws ClassCastException. A null payload throws
        // NullPointerException on the int and boolean casts.
        if (eventCenter.getEventCode() == 262) {
            //调节亮度
            setBrightNessProgress(range((int) eventCenter.getData(), -0.15f, 0.15f));
        } else if (eventCenter.getEventCode() == 263) {
            //美白度
            setBeautifyProgress(range((int) eventCenter.getData(), 0.6f, 1.6f));
        } else if (eventCenter.getEventCode() == 265) {
            if (work_view_camera_view != null) {
                work_view_camera_view.getSurfaceView().changeCrudeType((Integer) eventCenter.getData());
            }
        } else if (eventCenter.getEventCode() == 272) {
            if (work_view_camera_view != null) {
                work_view_camera_view.getSurfaceView().setSelectFilterType((Integer) eventCenter.getData());
            }
        } else if (eventCenter.getEventCode() == 273) {
            boolean isSoftLight = (boolean) eventCenter.getData();
            if (work_view_camera_view != null) {
                work_view_camera_view.getSurfaceView().setSoftLightWorkChild(isSoftLight);
            }
        } else if (eventCenter.getEventCode() == 275) {
            boolean isSoftLight = (boolean) eventCenter.getData();
            if (work_view_camera_view != null) {
                work_view_camera_view.getSurfaceView().setSoftLightLover(isSoftLight);
            }
        } else if (eventCenter.getEventCode() == 274) {
            boolean isBeautidy_Lover = (boolean) eventCenter.getData();
            if (work_view_camera_view != null) {
                work_view_camera_view.getSurfaceView().setBeautifyLover(isBeautidy_Lover);
            }
        }
    }

    /**
     * 将百分比换算为 start 与 end 之间的值
     */
    private float range(final int percentage, final float start, final float end) {
        // Linear map of 0–100 onto start–end. Brightness 50 gives 0.3 * 50 / 100 - 0.15 = 0.0, and
        // beautify 50 gives 1.0 * 50 / 100 + 0.6 = 1.1. Values outside 0–100 are not clamped and
        // extrapolate.
        return (end - start) * percentage / 100.0f + start;
    }


    private void setBrightNessProgress(final float progress) {
        if (work_view_camera_view != null) {
            work_view_camera_view.getSurfaceView().setBrightNessProgress(progress);
        }
    }

    private void setBeautifyProgress(final float progress) {
        if (work_view_camera_view != null) {
            work_view_camera_view.getSurfaceView().setBeautifyProgress(progress);
        }
    }

    private void showTweezerUseHelp() {
        // Runs only in multiMode.
        if (multiMode) {
            AppApplication.getInstance().getClass();
            HawkUtil.setClickNumByName("workNote3");
            HawkUtil.getIsNeedShowHelp("workNote3");
        }
    }

    @Override
    public void tweezerChange() {
    }

    @Override
    public void takePhoto() {
        work_view_camera_view.takePhoto();
    }

    @Override
    public void record() {
        if (work_view_camera_view != null) {
            work_view_camera_view.recording();
        }
    }

    @Override
    public void orientationChangeListenner(final int flag, final int textOrientation) {
    }

    @Override
    public void potraitLandscapChange() {
        if (activity != null) {
            // Toggles between fixed portrait and fixed landscape based on the current
            // configuration. An undefined orientation leaves the request unchanged.
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void toProductPhotos() {
    }


    @Override
    public void openMusic() {
    }

    @Override
    public void recordLongClick(String picType) {
        WorkCoverSelectTakePhoto.open(activity, picType);
    }

    public void takePhotoLewei(final File file, final String imgPath, final Bitmap bitmap) {
        // A null bitmap does nothing. Otherwise the bitmap is shown at once.
        // PersonalChargePictureUtil then draws on it, and onSuccess writes the result to file as
        // JPEG at quality 100; an IOException is only printed.
        if (bitmap != null) {
            if (baseVideoView != null) {
                baseVideoView.setTakePhotoBitmap(bitmap);
            }
            PersonalChargePictureUtil lewei = new PersonalChargePictureUtil(activity, bitmap);
            lewei.setListener(new PersonalChargePictureUtil.Listener() {
                @Override
                public void onSuccess(Bitmap bmp) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    file.getAbsolutePath();
                }

                @Override
                public void onFail() {
                    Log.e(TAG, "保存图片失败");
                }
            });
            lewei.startDraw();
        }
    }

    @Override
    public void earChangeListenner(boolean b) {
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN touches the countdown. While the countdown is above 0 it is restarted;
        // once the bar has hidden (0 or less), setViewVisible shows it again. The event is always
        // passed on, so child views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (visible_gone_time > 0) {
                visible_gone_time = VISIBLE_GONE_TIME;
            } else {
                setViewVisible();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.fl_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_top:
                // Tapping the top area resets the camera view's bottom scroll view.
                work_view_camera_view.resetBottomScrollViewDefaultView();
                break;
            default:
        }
    }

    private void setViewVisible() {
        // Restarts the countdown and shows the control bar. A locked baseVideoView keeps its
        // current visibility.
        visible_gone_time = VISIBLE_GONE_TIME;
        if (baseVideoView != null && !baseVideoView.getLocked()) {
            baseVideoView.setVisibleOrGone(true);
        }
    }

    /**
     * Inner listener, enabled in initActivity and disabled in onDestroy.
     */
    class MyOrientationListener extends OrientationEventListener {
        private Context context;

        public MyOrientationListener(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onOrientationChanged(int orientation) {


            // While Configs.isLocked is set, lastAngle keeps its previous value.
            if (Configs.isLocked) {//锁定屏幕
                return;
            }
            //获取屏幕方向信息 和 智能手机的感应器 发回的 手机orientation
            try {
                Log.i("TAG", "orention" + orientation);
                int config = context.getResources().getConfiguration().orientation;
                // Sensor degrees are bucketed: under 45 or over 315 gives 90, 226 to 314 gives 0,
                // 46 to 134 gives 180, and 136 to 224 gives 270. Readings of exactly 45, 135, 225
                // and 315 match no branch and keep the old value. OrientationEventListener reports
                // -1 for an unknown orientation, and -1 falls in the first bucket.
                if (orientation < 45 || orientation > 315) {
                    if (lastAngle != 90) {
                        lastAngle = 90;
                        Log.e("TAG", "设置竖屏 lastAngle " + lastAngle);
                    }
                } else if (orientation > 225 && orientation < 315) {
                    if (lastAngle != 0) {
                        lastAngle = 0;
                        Log.e("TAG", "设置横屏 lastAngle " + lastAngle);
                    }
                } else if (orientation > 45 && orientation < 135) {
                    if (lastAngle != 180) {
                        lastAngle = 180;
                        Log.e("TAG", "反向横屏 lastAngle " + lastAngle);
                    }
                } else if (orientation > 135 && orientation < 225) {
                    if (lastAngle != 270) {
                        lastAngle = 270;
                        Log.e("TAG", "反向竖屏 lastAngle " + lastAngle);
                    }
                }
                // Copied to Configs.Angle on every reading, even when the bucket has not changed.
                // Any exception is swallowed.
                Configs.Angle = lastAngle;
            } catch (Exception e) {
            }
        }

    }
}
