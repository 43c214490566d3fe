/*
 * Process-wide settings kept as public static fields. Any class reads or overwrites them directly,
 * with no accessor, no locking and no saving. Each value therefore lasts only until the process
 * ends, and then starts again from the initial value given here. The screens coordinate through
 * them: one writes a flag such as the battery state, and another reads it later. Anyone writing a
 * field must keep the meaning its readers expect.
 */
package com.rennedor.config;

import android.graphics.Typeface;

import com.rennedor.nativelibs.CmdSocket;

/**
 * State the screens of this version share while the app runs: the device model picked or
 * recognised, the device's address and command channel, and the battery and display flags the
 * home tab, live view and gallery set for each other.
 */
public class Apps {
    /** Device model; the pickers and the device recognition set one of them and clear the rest. */
    public static boolean ML_DEVICE_TYPE_B2 = false;
    /**
     * No field holds the model as one value. Code tells the model by testing these flags, so after
     * a pick at most one of them should be true.
     */
    public static boolean ML_DEVICE_TYPE_M9 = false;
    public static boolean ML_DEVICE_TYPE_T5 = false;
    public static boolean ML_DEVICE_TYPE_X7 = false;
    public static boolean ML_DEVICE_TYPE_R1 = false;
    public static boolean ML_DEVICE_TYPE_T15 = false;
    public static boolean ML_DEVICE_TYPE_K10 = false;

    /** Address of the device the native calls and the device query talk to; set where the screens start. */
    public static String gIpAddr;
    /** Command channel to the device (battery poll, power off, Wi-Fi mode). */
    public static CmdSocket cmdSocket = new CmdSocket();
    /** Typeface of the battery and time figures; null keeps the default one. */
    public static Typeface typeFaceHold;

    /** Whether the picked model shows its first-use tips. */
    public static boolean ismTips = false;
    /**
     * Battery state from the device's status bits: false while the status says it is on the
     * charger, true otherwise (as the screens reset it when no device answers).
     */
    public static boolean mCharging = true;
    public static boolean mFivePercent = false;
    public static boolean mTenPercent = false;
    /** Set once each low-battery warning has been shown, so it is not shown again. */
    public static boolean mLowPower = false;
    public static boolean mLowPower2 = false;
    public static boolean mLowPower10 = false;
    public static boolean mLowPower20 = false;
    /**
     * Live view: round picture clip (on by default, as MainActivity resets it), frame-rate display
     * and the cropped (zoom) picture window.
     */
    public static boolean mIsNeedAccelerator = true;
    public static boolean mIsShowFPS = false;
    public static boolean mSwitch = false;
    /** The device joined a router (station mode) instead of running its own network. */
    public static boolean mIsSta = false;
    public static boolean mTipsFlagTwo = false;
    /** Battery reads failed in a row in the live view; at 12 the gauge shows no value. */
    public static int mReturnHome = 0;
}
