/*
 * Keeps app-wide device and connection state in static fields, and persists part of it to a
 * config.ini file in the external cache directory. initConfig must run first: it stores the
 * Context and Handler that every other method relies on, then loads the saved settings. Device
 * details arrive through one of three decoders: formatDriveInfomation, decodeMlJsonObject or
 * noJsonObject. Each one fills the shared driveInfo and wifiConfigs objects, stores the model and
 * MAC back to the ini file, and recomputes modeDefault. The rest of the class checks and requests
 * runtime permissions, records the current Wi-Fi link, manages the lifetime of the StreamSelf
 * object, and drives the camera LED through either StreamSelf or NativeLibs.
 */
package com.tornelio.plugin.dataConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.MinoMex.RxActivityTool;
import com.tornelio.dialogs.Dialog_Fragment_Howuser;
import com.tornelio.dialogs.Dialog_Fragment_Howuser2;
import com.tornelio.dialogs.Dialog_Fragment_Howuser_D3;
import com.tornelio.dialogs.Dialog_Fragment_Howuser_Note3;
import com.tornelio.dialogs.Dialog_Fragment_Howuser_T15;
import com.tornelio.dialogs.Dialog_Fragment_Howuser_T5;
import com.tornelio.dialogs.Dialog_Fragment_lowBattery;
import com.tornelio.libbb.BebirdTubeEx;
import com.tornelio.libbb.NativeLibs;
import com.tornelio.libbb.StreamSelf;
import com.tornelio.plugin.R;
import com.comm.IniHelper;
import com.comm.JSONHelper;
import com.comm.LogHelper;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Configs {
	/**
	 * Set by initConfig. It is used for the cache path, permission checks, Wi-Fi access and
	 * resources, so calling any of those methods before initConfig leaves it null.
	 */
	public static Context mContext;
	/**
	 * Created lazily by initMStreamSelf. getBattery and setCamLed call it directly, so one of
	 * those initialisers must have run first.
	 */
	public static StreamSelf mStreamSelf;
	private static Handler mHandler;
	public static boolean isAppExit;
	public static boolean isStyleLight = true; // 默认浅色主题
	/**
	 * Default update server list. initSystemData replaces it with a single entry when a hostIp is
	 * saved.
	 */
	public static String[] UpdataApkUrl = {"http://203.0.113.1:8008/", "http://203.0.113.2:8008/"};
	public static String bebirdIP = "", driveMode = "";
	/** config.ini [setting] hostIp: when set, the device and the update server are looked for at this address. */
	public static String hostIp = "";
	public static int downloadSpeed;
	public static int Angle;
	public static String firmwareNewSize;
	public static String downloadUrl = "";
	public static String firmwareNewVersion = "";
	public static boolean SWITCH_NURSE = false;
	public static boolean swch = false;
	public static String sdcard_cache_path;
	public static String placemenID = "", placemenName = "";
	/**
	 * Shared instances that the decoders update in place rather than replace.
	 * wifiInfomation.getDriveTimeLong reads driveInfo back through this field.
	 */
	public static driveInformation driveInfo = new driveInformation();
	public static wifiInfomation wifiConfigs = new wifiInfomation();
	public static List<String> selectedPhotoList = new ArrayList<>();
	public static String driveName;
	private static String Tag = "Configs";
	public static String DriveMac = "";
	public static String apLists = "";
	public static List<String[]> apListsArray = new ArrayList();

	/**
	 * Each dialog fragment is built once, when the class loads, and the same instance is reused
	 * afterwards.
	 */
	public static Dialog_Fragment_Howuser2 dialog_fragment_howuser2 = Dialog_Fragment_Howuser2.newInstance();
	public static Dialog_Fragment_Howuser dialog_fragment_howuser = Dialog_Fragment_Howuser.newInstance();
	public static Dialog_Fragment_Howuser_Note3 dialog_fragment_Note3 = Dialog_Fragment_Howuser_Note3.newInstance();
	public static Dialog_Fragment_Howuser_D3 dialog_fragment_D3 = Dialog_Fragment_Howuser_D3.newInstance();
	public static Dialog_Fragment_Howuser_T15 dialog_fragment_t15 = Dialog_Fragment_Howuser_T15.newInstance();
	public static Dialog_Fragment_Howuser_T5 dialog_fragment_t5 = Dialog_Fragment_Howuser_T5.newInstance();
	public static Dialog_Fragment_lowBattery dialog_fragment_lowBattery = Dialog_Fragment_lowBattery.newInstance();
	public static int lowBattery_dialogShow = 0;
	public static boolean lockMoLine;
	public static String udpConnectIp;
	/**
	 * 1 when the decoded model contains "Note3", otherwise 0. setModeDefault recomputes it after
	 * every decode.
	 */
	public static int modeDefault=1;
	public static boolean isLocked = false;

	/**
	 * Stores the context and handler before initSystemData runs, because that method and
	 * initMStreamSelf both read them.
	 */
	public static void initConfig(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		initSystemData();
	}

	public static void initSystemData() {
		// Every config.ini path in this class is built from this directory plus a trailing
		// separator.
		sdcard_cache_path = mContext.getExternalCacheDir().getAbsolutePath() + File.separator;
		driveName = IniHelper.getConfig(sdcard_cache_path + "config.ini", "driveName", "setting");
		// An empty saved name falls back to the app name and is written back, so the next start
		// reads a stored value.
		if (driveName.isEmpty()) {
			driveName = mContext.getResources().getString(R.string.app_name);
			setDriveName(driveName);
		}

		placemenID = IniHelper.getConfig(sdcard_cache_path + "config.ini", "placemenID", "setting");
		placemenName = IniHelper.getConfig(sdcard_cache_path + "config.ini", "placemenName", "setting");
		DriveMac = IniHelper.getConfig(sdcard_cache_path + "config.ini", "DriveMac", "setting");
		driveMode = IniHelper.getConfig(sdcard_cache_path + "config.ini", "driveMode", "setting");
		hostIp = IniHelper.getConfig(sdcard_cache_path + "config.ini", "hostIp", "setting");
		if (!hostIp.isEmpty()) {
			UpdataApkUrl = new String[]{"http://" + hostIp + ":8008/"};
		}
	}

	public static void setServerStatus(String status) {
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "stopServerSwitch", status, "setting");
	}

	public static void setplacemenID(String placemenID , String placemenName) {
		Configs.placemenID = placemenID;
		Configs.placemenName = placemenName;
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "placemenID", Configs.placemenID, "setting");
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "placemenName", Configs.placemenName, "setting");
	}

	public static void setDriveName(String driveName) {
		Configs.driveName = driveName;
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "driveName", driveName, "setting");
	}

	/**
	 * Decodes the JSON text of the first non-null map value into driveInfo and marks the device as
	 * connected through the Bebird path.
	 */
	public static void formatDriveInfomation(Map inetAddressMap) {
		String jsonstr = getFirstOrNull(inetAddressMap);
		JSONObject mfgData = JSONHelper.ToJSONObject(jsonstr);
		try {
			// This flag is set before any key is read. getString throws JSONException on a missing
			// key, and the catch only prints it, so fields already assigned keep their new values
			// and later ones keep their old ones.
			driveInfo.setBebirdConnect(true);
			driveInfo.setCompanyName(mfgData.getString("designed_by"));
			driveInfo.setMAC(mfgData.getString("macid"));
			driveInfo.setSerialNO(mfgData.getString("uuid"));
			driveInfo.setDriveNO(mfgData.getString("model"));
			driveMode = driveInfo.getDriveNO();
			// The model is saved straight away, so it persists even if a later key is missing.
			IniHelper.setConfig(sdcard_cache_path + "config.ini", "driveMode", driveMode, "setting");
			driveInfo.setBrand(mfgData.getString("brand"));
			driveInfo.setVersionNO("");
			driveInfo.setHardwareSoftwareVersion(mfgData.getString("firmware"));
			driveInfo.setHardwareVersion(mfgData.getString("hardware"));
			driveInfo.setSoc(mfgData.getString("soc"));
			driveInfo.setWifi_mode(mfgData.getString("wifi_mode"));
			driveInfo.setRandom_num(mfgData.getString("random_num"));
			driveInfo.setSdkVersion("11.0.0.000");
			// For example, brand B, model M and random_num 7 give the Wi-Fi name "B-M-7".
			wifiConfigs.setWifiName(driveInfo.getBrand() + "-" + driveInfo.getDriveNO() + "-" + driveInfo.getRandom_num()); //wifi名 品牌-型号-随机数
			driveInfo.setBat_capacity(mfgData.getString("bat_capacity"));
			setModeDefault();
			// The saved MAC is loaded into DriveMac by initSystemData on the next start.
			IniHelper.setConfig(sdcard_cache_path + "config.ini", "DriveMac", driveInfo.getMAC(), "setting");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills driveInfo with placeholders when no device JSON is available. The model and serial
	 * number come from formatMLmode applied to the remote version that NativeLibs reports.
	 */
	public static void noJsonObject() {
		JSONObject mfgData = new JSONObject();
		long romeSDKversion = NativeLibs.libBBCmdGetRemoteVersion();
		driveInfo.setBebirdConnect(false);
		driveInfo.setCompanyName("null");
		driveInfo.setMAC("null");
		driveInfo.setSerialNO(formatMLmode(romeSDKversion));
		driveInfo.setDriveNO(formatMLmode(romeSDKversion));
		driveMode = driveInfo.getDriveNO();
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "driveMode", driveMode, "setting");
		driveInfo.setBrand("null");
		driveInfo.setVersionNO("");
		driveInfo.setHardwareSoftwareVersion("null");
		driveInfo.setHardwareVersion("null");
		driveInfo.setSsID("unknown ssid");
		wifiConfigs.setWifiName("bebird-" + formatMLmode(romeSDKversion)); //wifi名
		driveInfo.setSoc("unknown ssid");
		driveInfo.setWifi_mode("MoL");
		driveInfo.setRandom_num("no_num");
		driveInfo.setSdkVersion("ML 2.0.000");
		setModeDefault();
		IniHelper.setConfig(sdcard_cache_path + "config.ini", "DriveMac", driveInfo.getMAC(), "setting");
		// -1 marks an unknown camera brightness, the same value decodeMlJsonObject uses when that
		// key is absent.
		driveInfo.setCam_brightness(-1);
	}

	/**
	 * Decodes JSON from the non-Bebird path. firmware, hardware, ssid and cam_brightness are
	 * optional, while the other keys are required and a missing one stops decoding in the catch.
	 */
	public static void decodeMlJsonObject(String jsonString) {
		long romeSDKversion = NativeLibs.libBBCmdGetRemoteVersion();
		JSONObject mfgData = JSONHelper.ToJSONObject(jsonString);
		try {
			driveInfo.setBebirdConnect(false);
			driveInfo.setCompanyName(mfgData.getString("designed_by"));
			driveInfo.setMAC(mfgData.getString("macid"));
			driveInfo.setSerialNO(mfgData.getString("uuid"));
			driveInfo.setDriveNO(mfgData.getString("model"));
			driveMode = driveInfo.getDriveNO();
			IniHelper.setConfig(sdcard_cache_path + "config.ini", "driveMode", driveMode, "setting");
			driveInfo.setBrand(mfgData.getString("brand"));
			driveInfo.setVersionNO("");
			// Presence is tested by a substring search on the raw text. A name found at index 0 or
			// not at all takes the fallback branch.
			if (jsonString.indexOf("firmware") > 0) {
				driveInfo.setHardwareSoftwareVersion(mfgData.getString("firmware"));
			} else {
				driveInfo.setHardwareSoftwareVersion("fw_date");
			}
			if (jsonString.indexOf("hardware") > 0) {
				driveInfo.setHardwareVersion(mfgData.getString("hardware"));
			} else {
				driveInfo.setHardwareVersion("null");
			}

			if (jsonString.indexOf("ssid") > 0) {
				driveInfo.setSsID(mfgData.getString("ssid"));
			} else {
				// Without an ssid, the name is built as brand-model-bat_capacity, with the model
				// taken from the remote version. For example, brand B, version text containing
				// "724" and capacity 300 give "B-R1-300".
				driveInfo.setSsID(mfgData.getString("brand") + "-" + formatMLmode(romeSDKversion) + "-" + mfgData.getString("bat_capacity"));
			}
			wifiConfigs.setWifiName(driveInfo.getSsID()); //wifi名
			driveInfo.setSoc(mfgData.getString("soc"));
			driveInfo.setWifi_mode("MoL");
			driveInfo.setRandom_num("no_num");
			driveInfo.setSdkVersion("ML 2.0.000");
			setModeDefault();
			IniHelper.setConfig(sdcard_cache_path + "config.ini", "DriveMac", driveInfo.getMAC(), "setting");
			driveInfo.setBat_capacity(mfgData.getString("bat_capacity"));
			if (jsonString.indexOf("cam_brightness") > 0) {
				driveInfo.setCam_brightness(mfgData.getInt("cam_brightness"));
			} else {
				driveInfo.setCam_brightness(-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires driveInfo.getDriveNO() to be non-null. Each decoder sets it before calling here.
	 */
	private static void setModeDefault() {
		if(driveInfo.getDriveNO().contains("Note3")){
			modeDefault=1;
		}else {
			modeDefault=0;
		}
	}

	/**
	 * Records strength, RSSI, IP address and BSSID of the current connection into wifiConfigs,
	 * then sets lockMoLine to the opposite of b.
	 */
	public static void setWifiInfo(boolean b) {
		WifiManager wifi_service = (WifiManager) Configs.mContext.getSystemService(Context.WIFI_SERVICE);
		if (!wifi_service.isWifiEnabled()) {
			// When Wi-Fi is off, it is switched on and the system Wi-Fi settings screen is opened.
			// The readings below are still taken immediately afterwards.
			wifi_service.setWifiEnabled(true);
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			Configs.mContext.startActivity(intent);
		}
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		// calculateSignalLevel with 5 levels returns a value from 0 to 4.
		int level = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);   //最多5级
		wifiConfigs.setWifiStrength(String.valueOf(level));
		wifiConfigs.setRSSI(String.valueOf(wifiinfo.getRssi()));
		String ip = intToIp(wifiinfo.getIpAddress());
		if ("0.0.0.0".equals(ip)) {
			ip = mContext.getString(R.string.unknown_wifi);
		}

		wifiConfigs.setIpAddress(ip);
		wifiConfigs.setBSSID(wifiinfo.getBSSID());

		if (b) {
			lockMoLine = false;
		} else if (!b) {
			lockMoLine = true;
		}
	}

	/**
	 * Runtime permissions exist only from API 23 onward, so below that nothing is checked.
	 */
	public static void checkPermissioin(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			int granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int granted2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
			int granted4 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION); //定位权限
			int granted3 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
			if (granted == PackageManager.PERMISSION_GRANTED) {
				LogHelper.printLog("WRITE_EXTERNAL_STORAGE授权成功");
			}
			if (granted2 == PackageManager.PERMISSION_GRANTED) {
				LogHelper.printLog("RECORD_AUDIO授权成功");
			}
			if (granted4 == PackageManager.PERMISSION_GRANTED) {
				LogHelper.printLog("ACCESS_FINE_LOCATION授权成功");
			}
			if (granted3 == PackageManager.PERMISSION_GRANTED) {
				LogHelper.printLog("CAMERA授权成功");
			}

			// Missing storage, audio or location permission triggers a request. Camera is only
			// logged and does not decide whether a request is made.
			if (granted != PackageManager.PERMISSION_GRANTED || granted2 != PackageManager.PERMISSION_GRANTED || granted4 != PackageManager.PERMISSION_GRANTED) {
				setPremission(activity);
			} else {
				LogHelper.printLog("授权成功");
			}
		}
	}

	public static boolean isSsidNamePermission() {
		int granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
		if (granted == PackageManager.PERMISSION_GRANTED) {
			LogHelper.printLog("ACCESS_FINE_LOCATION授权成功");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The outcome is delivered to the activity's onRequestPermissionsResult with request code 100.
	 */
	public static void setPremission(Activity activity) {
		ActivityCompat.requestPermissions(activity,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA},
				REQUEST_CODE_ADDRESS);
	}

	/**
	 * Returns true on every path. On API 23 and above, a missing write permission shows a toast
	 * and starts a request without waiting for its result.
	 */
	public static boolean getPermissionSdcardRead(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			//判断是否有写入SD卡权限
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				RxActivityTool.toast(mContext,"WRITE_EXTERNAL_STORAGE FAIL");
				//申请写入SD卡权限
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ADDRESS);
			}
		}
		return true;
	}

	/**
	 * Returns false if either storage write or camera permission is missing, and true otherwise,
	 * including on every version below API 23.
	 */
	public static boolean getPermissionRequest() {
		if (Build.VERSION.SDK_INT >= 23) {
			int granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int granted3 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
			if (granted != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			if (granted3 != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			LogHelper.printLog("WRITE_EXTERNAL_STORAGE授权成功 RECORD_AUDIO授权成功 CAMERA授权成功");
		}
		return true;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	private static final int REQUEST_CODE_ADDRESS = 100;

	/**
	 * Returns the first non-null value in the map's iteration order, or null when the map is empty
	 * or every value is null.
	 */
	private static String getFirstOrNull(Map<InetAddress, String> addressMap) {
		String jsonStrings = null;
		for (Map.Entry<InetAddress, String> addressStringEntry : addressMap.entrySet()) {
			jsonStrings = addressStringEntry.getValue();
			if (jsonStrings != null) {
				break;
			}
		}
		return jsonStrings;
	}

	/**
	 * Maps the decimal text of the remote version to a model name by substring tests, where the
	 * first match wins and no match returns "".
	 */
	public static String formatMLmode(long romeSDKversion) {
		String romeSDKversionL = String.valueOf(romeSDKversion);
		String driveMod = "R3";
		// The three-digit tests must stay ahead of "73", "72" and "71". For example, text
		// containing "728" gives "Mate8" rather than "A2", and text containing "730" but none of
		// the earlier codes gives "T5".
		if (romeSDKversionL.contains("728")) {
			driveMod = "Mate8";
		} else if (romeSDKversionL.contains("729")) {
			driveMod = "S7";
		} else if (romeSDKversionL.contains("723")) {
			driveMod = "S6";
		} else if (romeSDKversionL.contains("725")) {
			driveMod = "R3";
		} else if (romeSDKversionL.contains("724")) {
			driveMod = "R1";
		} else if (romeSDKversionL.contains("722")) {
			driveMod = "R6";
		} else if (romeSDKversionL.contains("718")) {
			driveMod = "R3";
		} else if (romeSDKversionL.contains("73")) {
			driveMod = "T5";
		} else if (romeSDKversionL.contains("72")) {
			driveMod = "A2";
		} else if (romeSDKversionL.contains("71")) {
			driveMod = "M9/X7";
		} else if (romeSDKversionL.contains("3083")) {
			driveMod = "B1";
		} else {
			driveMod = "";
		}
		return driveMod;
	}

	/**
	 * Throws if mStreamSelf has not been created through initMStreamSelf.
	 */
	public static int getBattery() {
		return mStreamSelf.getBatteryVoltage();// 电池电压
	}

	/**
	 * 清空mstreamself
	 */
	public static void cancelStreamSelf() {
		// The field is cleared first so that initMStreamSelf, which only builds when the field is
		// null, creates a fresh instance.
		mStreamSelf = null;
		BebirdTubeEx.clearDrv_info();
		initMStreamSelf();
	}

	/**
	 * 初始化mstreamself
	 */
	public static void initMStreamSelf() {
		// Builds only when absent, so repeated calls keep the same instance.
		if (Configs.mStreamSelf == null) {
			Configs.mStreamSelf = new StreamSelf(mContext, mHandler);
		}
	}

	/**
	 * Brightness is scaled by 100. The Bebird path sends it as a byte through StreamSelf, and the
	 * other path sends an int through NativeLibs.
	 */
	public static void setCamLed(float brightness, boolean open) {
		if (driveInfo.isBebirdConnect()) {
			// Going through String.valueOf and BigDecimal avoids float rounding errors. For
			// example, 0.5 gives 50, which is at most 0x60 (96) and is sent as is, while 0.97
			// gives 97 and is sent as 100.
			byte val = new BigDecimal(String.valueOf(brightness)).multiply(new BigDecimal(100)).byteValue();
			if (val <= 0x60) {
				mStreamSelf.SetCameraBrightness((byte) val);
			} else {
				mStreamSelf.SetCameraBrightness((byte) 100);
			}
			// When open is true, a second call with -1 follows the brightness value just sent.
			if (open) {
				mStreamSelf.SetCameraBrightness((byte) -1);
			}
		} else {
			if(!driveInfo.isBebirdConnect()){
				NativeLibs.libBBCmdSetCameraPwm(new BigDecimal(String.valueOf(brightness)).multiply(new BigDecimal(100)).intValue());
			}
		}
	}
}
