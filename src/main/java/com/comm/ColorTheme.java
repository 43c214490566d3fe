/*
 * Picks an activity theme from the system night-mode setting. loadTheme asks getThemeAttrColor
 * whether night mode is on, stores the answer in the shared Configs.isStyleLight flag, then
 * applies the light or night style to the activity given to the constructor. Activity.setTheme
 * only affects views inflated afterwards, so loadTheme belongs before the layout is set.
 */
package com.comm;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.tornelio.plugin.dataConfig.Configs;

import org.litepal.R;

public class ColorTheme {
    private static final String TAG = "ColorTheme";
    Activity activity;
    public ColorTheme(Activity activity){
        this.activity = (Activity)activity;
    }
    /**
     * Resolves colorPrimary from the context's theme, following references, and returns the raw
     * data word, which for a color is its packed ARGB value.
     */
    public int mobileTheme(Context context){
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return  typedValue.data;
    }
    // True when the night-mode bit of the ui mode is set
    public boolean getThemeAttrColor(Context context) {
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 0x20) != 0;
    }
    public void loadTheme(Context context){
        if(getThemeAttrColor(context)){
            Configs.isStyleLight = false;
        }else{
            Configs.isStyleLight = true;
        }
        // The shared flag is written before this branch reads it, so other code reading
        // Configs.isStyleLight sees the same mode as the applied style.
        if (Configs.isStyleLight){
            activity.setTheme(com.tornelio.plugin.R.style.light);
        }else {
            activity.setTheme(com.tornelio.plugin.R.style.night);
        }
    }
    public void loadEarTheme(){
        // Applies a fixed style whatever the night-mode setting.
        activity.setTheme(com.tornelio.plugin.R.style.ear_camera_page);
    }

}
