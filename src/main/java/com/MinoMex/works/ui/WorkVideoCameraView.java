package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.MinoMex.BitmapUtils;
import com.MinoMex.mjpegviews.mjpegviewer.MjpegView;
import com.MinoMex.works.bean.GenerateWorkData;
import com.MinoMex.works.bean.PhotoStemBean;
import com.MinoMex.works.controller.AdjustScrollInterface;
import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.DetailSelectCallback;
import com.MinoMex.works.controller.ModeChangeListenner;
import com.MinoMex.works.controller.ScreenStatusChangeListenner;
import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.comm.DateTimeHelper;
import com.comm.screenHelper;
import com.config.PathConfig;
import com.github.florent37.camerafragment.CameraFragment;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制视频的自定义View
 */
public class WorkVideoCameraView extends FrameLayout implements ScreenStatusChangeListenner, ModeChangeListenner, BaseVideoControl, View.OnClickListener {
    private ConstraintLayout cl_video;
    /**
     * Square preview surface; this class sets its zoom step, mirror flag, acne-mode flag and
     * sensor lock, and recording and photos read their frames from it.
     */
    private SurfaceView ml_surfaceView;
    private TextView tv_record_time;
    private View view_back;
    /**
     * Container whose margins are recomputed for each screen status, so the preview sits between
     * the top margin and the bottom tab area.
     */
    private FrameLayout rl_top_view;
    /**
     * Holds CameraZFragment in acne mode; sized to the whole top area and offset by half the space
     * the square preview leaves over.
     */
    private FrameLayout fl_camera2;
    private BaseVideoView baseVideoView;
    /**
     * Overlay that takePhoto fades out as a shutter flash.
     */
    private View view_cover;
    /**
     * Zoom adjuster; while it is open the "(n)x" label and plus icon are hidden, and the
     * visibility callback set in initView restores them when it closes.
     */
    private ScrollSizeView scroll_size;
    private ConstraintLayout cl_scroll_size;
    /**
     * Encoder view that turns the preview bitmaps it is fed into the recorded video file.
     */
    private MjpegView mjpegview;
    private View view_adjust_lilne;
    private TextView tv_scroll_times;
    private ImageView iv_plus_icon;

    private String TAG = WorkVideoCameraView.class.getSimpleName();

    private BaseActivity activity;
    public Context context;
    /**
     * Seconds elapsed in the current recording; advanced once per timer tick on timerHandler and
     * reset to 0 when recording stops.
     */
    public int limitRecordTime = 0;
    TimerTask timerTask = null;
    /**
     * True between the start and the stop call of recording(); MyTast checks it, so ticks that
     * fire after a stop post nothing.
     */
    public boolean isRecording = false;
    Timer timers;
    CameraFragment cameraFragment = null;
    CameraZFragment cameraZFragment = null;
    public static final String FRAGMENT_TAG = "camera";
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;
    /**
     * Size of the top area in pixels, computed in changeMode from the screen size; both stay 0
     * until changeMode sees a positive screen size, and setNoAcneMode then falls back to percent
     * sizing.
     */
    int rl_top_width = 0;
    int rl_top_height = 0;
    private final float percent9 = 0.9F;

    private final float percent85 = 0.85F;
    private final float percent7 = 0.7F;
    /**
     * Fraction of rl_top_width used as the preview side in screenStatusChange, chosen from how
     * much height is left over below a full-width square.
     */
    private float surfaceview_percent = percent9;
    private int offset = 0;
    /**
     * Mode id taken from GenerateWorkData.MODE_List; -1 until changeMode assigns one, and read by
     * getBottomHeight, earChangeListenner and the RIGHT screen status.
     */
    int currentModeId = -1;//当前模式


    /**
     * Last rotation angle passed to orientationChangeListenner; screenStatusChange tests it
     * against 0 and 180 to choose margins.
     */
    int Angles = 0;
    /**
     * Guards addCameraAction against adding the fragment twice; only removeCamera clears it.
     */
    boolean isCameraAdded = false;//是否已经添加 摄像头Fragment
    /**
     * Last screen status applied; -1 means none, so the next call to screenStatusChange with a
     * real status is applied instead of being skipped by the equality check.
     */
    int screenStatus = -1;

    /**
     * Path of the file being recorded; kept after the stop so it can be passed to
     * WorkActivity20.refreshMedia.
     */
    String videoPath = "";//视频录制文件保存的路径

    /**
     * For creation from code; inflates and binds the children through initView but, unlike the
     * three-argument form, does not reset the layout in landscape.
     */
    public WorkVideoCameraView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Used when the view is inflated from XML; same setup as the one-argument form.
     */
    public WorkVideoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Besides the common setup, applies the non-acne layout at once when the view is created in
     * landscape.
     */
    public WorkVideoCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setNoAcneMode();
        }

    }

    public SurfaceView getSurfaceView() {
        return this.ml_surfaceView;
    }

    /**
     * Wires this view to its controller: registers it for video-control and mode callbacks, keeps
     * the activity used for fragment transactions and colours, and handles detail taps from the
     * bottom menu. It must run before anything that reads baseVideoView without a null check, such
     * as the LEFT and RIGHT screen statuses or resetBottomScrollViewDefaultView.
     */
    public void setBaseVideoView(BaseVideoView baseVideoView, BaseActivity activity) {
        this.baseVideoView = baseVideoView;
        baseVideoView.addBaseVideoControl(this);
        baseVideoView.addModeChangeListenner(this);
        this.activity = activity;
        baseVideoView.getWorkModeBottomScrollView().setDetailSelectCallback(new DetailSelectCallback() {
            @Override
            public void selectDetailCallBack(int position, int modeId) {
                // The plus tap steps the persisted zoom through 0..9 and wraps: 8 becomes 9, shown
                // as "10x", and 9 becomes 0, shown as "1x". The new step goes to the surface, the
                // label and the bottom menu.
                if (modeId == GenerateWorkData.TYPE_DETAIL_PLUS) {
                    //调节放大倍数
                    int scall = HawkUtil.getScallTimes();
                    if (scall < 9) {
                        scall = scall + 1;
                        HawkUtil.setScallTimes(scall);
                    } else {
                        scall = 0;
                        HawkUtil.setScallTimes(scall);
                    }
                    ml_surfaceView.setScall(scall);
                    setScrollTimes();
                    if (baseVideoView != null && baseVideoView.getWorkModeBottomScrollView() != null)
                        baseVideoView.getWorkModeBottomScrollView().refreshScallTimes(scall);
                    // The label and plus icon stay hidden while the adjuster is open, so a tap in
                    // that state does not draw them over it.
                    if (scroll_size.getScrollVisible() == true) {
                        tv_scroll_times.setVisibility(GONE);
                        iv_plus_icon.setVisibility(GONE);
                    } else {
                        tv_scroll_times.setVisibility(VISIBLE);
                        iv_plus_icon.setVisibility(VISIBLE);
                    }
                } else if (modeId == GenerateWorkData.TYPE_DETAIL_LOCK) {
                    scroll_size.refreshUiOutside(false);
                    tv_scroll_times.setVisibility(VISIBLE);
                    iv_plus_icon.setVisibility(VISIBLE);
                    if (modeId == GenerateWorkData.TYPE_DETAIL_LOCK) {

                        if (baseVideoView != null) {
                            boolean isLocked = !baseVideoView.getLocked();
                            baseVideoView.setLocked(isLocked);
                            if (isLocked) {
                                tv_scroll_times.setVisibility(GONE);
                                iv_plus_icon.setVisibility(GONE);
                            } else {
                                tv_scroll_times.setVisibility(VISIBLE);
                                iv_plus_icon.setVisibility(VISIBLE);
                            }
                            scroll_size.refreshUiOutside(false);
                        }

                    }
                }
            }
        });
    }

    /**
     * Inflates with attachToRoot true so the layout's children belong to this FrameLayout; every
     * findViewById below depends on that. It runs from the constructors, before setBaseVideoView,
     * so activity and baseVideoView are still null at this point.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_work_video_camera, this, true);

        cl_video = findViewById(R.id.cl_video);
        ml_surfaceView = findViewById(R.id.ml_surfaceView);

        rl_top_view = findViewById(R.id.rl_top_view);
        tv_record_time = findViewById(R.id.tv_record_time);
        view_cover = findViewById(R.id.view_cover);
        mjpegview = findViewById(R.id.mjpegview);
        mjpegview.setHostActivity(activity);
        cl_scroll_size = findViewById(R.id.cl_scroll_size);
        tv_scroll_times = findViewById(R.id.tv_scroll_times);
        // Shows the persisted zoom as soon as the label exists; a stored step of 2 displays "3x".
        setScrollTimes();
        iv_plus_icon = findViewById(R.id.iv_plus_icon);
        iv_plus_icon.setOnClickListener(this);
        scroll_size = findViewById(R.id.scroll_size);
        fl_camera2 = findViewById(R.id.fl_camera2);
        view_back = findViewById(R.id.view_back);
        view_adjust_lilne = findViewById(R.id.view_adjust_lilne);
        view_adjust_lilne.setVisibility(GONE);
        // Dragging the adjuster passes its zoom step to the surface and to the bottom menu; the
        // second value the callback reports is not used here.
        scroll_size.setAdjustScrollInterface(new AdjustScrollInterface() {
            @Override
            public void adjustScrollCallBack(int scall, int times) {
                if (ml_surfaceView != null)
                    ml_surfaceView.setScall(scall);
                if (baseVideoView != null && baseVideoView.getWorkModeBottomScrollView() != null)
                    baseVideoView.getWorkModeBottomScrollView().refreshScallTimes(scall);
            }
        });
        setScrollSizePosition();
        // Keeps the label and plus icon opposite to the adjuster: hidden while it shows, restored
        // with a refreshed zoom text when it closes, each change made only if they are not already
        // in that state.
        scroll_size.setScrollViewVisibleCallback(new ScrollSizeView.ScrollViewVisibleCallback() {
            @Override
            public void scrollViewVisible(boolean isVisible) {
                if (isVisible == true) {
                    if (tv_scroll_times.getVisibility() == VISIBLE) {
                        tv_scroll_times.setVisibility(GONE);
                        iv_plus_icon.setVisibility(GONE);
                    }
                } else {
                    if (tv_scroll_times.getVisibility() == GONE) {
                        tv_scroll_times.setVisibility(VISIBLE);
                        iv_plus_icon.setVisibility(VISIBLE);
                        setScrollTimes();
                    }

                }


            }
        });
        // The sensor lock is persisted, so it is put back on the surface each time the view is
        // created.
        boolean isSensorLocked = HawkUtil.getSensorLocked();
        ml_surfaceView.setSensorLocked(isSensorLocked);

    }


    /**
     * The label shows step + 1, so the stored 0-based step 0 reads "1x" and 9 reads "10x".
     */
    private void setScrollTimes() {
        int scallTimes = HawkUtil.getScallTimes();
        tv_scroll_times.setText((scallTimes + 1) + "x");
    }

    //底部视图按钮切换
    @Override
    public void changeMode(int modePosition) {
        // currentModeId changes only when the entry's mode id differs from its position; when they
        // match the call returns at once unless the device's drive number contains "Note3", in
        // which case layout goes on with the previous mode id.
        if (GenerateWorkData.MODE_List.get(modePosition).getModeId() != modePosition) {
            currentModeId = GenerateWorkData.MODE_List.get(modePosition).getModeId();
        } else {
            if (Configs.driveInfo.getDriveNO().contains("Note3")==false)
                return;
        }

        // Top height is the screen height minus the mode's bottom bar, the top margin and, when
        // the activity is known, the status bar; for example 2340 - 400 - 100 - 80 = 1760.
        // getBottomHeight already sees the new currentModeId, so acne mode subtracts its own bar
        // height.
        if (screenHelper.getScreenWidth() > 0 && screenHelper.getScreenHeight() > 0) {
            rl_top_width = screenHelper.getScreenWidth();
            int screenHeigth = screenHelper.getScreenHeight();
            int bottomHeight = getBottomHeight();
            float margin = getResources().getDimension(R.dimen.work_margin_top_horizontal) ;
            if(activity!=null) {
                rl_top_height = screenHeigth - getBottomHeight() - (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal))
                        - activity.getStatusBarHeight();
            }else {
                rl_top_height = screenHeigth - getBottomHeight() - (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal));
            }
        }
        // Acne mode sizes the camera container to the top area, swapping width and height in
        // landscape, then applies the controller's current screen status and adds the camera
        // fragment.
        if (currentModeId == GenerateWorkData.MODE_ACNE) {

            FrameLayout.LayoutParams layoutParams = (LayoutParams) fl_camera2.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = rl_top_height;
                layoutParams.width = rl_top_width;
            } else {
                layoutParams.height = rl_top_width;
                layoutParams.width = rl_top_height;
            }
            // addCameraAction needs the activity for its fragment manager, so it is fetched from
            // the provider when setBaseVideoView has not supplied one.
            if (activity == null && getBaseActivityInterface != null) {
                activity = getBaseActivityInterface.getBaseActivity();
            }
            ml_surfaceView.setAcnMode(true);

            // Layout is applied before the fragment is added; both steps are skipped when no
            // controller is set.
            if (baseVideoView != null) {
                screenStatusChange(baseVideoView.getScreenStatus());
                addCamera();
            }
        } else {
            // Leaving acne mode restores the square layout and clears screenStatus, so re-entering
            // acne mode reapplies the status even if it has not changed.
            ml_surfaceView.setAcnMode(false);
            setNoAcneMode();
            screenStatus = -1;

        }


    }

    //方向切换的 监听器
    @Override
    public void orientationChangeListenner(int currentOrientation, int Angles) {
        // The angle is stored for screenStatusChange. The non-acne layout is reapplied on every
        // turn unless the controller's top scroll status is 2.
        this.Angles = Angles;
        if (baseVideoView != null) {
            if (baseVideoView.getTopScrollViewStatus() != 2)
                setNoAcneMode();
        }
        // While recording, the time shows in the controller in portrait and in this view's own
        // label in landscape, so only one of them is visible after a turn.
        if (isRecording == true) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (baseVideoView != null) {
                    baseVideoView.setRecordTime(true);
                }
                tv_record_time.setVisibility(GONE);
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (baseVideoView != null) {
                    baseVideoView.setRecordTime(false);
                }
                tv_record_time.setVisibility(VISIBLE);
            }
        }
        // The zoom control margin and the camera fragment follow the new orientation on every
        // call, whether recording or not.
        setScrollSizePosition();
        if (cameraZFragment != null)
            cameraZFragment.setOrientationChange();
    }

    @Override
    public void onClick(View v) {
        // Only the plus icon is handled here; it opens the adjuster and hides the label and icon,
        // which the visibility callback brings back when the adjuster closes.
        int viewId = v.getId();
        if (viewId == R.id.iv_plus_icon) {
            //显示调节视图；
            tv_scroll_times.setVisibility(GONE);
            iv_plus_icon.setVisibility(GONE);
            scroll_size.refreshUiOutside(true);
        }
    }

    //    设置倍数标识的位置
    private void setScrollSizePosition() {
        // Sets the zoom control's right margin by orientation; any other orientation value leaves
        // the margin as it was.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cl_scroll_size.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.scroll_size_margin_right_portrait);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.scroll_size_margin_right_land);
        }
    }

    //左右手方向切换 监听器
    @Override
    public void earChangeListenner(boolean leftEarRight) {
        // Mirrors the preview by the flag; in landscape the non-acne layout is rebuilt right
        // after.
        ml_surfaceView.setMirror(leftEarRight);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setNoAcneMode();
        }
        // When leftEarRight is true the record-time label moves left only in acne mode; outside it
        // the method returns and leaves gravity as it was. When false the label always moves
        // right.
        if (leftEarRight == true) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) tv_record_time.getLayoutParams();
            if (currentModeId != GenerateWorkData.MODE_ACNE) {
                return;
            }
            layoutParams.gravity = Gravity.LEFT;
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) tv_record_time.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
        }
    }

    //    添加摄像头
    public void addCamera() {
        addCameraAction();
    }

    /**
     * Puts CameraZFragment into fl_camera2 under FRAGMENT_TAG once per isCameraAdded cycle;
     * commitAllowingStateLoss lets the transaction go ahead after the activity has saved its
     * state. If anything throws, for example while activity is still null, the flag is set anyway,
     * so later calls do not try again until removeCamera clears it.
     */
    private void addCameraAction() {
        try {
            if (isCameraAdded == false) {
                cameraZFragment = new CameraZFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_camera2, cameraZFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                isCameraAdded = true;
            }
        } catch (Exception e) {
            isCameraAdded = true;
        }
    }

    //    移除摄像头
    public void removeCamera() {
        // Removes the fragment only while it is attached, then clears isCameraAdded so a later
        // addCamera can add a new one, and puts the idle background back on the surface.
        // Exceptions are swallowed and leave the flag unchanged.
        try {
            if (cameraZFragment != null && cameraZFragment.isAdded() == true) {
                activity.getSupportFragmentManager().beginTransaction().remove(cameraZFragment).commitAllowingStateLoss();
                isCameraAdded = false;
                ml_surfaceView.setBackground(getResources().getDrawable(R.drawable.tao_earui_03));
            }
        } catch (Exception e) {
        }

    }


    /**
     * 视图方向切换
     *
     * @param screenStatus
     * @see BaseVideoView
     */
    @Override
    public void screenStatusChange(int screenStatus) {
        // Each of the four statuses sets margins on rl_top_view, re-constrains the square surface
        // and view_back inside cl_video, then sizes and offsets fl_camera2. A repeated call with
        // the status already applied does nothing.
        if (this.screenStatus == screenStatus)
            return;
        this.screenStatus = screenStatus;
        if (view_back.getVisibility() != VISIBLE) {
            view_back.setVisibility(VISIBLE);
        }
        ml_surfaceView.setBackground(getResources().getDrawable(R.drawable.tao_earui_03_old));

        // DOWN: the surface sits at the top, centred horizontally, view_back runs from the top to
        // the surface's bottom, and the camera container takes the leftover space as a top margin.
        if (screenStatus == WorkBottomTabView.EXCHANGE_SCREEN_DOWN) {
            FrameLayout.LayoutParams llParamsTVTop = (FrameLayout.LayoutParams) rl_top_view.getLayoutParams();
            int bottomHeight = getBottomHeight();
            llParamsTVTop.setMargins(0, (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal))
                    + AppApplication.getInstance().getStatusBarHeight(), 0, bottomHeight);
            rl_top_view.setLayoutParams(llParamsTVTop);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_video);

            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.clear(ml_surfaceView.getId(), ConstraintSet.BOTTOM);

            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);


            // Picks the preview side from the height left below a full-width square. With width
            // 1080 and height 2000 the leftover is 920, at least 648 (0.6 x 1080), so the side is
            // 1080; with height 1600 it is 520, under 540, so 0.85 gives 918.
            int heightT = rl_top_height - rl_top_width;
            if (heightT >= rl_top_width * 0.6) {
                surfaceview_percent = 1.0F;
            } else if (heightT >= rl_top_width * 0.5) {
                surfaceview_percent = percent9;
            } else {
                surfaceview_percent = percent85;
            }
            constraintSet.constrainWidth(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.constrainHeight(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);

            constraintSet.setDimensionRatio(ml_surfaceView.getId(), "h,1:1");

            constraintSet.connect(view_back.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(view_back.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(view_back.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(view_back.getId(), ConstraintSet.BOTTOM, ml_surfaceView.getId(), ConstraintSet.BOTTOM);

            constraintSet.applyTo(cl_video);

            int w_top = rl_top_width;
            int h_top = rl_top_height;
            // Half of what the square leaves of the top height becomes the container's offset;
            // with 1600 and 918 that is (1600 - 918) / 2 = 341.
            int h = (int) ((h_top - (w_top * surfaceview_percent))) / 2;
            FrameLayout.LayoutParams paramt = (LayoutParams) fl_camera2.getLayoutParams();
            paramt.width = w_top;
            paramt.height = h_top;
            paramt.setMargins(0, h, 0, 0);
            fl_camera2.setLayoutParams(paramt);//摄像头view
        } else if (screenStatus == WorkBottomTabView.EXCHANGE_SCREEN_UP) {
            FrameLayout.LayoutParams llParamsTVBottom = (FrameLayout.LayoutParams) rl_top_view.getLayoutParams();
            int bottomHeight = getBottomHeight();
            // The extra top margin is 100 px, or 50 px on screens under 2560 px high.
            int marginTop = (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal))+100;
            if (screenHelper.getScreenHeight() < 2560)
                marginTop = (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal))+50;

            llParamsTVBottom.setMargins(0, marginTop, 0, bottomHeight);
            rl_top_view.setLayoutParams(llParamsTVBottom);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_video);
            constraintSet.clear(ml_surfaceView.getId(), ConstraintSet.TOP);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            int heightT = rl_top_height - rl_top_width;
            if (heightT >= rl_top_width * 0.6) {
                surfaceview_percent = 1.0F;
            } else if (heightT >= rl_top_width * 0.5) {
                surfaceview_percent = percent9;
            } else {
                surfaceview_percent = percent85;
            }
            constraintSet.constrainWidth(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.constrainHeight(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));

            constraintSet.setDimensionRatio(ml_surfaceView.getId(), "h,1:1");

            constraintSet.connect(view_back.getId(), ConstraintSet.TOP, ml_surfaceView.getId(), ConstraintSet.TOP);
            constraintSet.connect(view_back.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            System.out.println(Angles);
            constraintSet.connect(view_back.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(view_back.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            constraintSet.applyTo(cl_video);

            int w_top = rl_top_width;
            int h_top = rl_top_height;
            int h = (int) ((h_top - (w_top * surfaceview_percent))) / 2;

            FrameLayout.LayoutParams paramt = (LayoutParams) fl_camera2.getLayoutParams();
            paramt.width = w_top;
            paramt.height = h_top;
            paramt.setMargins(0, 0, 0, h);
            fl_camera2.setLayoutParams(paramt);//摄像头view
        } else if (screenStatus == WorkBottomTabView.EXCHANGE_SCREEN_LEFT) {
            // LEFT: margins depend on the ear status and, for the right margin, on a 180 angle;
            // the surface is pinned right and centred vertically, and the camera container takes
            // height by width with the offset as its right margin. baseVideoView is read here
            // without a check, so setBaseVideoView must have run.
            FrameLayout.LayoutParams llParamsTVLeft = (FrameLayout.LayoutParams) rl_top_view.getLayoutParams();
            if (baseVideoView.getEarStatus() == true)
            {
                llParamsTVLeft.setMargins((int) getResources().getDimension(R.dimen.work_margin_top_horizontal)
                        + AppApplication.getInstance().statusBarHeight, 0, getBottomHeight(), 0);
            } else {
                int bottomHeight = getBottomHeight();
                float marginStart = getResources().getDimension(R.dimen.work_margin_top_horizontal) ;
                if (Angles == 180) {
                    marginStart = getResources().getDimension(R.dimen.work_bottom_tab_height);

                }
                llParamsTVLeft.setMargins(bottomHeight, 0, (int) (marginStart), 0);
            }

            rl_top_view.setLayoutParams(llParamsTVLeft);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_video);

            int heightT = rl_top_height - rl_top_width;
            if (heightT >= rl_top_width * 0.6) {
                surfaceview_percent = 1.0F;
            } else if (heightT >= rl_top_width * 0.5) {
                surfaceview_percent = percent9;
            } else {
                surfaceview_percent = percent85;
            }
            constraintSet.constrainHeight(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.constrainWidth(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.clear(ml_surfaceView.getId(), ConstraintSet.LEFT);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);

            constraintSet.setDimensionRatio(ml_surfaceView.getId(), "h,1:1");

            constraintSet.connect(view_back.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(view_back.getId(), ConstraintSet.LEFT, ml_surfaceView.getId(), ConstraintSet.LEFT);
            constraintSet.connect(view_back.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(view_back.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.applyTo(cl_video);

            int w_top = rl_top_width;
            int h_top = rl_top_height;
            int h = (int) ((h_top - (w_top * surfaceview_percent))) / 2;

            FrameLayout.LayoutParams paramt = (LayoutParams) fl_camera2.getLayoutParams();
            // Width and height are swapped because the container spans the rotated screen.
            paramt.width = h_top;
            paramt.height = w_top;
            paramt.setMargins(0, 0, h, 0);
            fl_camera2.setLayoutParams(paramt);//摄像头view

        } else if (screenStatus == WorkBottomTabView.EXCHANGE_SCREEN_RIGHT) {
            // RIGHT: the surface is pinned left, view_back runs from the parent's left to the
            // surface's right edge, and the offset becomes the container's left margin.
            FrameLayout.LayoutParams llParamsTVRight = (FrameLayout.LayoutParams) rl_top_view.getLayoutParams();
            FrameLayout.LayoutParams layoutParamsVideo = (FrameLayout.LayoutParams) cl_video.getLayoutParams();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_video);
            if (baseVideoView.getEarStatus() == true) {
                float marginLeft = getResources().getDimension(R.dimen.work_margin_top_horizontal);
                // With ear status true in acne mode, the left margin is a fixed 290 px instead of
                // the dimension.
                if (currentModeId == GenerateWorkData.MODE_ACNE) {
                    marginLeft = 290;
                }
                llParamsTVRight.setMargins((int) (marginLeft), 0, getBottomHeight(), 0);
                constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

            } else {
                int bottomHeight = getBottomHeight();

                float marginRight = (int) getResources().getDimension(R.dimen.work_margin_top_horizontal)
                        + AppApplication.getInstance().statusBarHeight;

                // At angle 0 the status bar height is not added to the right margin.
                if (Angles==0)
                    marginRight = getResources().getDimension(R.dimen.work_margin_top_horizontal) ;

                llParamsTVRight.setMargins(bottomHeight, 0, (int) (marginRight), 0);
                int screen_width = screenHelper.getScreenHeight();
                int screen_height = screenHelper.getScreenWidth();


                // The surface's left edge gets a 60 px margin except at angle 180.
                if (Angles != 180) {
                    constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 60);
                } else {
                    constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                }
            }


            rl_top_view.setLayoutParams(llParamsTVRight);
            cl_video.setLayoutParams(layoutParamsVideo);


            constraintSet.clear(ml_surfaceView.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            int heightT = rl_top_height - rl_top_width;
            if (heightT >= rl_top_width * 0.6) {
                surfaceview_percent = 1.0F;
            } else if (heightT >= rl_top_width * 0.5) {
                surfaceview_percent = percent9;
            } else {
                surfaceview_percent = percent85;
            }
            constraintSet.setDimensionRatio(ml_surfaceView.getId(), "h,1:1");
            constraintSet.constrainHeight(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));
            constraintSet.constrainWidth(ml_surfaceView.getId(), (int) (rl_top_width * surfaceview_percent));

            constraintSet.connect(view_back.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(view_back.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(view_back.getId(), ConstraintSet.RIGHT, ml_surfaceView.getId(), ConstraintSet.RIGHT);

            constraintSet.connect(view_back.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            constraintSet.applyTo(cl_video);

            int w_top = rl_top_width;
            int h_top = rl_top_height;
            int h = (int) ((h_top - (w_top * surfaceview_percent))) / 2;

            FrameLayout.LayoutParams paramt = (LayoutParams) fl_camera2.getLayoutParams();
            paramt.width = h_top;
            paramt.height = w_top;
            paramt.setMargins(h, 0, 0, 0);
            fl_camera2.setLayoutParams(paramt);//摄像头view
        }
    }

    /**
     * Acne mode uses its own bottom tab height; every other mode id, including -1 before any mode
     * is set, uses the standard one.
     */
    private int getBottomHeight() {
        int bottomHeight = (int) (currentModeId == GenerateWorkData.MODE_ACNE ? getResources().getDimension(R.dimen.work_bottom_tab_height_acen) : getResources().getDimension(R.dimen.work_bottom_tab_height));
        return bottomHeight;
    }

    //离开青果模式
    public void setNoAcneMode() {
        // Hides view_back, removes the camera fragment, and lays the surface out as a full-width
        // square centred in cl_video.
        if (view_back.getVisibility() == VISIBLE) {
            view_back.setVisibility(GONE);
        }
        removeCamera();
        FrameLayout.LayoutParams llParamsTVVertical = (FrameLayout.LayoutParams) rl_top_view.getLayoutParams();
        FrameLayout.LayoutParams layoutParamsVideo = (FrameLayout.LayoutParams) cl_video.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            llParamsTVVertical.setMargins(0, (int) (getResources().getDimension(R.dimen.work_margin_top_horizontal))
                    + AppApplication.getInstance().getStatusBarHeight(), 0, (int) getResources().getDimension(R.dimen.work_bottom_scroll_plus_height_protrait));
            rl_top_view.setLayoutParams(llParamsTVVertical);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(cl_video);
            constraintSet.setDimensionRatio(ml_surfaceView.getId(), "h,1:1");
            // Uses the measured width once changeMode has computed one; while rl_top_width is
            // still 0 the surface takes the full parent size instead.
            if (rl_top_width > 0) {
                constraintSet.constrainWidth(ml_surfaceView.getId(), rl_top_width);
                constraintSet.constrainHeight(ml_surfaceView.getId(), rl_top_width);
            } else {
                constraintSet.constrainPercentWidth(ml_surfaceView.getId(), 1);
                constraintSet.constrainPercentHeight(ml_surfaceView.getId(), 1);
            }
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.applyTo(cl_video);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape layout is skipped entirely until a controller is set, since its
            // margins depend on the ear status.
            if (baseVideoView != null) {
                if (baseVideoView.getEarStatus() == true) {
                    llParamsTVVertical.setMargins((int) getResources().getDimension(R.dimen.work_margin_top_horizontal)
                            + AppApplication.getInstance().getStatusBarHeight(), 0, (int) getResources().getDimension(R.dimen.work_bottom_scroll_plus_width_landscape), 0);
                } else {
                    float marginTop = getResources().getDimension(R.dimen.work_margin_top_horizontal) ;
                    float marginBottom = getResources().getDimension(R.dimen.work_bottom_scroll_plus_width_landscape);
                    // With ear status false only the status-bar left margin is set; the other
                    // three margins become 0.
                    llParamsTVVertical.setMargins(AppApplication.getInstance().getStatusBarHeight()+0, 0, 0, 0);
                }


                rl_top_view.setLayoutParams(llParamsTVVertical);
                cl_video.setLayoutParams(layoutParamsVideo);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(cl_video);
                // Landscape uses "w,1:1" so the width follows the height, the reverse of the
                // portrait ratio.
                constraintSet.setDimensionRatio(ml_surfaceView.getId(), "w,1:1");
                if (rl_top_width > 0) {
                    constraintSet.constrainHeight(ml_surfaceView.getId(), rl_top_width);
                    constraintSet.constrainWidth(ml_surfaceView.getId(), rl_top_width);
                } else {
                    constraintSet.constrainPercentHeight(ml_surfaceView.getId(), 1);
                    constraintSet.constrainPercentWidth(ml_surfaceView.getId(), 1);
                }
                constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                constraintSet.connect(ml_surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                constraintSet.applyTo(cl_video);
            }
        }
    }

    /**
     * Fallback source for the activity, used by changeMode when setBaseVideoView has not given
     * one.
     */
    private GetBaseActivityInterface getBaseActivityInterface;

    public void setGetBaseActivityInterface(GetBaseActivityInterface getBaseActivityInterface) {
        this.getBaseActivityInterface = getBaseActivityInterface;
    }

    public interface GetBaseActivityInterface {
        BaseActivity getBaseActivity();
    }

    //录制视频
    public void recording() {
        // A call starts capture when not recording and stops it otherwise. The start is abandoned,
        // and the flag turned back off, when the surface has no frame yet.
        isRecording = !isRecording;
        if (isRecording == true) {
            Bitmap bitmap = ml_surfaceView.getBitmap();
            if (bitmap == null) {
                isRecording = false;
                return;
            }
            // Ticks start at once and repeat every second, so the first tick shows 0 seconds.
            timers = new Timer();
            timerTask = new MyTast();
            timers.schedule(timerTask, 0, 1000L);
            String fileName = DateTimeHelper.getSysDate("yyyyMMddHHmmss");

            File file = new File(Configs.sdcard_cache_path, "/MoView/Videos/" + fileName + ".mp4");
            if (file.getParentFile().exists() == false) {
                file.getParentFile().mkdirs();
            }
            // The encoder view is hidden and seeded with the current frame, and that same frame is
            // saved as a photo under the video's name before capture starts.
            mjpegview.setVisibility(View.GONE);
            mjpegview.setBitmap(ml_surfaceView.getPhoto());
            //需要对准备录制时的截屏进行保存
            PathConfig.savePhoto(fileName, ml_surfaceView.getPhoto());
            mjpegview.startCapturing(file);

            // Every new surface frame is centre-cropped and handed to the encoder until the stop
            // branch clears this callback.
            ml_surfaceView.setCallBackBitmap(new SurfaceView.CallBackBitmap() {
                @Override
                public void callBackBitmap(Bitmap bitmap) {

                    mjpegview.setBitmap(BitmapUtils.centerCropBitmap(bitmap, 0, 1f), false);
                }
            });
            // The path is saved as a PhotoStemBean at start, not at stop.
            videoPath = Uri.fromFile(file).getPath();
            new PhotoStemBean(videoPath, "2").save();
            // Same split as orientationChangeListenner: the controller shows the time in portrait,
            // this view's label in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (baseVideoView != null) {
                    baseVideoView.setRecordTime(false);
                    tv_record_time.setVisibility(VISIBLE);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (baseVideoView != null) {
                    baseVideoView.setRecordTime(true);
                    tv_record_time.setVisibility(GONE);
                }
            }
        } else {
            // The stop cancels the timer first so no more ticks arrive, resets the count and the
            // display to 00:00, then closes the encoder and detaches the frame callback before
            // telling the activity about the new file.
            if (timers != null) {
                timers.cancel();
                timers.purge();
                timers = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            limitRecordTime = 0;

            if (baseVideoView != null) {
                baseVideoView.setRecordTime(new SpannableStringBuilder("00:00"), -1);
                baseVideoView.setRecordTime(false);
                tv_record_time.setVisibility(GONE);
            }

            mjpegview.stopRecorder();
            mjpegview.setBitmap(null);
            ml_surfaceView.setCallBackBitmap(null);
            if (activity != null && activity instanceof WorkActivity20) {
                ((WorkActivity20) activity).refreshMedia(videoPath);
            }
        }
    }

    //拍照
    public void takePhoto() {
        // Shutter flash: view_cover fades from opaque to 0.1 over 150 ms and is hidden when the
        // fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);
        view_cover.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view_cover.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_cover.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view_cover.startAnimation(alphaAnimation);
        // A millisecond timestamp keeps names apart for photos taken within the same second.
        String picName = DateTimeHelper.getSysDate("yyyyMMddHHmmssSSS") + ".jpg";
        File file = new File(Configs.sdcard_cache_path, "/MoView/Photos/" + picName);
        if (file.getParentFile().exists() == false) {
            file.getParentFile().mkdirs();
        }
        // Saving is delegated to the activity along with the current frame; with any other host no
        // file is written, though the flash still runs and Configs.mStreamSelf.mediaPlay is still
        // called.
        if (activity != null && activity instanceof WorkActivity20) {
            ((WorkActivity20) activity).takePhotoLewei(file, picName, ml_surfaceView.getPhoto());
        }
        Configs.mStreamSelf.mediaPlay();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; timer ticks from MyTast reach the UI through it. It reads activity for the dot
     * colour, so activity must be set before recording starts.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the current count and then increments it, so after ticks at 0, 1 and 2 the
            // count is 3. Once it reaches 3600 seconds, recording() is called again, which stops
            // capture.
            if (msg.what == 0) {
                String result = TimeUtils.formatSeconds(limitRecordTime);

                SpannableStringBuilder message = null;
                // Only the leading dot is coloured, since the span covers index 0 to 1.
                message = new SpannableStringBuilder("● " + result);
                message.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mediumspringgreen)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (baseVideoView != null) {
                    baseVideoView.setRecordTime(message, limitRecordTime);
                    tv_record_time.setText(message);
                }
                limitRecordTime = limitRecordTime + 1;
                // 录制满一小时自动停止
                if (limitRecordTime >= 60 * 60 * 1) {
                    if (isRecording == true)
                        recording();
                }
            }

        }
    };

    /**
     * Runs on the Timer thread and only posts message 0; all UI work happens in timerHandler.
     */
    public class MyTast extends TimerTask {

        @Override
        public void run() {
            // The two checks drop ticks after destroyView has cleared the handler or after a stop.
            if (timerHandler != null && isRecording == true) {
                timerHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Only forwards to the surface; a recording stopped by pause is not restarted.
     */
    public void resume() {
        if (ml_surfaceView != null) {
            ml_surfaceView.setResume();
        }

    }

    /**
     * An active recording is stopped first, so its file is closed before the surface pauses.
     */
    public void pause() {
        if (isRecording == true) {
            recording();
        }
        if (ml_surfaceView != null) {

            ml_surfaceView.setPause();
        }
    }

    /**
     * Stops the timer and drops pending handler messages; once timerHandler is null, MyTast posts
     * nothing. isRecording and the encoder are left as they are, since pause is what stops a
     * recording.
     */
    public void destroyView() {
        if (timers != null) {
            timers.cancel();
            timers.purge();
            timers = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (scroll_size != null) {
            scroll_size.destroyView();
        }
    }


    /**
     * Updates only the surface; unlike initView's read, nothing is written to HawkUtil here.
     */
    public void setSensorLocked(boolean isLocked) {
        if (ml_surfaceView != null) {
            ml_surfaceView.setSensorLocked(isLocked);
        }
    }

    /**
     * Uses baseVideoView without a null check, so setBaseVideoView must have been called first.
     */
    public void resetBottomScrollViewDefaultView() {
        if (baseVideoView.getWorkModeBottomScrollView() != null) {
            baseVideoView.getWorkModeBottomScrollView().resetScrollRecyclerviewDefault();
        }
    }

}
