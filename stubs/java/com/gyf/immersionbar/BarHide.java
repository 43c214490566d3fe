// Stand-in for ImmersionBar's com.gyf.immersionbar.BarHide (com.gyf.immersionbar:immersionbar,
// not served): which system bars ImmersionBar.hideBar hides.
package com.gyf.immersionbar;

public enum BarHide {
    /** Hides the status bar. */
    FLAG_HIDE_STATUS_BAR,
    /** Hides the navigation bar. */
    FLAG_HIDE_NAVIGATION_BAR,
    /** Hides both bars. */
    FLAG_HIDE_BAR,
    /** Shows both bars. */
    FLAG_SHOW_BAR
}
