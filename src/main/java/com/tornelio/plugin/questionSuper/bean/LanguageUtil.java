/*
 * Turns a language code into a Locale and returns a new context whose copied configuration carries
 * that locale; the given context keeps its own configuration.
 */
package com.tornelio.plugin.questionSuper.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives an activity the language the user chose instead of the system one.
 */
public class LanguageUtil {

    /**
     * Returns a context whose resources use the given language. The code has the form of a
     * resource qualifier, "ko", "zh-rCN" or "zh-rtw" (also "zh-CN" or "zh_CN"). An empty code keeps
     * the context as it is, in the system language.
     */
    public static Context attachBaseContext(Context context, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        // Splits on a dash or an underscore: "zh-rCN" gives zh and rCN, "ko" gives only ko; any
        // parts after the second are ignored.
        String[] parts = lang.split("[-_]");
        Locale locale;
        if (parts.length > 1) {
            String region = parts[1];
            // The resource form puts an "r" before the region: zh-rCN.
            if (region.length() == 3 && (region.charAt(0) == 'r' || region.charAt(0) == 'R')) {
                region = region.substring(1);
            }
            // The language is lower-cased and the region upper-cased with the root locale, so the
            // result does not depend on the device's own case rules.
            locale = new Locale(parts[0].toLowerCase(Locale.ROOT), region.toUpperCase(Locale.ROOT));
        } else {
            locale = new Locale(parts[0].toLowerCase(Locale.ROOT));
        }
        // A copy is made, so the resources of the passed context keep their locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
