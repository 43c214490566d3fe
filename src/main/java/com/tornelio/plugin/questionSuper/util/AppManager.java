/*
 * A lazily built singleton that keeps the open activities in a stack.
 */
package com.tornelio.plugin.questionSuper.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open BaseActivity screens: each adds itself when created and removes itself when
 * destroyed.
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Stack extends Vector, so each add and remove is synchronized on the stack.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized, so two threads asking at the same time still get one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Drops the first matching entry; an activity that isn't in the stack leaves it unchanged.
        activityStack.remove(activity);
    }
}
