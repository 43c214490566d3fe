/*
 * Static helpers around one shared activity stack. The first addActivity registers lifecycle
 * callbacks that drop a screen from the stack when it is destroyed, so finishAllActivity only sees
 * screens still alive. The other helpers start screens through explicit intents and show short
 * toasts.
 */
package com.MinoMex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Stack;

/**
 * Opens screens, keeps the screens that must be closed on exit, and shows short messages.
 */
public class RxActivityTool {

    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * Set after the first registration, so the callbacks are added to the Application only once,
     * however many activities are added.
     */
    private static boolean callbacksRegistered;

    /** Keeps the activity until it is destroyed so that finishAllActivity closes it. */
    public static void addActivity(Activity activity) {
        // The null check keeps a null activity away from getApplication. A null is still pushed
        // below, and finishAllActivity passes over it.
        if (!callbacksRegistered && activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Stack.remove drops the first matching entry, so an activity added twice
                    // leaves one copy behind.
                    activityStack.remove(activity);
                }
            });
            callbacksRegistered = true;
        }
        activityStack.add(activity);
    }

    /** Finishes every kept activity that is still open and forgets them all. */
    public static void finishAllActivity() {
        // finish() ends an activity later, not at once, so onActivityDestroyed does not change the
        // stack while this loop walks it.
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here as well, so the stack is empty at once, including activities that were
        // already finishing.
        activityStack.clear();
    }

    /** Opens the screen cls from context. */
    public static void skipActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an activity has no task to start the screen in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen cls and closes the activity it was opened from. */
    public static void skipActivityAndFinish(Context context, Class<?> cls) {
        skipActivity(context, cls);
        // The current activity is finished only after startActivity has been called. A
        // non-activity context has nothing to finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
