// Stand-in for LitePal's org.litepal.LitePalApplication (org.litepal.guolindev:core, not served):
// an Application that keeps the application context for getContext().
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /** The application context, set when the application starts or by LitePal.initialize. */
    public static Context getContext() {
        // Unset gives null here; LitePal throws a GlobalException instead.
        return sContext;
    }
}
