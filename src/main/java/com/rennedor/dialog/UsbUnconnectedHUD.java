/*
 * Like UsbConnectHUD, differing only in the string id passed to UsbHUD.
 */
package com.rennedor.dialog;

import android.content.Context;

import com.molink.john.wifiviewer.R;

/**
 * Tells that the USB model (K10) is not connected.
 */
public class UsbUnconnectedHUD extends UsbHUD {

    public UsbUnconnectedHUD(Context context) {
        super(context, R.string.str_usbhud_unconnected);
    }
}
