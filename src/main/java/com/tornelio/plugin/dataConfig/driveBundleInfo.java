/*
 * Static holder of a Bundle; nothing in the class assigns bundle, so getBundle returns null and
 * callers must handle that.
 */
package com.tornelio.plugin.dataConfig;

import android.os.Bundle;

/**
 * The device data a host engine hands over when this program runs inside it as a plugin.
 * The app runs on its own here, so there is none and the video grid loads its thumbnails
 * through Glide.
 */
public class driveBundleInfo {

    private static Bundle bundle;

    public static Bundle getBundle() {
        return bundle;
    }
}
