/*
 * Mutable holder for one device's identity and status. Configs fills a single shared instance from
 * device JSON, or with placeholder text such as "null", "unknown ssid" and "no_num" when no JSON
 * is available. Values are stored exactly as given, with no checks.
 */
package com.tornelio.plugin.dataConfig;

public class driveInformation {
    private String companyName;
    private String MAC;
    private String driveNO;
    private String brand;
    private String serialNO;
    private String versionNO;
    private String hardwareSoftwareVersion;
    private String hardwareVersion;
    private String sdkVersion;
    /**
     * -1 means no brightness was reported, as set by noJsonObject or by decodeMlJsonObject when
     * the key is absent.
     */
    private int cam_brightness;

    /**
     * Set by decodeMlJsonObject, either from the JSON or from a built fallback, and by
     * noJsonObject. formatDriveInfomation does not touch it.
     */
    private String ssID;

    private String soc;
    private String wifi_mode;
    private String random_num;
    /**
     * Kept as text. wifiInfomation.getDriveTimeLong tests it for the substring "180".
     */
    private String bat_capacity;
    /**
     * Starts as false. No method shown here sets it.
     */
    private boolean connected = false;
    /**
     * True only after formatDriveInfomation. The other two decoders set it to false, and
     * Configs.setCamLed uses it to choose how the LED is driven.
     */
    private boolean isBebirdConnect;


    public boolean isBebirdConnect() {
        return this.isBebirdConnect;
    }

    public void setBebirdConnect(boolean bebirdConnect) {
        isBebirdConnect = bebirdConnect;
    }

    public String getBat_capacity() {
        return this.bat_capacity;
    }

    public void setBat_capacity(String bat_capacity) {
        this.bat_capacity = bat_capacity;
    }

    public String getSsID() {
        return ssID;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        MAC = mAC;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    /**
     * Holds the model text. setModeDefault and getDriveTimeLong both match substrings of it, so
     * changing its format changes their results.
     */
    public String getDriveNO() {
        return driveNO;
    }

    public void setDriveNO(String driveNO) {
        this.driveNO = driveNO;
    }

    public String getVersionNO() {
        return versionNO;
    }

    public void setVersionNO(String versionNO) {
        this.versionNO = versionNO;
    }

    public String getHardwareSoftwareVersion() {
        return hardwareSoftwareVersion;
    }

    public void setHardwareSoftwareVersion(String hardwareSoftwareVersion) {
        this.hardwareSoftwareVersion = hardwareSoftwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getSoc() {
        return soc;
    }

    public String getRandom_num() {
        return random_num;
    }

    public void setRandom_num(String random_num) {
        this.random_num = random_num;
    }

    public String getWifi_mode() {
        return wifi_mode;
    }

    public void setWifi_mode(String wifi_mode) {
        this.wifi_mode = wifi_mode;
    }


    public void setCam_brightness(int cam_brightness) {
        this.cam_brightness = cam_brightness;
    }

    public int getCam_brightness() {
        return cam_brightness;
    }
}
