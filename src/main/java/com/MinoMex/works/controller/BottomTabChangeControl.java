/*
 * Contract a host implements so bottom-tab code can finish, toggle overlay visibility, read screen
 * metrics and headphone state, and receive headphone and top scroll view events.
 */
package com.MinoMex.works.controller;

import android.util.DisplayMetrics;

public interface BottomTabChangeControl {

    void finishClick();

    /**
     * 底部的悬浮窗 等是否可见
     */
    void setUiVisible(boolean isWorkUiVisible);

    /**
     * 获取屏幕是宽度
     */
    DisplayMetrics getScreenMetrics();

    boolean getEarStatus();


    int getTopScrollViewStatus();

    /**
     * 耳机插拔监听
     */
    void earChangeListenner();

    void workTopScrollViewListenner(int type);

}
