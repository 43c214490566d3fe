/*
 * Only picks the message; the layout, close button and behaviour all come from UsbHUD.
 */
package com.rennedor.dialog;

import android.content.Context;

import com.molink.john.wifiviewer.R;

/**
 * How to connect the USB model (K10): shown when it is first connected and from the usage guide.
 */
public class UsbConnectHUD extends UsbHUD {

    public UsbConnectHUD(Context context) {
        super(context, R.string.str_usbhud_connect);
    }
}
