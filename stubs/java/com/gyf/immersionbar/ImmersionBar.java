// Stand-in for ImmersionBar's com.gyf.immersionbar.ImmersionBar (com.gyf.immersionbar:immersionbar,
// not served): the builder chains BaseActivity calls, which set the colours of the status and
// navigation bars, the status bar's dark icons, and hide or show the bars, through the window's
// bar colours and system-UI flags. Each activity keeps one ImmersionBar, so its settings carry
// over between chains until destroy.
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();

    /** The system-UI flags that init sets or clears; other flags on the decor view are kept. */
    private static final int MANAGED_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    private final Activity activity;

    private int statusBarColor = Color.TRANSPARENT;
    private int statusBarColorTransform = Color.BLACK;
    private float statusBarAlpha = 0.0f;
    private int navigationBarColor = Color.BLACK;
    private int navigationBarColorTransform = Color.BLACK;
    private float navigationBarAlpha = 0.0f;
    private boolean statusBarDarkFont = false;
    private boolean autoStatusBarDarkMode = false;
    private float autoStatusBarDarkModeAlpha = 0.0f;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** The activity's ImmersionBar, made on first use. */
    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            ImmersionBar bar = BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, bar);
            }
            return bar;
        }
    }

    /** Forgets the activity's ImmersionBar (the dialog, if any, has none of its own here). */
    public static void destroy(Activity activity, Dialog dialog) {
        synchronized (BARS) {
            // The dialog argument is ignored, as no dialog gets an ImmersionBar in this stub; the
            // library's destroy(activity, dialog) also releases the bar it made for that dialog.
            BARS.remove(activity);
        }
    }

    /** Both bars fully transparent, the content drawn under them. */
    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Dark status bar icons and text, for a light status bar. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        statusBarDarkFont = isDarkFont;
        return this;
    }

    /**
     * When enabled, a light status bar colour gets dark icons by itself. Where dark icons are not
     * available (before Android 6), the bar is darkened towards black by alpha instead.
     */
    public ImmersionBar autoStatusBarDarkModeEnable(boolean isEnable, float alpha) {
        autoStatusBarDarkMode = isEnable;
        autoStatusBarDarkModeAlpha = alpha;
        return this;
    }

    /** Status bar colour, a colour resource. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    /** The colour, a colour resource, that the status bar's alpha shifts its colour towards. */
    public ImmersionBar statusBarColorTransform(int statusBarColorTransformRes) {
        statusBarColorTransform = ContextCompat.getColor(activity, statusBarColorTransformRes);
        return this;
    }

    /** Navigation bar colour, a colour resource. */
    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes);
        return this;
    }

    /** How far the navigation bar colour is shifted to its transform colour: 0 none, 1 fully. */
    public ImmersionBar navigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        return this;
    }

    /** navigationBarAlpha and the same for the status bar. */
    public ImmersionBar barAlpha(float alpha) {
        statusBarAlpha = alpha;
        navigationBarAlpha = alpha;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = activity.getWindow();
        int status = blend(statusBarColor, statusBarColorTransform, statusBarAlpha);
        int navigation = blend(navigationBarColor, navigationBarColorTransform, navigationBarAlpha);
        boolean lightStatusBar = Color.alpha(status) >= 0x80 && luminance(status) > 0.5f;
        boolean darkFont = statusBarDarkFont || (autoStatusBarDarkMode && lightStatusBar);
        if (darkFont && autoStatusBarDarkMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            status = blend(status, Color.BLACK, autoStatusBarDarkModeAlpha);
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Always the window's own bar colours, which need Android 5 or later; on Android 4.4 the
        // library instead makes the bars translucent and puts a coloured view behind the status
        // bar.
        window.setStatusBarColor(status);
        window.setNavigationBarColor(navigation);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // A see-through status bar has the content drawn under it.
        if (Color.alpha(status) < 0xFF) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_SHOW_BAR:
                break;
        }
        // Only the system's light-status-bar flag from Android 6 on; the library also turns on
        // dark status bar icons on older MIUI and Flyme systems through their own calls.
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility((decor.getSystemUiVisibility() & ~MANAGED_FLAGS) | flags);
    }

    /** from shifted towards to by ratio (0..1), alpha included. */
    private static int blend(int from, int to, float ratio) {
        float r = Math.max(0.0f, Math.min(1.0f, ratio));
        float inverse = 1.0f - r;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * r),
                Math.round(Color.red(from) * inverse + Color.red(to) * r),
                Math.round(Color.green(from) * inverse + Color.green(to) * r),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * r));
    }

    private static float luminance(int color) {
        return (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255.0f;
    }
}
