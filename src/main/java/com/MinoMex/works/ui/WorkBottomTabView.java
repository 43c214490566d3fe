/*
 * Builds the bottom control bar of the work screen. It inflates a row of image buttons, lays them
 * out as a horizontal strip in portrait and a vertical column in landscape, and forwards taps to a
 * BottomTabClickListener, a BottomTabChangeControl and a ScreenStatusChangeListenner. The fields
 * hold the shared state: mirror direction, ear side, mode id, device angle, tweezer state and
 * whether recording time is shown. orientationChangeListenner, earChangeListenner and changeMode
 * recompute icons, margins and visibility from that state. Tweezer taps go through the native
 * library, and the tweezer state changes only when that call returns 0. Setters attach the
 * listeners after construction; until then, taps that only forward to a listener do nothing.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MinoMex.RxActivityTool;
import com.MinoMex.StringUtil;
import com.MinoMex.works.bean.GenerateWorkData;
import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.BottomTabChangeControl;
import com.MinoMex.works.controller.BottomTabClickListener;
import com.MinoMex.works.controller.ModeChangeListenner;
import com.MinoMex.works.controller.RecordTimeInterface;
import com.MinoMex.works.controller.ScreenStatusChangeListenner;
import com.tornelio.libbb.NativeLibs;
import com.tornelio.plugin.R;
import com.tornelio.plugin.activity_no_fragment_ImagePage;
import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

/**
 * 底部按钮View
 */

public class WorkBottomTabView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, BaseVideoControl, ModeChangeListenner, RecordTimeInterface {
    private String TAG = WorkBottomTabView.class.getSimpleName();

    private ImageView iv_ear;//   工作模式的 切换耳朵 按钮
    private ImageView iv_tweezer;//           工作模式的 弹钳按钮
    private ImageView iv_to_photos;//照片预览
    private RelativeLayout rl_bottom_tab;//整个底部的栏
    private LinearLayout ll_bottom_tab;//底部栏的内部的 ll
    private BottomTabClickListener bottomTabClickListener;
    private ImageView iv_exchange_screen;//屏幕镜像 按钮
    private ImageView iv_portrait_landscap;//竖屏横屏转换 按钮
    private ImageView iv_take_photo;//拍照
    private BottomTabChangeControl bottomTabChangeControl;//自定义回调 ，用于获取 当前的耳朵、弹钳 状态
    private ImageView iv_record;//录屏
    private TextView tv_record_time_bottom;//录屏时间
    private RelativeLayout rl_record; //录屏layout
    private LinearLayout ll_to_photo; //相册
    private CircleImageView circle_imageview;//图片预览

    private final int TAB_TWEEZER_PERCENTAGE = 8;
    private final int TAB_NORMAL_PERCENTAGE = 5;

    /**
     * Receives exchange_screen_status each time exchangeScreen runs. It is public and may be null,
     * and every use here checks it first.
     */
    public ScreenStatusChangeListenner screenStatusChangeListenner;

    /**
     * Configuration orientation read once in init, before the layout is inflated; it keeps its -1
     * start value only until the constructor reaches init.
     */
    public int originalOrientation = -1;
    /**
     * Portrait uses only DOWN and UP, landscape only LEFT and RIGHT. changeOrInitView resets it to
     * DOWN or RIGHT to match the current orientation.
     */
    private int exchange_screen_status = EXCHANGE_SCREEN_DOWN;
    private boolean isLeftEar = false;
    /**
     * Decides whether a tap on iv_record records or takes a photo. switchRecordPhotoPic stores
     * only TYPE_RECORD or TYPE_PHOTO here.
     */
    private String record_btn_type = TYPE_RECORD;
    public static final int EXCHANGE_SCREEN_DOWN = 1, EXCHANGE_SCREEN_UP = 2, EXCHANGE_SCREEN_LEFT = 3, EXCHANGE_SCREEN_RIGHT = 4;
    public static final String TYPE_PHOTO = "photo", TYPE_RECORD = "record";
    /**
     * The same values are sent unchanged to NativeLibs.libBBCmdSetTweezerStatus, so they double as
     * command arguments.
     */
    public static final int tweezerStatusMax = 1, tweezerStatusClose = 2;
    /**
     * Starts closed and is changed only by twzeerChange, and only after the native call returns 0;
     * changeTweezerUi redraws from it.
     */
    public int tweezerStatus = tweezerStatusClose;
    /**
     * Stays -1 until the first orientationChangeListenner call. Only 0 and 180 get special margins
     * or icons; any other value clears both side margins.
     */
    int current_angle = -1;
    boolean isRecording = false;
    private Context context;
    /**
     * Holds the mode id read from a GenerateWorkData.MODE_List entry, not the list position. It
     * starts at 0.
     */
    int currentModeId;

    /**
     * Each of the three constructors stores the context and then calls init. The whole view tree
     * is therefore inflated and wired before any setter can run, and all listeners are still null
     * during the first layout in initView.
     */
    public WorkBottomTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WorkBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setBottomTabClickListener(BottomTabClickListener bottomTabClickListener) {
        this.bottomTabClickListener = bottomTabClickListener;
    }

    public WorkBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public int getExchange_screen_status() {
        return exchange_screen_status;
    }

    private void init() {
        // Read before inflating so the value reflects the configuration the view was created in;
        // later orientation changes do not update it.
        originalOrientation = getResources().getConfiguration().orientation;
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls in initView can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_work_bottom_portrait_tab, this, true);
        initView();
    }

    private void initView() {
        iv_ear = (ImageView) findViewById(R.id.iv_ear);
        iv_tweezer = (ImageView) findViewById(R.id.iv_tweezer);
        iv_to_photos = (ImageView) findViewById(R.id.iv_to_photos);
        iv_tweezer.setOnClickListener(this);
        iv_to_photos.setOnClickListener(this);
        rl_bottom_tab = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
        ll_bottom_tab = (LinearLayout) findViewById(R.id.ll_bottom_tab);
        iv_ear.setOnClickListener(this);

        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        ll_to_photo = (LinearLayout) findViewById(R.id.ll_to_photo);
        tv_record_time_bottom = (TextView) findViewById(R.id.tv_record_time_bottom);


        iv_exchange_screen = (ImageView) findViewById(R.id.iv_exchange_screen);
        iv_exchange_screen.setOnClickListener(this);

        iv_portrait_landscap = (ImageView) findViewById(R.id.iv_portrait_landscap);
        iv_portrait_landscap.setOnClickListener(this);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        iv_take_photo.setOnClickListener(this);
        iv_record = findViewById(R.id.iv_record);
        iv_record.setOnClickListener(this);
        circle_imageview = findViewById(R.id.circle_imageview);
        // At construction bottomTabChangeControl is null and currentModeId is 0, so this call only
        // sets the portrait or landscape geometry and skips the mirror-icon block at its end.
        changeBottomOritation();
        // Trace at construction: isLeftEar is false and current_angle is -1, so a landscape start
        // gives LEFT gravity and both margins 0. The status-bar margin branches apply only if
        // those fields were changed earlier. The margins are written into the existing params
        // object.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exchange_screen_status = EXCHANGE_SCREEN_RIGHT;
            LayoutParams layoutParams = (LayoutParams) rl_bottom_tab.getLayoutParams();
            if (isLeftEar) {
                rl_bottom_tab.setGravity(Gravity.RIGHT);
                if (current_angle == 0) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = AppApplication.getInstance().getStatusBarHeight();
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }

            } else {
                rl_bottom_tab.setGravity(Gravity.LEFT);

                if (current_angle == 0) {
                    layoutParams.leftMargin = AppApplication.getInstance().getStatusBarHeight();
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }

            }
        }
    }

    /**
     * Both specs use AT_MOST with (1 << 30) - 1 = 1073741823, the largest size the 30 size bits of
     * a MeasureSpec can hold. w and h are built the same way, so the returned spec is equal for
     * either argument. measure() leaves its result in this view's measured width and height.
     */
    public int getMeasureSpec(boolean isW) {
        int w = android.view.View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, android.view.View.MeasureSpec.AT_MOST);
        int h = android.view.View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, android.view.View.MeasureSpec.AT_MOST);
        measure(w, h);
        return isW ? w : h;
    }

    @Override
    public void onClick(View View) {
        if (View.getId() == R.id.iv_ear) {
            // Ear switching is refused with a toast while the sensor lock is on or while
            // Configs.SWITCH_NURSE is set. The lock check runs first, so its message wins when
            // both apply.
            if (HawkUtil.getSensorLocked()) {
                RxActivityTool.toast(getContext(), getResources().getString(R.string.tip_close_sensor));
                return;
            }
            if (Configs.SWITCH_NURSE) {
                RxActivityTool.toast(getContext(), getResources().getString(R.string.work_type_oral));
                return;
            }
            // Only asks the control to switch. This view's ear icon and layout change later, in
            // earChangeListenner.
            if (bottomTabChangeControl != null) {
                bottomTabChangeControl.earChangeListenner();
            }
        } else if (View.getId() == R.id.iv_exchange_screen) {
            // Toggles inside the pair for the current orientation: DOWN to UP and back in
            // portrait, LEFT to RIGHT and back in landscape, each time with the matching icon.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (exchange_screen_status == EXCHANGE_SCREEN_DOWN) {
                    exchange_screen_status = EXCHANGE_SCREEN_UP;
                    iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_portrait_up2));
                } else if (exchange_screen_status == EXCHANGE_SCREEN_UP) {
                    exchange_screen_status = EXCHANGE_SCREEN_DOWN;
                    iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_portrait_down2));

                }

            } else {
                if (exchange_screen_status == EXCHANGE_SCREEN_LEFT) {
                    exchange_screen_status = EXCHANGE_SCREEN_RIGHT;
                    iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_right));

                } else if (exchange_screen_status == EXCHANGE_SCREEN_RIGHT) {
                    exchange_screen_status = EXCHANGE_SCREEN_LEFT;
                    iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_left));

                }
            }
            // Runs even when neither branch matched. For example, with status DOWN while in
            // landscape, the status and icon stay as they are but the listener is still notified
            // with DOWN.
            exchangeScreen();
        } else if (View.getId() == R.id.iv_portrait_landscap) {
            if (bottomTabClickListener != null) {
                bottomTabClickListener.potraitLandscapChange();
            }
        } else if (View.getId() == R.id.iv_take_photo) {
            if (bottomTabClickListener != null) {
                bottomTabClickListener.takePhoto();
            }

        } else if (View.getId() == R.id.iv_to_photos) {
            // The listener is only tested, not called. The image page is opened through
            // Configs.mContext rather than this view's context.
            if (bottomTabClickListener != null) {
                RxActivityTool.skipActivity(Configs.mContext, activity_no_fragment_ImagePage.class);
            }

        } else if (View.getId() == R.id.iv_record) {
            if (bottomTabClickListener != null) {
                // The same button records or takes a photo depending on record_btn_type, which
                // switchRecordPhotoPic sets.
                if (TYPE_RECORD.equals(record_btn_type)) {
                    bottomTabClickListener.record();
                } else if (TYPE_PHOTO.equals(record_btn_type)) {
                    bottomTabClickListener.takePhoto();
                }

            }

        } else if (View.getId() == R.id.iv_tweezer) {
            // The listener is told first, then the native toggle runs. twzeerChange is called
            // whether or not a listener is set.
            if (bottomTabClickListener != null) {
                bottomTabClickListener.tweezerChange();
            }
            twzeerChange();
        }

    }


    /**
     * Sends the opposite state to the native library and adopts it only when the call returns 0;
     * any other return leaves the state and icon unchanged. The icon is the top variant in
     * portrait, and the left or right variant in landscape by ear side. Any other orientation
     * value updates the state but leaves the icon.
     */
    public void twzeerChange() {
        if (tweezerStatus == tweezerStatusClose) {
            //开启弹钳
            int status = NativeLibs.libBBCmdSetTweezerStatus(tweezerStatusMax);
            if (status == 0) {
                tweezerStatus = tweezerStatusMax;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_top));
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (isLeftEar) {
                        iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_left));
                    } else {
                        iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_right));
                    }
                }
            }

        } else if (tweezerStatus == tweezerStatusMax) {
            //关闭弹钳
            int status = NativeLibs.libBBCmdSetTweezerStatus(tweezerStatusClose);
            if (status == 0) {
                tweezerStatus = tweezerStatusClose;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_top));
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (isLeftEar) {
                        iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_left));
                    } else {
                        iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_right));
                    }
                }

            }

        }
    }

    /**
     * Does nothing when already closed. If the native call fails, the tweezer stays open and the
     * state still says so.
     */
    public void closeTweezer() {
        if (tweezerStatus != tweezerStatusClose) {
            twzeerChange();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden time label takes no space in the bar.
     */
    private void setRecordTimeVisible() {
        if (isRecording) {
            tv_record_time_bottom.setVisibility(VISIBLE);
        } else {
            tv_record_time_bottom.setVisibility(GONE);
        }
    }

    private void exchangeScreen() {
        if (screenStatusChangeListenner != null) {
            screenStatusChangeListenner.screenStatusChange(exchange_screen_status);
        }
    }

    /**
     * 初始化ui,或者左右耳朵切换时ui
     */
    private void changeOrInitView() {
        // When a control is set, its ear status replaces isLeftEar, including a value just passed
        // to earChangeListenner.
        if (bottomTabChangeControl != null) {
            isLeftEar = bottomTabChangeControl.getEarStatus();
        }
        LayoutParams layoutParams = (LayoutParams) rl_bottom_tab.getLayoutParams();
        if (isLeftEar) {
            iv_ear.setImageDrawable(getResources().getDrawable(R.drawable.work_ear_left2));
        } else {
            iv_ear.setImageDrawable(getResources().getDrawable(R.drawable.work_ear_right2));
        }
        // Landscape always resets the mirror status to RIGHT, and the bar is pushed to the side by
        // ear: RIGHT gravity for the left ear, LEFT for the right ear.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            exchange_screen_status = EXCHANGE_SCREEN_RIGHT;
            if (isLeftEar) {
                rl_bottom_tab.setGravity(Gravity.RIGHT);

                if (current_angle == 0) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo4));
                    // The acne icon replaces the one set just above, so the acne mode keeps its
                    // own take-photo look at angle 0.
                    if (currentModeId == GenerateWorkData.MODE_ACNE) {
                        iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));
                    }

                } else if (current_angle == 180) {
                    layoutParams.leftMargin = 0;
                    // At 180 degrees with the left ear, the bar on the right side is given a right
                    // margin of the status bar height. Only the right-ear case at 0 degrees uses a
                    // left margin of that height.
                    layoutParams.rightMargin = AppApplication.getInstance().getStatusBarHeight();
                    if (currentModeId != 0) {
                        iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo4));
                    }

                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
            } else {
                rl_bottom_tab.setGravity(Gravity.LEFT);

                if (current_angle == 0) {
                    layoutParams.leftMargin = (AppApplication.getInstance().getStatusBarHeight());
                    layoutParams.rightMargin = 0;
                    // A visibility other than VISIBLE means the exchange button is hidden or gone.
                    if (iv_exchange_screen.getVisibility() != VISIBLE) {
                        // The back icon is applied only when the mirror button is not visible.
                        iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo3_back));
                    }

                } else if (current_angle == 180) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;

                    // type stays 0 unless MODE_List holds more than one entry. With a single
                    // entry, the size() == 1 test still selects the back icon.
                    int type = 0;
                    if (GenerateWorkData.MODE_List.size() > 1)
                        type = GenerateWorkData.MODE_List.get(currentModeId).getModeId();

                    if (currentModeId == 0 || type == GenerateWorkData.MODE_ACNE || GenerateWorkData.MODE_List.size() == 1) {
                        iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo3_back));
                    }

                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            exchange_screen_status = EXCHANGE_SCREEN_DOWN;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        // Re-applies isRecording, so a redraw caused by rotation or an ear switch keeps the time
        // label in step with recording.
        setRecordTimeVisible();

    }

    @Override
    public void orientationChangeListenner(int orientationType, int current_angle) {
        // Stored first, because changeOrInitView and later resetBottomHeight read current_angle.
        this.current_angle = current_angle;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_left));
            // In landscape the rotate button shows a mipmap icon; the other icons here come from
            // drawables.
            iv_portrait_landscap.setImageDrawable(getResources().getDrawable(R.drawable.work_portrait2));
        } else {
            iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_right));
            iv_portrait_landscap.setImageDrawable(getResources().getDrawable(R.mipmap.main_rotate1));
        }

        // Order matters. changeOrInitView resets the mirror status and margins.
        // changeBottomOritation then re-lays the bar, sets the take-photo icon again for the
        // orientation and may report the status to the listener. changeTweezerUi runs last, so it
        // uses the refreshed ear side.
        changeOrInitView();
        changeBottomOritation();
        changeTweezerUi();
    }

    /**
     * Redraws the tweezer icon from tweezerStatus, orientation and ear side without calling the
     * native library.
     */
    private void changeTweezerUi() {
        //更新弹钳的ui
        if (tweezerStatus == tweezerStatusMax) {
            //开启弹钳
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_top));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isLeftEar) {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_left));
                } else {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_open_big2_right));
                }
            }

        } else if (tweezerStatus == tweezerStatusClose) {
            //关闭弹钳
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_top));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isLeftEar) {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_left));
                } else {
                    iv_tweezer.setImageDrawable(getResources().getDrawable(R.drawable.work_tweezer_closed2_right));
                }
            }
        }
    }

    @Override
    public void earChangeListenner(boolean isLeft) {//左右耳切换监听
        // The passed side can be replaced inside changeOrInitView when a control is set.
        // changeBottomOritation is not called here, so the take-photo icon chosen there stays on
        // screen.
        isLeftEar = isLeft;
        changeOrInitView();
        changeTweezerUi();
    }

    public void setBottomTabChangeControl(BottomTabChangeControl bottomTabChangeControl) {
        this.bottomTabChangeControl = bottomTabChangeControl;
    }


    /**
     * 切换 录屏和拍照,录屏合拍照长按 录屏显示  切换
     *
     * @param type
     */

    public void switchRecordPhotoPic(String type) {
        // Any other type string is ignored, and the button keeps its current role and icon.
        if (TYPE_RECORD.equals(type)) {
            record_btn_type = TYPE_RECORD;
            iv_record.setImageDrawable(getResources().getDrawable(R.drawable.work_video2));
        } else if (TYPE_PHOTO.equals(type)) {
            record_btn_type = TYPE_PHOTO;
            iv_record.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));
        }
    }

    @Override
    public void changeMode(int position) {
        // Returns early when the selected entry has the current mode id. Because currentModeId
        // starts at 0, a first call for a mode with id 0 returns here and leaves the initial
        // visibility as the layout defines it.
        if (currentModeId == GenerateWorkData.MODE_List.get(position).getModeId()) return;
        currentModeId = GenerateWorkData.MODE_List.get(position).getModeId();
        // resetBottomHeight sets the take-photo weight and icon, then changeBottomOritation lays
        // out the bar for the new mode and may set the icon again.
        resetBottomHeight(currentModeId);
        changeBottomOritation();
        // Ids 0, 1, 3 and 2 each choose a fixed set of visible buttons; any other id leaves
        // visibility as it was. Only id 2 shows the mirror, rotate and album buttons and hides the
        // ear.
        switch (currentModeId) {
            case 0:
                iv_exchange_screen.setVisibility(GONE);
                iv_portrait_landscap.setVisibility(GONE);
                iv_ear.setVisibility(VISIBLE);
                iv_tweezer.setVisibility(VISIBLE);
                iv_take_photo.setVisibility(GONE);
                ll_to_photo.setVisibility(GONE);
                break;
            case 1:
            case 3:
                iv_exchange_screen.setVisibility(GONE);
                iv_portrait_landscap.setVisibility(GONE);
                iv_ear.setVisibility(VISIBLE);
                iv_tweezer.setVisibility(GONE);
                iv_take_photo.setVisibility(VISIBLE);
                ll_to_photo.setVisibility(GONE);
                iv_portrait_landscap.setVisibility(GONE);
                break;
            case 2:
                iv_exchange_screen.setVisibility(VISIBLE);
                iv_portrait_landscap.setVisibility(GONE);
                iv_ear.setVisibility(GONE);
                iv_tweezer.setVisibility(GONE);
                iv_take_photo.setVisibility(VISIBLE);
                ll_to_photo.setVisibility(VISIBLE);
                iv_portrait_landscap.setVisibility(VISIBLE);
                // Mode 2 hides the ear button, yet it recomputes side gravity and margins so the
                // bar sits correctly in landscape.
                changeOrInitView();

                break;
        }

        // Tests the list position, not the mode id, so long-press recording belongs to whichever
        // mode is first in MODE_List.
        if (position == 0) {

            // 第一个模式 长按录像
            iv_record.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Fires only in portrait, with a listener set, and with the take-photo button
                    // not visible. Returning true in every case consumes the long press, so no
                    // click follows it.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && bottomTabClickListener != null && iv_take_photo.getVisibility() != VISIBLE) {
                        bottomTabClickListener.recordLongClick(record_btn_type);
                    }
                    return true;
                }
            });
        } else {//其它模式 取消长按
            iv_record.setOnLongClickListener(null);
        }
    }

    /**
     * Both branches give the take-photo button a weight of 3 and re-apply its params. Only the
     * acne mode turns adjustViewBounds off and uses the acne icon. Other modes use the back icon
     * at angle 0 and otherwise turn adjustViewBounds on.
     */
    private void resetBottomHeight(int currentModeId) {
        if (currentModeId == GenerateWorkData.MODE_ACNE) {
            iv_take_photo.setAdjustViewBounds(false);
            iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));

            LinearLayout.LayoutParams arg1_image = (LinearLayout.LayoutParams) iv_take_photo.getLayoutParams();
            arg1_image.weight = 3;
            iv_take_photo.setLayoutParams(arg1_image);
        } else {
            if (current_angle == 0) {
                iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo3_back));

            } else {
                iv_take_photo.setAdjustViewBounds(true);

            }
            LinearLayout.LayoutParams arg1_image = (LinearLayout.LayoutParams) iv_take_photo.getLayoutParams();
            arg1_image.weight = 3;
            iv_take_photo.setLayoutParams(arg1_image);
        }
    }

    private void changeBottomOritation() {
        // These are the params objects the children already hold and are edited in place. All
        // seven children sit in ll_bottom_tab, so the casts to LinearLayout params hold.
        LinearLayout.LayoutParams arg0_image = (LinearLayout.LayoutParams) iv_exchange_screen.getLayoutParams();
        LinearLayout.LayoutParams arg1_image = (LinearLayout.LayoutParams) iv_portrait_landscap.getLayoutParams();
        LinearLayout.LayoutParams arg2_image = (LinearLayout.LayoutParams) iv_ear.getLayoutParams();
        LinearLayout.LayoutParams arg3_image = (LinearLayout.LayoutParams) iv_take_photo.getLayoutParams();
        LinearLayout.LayoutParams arg4_image = (LinearLayout.LayoutParams) iv_tweezer.getLayoutParams();
        LinearLayout.LayoutParams arg5_image = (LinearLayout.LayoutParams) rl_record.getLayoutParams();
        LinearLayout.LayoutParams arg6_image = (LinearLayout.LayoutParams) ll_to_photo.getLayoutParams();
        // Portrait: a full-width horizontal strip at the bottom. The acne mode takes the taller
        // acne dimension, and other modes take the standard bar height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo2_back));
            rl_bottom_tab.setGravity(Gravity.BOTTOM);
            ll_bottom_tab.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams params_ll_bottom_tab = (RelativeLayout.LayoutParams) ll_bottom_tab.getLayoutParams();
            params_ll_bottom_tab.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (currentModeId == GenerateWorkData.MODE_ACNE) {
                params_ll_bottom_tab.height = (int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen);
                iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));

            } else {
                params_ll_bottom_tab.height = (int) getResources().getDimension(R.dimen.work_bottom_tab_height);

            }
            ll_bottom_tab.setPadding((int) StringUtil.dp2px(10), 0, (int) StringUtil.dp2px(10), 0);
            // A width of 0 along the horizontal axis lets LinearLayout weights share the bar width
            // among the children.
            arg0_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg0_image.width = 0;


            arg1_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg1_image.width = 0;
            arg2_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg2_image.width = 0;
            arg3_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg3_image.width = 0;
            arg4_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg4_image.width = 0;
            arg5_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg5_image.width = 0;
            arg6_image.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg6_image.width = 0;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: a vertical column filling the height. The same dimension resources that
            // give the portrait height here give the column width.
            ll_bottom_tab.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params_ll_bottom_tab = (RelativeLayout.LayoutParams) ll_bottom_tab.getLayoutParams();
            if (currentModeId == GenerateWorkData.MODE_ACNE) {
                iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo_acen));

                params_ll_bottom_tab.width = (int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen);

            } else {
                iv_take_photo.setImageDrawable(getResources().getDrawable(R.drawable.work_take_photo3_back));

                params_ll_bottom_tab.width = (int) getResources().getDimension(R.dimen.work_bottom_tab_height);
            }
            params_ll_bottom_tab.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_bottom_tab.setPadding(0, (int) StringUtil.dp2px(10), 0, (int) StringUtil.dp2px(10));

            arg0_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A height of 0 along the vertical axis lets weights share the column height. The
            // record layout alone is made as wide as the column.
            arg0_image.height = 0;
            arg1_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg1_image.height = 0;
            arg2_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg2_image.height = 0;
            arg3_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg3_image.height = 0;
            arg4_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg4_image.height = 0;
            arg5_image.width = ViewGroup.LayoutParams.MATCH_PARENT;
            arg5_image.height = 0;
            arg6_image.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            arg6_image.height = 0;

        }
        /**
         * 设置旋转屏幕按钮切换
         */
        if (bottomTabChangeControl != null && bottomTabChangeControl.getTopScrollViewStatus() == 2) {
            if (exchange_screen_status == EXCHANGE_SCREEN_UP) {
                iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_portrait_up2));
            } else if (exchange_screen_status == EXCHANGE_SCREEN_DOWN) {
                iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_portrait_down2));
            } else if (exchange_screen_status == EXCHANGE_SCREEN_RIGHT) {
                iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_right));
            } else if (exchange_screen_status == EXCHANGE_SCREEN_LEFT) {
                iv_exchange_screen.setImageDrawable(getResources().getDrawable(R.drawable.work_exchange_landscap_left));
            }
            exchangeScreen();
        }
    }

    public void setScreenStatusChangeListenner(ScreenStatusChangeListenner screenStatusChangeListenner) {
        this.screenStatusChangeListenner = screenStatusChangeListenner;
    }

    public int getTabHeight() {
        // Returns the inner bar's laid-out height, which is 0 until a layout pass has run.
        return ll_bottom_tab.getHeight();
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }


    @Override
    public void setRecordTime(SpannableStringBuilder text, int colorIndes) {
        // Only the text is applied to the bottom time label.
        tv_record_time_bottom.setText(text);
    }

    /**
     * 录像计时 和时间的显示隐藏切换
     */
    public void setRecordTimeVG(boolean isVisible) {
        isRecording = isVisible;
        setRecordTimeVisible();
    }

    public void setTakePhotoBitmap(Bitmap bitmap) {
        // The preview matches the album button's width minus 2 dp. For example, a 96 px button on
        // a 2x density screen gives 96 - 4 = 92 px for both sides. The button's width is 0 until
        // it has been laid out.
        int widtHeight = iv_to_photos.getWidth() - (int) StringUtil.dp2px(2);
        // 预览图大小跟随相册按钮
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circle_imageview.getLayoutParams();
        layoutParams.width = widtHeight;
        layoutParams.height = widtHeight;
        layoutParams.gravity = Gravity.CENTER;
        circle_imageview.setImageBitmap(bitmap);
    }
}
