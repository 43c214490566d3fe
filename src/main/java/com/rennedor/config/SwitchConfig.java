/*
 * Persists app settings in SharedPreferences and offers a few device and UI helpers. Each setting
 * gets its own private preferences file whose name equals its single key, so a write method and
 * its read method meet only when both use the same string. Write methods store the value with
 * commit(), which writes synchronously, and read methods return a default when nothing has been
 * saved. Two setting pairs use the Context held by an instance; the rest are static and take a
 * Context on each call. The other helpers read the status bar height and package version info, and
 * restyle NavigationView separators through reflection, each falling back or doing nothing when a
 * lookup fails.
 */
package com.rennedor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.internal.NavigationMenuPresenter;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

/**
 * Tag：存取开关键状态
 *
 */

public class SwitchConfig {
    /**
     * Used only by the two instance setting pairs; the static methods use their own Context
     * argument instead.
     */
    private Context context; // 上下文

    public SwitchConfig(Context context) {
        this.context = context;
    }

    public void writeSdcardChoose(Boolean ischosen) {
        // The file is opened by name on each call, so the object keeps no preferences handle;
        // readSdcardChoose must use the same file and key.
        SharedPreferences preferences = context.getSharedPreferences(
                "sdcardchoose", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        // ischosen is a boxed Boolean and putBoolean takes a primitive, so passing null throws
        // NullPointerException on unboxing.
        editor.putBoolean("sdcardchoose", ischosen);
        // commit() finishes writing before it returns, so a read right after sees the new value;
        // its boolean success result is not checked.
        editor.commit();//提交修改
    }

    public boolean readSdcardChoose() {
        SharedPreferences preferences = context.getSharedPreferences(
                "sdcardchoose", Context.MODE_PRIVATE);
        // False until writeSdcardChoose has stored a value.
        return preferences.getBoolean("sdcardchoose", false);
    }

    public void writeTurnLeftRight(Boolean istrue) {
        SharedPreferences preferences = context.getSharedPreferences(
                "isTurnLeftRight", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        // As with writeSdcardChoose, istrue must not be null because it is unboxed for putBoolean.
        editor.putBoolean("isTurnLeftRight", istrue);
        editor.commit();//提交修改
    }

    public boolean readTurnLeftRight() {
        SharedPreferences preferences = context.getSharedPreferences(
                "isTurnLeftRight", Context.MODE_PRIVATE);
        // False until writeTurnLeftRight has stored a value.
        return preferences.getBoolean("isTurnLeftRight", false);
    }


    /**
     * The string is stored as given, with no format check; readResolution later looks only at how
     * it ends.
     */
    public static void writeResolution(Context context, String resolution) {
        SharedPreferences preferences = context.getSharedPreferences(
                "kResolution", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putString("kResolution", resolution);
        editor.commit();//提交修改
    }

    /**
     * Maps the saved string to a height by its suffix: "1280*720" gives 720, "1920*1200" gives
     * 1200, and with nothing saved the default "640*480" gives 480.
     */
    public static int readResolution(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "kResolution", Context.MODE_PRIVATE);
        String resolution = preferences.getString("kResolution", "640*480");
        // None of the three suffixes ends another, so the order of these checks does not change
        // the result.
        if (resolution.endsWith("480")) {
            return 480;
        } else if (resolution.endsWith("720")) {
            return 720;
        } else if (resolution.endsWith("1200")) {
            return 1200;
        }
        // Any string with none of the three endings, such as "800*600", also yields 480.
        return 480;

    }

    /**
     * Returns the raw saved string for callers that need the full value rather than the parsed
     * height, with the same "640*480" default as readResolution.
     */
    public static String readResolutionStr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "kResolution", Context.MODE_PRIVATE);
        return   preferences.getString("kResolution", "640*480");
    }

    public static void writeEquipment(Context context, int equipment) {
        SharedPreferences preferences = context.getSharedPreferences(
                "equipment", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putInt("equipment", equipment);
        editor.commit();//提交修改
    }

    public static int readEquipment(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "equipment", Context.MODE_PRIVATE);
        // 0 until writeEquipment has stored a value.
        return preferences.getInt("equipment", 0);
    }  public static void writeBebird_logo(Context context, int equipment) {
        SharedPreferences preferences = context.getSharedPreferences(
                "bebird_logo", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putInt("bebird_logo", equipment);
        editor.commit();//提交修改
    }

    public static int readBebird_logo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "bebird_logo", Context.MODE_PRIVATE);
        return preferences.getInt("bebird_logo", 0);
    }


    /**
     * Takes a primitive boolean, unlike the two instance writers, so null cannot be passed here or
     * in the static writers below.
     */
    public static void writeFirst(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "First", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("First", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "First", Context.MODE_PRIVATE);
        // True when nothing is stored, so the value stays true until writeFirst(context, false) is
        // called.
        return preferences.getBoolean("First", true);
    }

    public static void writeFirstToSta(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "ToSta", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("ToSta", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readFirstToSta(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "ToSta", Context.MODE_PRIVATE);
        // False when nothing is stored.
        return preferences.getBoolean("ToSta", false);
    }

    public static void writeSwitch(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switch", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switch", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switch", Context.MODE_PRIVATE);
        // Defaults to true, as every other Switch reader here does except readSwitch1.
        return preferences.getBoolean("Switch", true);
    }

    public static void writeSwitcha2(Context context, boolean ischosen) {
        // The file and key are "Switcha222", not the method's suffix; any other code touching this
        // setting must use that exact string.
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcha222", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switcha222", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitcha2(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcha222", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switcha222", true);
    }

    public static void writeSwitchb1(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchb1", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switchb1", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitchb1(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchb1", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switchb1", true);
    }

    public static void writeSwitcht5(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcht5", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switcht5", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitcht5(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcht5", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switcht5", true);
    }

    public static void writeSwitcht5p(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcht5p", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switcht5p", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitcht5p(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switcht5p", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switcht5p", true);
    }

    public static void writeSwitchx7(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchx7", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switchx7", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitchx7(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchx7", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switchx7", true);
    }

    public static void writeSwitchm9(Context context, boolean ischosen) {
        // The file and key are "Switchm99", which differs from the method name's "m9".
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchm99", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switchm99", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitchm9(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchm99", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switchm99", true);
    }

    public static void writeSwitch1(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switch1", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switch1", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitch1(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switch1", Context.MODE_PRIVATE);
        // Unlike the other Switch readers, this one defaults to false.
        return preferences.getBoolean("Switch1", false);
    }


    public static void writeFirstUsb(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "FirstUsb", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("FirstUsb", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readFirstUsb(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "FirstUsb", Context.MODE_PRIVATE);
        // True when nothing is stored.
        return preferences.getBoolean("FirstUsb", true);
    }


    public static void writeSwitchx17(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchx17", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switchx17", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitchx17(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchx17", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switchx17", true);
    }


    public static void writeSwitchbb1(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchbb1", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Switchbb1", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readSwitchbb1(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Switchbb1", Context.MODE_PRIVATE);
        return preferences.getBoolean("Switchbb1", true);
    }


    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int result = 0;
        try {
            // Looks up the platform's internal dimen class by reflection to get the resource id of
            // status_bar_height.
            Class c = Class.forName("com.android.internal.R$dimen");
            // field.get needs a receiver object, so one is created here.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The id comes back as an Object and is turned into an int through its string form.
            int x = Integer.parseInt(field.get(obj).toString());
            // getDimensionPixelSize converts the dimension to whole pixels for this context's
            // display.
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // Any failure along the way, such as a missing class or field or denied access, is
            // printed and leaves result at 0, so callers must handle a height of 0.
            e.printStackTrace();
        }

        return result;
    }


    public static void writePermisinfo(Context context, boolean ischosen) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Permisinfo", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();//获取编辑器
        editor.putBoolean("Permisinfo", ischosen);
        editor.commit();//提交修改
    }

    public static boolean readPermisinfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "Permisinfo", Context.MODE_PRIVATE);
        // False until writePermisinfo has stored a value.
        return preferences.getBoolean("Permisinfo", false);
    }


    /**
     * @param view             空间
     * @param color            color
     * @param separatorsHeight separatorsHeight
     */
    public static void setNavigationMenuLineStyle(NavigationView view,
                                                  final int color,
                                                  final int separatorsHeight) {
        try {

            // Reads NavigationView's private "presenter" field; if the field does not exist,
            // NoSuchFieldException reaches the catch and the menu is left unstyled.
            Field field = view.getClass().getDeclaredField("presenter");
            field.setAccessible(true);

            // The presenter holds the RecyclerView that draws the menu rows, which is reached next
            // through its private "menuView" field.
            final NavigationMenuPresenter presenter = (NavigationMenuPresenter) field.get(view);

            field = presenter.getClass().getDeclaredField("menuView");
            field.setAccessible(true);

            final NavigationMenuView mMenuView = (NavigationMenuView) field.get(presenter);

            // Styling is applied as each row attaches, not once, because the RecyclerView creates
            // and rebinds row views over time; rows already attached when the listener is added
            // change only after they attach again.
            mMenuView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                    RecyclerView.ViewHolder childViewHolder = mMenuView.getChildViewHolder(view);
                    if (childViewHolder == null) {
                        return;
                    }

                    // A separator is recognized by its holder's simple class name, and only when
                    // its row view is a FrameLayout; every other row is left untouched.
                    if ("SeparatorViewHolder".equals(childViewHolder.getClass().getSimpleName())
                            && null != childViewHolder.itemView
                            && childViewHolder.itemView instanceof FrameLayout) {
                        FrameLayout parentLayout = (FrameLayout) childViewHolder.itemView;
                        // The layout's first child is treated as the separator line, and its color
                        // and height are replaced with the caller's values.
                        View mView = parentLayout.getChildAt(0);
                        mView.setBackgroundColor(color);
                        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                        // separatorsHeight is applied as a pixel value, which is the unit
                        // LayoutParams.height uses.
                        layoutParams.height = separatorsHeight;
                        // Setting the params again requests a new layout, so the height change
                        // appears on screen.
                        mView.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            });

        } catch (Throwable e) {
            // Any Throwable from the reflection steps is printed, and the menu keeps its default
            // separators.
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {//获取版本号
        PackageManager manager = context.getPackageManager();
        int result = 0;
        try {
            // Flag 0 asks for no extra package details; only the version fields are read.
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 if the package lookup failed.
        return result;
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays null if the lookup fails, so callers must handle a null name.
        String result = null;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The device's address: the "deviceIp" setting when one is saved (e.g. a device stand-in on
     * this machine), else the address given.
     */
    public static String readDeviceIp(Context context, String address) {
        SharedPreferences preferences = context.getSharedPreferences(
                "deviceIp", Context.MODE_PRIVATE);
        return preferences.getString("deviceIp", address);
    }
}
