/*
 * Passes a back press down to fragments. Both public entry points fetch the matching
 * FragmentManager and hand it to one private loop, which stops at the first visible
 * FragmentBackHandler that returns true. Only one level is asked. A fragment that wants its own
 * children asked must call handleBackPress(this) from its onBackPressed.
 */
package com.rennedor.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.rennedor.activity.FragmentBackHandler;

import java.util.List;

/**
 * Offers a back press to the visible fragments that implement FragmentBackHandler.
 */
public class BackHandlerHelper {

    /**
     * True when a visible child fragment of fragment consumed the back press.
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * True when a visible fragment of activity consumed the back press; the activity then skips
     * its own back handling.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * The last added fragment is asked first; hidden tabs are skipped.
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null entry in the list fails instanceof, so an empty slot is skipped instead of being
        // dereferenced.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child instanceof FragmentBackHandler && child.isVisible()
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
