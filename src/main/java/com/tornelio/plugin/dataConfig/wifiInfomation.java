/*
 * Holds the phone's current Wi-Fi readings and the device's network name as text. It also derives
 * a per-model duration from the shared Configs.driveInfo. Configs.setWifiInfo and the decoders
 * write its fields.
 */
package com.tornelio.plugin.dataConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class wifiInfomation {
    String wifiName;
    String wifiDriveName = "";
    String wifiStrength;
    String RSSI;
    String ipAddress;
    String BSSID;

    /**
     * Removes every space and stores the result back into the field. For example, "My Cam 1"
     * becomes "MyCam1".
     */
    public String getWifiDriveName() {
        String regEx = " ";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(wifiDriveName);
        return wifiDriveName = m.replaceAll("");
    }

    /**
     * Picks a value from the model and battery capacity in Configs.driveInfo. Null values are
     * treated as empty text, and the first matching branch wins.
     */
    public int getDriveTimeLong() {
        int driveTimeLong;
        String driveMac = Configs.driveInfo.getDriveNO() != null ? Configs.driveInfo.getDriveNO() : "";
        String batCapacity = Configs.driveInfo.getBat_capacity() != null ? Configs.driveInfo.getBat_capacity() : "";
        if (driveMac.contains("T5") || driveMac.contains("S5")) {
            driveTimeLong = 60;
        } else if (driveMac.contains("R3")) {
            driveTimeLong = 50;
        } else if (driveMac.contains("T15") || driveMac.contains("MI3") || driveMac.contains("E3") || driveMac.contains("W3")) {
            driveTimeLong = 75;
        } else if ((driveMac.contains("R1") && batCapacity.contains("180")) || (driveMac.contains("r1") && batCapacity.contains("180"))) {
            driveTimeLong = 60;
        } else if (driveMac.contains("R1") || driveMac.contains("r6") || driveMac.contains("r1")) {
            driveTimeLong = 30;
        } else if (driveMac.contains("C3")) {
            driveTimeLong = 70;
        } else if (driveMac.contains("B3")) {
            driveTimeLong = 70;
        } else {
            driveTimeLong = 70;
        }
        return driveTimeLong;
    }

    public void setWifiDriveName(String wifiDriveName) {
        this.wifiDriveName = wifiDriveName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(String wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String bSSID) {
        BSSID = bSSID;
    }

}
