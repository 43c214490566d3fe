// Stand-in for LitePal's org.litepal.LitePal (org.litepal.guolindev:core, not served): only
// initialize(Context), the member the app calls. It keeps the application context that
// LitePalApplication.getContext() and LitePalSupport.save() use.
package org.litepal;

import android.content.Context;

public class LitePal {

    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext();
    }
}
