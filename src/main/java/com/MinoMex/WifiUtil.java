/*
 * Reads the BSSID of the connected access point from the system WifiManager. It returns an empty
 * string instead of null whenever the service or the connection details are missing.
 */
package com.MinoMex;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Facts about the Wi-Fi network the phone is joined to.
 */
public class WifiUtil {

    /**
     * The MAC address (BSSID) of the access point the phone is connected to, which is the device
     * when the phone is on the device's own network; "" when there is none.
     */
    public static String getConnectedWifiMacAddress(Context context) {
        // The lookup goes through the application context, so it does not depend on the caller
        // being an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getBSSID() == null) {
            return "";
        }
        return wifiInfo.getBSSID();
    }
}
