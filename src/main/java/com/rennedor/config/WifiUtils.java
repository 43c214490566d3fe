/*
 * Prepares a WifiConfiguration for joining a scanned network. getType reads the security from the
 * scan's capability string. configWifiInfo then returns the phone's saved entry for that SSID, or
 * builds a new one keyed for that security. The constants are private, so callers pass back
 * whatever getType returned.
 */
package com.rennedor.config;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joining a Wi-Fi network found in a scan.
 */
public class WifiUtils {
    private static final int WIFICIPHER_NOPASS = 0;
    private static final int WIFICIPHER_WEP = 1;
    private static final int WIFICIPHER_WPA = 2;

    /**
     * The network's security, from the capabilities the scan reports.
     */
    public static int getType(ScanResult result) {
        // WEP is tested first. For example, [WPA2-PSK-CCMP][ESS] contains PSK and gives WPA, while
        // [ESS] alone counts as open.
        if (result.capabilities.contains("WEP")) {
            return WIFICIPHER_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return WIFICIPHER_WPA;
        }
        return WIFICIPHER_NOPASS;
    }

    /**
     * The saved configuration of ssid when the phone has one (its networkId is then set), else a
     * new one (networkId -1) for WifiManager.addNetwork, with pass as the key of the given type.
     */
    public static WifiConfiguration configWifiInfo(Context context, String ssid, String pass, int type) {
        // Saved entries keep the SSID in double quotes, so MyNet is compared as "MyNet".
        String quotedSsid = "\"" + ssid + "\"";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for example while Wi-Fi is off. A new
        // configuration is then built.
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                if (quotedSsid.equals(config.SSID)) {
                    // A saved entry is returned unchanged, so pass and type have no effect here.
                    return config;
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        if (type == WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + pass + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + pass + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
