/*
 * Builds a two-level option panel from an inflated layout: a snapping strip of top-level groups
 * (hv_type_crude, filled from listTop) and a list (scrollRecyclerview) that shows the options of
 * the selected group. Choosing a group or an option updates the ids current_crude_id and
 * current_adjust_id, and these ids decide which of three adapters the list shows: the option list,
 * a filter list or a value-adjust list. Before it opens the filter or adjust list, the panel
 * copies the option list into listSmallBeforeLock, and a touch or a value pick later restores it.
 * Choices are reported through EventBus events with numeric codes and through
 * DetailSelectCallback. Orientation, ear-side and mode changes reposition the strip and list by
 * editing RelativeLayout rules and margins.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.RxActivityTool;
import com.MinoMex.StringUtil;
import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.adapters.DetailAdjustAdapter;
import com.MinoMex.works.adapters.TypeAdjustFilterAdapter;
import com.MinoMex.works.adapters.TypeCrudeAdapter;
import com.MinoMex.works.adapters.TypeDetailAdapter;
import com.MinoMex.works.bean.BaseBean;
import com.MinoMex.works.bean.GenerateWorkData;
import com.MinoMex.works.bean.WorkAdjustFilterBean;
import com.MinoMex.works.bean.WorkViewBigBean;
import com.MinoMex.works.bean.WorkViewSmallBean;
import com.MinoMex.works.controller.BaseVideoControl;
import com.MinoMex.works.controller.BottomTabChangeControl;
import com.MinoMex.works.controller.DetailSelectCallback;
import com.MinoMex.works.controller.ModeChangeListenner;
import com.tornelio.plugin.R;
import com.tornelio.plugin.activity_no_fragment_ImagePage;
import com.tornelio.plugin.dataConfig.AppApplication;
import com.tornelio.plugin.dataConfig.Configs;
import com.tornelio.plugin.questionSuper.util.HawkUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own strip (scroll and item-change events), to option clicks from any adapter it
 * installs, to mode, orientation and ear changes, and to value changes from ScrollRecyclerView.
 */
public class WorkModeBottomScrollView extends FrameLayout implements HorizontalView.ScrollStateChangeListener<RecyclerView.ViewHolder>, BaseVideoControl, BaseQuickAdapter.OnItemClickListener, ModeChangeListenner, ScrollRecyclerView.ScrollRecyclerListenner {

    /**
     * Starts as TYPE_DETAIL and switches to TYPE_ADJUST when an option that needs the adjust list
     * is clicked; getShowType exposes it, and orientationChange and earChangeListenner redraw the
     * adjust adapter only while it is TYPE_ADJUST.
     */
    private int showType = TYPE_DETAIL;

    /**
     * These are public static but not final, so any code can reassign them; showType compares
     * against their current values.
     */
    public static int TYPE_INIT = -1;
    public static int TYPE_DETAIL = 1;
    public static int TYPE_ADJUST = 2;
    private DetailSelectCallback detailSelectCallback;
    private HorizontalView hv_type_crude;
    /**
     * The id of the last clicked option, or -1 when none is active; choosing another group and
     * resetting to defaults both put it back to -1.
     */
    private int current_adjust_id = -1;
    /**
     * The id of the selected top-level group, read with getIdwb from listTop; it starts at 201
     * before any group has been chosen.
     */
    private int current_crude_id = 201;
    private String TAG = WorkModeBottomScrollView.class.getSimpleName();
    private ScrollRecyclerView scrollRecyclerview;
    private int BOTTOM_SCROLL_MARGIN;
    private TypeCrudeAdapter typeCrudeAdapter;
    private List<WorkViewBigBean> listTop = new ArrayList<>();
    /**
     * The ear side: it decides whether the landscape panel is placed on the right (true) or the
     * left (false), and it is passed on to the list and the adjust adapter.
     */
    boolean isLeftEar = false;
    //记录上一次的适配器位置
    private int currentAdapterPosition = -1;

    public void setDetailSelectCallback(DetailSelectCallback detailSelectCallback) {
        this.detailSelectCallback = detailSelectCallback;
    }

    /**
     * The type argument is not read; like the attribute constructor, this one stores the context
     * and runs init.
     */
    public WorkModeBottomScrollView(@NonNull Context context, int type) {
        super(context);
        this.context = context;
        init();
    }


    public WorkModeBottomScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both XML paths end here; context is stored before init because initTypeSmall and later
     * clicks pass it to GenerateWorkData and the adapters.
     */
    public WorkModeBottomScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The order matters: the layout must be inflated before initView looks up child views, and the
     * option adapter must exist before orientationChange, because its landscape path calls
     * notifyDataSetChanged on it.
     */
    private void init() {
        // Attaches the inflated children directly to this FrameLayout, so findViewById on this
        // view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.workmodebottomscrollview, this, true);
        initView();
        initTypeSmall();
        initTypeBig();
        orientationChange();
    }

    private int screenWidth;
    private int screenHeight;

    private DetailAdjustAdapter detailAdjustAdapter2;
    private View line_horizontal;
    private View line_vertical_right;
    private int modeID;

    /**
     * BOTTOM_SCROLL_MARGIN is the portrait bottom margin for every mode except index 2.
     */
    private void initView() {
        BOTTOM_SCROLL_MARGIN = (int) getResources().getDimension(R.dimen.work_bottom_tab_height);
        scrollRecyclerview = findViewById(R.id.recyclerview);
        scrollRecyclerview.setScrollRecyclerListenner(this);
        // The same list object is also held as a BaseVideoControl, so orientationChange and
        // earChangeListenner can forward their events to it.
        baseVideoControlScrollRecyclerView = scrollRecyclerview;
        scrollRecyclerview.setLeftEar(isLeftEar);
        hv_type_crude = findViewById(R.id.hv_type_crude);
        rl_bottom_scroll_view = findViewById(R.id.rl_bottom_scroll_view);
        line_horizontal = findViewById(R.id.line_horizontal);
        line_vertical_right = findViewById(R.id.line_vertical_right);
    }

    private BaseVideoControl baseVideoControlScrollRecyclerView;
    private BaseQuickAdapter<WorkViewSmallBean, BaseViewHolder> adapterSmallType;

    /**
     * The list's scroll direction follows the current configuration: vertical in landscape and
     * horizontal in portrait; orientationChange later flips it the same way.
     */
    private void initTypeSmall() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // If the orientation is neither portrait nor landscape, the manager keeps
        // LinearLayoutManager's default vertical direction.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        scrollRecyclerview.setLayoutManager(linearLayoutManager);
        // Each row shows an on or off icon taken from the item's isWork flag, a name, and a times
        // label for id 104 only; exceptions while binding the name and label are caught and
        // ignored.
        adapterSmallType = new BaseQuickAdapter<WorkViewSmallBean, BaseViewHolder>(R.layout.item_type_detail) {
            @Override
            protected void convert(BaseViewHolder helper, WorkViewSmallBean item) {
                ImageView ivType = helper.getView(R.id.iv_type);
                //通过判断是开启还是关闭来设置图标
                if (item.isWork()) {
                    ivType.setImageDrawable(getResources().getDrawable(item.getPicOn()));
                } else {
                    ivType.setImageDrawable(getResources().getDrawable(item.getPicOff()));
                }

                TextView typeTimes = helper.getView(R.id.tv_times);
                try {
                    TextView name = helper.getView(R.id.type_name);
                    name.setText(item.getName());

                    // Extra side margin grows with how much shorter the name is than the item's
                    // max length: for max 6 and name length 3, dp is 3, so each side gets
                    // dp2px(6); a gap of 0 or 1 leaves the margins as they are.
                    if (item.getMax_length() > 0) {
                        int dp = item.getMax_length() - item.getName_length();
                        //根据名称长度调整左右边距
                        if (dp > 1) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) name.getLayoutParams();
                            layoutParams.setMargins((int) StringUtil.dp2px(dp * 2), 0, (int) StringUtil.dp2px(dp * 2), 0);
                        }
                    }
                    // The label shows the stored factor plus one: if refreshScallTimes never ran
                    // (still -1) it reads HawkUtil, so a stored 2 is shown as "3x".
                    if (item.getId() == 104) {
                        typeTimes.setVisibility(View.VISIBLE);
                        int times = scallTimesCallBack >= 0 ? scallTimesCallBack : HawkUtil.getScallTimes();
                        times = times + 1;
                        typeTimes.setText(times + "x");
                    } else {
                        typeTimes.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }
        };
        adapterSmallType.setOnItemClickListener(this);
        scrollRecyclerview.setAdapter(adapterSmallType);
    }

    /**
     * Returns the list to its default content; for groups 201 and 202 it acts only when the filter
     * option (101) is active, and for group 205 it always rebuilds the options from the fifth
     * top-level group.
     */
    public void resetScrollRecyclerviewDefault() {

        if (current_crude_id == 201 || current_crude_id == 202) {
            //重置自定义的数据
            if (current_adjust_id == 101) {
                scrollRecyclerview.setAdapter(adapterSmallType);
                //判断是否有默认选中的滤镜
                if (select_filter_id != -1) {
                    adapterSmallType.getData().get(0).setWork(true);
                } else {
                    adapterSmallType.getData().get(0).setWork(false);
                }
                // With only one option present, the loop that turns off the items whose idwb is
                // 102 or 103 is skipped.
                if (adapterSmallType.getData().size() > 1) {
                    for (WorkViewSmallBean item : adapterSmallType.getData()) {
                        //判断是锁还是磨皮，全部设置为false
                        if (item.getIdwb() == 103 || item.getIdwb() == 102) {
                            item.setWork(false);
                        }
                    }
                }

                current_adjust_id = -1;
                adapterSmallType.notifyDataSetChanged();
                scrollRecyclerview.setAdapter(adapterSmallType);
            }
        } else if (current_crude_id == 205) {
            //判断是哪一种模式，并且返回对应的底层颗粒度数据
            if (adapterSmallType != null) {
                // refreshTopData rebuilds listTop for the current mode; when it yields fewer than
                // five groups, the list stays empty because it was already cleared.
                adapterSmallType.getData().clear();
                refreshTopData(current_mode);
                if (listTop.size() >= 5) {
                    adapterSmallType.getData().addAll(listTop.get(4).smallBeans);
                    scrollRecyclerview.setAdapter(adapterSmallType);
                    adapterSmallType.notifyDataSetChanged();
                }
            }
        }
    }

    //更新多倍顶部的倍数
    private int scallTimesCallBack = -1;

    /**
     * Stores the new factor, which is later shown as factor + 1, and redraws only what shows it:
     * the fourth row for group 205, or every row for group 203.
     */
    public void refreshScallTimes(int scall) {
        scallTimesCallBack = scall;
        //多倍相机刷新时，重新更新当下颗粒度的倍数
        if (current_crude_id == 205) {
            // The fourth row (index 3) is refreshed only if it exists, which avoids an index error
            // on shorter lists.
            if (adapterSmallType != null) {
                if (adapterSmallType.getData().size() >= 4) {
                    adapterSmallType.notifyItemChanged(3);
                }
            }
        } else if (current_crude_id == 203) {
            //滤镜需要更新滤镜值
            if (adapterSmallType != null) {
                adapterSmallType.notifyDataSetChanged();
            }
        }
    }

    /**
     * The strip snaps on fling, animates item changes over 100 ms, and reports item changes to
     * onCrudeTypeChangeListenner and scroll state to this view.
     */
    private void initTypeBig() {
        hv_type_crude.setSlideOnFling(true);
        typeCrudeAdapter = new TypeCrudeAdapter(listTop, getContext());
        hv_type_crude.setAdapter(typeCrudeAdapter);
        //添加大分类变化监听
        hv_type_crude.addOnItemChangedListener(onCrudeTypeChangeListenner);
        hv_type_crude.addScrollStateChangeListener(this);
        hv_type_crude.setItemTransitionTimeMillis(100);
    }

    @Override
    public void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

    }

    /**
     * As scrolling starts, a TypeDetailAdapter holder hides its text; other holder types are left
     * unchanged.
     */
    @Override
    public void onScrollStart(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

        if (currentItemHolder != null) {
            if (currentItemHolder instanceof TypeDetailAdapter.ViewHolder) {
                ((TypeDetailAdapter.ViewHolder) currentItemHolder).hideText();
            } else if (currentItemHolder instanceof TypeCrudeAdapter.ViewHolder) {
            }
        }
    }

    @Override
    public void onScrollEnd(@Nullable RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Runs when the strip settles on a group: unless the change came from rotation, it selects
     * that group, rebuilds the option list and posts event 265 with the group id; it then clears
     * the saved snapshots.
     */
    HorizontalView.OnItemChangedListener onCrudeTypeChangeListenner = new HorizontalView.OnItemChangedListener() {
        @Override
        public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder holder, int adapterPosition) {
            // A null holder or a negative position is ignored, and then isOrientationChanged also
            // stays set for the next call.
            if (holder != null && adapterPosition >= 0) {
                try {
                    // A rotation sets isOrientationChanged first, so the item change that rotation
                    // causes keeps the current selection and list; the finally block then clears
                    // the flag.
                    if (!isOrientationChanged) {
                        current_crude_id = listTop.get(adapterPosition).getIdwb();
                        current_adjust_id = -1;

                        setSelectFilterIdDefault();
                        showType = TYPE_DETAIL;
                        // The list is rebuilt only when the position differs from the last one, or
                        // when it is 0, so returning to the first group always reloads it.
                        if (currentAdapterPosition != adapterPosition || currentAdapterPosition == 0) {

                            if (adapterSmallType != null) {
                                adapterSmallType.getData().clear();
                                // If adapterPosition equals listTop.size(), get throws, and the
                                // outer catch ends the handler before the notify and the event are
                                // reached.
                                if (adapterPosition >= 0 && listTop != null && listTop.size() >= adapterPosition) {
                                    refreshTopData(current_mode);
                                    //重新添加数据
                                    adapterSmallType.getData().addAll(listTop.get(adapterPosition).smallBeans);
                                    scrollRecyclerview.setAdapter(adapterSmallType);
                                }
                                adapterSmallType.notifyDataSetChanged();
                            }
                        }

                        if (holder != null) {
                            boolean type = holder instanceof TypeCrudeAdapter.ViewHolder;
                        }
                        currentAdapterPosition = adapterPosition;


                        // Posts event 265 with the new group id, for example 202 after moving to
                        // the group whose idwb is 202.
                        EventBus.getDefault().post(new EventCenter<>(265, current_crude_id));
                    }
                    // The filter snapshot is always cleared; the option snapshot is kept while
                    // locked, so that unlocking can still restore it.
                    if (listFilterBeforeLock != null) {
                        if (listFilterBeforeLock.size() > 0) {
                            listFilterBeforeLock.clear();
                        }
                    }

                    if (listSmallBeforeLock != null) {
                        if (listSmallBeforeLock.size() > 0 && !isLocked) {
                            listSmallBeforeLock.clear();
                        }
                    }

                } catch (Exception e) {

                } finally {
                    // The flag is cleared even when an exception is caught, so only one
                    // item-change call is skipped per rotation.
                    isOrientationChanged = false;
                }
            }
        }
    };

    /**
     * A copy of the option list taken before the list is replaced by the lock, filter or adjust
     * content; onTouchEvent and unlocking put it back.
     */
    List<WorkViewSmallBean> listSmallBeforeLock = new ArrayList<>();
    List<WorkAdjustFilterBean> listFilterBeforeLock = new ArrayList<>();

    /**
     * -1 means no filter is chosen; resetScrollRecyclerviewDefault and the unlock path check for
     * it.
     */
    private void setSelectFilterIdDefault() {
        select_filter_id = -1;
    }

    int select_filter_id = -1;
    /**
     * Set by orientationChangeListenner and cleared in the finally block of onCurrentItemChanged.
     */
    boolean isOrientationChanged = false;

    /**
     * Handles clicks from the option list and from the adjust adapter, which also registers this
     * view; items that are not BaseBean are ignored, and the action depends on the item id, then
     * on current_crude_id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Id 101 opens the filter list, ids 102 to 199 depend on the group, 300 applies a value,
        // and 207 opens the image page.
        if (adapter.getData().get(position) instanceof BaseBean) {
            BaseBean item = (BaseBean) adapter.getData().get(position);
            //判断是否是定格
            if (item.getId() == 101) {
                //记录上一次的数据
                listSmallBeforeLock.clear();
                // The option list is copied so that onTouchEvent can bring it back if no filter is
                // picked.
                listSmallBeforeLock.addAll(adapterSmallType.getData());
                //滤镜
                TypeAdjustFilterAdapter filterAdapter = new TypeAdjustFilterAdapter(R.layout.item_type_adjust_filter, GenerateWorkData.getWorkAdjustFilterBean(context, select_filter_id), context);
                // The filter list is built with the current select_filter_id, so the adapter can
                // mark the filter already chosen.
                scrollRecyclerview.setAdapter(filterAdapter);
                filterAdapter.setFilterClickCallback(new TypeAdjustFilterAdapter.FilterClickCallback() {
                    @Override
                    public void filterClickCallback(int select_filter_id) {
                        // Picking a filter stores its id, restores the option list, turns the
                        // first option on and turns off the items whose idwb is 102 or 103.
                        WorkModeBottomScrollView.this.select_filter_id = select_filter_id;
                        //显示原来的列表
                        scrollRecyclerview.setAdapter(adapterSmallType);
                        adapterSmallType.getData().get(0).setWork(true);
                        if (adapterSmallType.getData().size() > 1) {
                            for (WorkViewSmallBean item : adapterSmallType.getData()) {
                                //判断是锁还是磨皮，全部设置为false
                                if (item.getIdwb() == 103 || item.getIdwb() == 102) {
                                    item.setWork(false);
                                }
                            }
                        }

                        adapterSmallType.notifyDataSetChanged();
                    }
                });

                // Recording 101 lets onTouchEvent and resetScrollRecyclerviewDefault recognise
                // that the filter list is open.
                current_adjust_id = item.getId();
            }
            //判断是否隐藏了大颗粒度的，如果大颗粒度下面显示的调节效果不知是磨皮和美白时，显示回去
            else if (item.getId() > 101 && item.getId() < 200) {
                // Any id in this range except 105 clears the chosen filter, so only the lock
                // option keeps it.
                if (item.getId() != 105 && item.getId() != 101) {
                    setSelectFilterIdDefault();
                }
                int id = ((BaseBean) adapter.getData().get(position)).getId();
                current_adjust_id = id;
                // Id 104 reports the pair (205, 104) to the callback no matter which group is
                // selected.
                if (id == 104) {
                    //多倍相机
                    //把底部状态改为调整状态，这样才能出来底部图标
                    showType = TYPE_ADJUST;
                    if (detailSelectCallback != null) {
                        detailSelectCallback.selectDetailCallBack(205, 104);
                    }
                } else if (id == 105) {
                    //锁
                    //把底部状态改为调整状态，这样才能出来底部图标
                    showType = TYPE_ADJUST;
                    // Every lock step, including the line refresh and notify, runs only when a
                    // callback is set; without one, only showType and current_adjust_id change.
                    if (detailSelectCallback != null) {
                        detailSelectCallback.selectDetailCallBack(current_crude_id, id);
                        if (item.getId() == 105) {
                            if (adapterSmallType != null) {

                                // A list of exactly one item is taken to be the lock content, so
                                // this click unlocks; any other length locks.
                                if (adapterSmallType.getData().size() == 1) {
                                    isLocked = false;
                                    //处于锁定状态，点击切换为取消锁定
                                    //重新赋值为之前的点位 更新当前数据
                                    adapterSmallType.getData().clear();
                                    // Unlocking restores the saved list if there is one; otherwise
                                    // it uses the unlocked data from GenerateWorkData, and only
                                    // when a filter id above 0 is set and that data is not empty.
                                    if (listSmallBeforeLock != null && listSmallBeforeLock.size() > 0) {
                                        adapterSmallType.getData().addAll(listSmallBeforeLock);
                                        hv_type_crude.setVisibility(View.VISIBLE);
                                    } else {
                                        //需要判断当前颗粒
                                        List<WorkViewSmallBean> defineLockData = GenerateWorkData.getDefineLockData(context, current_crude_id, false);
                                        //判断当前选中的id，看当前颗粒度是否有filter这个效果，如果是，进行简单的渲染
                                        if (select_filter_id > 0) {
                                            if (defineLockData.size() > 0) {
                                                defineLockData.get(0).setWork(true);
                                                adapterSmallType.getData().addAll(defineLockData);

                                                hv_type_crude.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                } else {
                                    //切换为定格样式,记录当前数据
                                    isLocked = true;
                                    // Locking saves the current options and replaces them with the
                                    // locked data; INVISIBLE hides the strip but keeps its layout
                                    // space.
                                    listSmallBeforeLock.clear();
                                    listSmallBeforeLock.addAll(adapterSmallType.getData());
                                    //清除现有数据
                                    adapterSmallType.getData().clear();
                                    adapterSmallType.getData().addAll(GenerateWorkData.getDefineLockData(context, current_crude_id, true));
                                    hv_type_crude.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // Called after isLocked changes, so the divider lines are hidden while
                        // locked and shown again after unlocking.
                        lineVisibleOrGone();
                        adapterSmallType.notifyDataSetChanged();
                    }
                } else if (current_crude_id == 205) {
                    // Group 205 opens the value-adjust list for this option, first saving the
                    // option list so that scrollUpCallBack or a touch can return to it.
                    Log.e(TAG, "点击了自定义");
                    //自定义
                    //把底部状态改为调整状态，这样才能出来底部图标
                    showType = TYPE_ADJUST;
                    // The clicked item's name is passed to DetailAdjustAdapter as its label.
                    String s = "";
                    if (item != null) {
                        s = item.getName();
                    }
                    listSmallBeforeLock.clear();
                    listSmallBeforeLock.addAll(adapterSmallType.getData());

                    // A new adjust adapter is created on each click; the field keeps the latest
                    // one for orientation, ear and move updates.
                    detailAdjustAdapter2 = new DetailAdjustAdapter(R.layout.item_detail_scroll, getContext(), s);
                    detailAdjustAdapter2.setOnItemClickListener(WorkModeBottomScrollView.this);
                    detailAdjustAdapter2.getData().clear();
                    detailAdjustAdapter2.getData().addAll(GenerateWorkData.generateWorkAdjustData());
                    // The adapter is given the screen size only when a BottomTabChangeControl that
                    // returns metrics has been set.
                    if (bottomTabChangeControl != null) {
                        DisplayMetrics screenMetrics = bottomTabChangeControl.getScreenMetrics();
                        if (screenMetrics != null) {
                            screenWidth = screenMetrics.widthPixels;
                            screenHeight = screenMetrics.heightPixels;
                            detailAdjustAdapter2.setWidthHeight(screenWidth, screenHeight);
                        }
                    }

                    if (current_adjust_id == 103) {
                        //默认值需要进行同步
                        dispathAdjustElement(adjust_soft_value * 10);
                        // The stored value is scaled by ten before it is posted, so a soft value
                        // of 5 posts 50 under code 262, while the adapter gets the unscaled 5.
                        detailAdjustAdapter2.setCurrentValue(adjust_soft_value);
                    } else if (current_adjust_id == 102) {
                        dispathAdjustElement(adjust_beauty_value * 10);
                        detailAdjustAdapter2.setCurrentValue(adjust_beauty_value);
                    }
                    scrollRecyclerview.setAdapter(detailAdjustAdapter2);
                    detailAdjustAdapter2.notifyDataSetChanged();
                } else if (current_crude_id == 202) {
                    // In group 202, clicking 103 flips that item; turning it on also turns off the
                    // first option, then event 273 posts the new state.
                    if (id == 103) {
                        //锁  103
                        for (WorkViewSmallBean item1 : adapterSmallType.getData()) {
                            if (item1.getId() == 103) {
                                boolean work = !item1.isWork();
                                //如果切换为磨皮，则取消滤镜的选中状态
                                if (work) {
                                    if (adapterSmallType.getData() != null) {
                                        if (adapterSmallType.getData().size() > 0) {
                                            adapterSmallType.getData().get(0).setWork(false);
                                        }
                                    }
                                }
                                item1.setWork(work);
                                //利用eventBus,把命令给主界面，这样去触发是否磨皮的操作
                                EventBus.getDefault().post(new EventCenter<>(273, work));
                            }
                        }
                    }
                    adapterSmallType.notifyDataSetChanged();
                } else if (current_crude_id == 204) {
                    // In group 204, clicking 102 flips it, turns off the first option when it
                    // becomes on, and posts 274.
                    if (id == 102) {
                        //美白  102
                        for (WorkViewSmallBean item1 : adapterSmallType.getData()) {
                            if (item1.getId() == 102) {
                                boolean work = !item1.isWork();
                                //如果切换为美白，则取消滤镜的选中状态
                                if (work) {
                                    if (adapterSmallType.getData() != null) {
                                        if (adapterSmallType.getData().size() > 0) {
                                            adapterSmallType.getData().get(0).setWork(false);
                                        }
                                    }
                                }
                                item1.setWork(work);
                                EventBus.getDefault().post(new EventCenter<>(274, work));
                            }
                        }
                    } else if (id == 103) {
                        //自动人脸追踪  103
                        for (WorkViewSmallBean item1 : adapterSmallType.getData()) {
                            if (item1.getId() == 103) {
                                // Flipping 103 here leaves the first option unchanged and posts
                                // 275 with the new state.
                                boolean work = !item1.isWork();
                                item1.setWork(work);
                                EventBus.getDefault().post(new EventCenter<>(275, work));
                            }
                        }
                    }

                    adapterSmallType.notifyDataSetChanged();
                }


            } else if (item.getId() == 300) {
                // Id 300 goes through scrollUpCallBack, passing the clicked position as the value.
                scrollUpCallBack(position);
            } else if (item.getId() == 207) {
                // Opens the image page from the application context held in Configs, not from this
                // view's context.
                RxActivityTool.skipActivity(Configs.mContext, activity_no_fragment_ImagePage.class);
            }
        }

    }

    /**
     * Stored values for options 103 and 102; they are posted multiplied by ten when the adjust
     * list opens, and scrollUpCallBack overwrites them.
     */
    int adjust_soft_value = 5;
    int adjust_beauty_value = 6;

    /**
     * Posts a value under 262 for option 103 or 263 for option 102; for any other active option
     * nothing is posted.
     */
    private void dispathAdjustElement(int value) {
        if (current_adjust_id == 103) {
            EventBus.getDefault().post(new EventCenter<>(262, value));
        } else if (current_adjust_id == 102) {
            EventBus.getDefault().post(new EventCenter<>(263, value));
        }
    }

    private Context context;

    /**
     * The last rotation angle from orientationChangeListenner, or -1 before any; reSetLayout
     * compares it with 180 and 0 to decide whether to add the status-bar height.
     */
    private int angle = -1;

    //横竖屏切换监听
    @Override
    public void orientationChangeListenner(int currentOrientation, int orientation) {
        // The flag is set before the layout change, so the item change that follows in the strip
        // does not reset the selection.
        angle = orientation;
        isOrientationChanged = true;
        orientationChange();

    }

    /**
     * The index into GenerateWorkData.MODE_List, or -1 until changeMode runs; reSetLayout checks
     * it for index 2.
     */
    private int current_mode = -1;

    /**
     * Lays out the strip and list for the current configuration, then forwards the orientation and
     * angle to the list and redraws the adjust adapter if it is shown.
     */
    private void orientationChange() {
        // In portrait, the strip fills the width and scrolls horizontally, and the list sits
        // centred horizontally above it.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            reSetLayout();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hv_type_crude.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;

            // DSVOrientation is used here without an import, so it must be in this package.
            hv_type_crude.setOrientation(DSVOrientation.HORIZONTAL);
            if (scrollRecyclerview.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) scrollRecyclerview.getLayoutManager();
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                scrollRecyclerview.setLayoutManager(layoutManager);
            }
            // Removing RIGHT_OF and LEFT_OF clears the rules set by the landscape layout, so the
            // ABOVE rule decides the placement in portrait.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) scrollRecyclerview.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.hv_type_crude);
            layoutParams2.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams2.removeRule(RelativeLayout.LEFT_OF);

            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.hv_type_crude);

            lineVisibleOrGone();
        } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            reSetLayout();
            // In landscape, the strip fills the height and scrolls vertically; reSetLayout has
            // already placed the list to the left or right of it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hv_type_crude.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;

            hv_type_crude.setOrientation(DSVOrientation.VERTICAL);
            if (scrollRecyclerview.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) scrollRecyclerview.getLayoutManager();
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                scrollRecyclerview.setLayoutManager(layoutManager);
            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) scrollRecyclerview.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);

            lineVisibleOrGone();
        }

        // The list gets the configuration orientation together with the angle last stored by
        // orientationChangeListenner.
        if (baseVideoControlScrollRecyclerView != null) {
            baseVideoControlScrollRecyclerView.orientationChangeListenner(getContext().getResources().getConfiguration().orientation, angle);
        }

        // Only the adjust adapter needs a redraw here; the option list is redrawn in the landscape
        // path of reSetLayout.
        if (showType == TYPE_ADJUST) {
            if (detailAdjustAdapter2 != null) {
                detailAdjustAdapter2.notifyDataSetChanged();
            }
        }
    }

    private RelativeLayout rl_bottom_scroll_view;

    /**
     * Sets the container's margin and gravity for the orientation, mode and ear side; the margin
     * matches the tab height and, at certain angles, adds the status-bar height.
     */
    private void reSetLayout() {
        // The margins are changed on this params object, and no later setLayoutParams call is made
        // here.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rl_bottom_scroll_view.getLayoutParams();
        lineVisibleOrGone();
        // Mode index 2 uses a different tab-height dimension for the margin.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses only a bottom margin, so switching from landscape replaces the side
            // margin set here earlier.
            rl_bottom_scroll_view.setGravity(Gravity.BOTTOM);
            if (current_mode == 2) {
                layoutParams1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen));
            } else {
                layoutParams1.setMargins(0, 0, 0, BOTTOM_SCROLL_MARGIN);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape places the list and the vertical divider on one side of the strip, chosen
            // by isLeftEar.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollRecyclerview.getLayoutParams();
            RelativeLayout.LayoutParams line_vertical_right_params = (RelativeLayout.LayoutParams) line_vertical_right.getLayoutParams();
            // With the ear on the left, the panel aligns right; at angle 180 the status-bar height
            // is added, for example tab height plus status bar.
            if (isLeftEar) {
                line_vertical_right_params.removeRule(RelativeLayout.LEFT_OF);
                line_vertical_right_params.addRule(RelativeLayout.RIGHT_OF, R.id.recyclerview);
                rl_bottom_scroll_view.setGravity(Gravity.RIGHT);

                if (angle == 180) {
                    if (current_mode == 2) {
                        layoutParams1.setMargins(0, 0, (int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen) + AppApplication.getInstance().getStatusBarHeight(), 0);
                    } else {
                        layoutParams1.setMargins(0, 0, (int) getResources().getDimension(R.dimen.work_bottom_tab_height) + AppApplication.getInstance().getStatusBarHeight(), 0);
                    }
                } else {
                    if (current_mode == 2) {
                        layoutParams1.setMargins(0, 0, (int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen), 0);
                    } else {
                        layoutParams1.setMargins(0, 0, (int) getResources().getDimension(R.dimen.work_bottom_tab_height), 0);
                    }
                }


                // ABOVE is removed, which undoes the portrait rule, and a 2 px right margin
                // separates the list from the strip.
                layoutParams.removeRule(RelativeLayout.ABOVE);

                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.hv_type_crude);
                layoutParams.setMargins(0, 0, 2, 0);
            } else {
                // Mirror of the branch above: the panel aligns left, the divider sits left of the
                // list, and the status-bar height is added at angle 0.
                line_vertical_right_params.removeRule(RelativeLayout.RIGHT_OF);
                line_vertical_right_params.addRule(RelativeLayout.LEFT_OF, R.id.recyclerview);
                rl_bottom_scroll_view.setGravity(Gravity.LEFT);

                if (angle == 0) {
                    if (current_mode == 2) {
                        layoutParams1.setMargins((int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen) + AppApplication.getInstance().getStatusBarHeight(), 0, 0, 0);
                    } else {
                        layoutParams1.setMargins((int) getResources().getDimension(R.dimen.work_bottom_tab_height) + AppApplication.getInstance().getStatusBarHeight(), 0, 0, 0);
                    }
                } else {
                    if (current_mode == 2) {
                        layoutParams1.setMargins((int) getResources().getDimension(R.dimen.work_bottom_tab_height_acen), 0, 0, 0);
                    } else {
                        layoutParams1.setMargins((int) getResources().getDimension(R.dimen.work_bottom_tab_height), 0, 0, 0);
                    }
                }


                layoutParams.removeRule(RelativeLayout.ABOVE);

                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hv_type_crude);
            }
            // The option list is redrawn only in landscape.
            adapterSmallType.notifyDataSetChanged();
        }
    }

    //手机倒立监听
    @Override
    public void earChangeListenner(boolean isLeftEar) {
        // The ear side is stored before reSetLayout, which reads it in landscape to choose the
        // side.
        this.isLeftEar = isLeftEar;
        reSetLayout();
        if (baseVideoControlScrollRecyclerView != null) {
            baseVideoControlScrollRecyclerView.earChangeListenner(isLeftEar);
        }

        // The adjust adapter is told the side and redrawn only while it is shown.
        if (showType == TYPE_ADJUST) {
            if (detailAdjustAdapter2 != null) {
                detailAdjustAdapter2.setEar(isLeftEar);
                detailAdjustAdapter2.notifyDataSetChanged();
            }
        }
    }

    //更改当前的模式
    @Override
    public void changeMode(int mode) {
        // A repeated mode index does nothing; otherwise the layout and the top-level groups are
        // rebuilt for the new mode.
        if (current_mode != mode) {
            current_mode = mode;
            //重新赋值一遍，去判断是否是自拍模式，而不是拍照模式
            //还有右侧的颗粒度数据根据模式也要进行更新
            reSetLayout();
            // listTop is cleared here for all modes, but only the matched cases refresh the strip.
            if (typeCrudeAdapter != null && listTop != null) {
                listTop.clear();
                // For a mode whose id matches none of the cases, listTop stays empty and the strip
                // adapter is not refreshed.
                switch (GenerateWorkData.MODE_List.get(mode).getModeId()) {
                    case GenerateWorkData.MODE_TWEEZER:
                    case GenerateWorkData.MODE_EARSPOON:
                    case GenerateWorkData.MODE_NURSE:
                        listTop.addAll(GenerateWorkData.getWorkBottomDefaultData(context, isLocked));
                        typeCrudeAdapter.refreshData(listTop);
                        hv_type_crude.scrollToPosition(0);
                        if (scrollRecyclerview.getVisibility() != View.VISIBLE) {
                            scrollRecyclerview.setVisibility(View.VISIBLE);
                        }
                        break;
                    // For this mode, event 265 is posted with 201, the strip is refreshed with the
                    // now empty listTop, and the list and vertical divider are hidden.
                    case GenerateWorkData.MODE_ACNE:
                        EventBus.getDefault().post(new EventCenter<>(265, 201));
                        typeCrudeAdapter.refreshData(listTop);
                        scrollRecyclerview.setVisibility(View.INVISIBLE);
                        line_vertical_right.setVisibility(View.INVISIBLE);
                        break;
                }
                // modeID is set after the switch, and lineVisibleOrGone reads it to find the mode.
                modeID = mode;
                lineVisibleOrGone();

            }
        }
    }

    /**
     * Shows the divider for the orientation: the horizontal one in portrait and the vertical one
     * in landscape; both are hidden while locked or in the acne mode.
     */
    private void lineVisibleOrGone() {
        if (isLocked) {
            line_horizontal.setVisibility(GONE);
            line_vertical_right.setVisibility(GONE);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                line_horizontal.setVisibility(VISIBLE);
                line_vertical_right.setVisibility(GONE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                line_horizontal.setVisibility(GONE);
                line_vertical_right.setVisibility(VISIBLE);
            }

            // With an empty mode list, the orientation choice stands and the mode check is
            // skipped.
            if (GenerateWorkData.MODE_List.size() == 0) {
                return;
            }
            // modeID is 0 until changeMode sets it, so before that call the first mode in the list
            // is checked.
            if (GenerateWorkData.MODE_List.get(modeID).getModeId() == GenerateWorkData.MODE_ACNE) {
                line_horizontal.setVisibility(GONE);
                line_vertical_right.setVisibility(GONE);
            }
        }
    }

    private BottomTabChangeControl bottomTabChangeControl;

    /**
     * Required for the adjust list to learn the screen size; without it, setWidthHeight is never
     * called.
     */
    public void setBottomTabChangeControl(BottomTabChangeControl bottomTabChangeControl) {
        this.bottomTabChangeControl = bottomTabChangeControl;
    }

    /**
     * Applies a chosen value from the adjust list: it stores the value for 103 or 102, returns to
     * TYPE_DETAIL and rebuilds the option list with the matching option turned on.
     */
    @Override
    public void scrollUpCallBack(int position) {
        Log.e(TAG, "position:" + position);
        // When 104 or 105 is the active option, the call does nothing.
        if (current_adjust_id == 104 || current_adjust_id == 105) {

        } else {
            showType = TYPE_DETAIL;
            if (detailAdjustAdapter2 != null) {
                detailAdjustAdapter2.setCurrentValue(position);
                detailAdjustAdapter2.notifyDataSetChanged();
            }
            // For example, with 103 active and position 7, adjust_soft_value becomes 7, so
            // reopening the adjust list posts 70.
            if (current_adjust_id == 103) {
                adjust_soft_value = position;
            } else if (current_adjust_id == 102) {
                adjust_beauty_value = position;
            }

            if (adapterSmallType != null) {
                adapterSmallType.getData().clear();
                refreshTopData(current_mode);
                // The option list is refilled only if at least five groups exist; it is rebuilt
                // from the fifth one (index 4).
                if (listTop.size() >= 5) {
                    adapterSmallType.getData().addAll(listTop.get(4).smallBeans);
                    //磨皮和美白只针对当前的颗粒度数据进行更改
                    List<WorkViewSmallBean> smallBeans = listTop.get(4).smallBeans;
                    // Only the fifth group's items are changed: 101 is turned off, and of 102 and
                    // 103 only the active one stays on.
                    if (current_adjust_id == 103) {
                        //磨皮可以定格，可以取消锁
                        for (WorkViewSmallBean temp : smallBeans) {
                            if (temp.getIdwb() == 101) {
                                temp.setWork(false);
                            } else if (temp.getIdwb() == 102) {
                                temp.setWork(false);
                            } else if (temp.getIdwb() == 103) {
                                temp.setWork(true);
                            }
                        }
                    } else if (current_adjust_id == 102) {
                        //美白可以定格，可以取消锁
                        for (WorkViewSmallBean temp : smallBeans) {
                            if (temp.getIdwb() == 101) {
                                temp.setWork(false);
                            } else if (temp.getIdwb() == 102) {
                                temp.setWork(true);
                            } else if (temp.getIdwb() == 103) {
                                temp.setWork(false);
                            }
                        }
                    }
                    scrollRecyclerview.setAdapter(adapterSmallType);
                    adapterSmallType.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void scrollDownCallBack() {
    }

    /**
     * Live values are posted unscaled, unlike the value multiplied by ten that is posted when the
     * adjust list opens.
     */
    @Override
    public void scrollMoveCallBackProgress(int progress) {
        dispathAdjustElement(progress);
    }

    /**
     * Lets the list and other controls check whether the adjust list is active.
     */
    @Override
    public int getShowType() {
        return showType;
    }

    //获取当前颗粒度的id
    @Override
    public int getCurrentCrudeId() {
        // Holds the idwb of the last selected group, 201 before any selection.
        return current_crude_id;
    }

    /**
     * Once the list has been dragged, the adjust adapter's current value is set to -1, which
     * clears its selection.
     */
    @Override
    public void moveListenner(boolean isMoved) {
        if (isMoved) {
            //取消自定义选中项
            if (detailAdjustAdapter2 != null) {
                detailAdjustAdapter2.setCurrentValue(-1);
                detailAdjustAdapter2.notifyDataSetChanged();
            }

        }
    }

    /**
     * Restores the saved option list after a touch while the filter list (101) or the adjust list
     * is open.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e(TAG, "点击了");
        // In the locked state (105) the saved list is kept, because unlocking restores it.
        if (current_adjust_id == 101 || showType == TYPE_ADJUST) {
            // If nothing was saved, the list stays as it is.
            if (current_adjust_id != 105) {
                // If nothing was saved the small list is left as it is.
                if (listSmallBeforeLock != null && listSmallBeforeLock.size() > 0) {
                    adapterSmallType.getData().clear();
                    adapterSmallType.getData().addAll(listSmallBeforeLock);
                    scrollRecyclerview.setAdapter(adapterSmallType);
                    adapterSmallType.notifyDataSetChanged();
                }
            }
        }
        // Returning false leaves the touch unconsumed; under Android's touch rules, a false result
        // on ACTION_DOWN means the rest of that gesture is not sent to this view.
        return false;
    }

    /**
     * 返回锁定状态 true，锁定状态 false 非锁定
     */
    public boolean getLockStatus() {
        // Set to true when the lock is applied and to false when it is removed.
        return isLocked;
    }

    /**
     * Also passed to getWorkBottomDefaultData when listTop is rebuilt, so the groups match the
     * lock state.
     */
    boolean isLocked = false;

    /**
     * Rebuilds listTop for the given mode index; mode ids 0, 1 and 3 (those changeMode loads) refill
     * it, so for mode id 2 listTop is left empty after this call. Callers that then read
     * listTop.get(4) guard with a size check for that reason.
     */
    private void refreshTopData(int current_mode) {
        // listTop is the list that the strip adapter was given, so clearing it here also changes
        // what that adapter holds.
        listTop.clear();
        //重置底部的颗粒度数据,最终的颗粒度以数据的位置为主
        switch (GenerateWorkData.MODE_List.get(current_mode).getModeId()) {
            // These three mode ids share the same default group data; any other mode leaves
            // listTop empty.
            case GenerateWorkData.MODE_TWEEZER:
            case GenerateWorkData.MODE_EARSPOON:
            case GenerateWorkData.MODE_NURSE:
                listTop.addAll(GenerateWorkData.getWorkBottomDefaultData(context, isLocked));
                break;
        }
    }
}
