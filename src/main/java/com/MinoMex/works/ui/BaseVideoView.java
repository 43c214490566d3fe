/*
 * A FrameLayout that inflates its own layout and hosts a bottom tab bar, a bottom mode scroll view
 * and up to two top mode scroll views. It also serves as the BottomTabChangeControl that those
 * children call back into. Child views are kept in two lists: controlls receives orientation and
 * ear events, and modeChangeListenners receives mode changes. The view relays each event from one
 * child to every member of the matching list. The constructor always creates the tab bar, while
 * the other children exist only after addSpecialEffectsView runs. The Activity passed to
 * setActivity is used when finishing the screen and when opening the cover screen.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.BottomTabChangeControl;
import com.MinoMex.works.controller.BottomTabClickListener;
import com.MinoMex.works.controller.ModeChangeListenner;
import com.MinoMex.works.controller.ScreenStatusChangeListenner;
import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;
import com.tornelio.plugin.questionSuper.util.HawkUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoView extends FrameLayout implements BottomTabChangeControl, WorkModeTopScrollView.GetBaseActivityCallBack {
    private WorkBottomTabView workBottomPortrait;
    private WorkModeTopScrollView workModeTopPortrait;
    private WorkModeTopScrollView workModeTopLandscape;
    private WorkModeBottomScrollView workModeBottomScrollView;
    private String TAG = BaseVideoView.class.getSimpleName();
    /**
     * Holds the last orientation this view handled, starting from the configuration at
     * construction; onOrientationChanged compares against it to decide whether a top view is
     * rebuilt.
     */
    private int mOrientation = BaseVideoView.this.getResources().getConfiguration().orientation;
    /**
     * Children are notified in the order they were added, so the tab bar always hears an event
     * before views created later.
     */
    List<BaseVideoControl> controlls = new ArrayList<>();
    /**
     * Tab views are appended here, but addModeChangeListenner inserts at the front, so external
     * listeners run before them.
     */
    private List<ModeChangeListenner> modeChangeListenners = new ArrayList<>();
    private boolean isLeftEarBs = false;
    /**
     * Updated by workTopScrollViewListenner and passed into every newly built top view, so a
     * rebuilt view starts on the current mode.
     */
    public int currentMode = Configs.modeDefault;
    /**
     * Static, so one value is shared by all instances and the last call to addSpecialEffectsView
     * wins; it is handed to each top view created afterwards.
     */
    private static Handler mHandler;
    private boolean isLocked = false;
    /**
     * Stays at -1 until the first orientation callback and is then passed to top views built
     * later.
     */
    private int angle = -1;

    private BaseActivity activity;


    /**
     * Each constructor inflates the layout and adds the tab bar, so workBottomPortrait is non-null
     * from construction on.
     */
    public BaseVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_video, this, true);
        addSingleView();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_video, this, true);
        addSingleView();
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_video, this, true);
        addSingleView();
    }


    /**
     * Shows or hides the overlay; a top view is made visible only when the live configuration
     * matches its orientation.
     */
    public void setVisibleOrGone(boolean isVisible) {
        if (workModeTopPortrait != null) {
            if (BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                workModeTopPortrait.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            } else {
                workModeTopPortrait.setVisibility(INVISIBLE);
            }
        }


        // Outside landscape the landscape top view is left untouched and keeps whatever visibility
        // it had.
        if (workModeTopLandscape != null && BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                workModeTopLandscape.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            } else {
                workModeTopLandscape.setVisibility(INVISIBLE);
            }

        }
        if (workModeBottomScrollView != null)
            workModeBottomScrollView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        if (workBottomPortrait != null) {
            // The tab bar changes only when the bottom scroll view exists and is not locked;
            // before addSpecialEffectsView, or while locked, its visibility is left as it was.
            if (workModeBottomScrollView != null && !workModeBottomScrollView.getLockStatus())
                workBottomPortrait.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }

    }

    /**
     * Toggles only the tab bar and ignores the bottom scroll view's lock state.
     */
    public void setVisibleOrGoneUsb(boolean isVisible) {
        if (workBottomPortrait != null) {
            workBottomPortrait.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    public void setBottomTabClickListener(BottomTabClickListener bottomTabClickListener) {
        if (workBottomPortrait != null) {
            workBottomPortrait.setBottomTabClickListener(bottomTabClickListener);
        }
    }


    /**
     * Builds the mode views and must run before any method that uses workModeTopPortrait or
     * workModeBottomScrollView. The tab bar width comes from the live configuration, but the set
     * of top views depends on mOrientation. In landscape both top views are created.
     */
    public void addSpecialEffectsView(Handler handler) {
        mHandler = handler;
        int bottomTabWidth = -1;
        if (BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Passes false in portrait and true in landscape; the -1 default remains only for any
            // other orientation value.
            bottomTabWidth = workBottomPortrait.getMeasureSpec(false);
        } else if (BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomTabWidth = workBottomPortrait.getMeasureSpec(true);
        }
        Log.e(TAG, "" + bottomTabWidth);
        workModeBottomScrollView = new WorkModeBottomScrollView(getContext(), bottomTabWidth);
        controlls.add(workModeBottomScrollView);
        // Registered in both lists after the tab bar, so the tab bar's changeMode runs first.
        modeChangeListenners.add(workModeBottomScrollView);
        workModeBottomScrollView.setBottomTabChangeControl(this);
        addView(workModeBottomScrollView);
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            addPortraitView();
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            addPortraitView();
            addLandScapeView();
        }

    }

    /**
     * Snapshots the current mode, ear side, lock state and angle into the new view. It joins
     * controlls only, so top views get orientation and ear events but not changeMode.
     */
    private void addPortraitView() {
        workModeTopPortrait = new WorkModeTopScrollView(getContext(), DSVOrientation.HORIZONTAL,
                Configuration.ORIENTATION_PORTRAIT, currentMode, isLeftEarBs, WorkParentActivity.isTweezer, WorkParentActivity.hasSpecialEffect, isLocked,angle);
        workModeTopPortrait.setBottomTabChangeControl(this, mHandler);
        workModeTopPortrait.setGetBaseActivity(this::getBaseActivity);
        controlls.add(workModeTopPortrait);
        addView(workModeTopPortrait);
    }

    private void addLandScapeView() {
        workModeTopLandscape = new WorkModeTopScrollView(getContext(), DSVOrientation.VERTICAL, Configuration.ORIENTATION_LANDSCAPE,
                currentMode, isLeftEarBs, WorkParentActivity.isTweezer, WorkParentActivity.hasSpecialEffect, isLocked,angle);
        workModeTopLandscape.setBottomTabChangeControl(this, mHandler);
        workModeTopLandscape.setGetBaseActivity(this::getBaseActivity);
        controlls.add(workModeTopLandscape);
        addView(workModeTopLandscape);
    }

    private void addSingleView() {
        workBottomPortrait = new WorkBottomTabView(getContext());
        workBottomPortrait.setBottomTabChangeControl(this);
        controlls.add(workBottomPortrait);
        modeChangeListenners.add(workBottomPortrait);
        addView(workBottomPortrait);

    }

    /**
     * Does nothing while the global lock is set, although otherwise the angle is stored even if
     * the orientation is unchanged. On a real change, the top view for the new orientation is
     * replaced with a fresh one built from current state, while the other orientation's view stays
     * attached and registered. For example, going from landscape to portrait rebuilds the portrait
     * view and keeps the landscape one.
     */
    public void onOrientationChanged(int orientation, int angle) {

        if (Configs.isLocked) return;
        this.angle = angle;
        if (orientation != mOrientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (workModeTopPortrait != null) {
                    controlls.remove(workModeTopPortrait);
                    removeView(workModeTopPortrait);
                    workModeTopPortrait = null;
                }
                addPortraitView();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (workModeTopLandscape != null) {
                    controlls.remove(workModeTopLandscape);
                    removeView(workModeTopLandscape);
                    workModeTopLandscape = null;
                }
                addLandScapeView();
            }

        }

        // Runs after the rebuild, so the newly created top view also receives this event.
        for (BaseVideoControl baseVideoControl : controlls) {
            baseVideoControl.orientationChangeListenner(orientation,angle);
        }
        // Updated only after notifying, so children handle the change while mOrientation still
        // holds the old value.
        mOrientation = orientation;
        setVisibleOrGone(true);

    }

    @Override
    public void earChangeListenner() {
        // Flips the side and broadcasts the new value; repeated calls alternate between true and
        // false.
        isLeftEarBs = !isLeftEarBs;

        for (BaseVideoControl baseVideoControl : controlls) {
            baseVideoControl.earChangeListenner(isLeftEarBs);
        }
    }

    @Override
    public boolean getEarStatus() {
        return isLeftEarBs;
    }

    /**
     * Called by a top scroll view when a mode is picked; it stores the mode, may open the cover
     * screen, then notifies every mode listener.
     */
    @Override
    public void workTopScrollViewListenner(int currentMode) {
        Log.e(TAG, "比较" + " this.currentMode:" + this.currentMode + "currentMode:" + currentMode);
        this.currentMode = currentMode;

        if(BaseVideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // The cover screen opens only in portrait, only for mode value 2, and only when the
            // stored preference allows it.
            if (currentMode == 2) {
                if(HawkUtil.getShowWorkCover()){
                    WorkCoverActivity20.open(activity);
                }

            }
        }
        //更換模式
        for (ModeChangeListenner modeChangeListenner : modeChangeListenners) {
            modeChangeListenner.changeMode(currentMode);
        }

    }

    @Override
    public int getTopScrollViewStatus() {


        return currentMode;
    }


    /**
     * Stays null until setDisplayMetrics is called, and getScreenMetrics returns that null.
     */
    DisplayMetrics metrics;

    @Override
    public DisplayMetrics getScreenMetrics() {
        return metrics;
    }

    @Override
    public void finishClick() {

        // Clears the global lock before finishing so later screens are not left locked; without an
        // activity nothing happens.
        if (activity != null) {
            Configs.isLocked = false;
            activity.finish();
        }

    }


    /**
     * Toggles the lock from the current isLocked. If it is false, the portrait top view gets true,
     * the tab bar and bottom scroll view become INVISIBLE, and isLocked turns true; calling again
     * reverses this. It needs addSpecialEffectsView to have run first, and the landscape top view
     * is not updated.
     */
    @Override
    public void setUiVisible(boolean b) {
        if (Configs.Angle != 0) {
            if (Configs.Angle > 0) {
            } else {

            }
        }
        workModeTopPortrait.setLockStatus(!isLocked);
        workBottomPortrait.setVisibility(!isLocked ? INVISIBLE : VISIBLE);
        workModeBottomScrollView.setVisibility(!isLocked ? INVISIBLE : VISIBLE);
        // Flips the flag last, so every call above used the pre-toggle value.
        isLocked = !getLocked();


    }


    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setScreenStatusChangeListenner(ScreenStatusChangeListenner screenStatusChangeListenner) {
        if (workBottomPortrait != null)
            workBottomPortrait.setScreenStatusChangeListenner(screenStatusChangeListenner);
    }

    public int getScreenStatus() {
        if (workBottomPortrait != null) {
            return workBottomPortrait.getExchange_screen_status();
        }
        // With no tab bar the status defaults to EXCHANGE_SCREEN_DOWN.
        return WorkBottomTabView.EXCHANGE_SCREEN_DOWN;
    }

    public void setLeftEarBs(boolean leftEarBs) {
        isLeftEarBs = leftEarBs;
    }

    public void addModeChangeListenner(ModeChangeListenner modeChangeListenner) {
        // Index 0 means the most recently added external listener is notified first.
        if (modeChangeListenners != null)
            modeChangeListenners.add(0, modeChangeListenner);
    }


    public void setDisplayMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public int getBottomTabHeight() {
        if (workBottomPortrait != null)
            return workBottomPortrait.getTabHeight();
        // With no tab bar the height comes from resources, choosing the alternative dimension when
        // the mode is 2.
        return (int) (currentMode == 2 ? getResources().getDimension(R.dimen.work_bottom_tab_height_acen) : getResources().getDimension(R.dimen.work_bottom_tab_height));
    }

    public void addBaseVideoControl(BaseVideoControl baseVideoControl) {
        if (controlls != null)
            controlls.add(baseVideoControl);
    }

    public void stop() {
        if (workBottomPortrait != null) {
            workBottomPortrait.closeTweezer();
        }
    }


    public void setRecordTime(SpannableStringBuilder word, int status) {
        if (workBottomPortrait != null)
            workBottomPortrait.setRecordTime(word, status);
    }

    public void setRecordTime(boolean isGone) {
        if (workBottomPortrait != null)
            workBottomPortrait.setRecordTimeVG(isGone);
    }

    public WorkModeBottomScrollView getWorkModeBottomScrollView() {
        return workModeBottomScrollView;
    }

    /**
     * Sets an explicit lock state rather than toggling it. It pushes the state to whichever top
     * views exist and hides the tab bar while locked, but leaves the bottom mode scroll view
     * alone.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
        if (isLocked) {
            if (workModeTopLandscape != null)
                workModeTopLandscape.setLockStatus(isLocked);
            if (workModeTopPortrait != null)
                workModeTopPortrait.setLockStatus(isLocked);
            workBottomPortrait.setVisibility(INVISIBLE);
        } else {
            if (workModeTopLandscape != null)
                workModeTopLandscape.setLockStatus(isLocked);
            if (workModeTopPortrait != null)
                workModeTopPortrait.setLockStatus(isLocked);
            workBottomPortrait.setVisibility(VISIBLE);
        }


    }

    public boolean getLocked() {
        return isLocked;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void setTakePhotoBitmap(Bitmap bitmap) {
        if (workBottomPortrait != null)
            workBottomPortrait.setTakePhotoBitmap(bitmap);
    }

    public void switchRecordPhoto(String url) {
        if (workBottomPortrait != null)
            workBottomPortrait.switchRecordPhotoPic(url);
    }

    public boolean getWorkModeLockStatus() {
        if (workModeBottomScrollView != null) {
            return workModeBottomScrollView.getLockStatus();
        }
        // Reports unlocked until addSpecialEffectsView has created the bottom scroll view.
        return false;
    }
}
