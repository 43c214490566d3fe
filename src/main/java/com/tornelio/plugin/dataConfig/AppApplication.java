/*
 * Stores itself in a static field during onCreate, so getInstance returns null until the
 * application has been created. It also caches the status bar height at start.
 */
package com.tornelio.plugin.dataConfig;

import org.litepal.LitePalApplication;

/**
 * The application: keeps itself for getInstance and the status bar height the work screen lays
 * its bars out with.
 */
public class AppApplication extends LitePalApplication {
    /** Lower-case model name of the Note3 board, matched against the lower-cased model. */
    public String NOTE3 = "note3";
    public int statusBarHeight;
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        statusBarHeight = getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is missing,
        // which gives a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
