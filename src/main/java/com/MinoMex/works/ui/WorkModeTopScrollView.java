/*
 * Builds the top control bar of the work screen: a mode picker plus go-back, settings, lock and
 * lens-switch buttons, inflated from a horizontal or vertical layout chosen by the DSVOrientation
 * passed in. Construction runs init, which inflates the layout, fills the picker from
 * GenerateWorkData, positions the panels for ear side and screen orientation, and scrolls to the
 * starting mode. Mode changes update the Configs nurse and LED state and are forwarded to
 * BottomTabChangeControl. Lens clicks and setLockStatus post numbered messages to the Handler
 * given in setBottomTabChangeControl, so that method must run before either is used.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.BaikeTextView;
import com.MinoMex.BitmapUtils;
import com.MinoMex.TvTypeUtil;
import com.MinoMex.works.adapters.WorkTopAdapter;
import com.MinoMex.works.bean.GenerateWorkData;
import com.MinoMex.works.bean.WorkModeBean;
import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.BottomTabChangeControl;
import com.tornelio.plugin.R;
import com.tornelio.plugin.SetActivity;
import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.comm.screenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance receives the picker's scroll and item-change callbacks, the BaseVideoControl
 * orientation and ear events, and clicks on its own child views.
 */
public class WorkModeTopScrollView extends FrameLayout implements HorizontalView.ScrollStateChangeListener<WorkTopAdapter.ViewHolder>, HorizontalView.OnItemChangedListener, BaseVideoControl, View.OnClickListener {
    WorkTopAdapter adapter;
    /**
     * Backs the adapter; it is filled once in initType and indexed by adapter position in
     * onCurrentItemChanged.
     */
    List<WorkModeBean> list = new ArrayList<>();
    HorizontalView hv_mode_top;
    RelativeLayout rl_top_scrollview, rl_content;
    /**
     * Selects which layout init inflates; the short constructors keep HORIZONTAL.
     */
    private DSVOrientation orientationDSV = DSVOrientation.HORIZONTAL;
    private boolean isLeftEar = false;
    boolean isTweezer = false, hasSpecialEffect;
    private View line_top_horizontal, line_vertical_left, line_vertical_right;
    private BaikeTextView camera_type_big;
    private TextView camera_type_big2;
    private TextView camera_type_small2;
    private BaikeTextView camera_type_small;
    /**
     * Device configuration orientation read in init and used only for the TvTypeUtil check, unlike
     * mOrientation.
     */
    private int orientation = -1;
    private String language = "";
    /**
     * Rotation in degrees compared against 0 and 180; resetLayout overwrites it from
     * Configs.Angle, and orientationChangeListenner stores the value it is given.
     */
    int angle = -1;
    private Context context;

    public GetBaseActivityCallBack getBaseActivityCallBack;
    /**
     * true 锁定,false 非锁定
     **/
    private static boolean isLocked = false;

    private BottomTabChangeControl bottomTabChangeControl;
    private LinearLayout lv_camera_type;
    private Handler mHandler;


    public WorkModeTopScrollView(Context context) {
        super(context);
        this.context = context;
        // The short constructors leave mOrientation at -1, so resetLayout takes its portrait
        // branch, and they start the picker at Configs.modeDefault.
        init(Configs.modeDefault);
    }

    public WorkModeTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(Configs.modeDefault);
    }

    public WorkModeTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(Configs.modeDefault);
    }

    /**
     * Orientation this instance serves; orientationChangeListenner shows the view only when the
     * reported orientation equals it, and resetLayout chooses its landscape branch from it.
     */
    private int mOrientation = -1;
    private String TAG = WorkModeTopScrollView.class.getSimpleName();

    public WorkModeTopScrollView(Context context, DSVOrientation orientationDSV, int orientation, int defultPosition, boolean isLeftHand, boolean isTwee, boolean effect, boolean _isLocked, int changeAngle) {
        super(context);
        this.context = context;
        this.orientationDSV = orientationDSV;
        mOrientation = orientation;
        // Appending the orientation keeps log lines from a landscape and a portrait instance
        // apart.
        TAG += orientation;
        isLeftEar = isLeftHand;
        isTweezer = isTwee;
        hasSpecialEffect = effect;
        // isLocked is static, so this overwrites the lock flag shared by every instance of this
        // view.
        isLocked = _isLocked;
        angle = changeAngle;
        // All fields are set before init, because initView reads the lock flag and resetLayout
        // reads the ear side and orientation.
        init(defultPosition);
    }

    private void init(int defultPosition) {
        orientation = context.getResources().getConfiguration().orientation;
        language = context.getResources().getString(R.string.language);
        // Only the horizontal layout wires camera_type_* and img_ImagePager_lock, and only the
        // vertical one sets line_vertical_*, rl_content and the *2 views, so code touching those
        // needs the matching layout.
        if (orientationDSV == DSVOrientation.HORIZONTAL) { //横屏
            LayoutInflater.from(getContext()).inflate(R.layout.workmodetop_horizontal, this, true);
            camera_type_small = findViewById(R.id.camera_type_small);
            camera_type_big = findViewById(R.id.camera_type_big);
            camera_type_small.setOnClickListener(this);
            camera_type_big.setOnClickListener(this);
            img_ImagePager_lock = findViewById(R.id.img_ImagePager_lock);
            img_ImagePager_lock.setOnClickListener(this);
            line_top_horizontal = findViewById(R.id.line_top_horizontal);
        } else if (orientationDSV == DSVOrientation.VERTICAL) { //竖屏
            LayoutInflater.from(getContext()).inflate(R.layout.workmodetop_vertical, this, true);
            camera_type_small2 = findViewById(R.id.camera_type_small);
            camera_type_big2 = findViewById(R.id.camera_type_big);
            line_vertical_left = findViewById(R.id.line_vertical_left);
            line_vertical_right = findViewById(R.id.line_vertical_right);
            img_ImagePager_lock2 = findViewById(R.id.img_ImagePager_lock2);
            img_ImagePager_lock2.setOnClickListener(this);
            rl_content = findViewById(R.id.rl_content);
        }
        // Order matters: initType needs hv_mode_top from initView, resetLayout needs
        // rl_top_scrollview, and the scroll comes last once the adapter is set.
        initView();
        initType();
        resetLayout();
        initOrChangeView(defultPosition);
    }


    ImageView img_ImagePager_lock, img_ImagePager_lock2;

    private void initView() {
        hv_mode_top = findViewById(R.id.hv_mode_top);
        // A locked start hides the picker at once, the same state setLockStatus(true) produces.
        if (isLocked) {
            hv_mode_top.setVisibility(INVISIBLE);
        }
        rl_top_scrollview = findViewById(R.id.rl_top_scrollview);
        iv_to_set = findViewById(R.id.iv_to_set);
        iv_goback = findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(this);
        iv_to_set.setOnClickListener(this);

    }


    ImageView iv_to_set, iv_goback;

    private void initType() {
        hv_mode_top.setSlideOnFling(true);

        // list is appended to, not cleared, so initType may run only once per instance, as init
        // does.
        List<WorkModeBean> workModeData = GenerateWorkData.generateWorkTop(context, isTweezer, hasSpecialEffect);
        list.addAll(workModeData);
        adapter = new WorkTopAdapter(list, getContext());
        hv_mode_top.setAdapter(adapter);
        hv_mode_top.setSlideOnFling(true);
        hv_mode_top.setSlideOnFlingThreshold(2000);
        // These registrations route picker events to onCurrentItemChanged and onScrollStart below.
        hv_mode_top.addOnItemChangedListener(this);
        hv_mode_top.addScrollStateChangeListener(this);
        hv_mode_top.setItemTransitionTimeMillis(200);
    }

    /**
     * This needs lv_camera_type and mHandler to be set. lv_camera_type is assigned in
     * resetLayout, and mHandler only by setBottomTabChangeControl. line_top_horizontal is null
     * with the vertical layout and is then skipped.
     */
    public void setLockStatus(boolean isLock) {
        isLocked = isLock;
        if (isLock) {
            if (line_top_horizontal != null) {
                line_top_horizontal.setVisibility(INVISIBLE);
            }
            hv_mode_top.setVisibility(INVISIBLE);
            iv_to_set.setVisibility(INVISIBLE);
            lv_camera_type.setVisibility(INVISIBLE);
            // Posts 104 on lock and 105 on unlock; with no handler set yet this call fails.
            mHandler.sendEmptyMessageAtTime(104, 100);
        } else {
            if (line_top_horizontal != null) {
                line_top_horizontal.setVisibility(VISIBLE);
            }
            hv_mode_top.setVisibility(VISIBLE);
            iv_to_set.setVisibility(VISIBLE);
            lv_camera_type.setVisibility(VISIBLE);
            mHandler.sendEmptyMessageAtTime(105, 100);
        }
        Configs.isLocked = isLocked;
    }

    /**
     * @describe 滚动开始
     */
    @Override
    public void onScrollStart(@NonNull WorkTopAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        // Hides the caption of the centered item while the picker moves; onCurrentItemChanged
        // shows it again for the item it settles on.
        currentItemHolder.hideText(adapterPosition);
    }

    /**
     * @describe 滚动结束
     */
    @Override
    public void onScrollEnd(@NonNull WorkTopAdapter.ViewHolder currentItemHolder, int adapterPosition) {
    }

    /**
     * @describe 滚动
     */
    @Override
    public void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable WorkTopAdapter.ViewHolder currentHolder, @Nullable WorkTopAdapter.ViewHolder newCurrentHolder) {
    }

    /**
     * @param currentItemHolder current adapterposition item changed
     * @param adapterPosition   当前的holder的下标
     * @describe 顶部当前item改变后回调
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Position 2 turns on nurse mode at full LED; the text, the list lookup and the callback
        // below then act on item 2 itself.
        if (adapterPosition == 2) { //保姆
            Configs.SWITCH_NURSE = true;
            Configs.setCamLed(1.0f, true);
        } else {
            Configs.setCamLed(HawkUtil.getCameraLight(), true);
            Configs.SWITCH_NURSE = false;
        }
        if (currentItemHolder instanceof WorkTopAdapter.ViewHolder) {
            ((WorkTopAdapter.ViewHolder) currentItemHolder).showText(adapterPosition);
        }

        // This checks the mode id of the bean at that position rather than the position, so the
        // focus-and-lock panel hides for mode id 2 wherever it sits in the list.
        if (list.get(adapterPosition).getModeId() == 2) {   ///2代表保姆模式
            findViewById(R.id.lv_focus_and_lock).setVisibility(INVISIBLE);
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.img_ImagePager_lock2).setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.lv_focus_and_lock).setVisibility(VISIBLE);
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.img_ImagePager_lock2).setVisibility(View.VISIBLE);
            }
        }
        // The controller hears of the change only for a WorkTopAdapter holder and only once
        // setBottomTabChangeControl has run, so changes during construction are not forwarded.
        if (currentItemHolder != null && currentItemHolder instanceof WorkTopAdapter.ViewHolder && bottomTabChangeControl != null && list != null && list.get(adapterPosition) != null) {
            bottomTabChangeControl.workTopScrollViewListenner(adapterPosition);
        }
    }


    /**
     * @param changeOrientation 1竖 2横
     */
    @Override
    public void orientationChangeListenner(int changeOrientation, int angle) {
        this.angle = angle;
        // Only the instance whose mOrientation matches is shown and rescrolled, and any other
        // becomes GONE; the stored angle reaches the margins only when resetLayout runs again.
        if (changeOrientation == mOrientation) {
            this.setVisibility(VISIBLE);
            initOrChangeView(Configs.modeDefault);
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * @param defultIndex
     * @describe 横竖屏切换后，滚动到对应的位置
     */
    private void initOrChangeView(int defultIndex) {
        // Example: built with index 3 and no controller yet, the picker goes to 3; once a
        // controller is set, its getTopScrollViewStatus value is used and the argument is ignored.
        int foucusIndex = defultIndex;   //默认的定位到哪一个模式
        if (bottomTabChangeControl != null) {
            foucusIndex = bottomTabChangeControl.getTopScrollViewStatus();
        }
        hv_mode_top.scrollToPosition(foucusIndex);
    }

    /**
     * @param isLeftHand 左右耳改变监听
     */

    @Override
    public void earChangeListenner(boolean isLeftHand) {
        isLeftEar = isLeftHand;
        // Recomputes margins, gravity and divider lines for the new ear side.
        resetLayout();
    }


    //横屏下设置切换镜头文字的显示
    private void setLv_landscape_orientation() {
        // TV-type devices show the text buttons; others hide them and draw the two lens labels as
        // bitmaps through BitmapUtils.makeFpsOverlay in white on the alltranper color.
        if (TvTypeUtil.isTvType(orientation, language)) {
            findViewById(R.id.camera_type_big).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_type_small).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.camera_type_big).setVisibility(View.INVISIBLE);
            findViewById(R.id.camera_type_small).setVisibility(View.INVISIBLE);
            ImageView textO1 = findViewById(R.id.im_type_name);
            ImageView textO2 = findViewById(R.id.im_type_name2);
            textO1.setImageBitmap(BitmapUtils.makeFpsOverlay(context, getResources().getString(R.string.wide_lens_bu), 15, 90, context.getResources().getColor(R.color.alltranper), context.getResources().getColor(R.color.white)));
            textO2.setImageBitmap(BitmapUtils.makeFpsOverlay(context, getResources().getString(R.string.focus_bu), 15, 90, context.getResources().getColor(R.color.alltranper), context.getResources().getColor(R.color.white)));
        }
    }

    /**
     * 根据左右耳以及屏幕的方向调整功能区布局
     */
    private void resetLayout() {
        // Takes the current angle from Configs.Angle, replacing the one passed to the constructor.
        angle = Configs.Angle;
        // The landscape branch reads line_vertical_left and line_vertical_right, which init sets
        // only for the VERTICAL layout.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "横屏");
            LinearLayout lv_lock_move = findViewById(R.id.lv_lock_move);
            LinearLayout lv_focus_and_lock = findViewById(R.id.lv_focus_and_lock);
            lv_camera_type = findViewById(R.id.lv_camera_type);

            FrameLayout.LayoutParams rl_toplr = (FrameLayout.LayoutParams) rl_top_scrollview.getLayoutParams();
            RelativeLayout.LayoutParams lv_lock_moveLp = ((RelativeLayout.LayoutParams) lv_lock_move.getLayoutParams());
            RelativeLayout.LayoutParams lv_focus_and_lockLp = (RelativeLayout.LayoutParams) lv_focus_and_lock.getLayoutParams();
            RelativeLayout.LayoutParams line_vertical_leftLp = (RelativeLayout.LayoutParams) line_vertical_left.getLayoutParams();
            // The vertical lens buttons get their click listener only here, so they respond only
            // in landscape instances.
            findViewById(R.id.rv_camera_focus).setOnClickListener(this);
            findViewById(R.id.rv_camera_focus2).setOnClickListener(this);
            // Left ear: focus panel at 94+14 = 108 dp, lock-move row at 64+14 = 78 dp, bar gravity
            // left, only the right divider. Right ear: left divider at 66+14 = 80 dp, focus panel
            // at -6+14 = 8 dp, lock-move row at 34+14 = 48 dp, gravity right.
            if (isLeftEar) {   // 左耳
                line_vertical_leftLp.setMarginStart(0);
                lv_focus_and_lockLp.setMarginStart(screenHelper.dip2px(context, 94 + 14));
                lv_lock_moveLp.setMarginStart(screenHelper.dip2px(context, 64 + 14));
                rl_top_scrollview.setGravity(Gravity.LEFT);
                line_vertical_right.setVisibility(VISIBLE);
                line_vertical_left.setVisibility(GONE);
                rl_toplr.topMargin = 0;
                findViewById(R.id.lv_camera_type).setVisibility(VISIBLE);
                // At angle 0 the left margin takes the status-bar height; at any other angle both
                // side margins are zero.
                if (angle == 0) {
                    rl_toplr.leftMargin = AppApplication.getInstance().getStatusBarHeight();
                    rl_toplr.rightMargin = 0;
                } else {
                    rl_toplr.leftMargin = 0;
                    rl_toplr.rightMargin = 0;
                }
                setLv_landscape_orientation();
            } else {
                line_vertical_leftLp.setMarginStart(screenHelper.dip2px(context, 66 + 14));
                lv_focus_and_lockLp.setMarginStart(screenHelper.dip2px(context, -6 + 14));
                lv_lock_moveLp.setMarginStart(screenHelper.dip2px(context, 34 + 14));
                rl_top_scrollview.setGravity(Gravity.RIGHT);
                line_vertical_right.setVisibility(GONE);
                line_vertical_left.setVisibility(VISIBLE);
                rl_toplr.topMargin = 0;
                // Mirror of the left-ear case: only at angle 180 does the right margin take the
                // status-bar height.
                if (angle == 180) {
                    rl_toplr.leftMargin = 0;
                    rl_toplr.rightMargin = AppApplication.getInstance().getStatusBarHeight();
                } else {
                    rl_toplr.leftMargin = 0;
                    rl_toplr.rightMargin = 0;
                }
                setLv_landscape_orientation();
            }
        } else {
            Log.e(TAG, "竖屏");
            FrameLayout.LayoutParams rl_toplr = (FrameLayout.LayoutParams) rl_top_scrollview.getLayoutParams();
            // Portrait pushes the bar below the status bar and clears the side margins.
            rl_toplr.topMargin = AppApplication.getInstance().getStatusBarHeight();
            rl_toplr.leftMargin = 0;
            rl_toplr.rightMargin = 0;
            // lv_camera_type is assigned in both branches so setLockStatus can use it.
            lv_camera_type = findViewById(R.id.lv_camera_type);

            // On screens under 1000 in height the lens-switch row is hidden.
            if (screenHelper.getScreenHeight() < 1000) {
                lv_camera_type.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Until this runs, mHandler and bottomTabChangeControl are null, so lens clicks, lock-icon
     * clicks and setLockStatus need it first, and initOrChangeView falls back to its argument.
     */
    public void setBottomTabChangeControl(BottomTabChangeControl bottomTabChangeControl, Handler mHandler) {
        this.bottomTabChangeControl = bottomTabChangeControl;
        this.mHandler = mHandler;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goback) {
            if (bottomTabChangeControl != null) {
                bottomTabChangeControl.finishClick();
            }
        } else if (v.getId() == R.id.iv_to_set) {
            if (getBaseActivityCallBack != null) {
                BaseActivity baseActivity = getBaseActivityCallBack.getBaseActivity();
                if (baseActivity != null && baseActivity instanceof WorkActivity20) {
                    // Settings open only when the host is a WorkActivity20, passing its static
                    // device type and its bbHostAddress.
                    iv_to_set.setEnabled(false);
                    SetActivity.open(getBaseActivityCallBack.getBaseActivity(), WorkActivity20.userfulDevice, ((WorkActivity20) baseActivity).bbHostAddress);
                    iv_to_set.setEnabled(true);
                }
            }
        } else if (v.getId() == R.id.img_ImagePager_lock) {
            // The icon shows the action the next tap would take: unlock while locked, lock
            // otherwise. isLocked is not flipped here; only setLockStatus and the long constructor
            // change it, and setUiVisible receives the current flag.
            if (isLocked) {
                img_ImagePager_lock.setImageDrawable(getResources().getDrawable(R.mipmap.play_unlock));
            } else {
                img_ImagePager_lock.setImageDrawable(getResources().getDrawable(R.mipmap.play_lock));
            }
            bottomTabChangeControl.setUiVisible(isLocked);
        } else if (v.getId() == R.id.img_ImagePager_lock2) {
            if (isLocked) {
                img_ImagePager_lock2.setImageDrawable(getResources().getDrawable(R.mipmap.play_unlock));
                rl_content.setVisibility(View.VISIBLE);
                findViewById(R.id.lv_focus_and_lock).setVisibility(VISIBLE);
                findViewById(R.id.line_vertical_left).setVisibility(View.VISIBLE);
                // && binds tighter than ||, so this holds for a left ear at angle 0 or at angle
                // 180.
                if (angle == 180 && isLeftEar || angle == 0 && isLeftEar) {
                    line_vertical_right.setVisibility(View.VISIBLE);
                    line_vertical_left.setVisibility(View.INVISIBLE);
                }
            } else {
                img_ImagePager_lock2.setImageDrawable(getResources().getDrawable(R.mipmap.play_lock));
                rl_content.setVisibility(View.INVISIBLE);
                findViewById(R.id.lv_focus_and_lock).setVisibility(INVISIBLE);
                findViewById(R.id.line_vertical_left).setVisibility(View.INVISIBLE);
                if (angle == 180 && isLeftEar || angle == 0 && isLeftEar) {
                    line_vertical_right.setVisibility(View.INVISIBLE);
                    line_vertical_left.setVisibility(View.INVISIBLE);
                }
            }
            bottomTabChangeControl.setUiVisible(isLocked);
        } else if (v.getId() == R.id.camera_type_big) {  //广角
            camera_type_small.setTextColor(getResources().getColor(R.color.white));
            camera_type_big.setTextColor(getResources().getColor(R.color.black));
            camera_type_big.setBackground(getResources().getDrawable(R.mipmap.main_wideangle_normal));
            camera_type_small.setBackground(getResources().getDrawable(R.mipmap.main_focusing_press));
            mHandler.sendEmptyMessageAtTime(100, 100);
        } else if (v.getId() == R.id.camera_type_small) { //微距
            camera_type_big.setTextColor(getResources().getColor(R.color.white));
            camera_type_small.setTextColor(getResources().getColor(R.color.black));
            camera_type_big.setBackground(getResources().getDrawable(R.mipmap.main_wideangle_press));
            camera_type_small.setBackground(getResources().getDrawable(R.mipmap.main_focusing_normal));

            mHandler.sendEmptyMessageAtTime(101, 100);
        } else if (v.getId() == R.id.rv_camera_focus) {  //广角
            camera_type_small2.setTextColor(getResources().getColor(R.color.white));
            camera_type_big2.setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.rv_camera_focus).setBackground(getResources().getDrawable(R.mipmap.main_wideangle_normal_v));
            findViewById(R.id.rv_camera_focus2).setBackground(getResources().getDrawable(R.mipmap.main_focusing_press_v));

            mHandler.sendEmptyMessageAtTime(100, 100);
        } else if (v.getId() == R.id.rv_camera_focus2) { //微距
            camera_type_big2.setTextColor(getResources().getColor(R.color.white));
            camera_type_small2.setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.rv_camera_focus).setBackground(getResources().getDrawable(R.mipmap.main_wideangle_press_v));
            findViewById(R.id.rv_camera_focus2).setBackground(getResources().getDrawable(R.mipmap.main_focusing_normal_v));

            mHandler.sendEmptyMessageAtTime(101, 100);
        }
    }


    public void setGetBaseActivity(GetBaseActivityCallBack getBaseActivityCallBack) {
        this.getBaseActivityCallBack = getBaseActivityCallBack;
    }

    /**
     * Supplies the host activity when the settings button is tapped.
     */
    public interface GetBaseActivityCallBack {
        BaseActivity getBaseActivity();
    }
}
