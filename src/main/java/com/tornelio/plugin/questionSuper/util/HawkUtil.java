/*
 * Reads and writes the app's settings through Hawk, each under its own fixed key. Getters pass a
 * default to Hawk.get, so reading before anything is stored returns the start value and does not
 * store it. Help screens rely on two calls used together: setClickNumByName raises a per-name
 * count, and getIsNeedShowHelp compares that count with HELP_SHOW_TIMES. Hawk must be initialised
 * before any of these calls.
 */
package com.tornelio.plugin.questionSuper.util;

import com.orhanobut.hawk.Hawk;

/**
 * The app's stored settings, kept in Hawk (ActivityBase builds it). Each getter returns the
 * value the app starts with when nothing has been stored yet.
 */
public class HawkUtil {

    /**
     * Values are stored under these key strings, so renaming one leaves the old value unreadable
     * under the new name.
     */
    private static final String CAMERA_LIGHT = "camera_light";
    private static final String BACK_LIGHT = "back_light";
    private static final String SENSOR_LOCKED = "sensor_locked";
    private static final String CURRENT_SELECT_LANGUAGE = "current_select_language";
    private static final String SCALL_TIMES = "scall_times";
    private static final String SHOW_WORK_COVER = "show_work_cover";
    /**
     * A prefix, not a full key: the feature name is appended to it, so each feature keeps its own
     * count.
     */
    private static final String CLICK_NUM = "click_num_";

    /** The standard camera light, the level SetActivity resets to. */
    private static final float CAMERA_LIGHT_DEFAULT = 0.7f;
    /** Half of the backlight slider. */
    private static final float BACK_LIGHT_DEFAULT = 0.5f;
    /** A help screen is shown for the first taps of its feature, up to this many. */
    private static final int HELP_SHOW_TIMES = 3;

    /** Camera light level, 0..1. */
    public static float getCameraLight() {
        return Hawk.get(CAMERA_LIGHT, CAMERA_LIGHT_DEFAULT);
    }

    /**
     * No range check is made here, so the float is stored exactly as given.
     */
    public static void setCameraLight(float cameraLight) {
        Hawk.put(CAMERA_LIGHT, cameraLight);
    }

    /** Screen backlight level, 0..1, as the window brightness of the work screen. */
    public static float getBackLight() {
        return Hawk.get(BACK_LIGHT, BACK_LIGHT_DEFAULT);
    }

    /** Whether the picture keeps its angle instead of following the device sensor. */
    public static boolean getSensorLocked() {
        return Hawk.get(SENSOR_LOCKED, false);
    }

    public static void setSensorLocked(boolean locked) {
        Hawk.put(SENSOR_LOCKED, locked);
    }

    /** The language the user chose; empty means the system language. */
    public static String getCurrentSelectLanguage() {
        return Hawk.get(CURRENT_SELECT_LANGUAGE, "");
    }

    /** Zoom step of the work screen, 0 (1x) to 9 (10x). */
    public static int getScallTimes() {
        return Hawk.get(SCALL_TIMES, 0);
    }

    public static void setScallTimes(int scallTimes) {
        Hawk.put(SCALL_TIMES, scallTimes);
    }

    /** True until the work screen's guide has been shown once. */
    public static boolean getShowWorkCover() {
        // The default is true, so a first launch shows the guide; nothing in this class sets it
        // back to true.
        return Hawk.get(SHOW_WORK_COVER, true);
    }

    /** Marks the work screen's guide as shown. */
    public static void setShowWorkCover() {
        Hawk.put(SHOW_WORK_COVER, false);
    }

    /** Counts one more use of the feature with this name. */
    public static void setClickNumByName(String name) {
        // Reads the count, adds one and writes it back. A name never counted reads 0 and becomes
        // 1. A null name is joined as the text "null" by string concatenation.
        Hawk.put(CLICK_NUM + name, Hawk.get(CLICK_NUM + name, 0) + 1);
    }

    /** Whether the feature with this name is still new enough to show its help. */
    public static boolean getIsNeedShowHelp(String name) {
        // The check is at most, not less than: counts 0 to 3 return true and a count of 4 returns
        // false.
        return Hawk.get(CLICK_NUM + name, 0) <= HELP_SHOW_TIMES;
    }
}
