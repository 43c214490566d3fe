package com.rennedor.activity;

/**
 * Back and focus callbacks that an activity forwards to its fragment.
 */
public interface FragmentBackHandler {
    /**
     * fragment 拦截 返回事件 返回true 拦截 return false 不拦截
     */
    public boolean onBackPressed();
    /**
     * Lets the fragment react when its host window gains or loses focus.
     */
    public void onWindowFocusChanged(boolean hasFocus);
}
