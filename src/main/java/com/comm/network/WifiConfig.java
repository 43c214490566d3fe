/*
 * Reads Wi-Fi addressing and manages saved Wi-Fi networks. Static addressing values come from
 * Settings.System and DHCP values come from the dhcp.wlan0.* properties. Network entries are
 * added, removed, enabled and looked up through the WifiManager held in
 * NetWorkHelper.mWifiMangaer. wificonfigList caches the configured-network list;
 * getWiFiConfiguration reloads it, and getWifiConfiguration only loads it when it has never been
 * loaded. Several private helpers use reflection to reach WifiConfiguration internals.
 */
package com.comm.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.comm.LogHelper;
import com.comm.NetWorkHelper;
import com.comm.SysSetting;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiConfig {

	private ContentResolver contentResolver;
	/**
	 * Cached result of getConfiguredNetworks. It stays null until the first load and may be stale
	 * between reloads.
	 */
	private List<WifiConfiguration> wificonfigList=null;
	private String TAG="WifiIpConfig";
	
	public WifiConfig(Context context) {
		contentResolver=context.getContentResolver();
	}
	
	/**
	 * Reports the stored static-IP settings even when DHCP is in use. Missing values become "",
	 * except the first DNS, which defaults to 8.8.8.8.
	 */
	public NetIpInfo getNetInfo() {
		NetIpInfo ipInfo=new NetIpInfo();
		try {
			// wifi_use_static_ip is the static flag (0 or unset means DHCP); wifi_static_ip holds
			// the address.
			ipInfo.isDhcp=Settings.System.getInt(contentResolver,"wifi_use_static_ip",0)==0;
			ipInfo.ip=Settings.System.getString(contentResolver,"wifi_static_ip");
			ipInfo.gateway=Settings.System.getString(contentResolver,"wifi_static_gateway");
			ipInfo.netmask=Settings.System.getString(contentResolver,"wifi_static_netmask");
			ipInfo.dns=Settings.System.getString(contentResolver,"wifi_static_dns1");
			ipInfo.dns1=Settings.System.getString(contentResolver,"wifi_static_dns2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ipInfo.ip==null) {
			ipInfo.ip ="";
		}
		if(ipInfo.gateway==null) {
			ipInfo.gateway ="";
		}
		if(ipInfo.netmask==null) {
			ipInfo.netmask ="";
		}
		if(ipInfo.dns==null) {
			ipInfo.dns ="8.8.8.8";
		}
		if(ipInfo.dns1==null) {
			ipInfo.dns1 ="";
		}
		return ipInfo;
	}
		
	/**
	 * On SDK 27 the SSID comes from the active network's extra info; on every other SDK it comes
	 * from WifiManager's connection info. On SDK 27 with no connected network, or with no extra
	 * info, the result stays "unknown id". Surrounding quotes are stripped from SDK 19 up.
	 */
	public static String getWIFISSID(Context context) {
        String ssid = "unknown id";
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if (Build.VERSION.SDK_INT == 27) //android 8.1
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                    return networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        } else {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {
                ssid = wifiInfo.getSSID();
            } else {
                ssid = wifiInfo.getSSID().replace("\"", "");
            }
        }

        return ssid;
    }
	
	
	//设置动态IP
	public void setIpAssignment(String assign , WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
        // Below SDK 21 the method does nothing. From SDK 21 it reaches the IpConfiguration object
        // through the hidden getIpConfiguration method.
        if(android.os.Build.VERSION.SDK_INT>=21) {
        	    //21兼容
        		Method m = wifiConf.getClass().getMethod("getIpConfiguration");
        		Object ig = m.invoke(wifiConf);
        		// assign must exactly match the name of an enum constant of the field's type,
        		// otherwise Enum.valueOf throws IllegalArgumentException.
        		setEnumField(ig, assign, "ipAssignment");
        }
    }
	
	//设置IP
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void setIpAddress(InetAddress addr, int prefixLength , WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException, InstantiationException, InvocationTargetException{
        // A null linkProperties field makes the method a no-op. If the field does not exist,
        // getField throws NoSuchFieldException to the caller.
        Object linkProperties = getField(wifiConf, "linkProperties");
        if(linkProperties == null )return;
        Class laClass = Class.forName("android.net.LinkAddress");
        Constructor laConstructor = laClass.getConstructor(new Class[]{InetAddress.class, int.class});
        Object linkAddress = laConstructor.newInstance(addr, prefixLength);

        // Clearing before adding leaves exactly one address on the link.
        ArrayList mLinkAddresses = (ArrayList)getDeclaredField(linkProperties , "mLinkAddresses");
        mLinkAddresses.clear();
        mLinkAddresses.add(linkAddress);
    }
	
    //设置网关
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void setGateway(InetAddress gateway , WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InstantiationException, InvocationTargetException{
        Object linkProperties = getField(wifiConf, "linkProperties");
        if(linkProperties == null )return;
        // Like setIpAddress, this replaces the whole route list with a single default route built
        // from the gateway.
        if(android.os.Build.VERSION.SDK_INT>=14)
        {
	        Class routeInfoClass = Class.forName("android.net.RouteInfo");
	        Constructor routeInfoConstructor = routeInfoClass.getConstructor(new Class[]{InetAddress.class});
	        Object routeInfo = routeInfoConstructor.newInstance(gateway);
	
	        ArrayList mRoutes = (ArrayList)getDeclaredField(linkProperties, "mRoutes");
	        mRoutes.clear();
	        mRoutes.add(routeInfo);
        }
    }
	
    @SuppressWarnings("unchecked")
    private void setDNS(InetAddress dns , WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException{
        Object linkProperties = getField(wifiConf, "linkProperties");
        if(linkProperties == null )return;

        // Replaces the DNS list with the single given server.
        ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>)getDeclaredField(linkProperties, "mDnses");
        mDnses.clear();
        mDnses.add(dns);
    }
	
	
    private Object getField(Object obj, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getField only finds public fields, including inherited ones, so it needs no
        // setAccessible call.
        Field f = obj.getClass().getField(name);
        Object out = f.get(obj);
        return out;
    }
	
    private Object getDeclaredField(Object obj, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getDeclaredField searches only the object's own class, including private fields;
        // setAccessible is needed to read them.
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object out = f.get(obj);
        return out;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void setEnumField(Object obj, String value, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));
    }
	
    /* 增加wifi配置 */
    public int AddWifiConfig(ScanResult wifiList, String pwd)
    {
        int wcgID = -1;
		WifiConfiguration tempConfig = this.getWifiConfiguration(-1, wifiList.SSID);
		
        if (tempConfig != null)
        {
            NetWorkHelper.mWifiMangaer.removeNetwork(tempConfig.networkId);
            NetWorkHelper.mWifiMangaer.saveConfiguration();
        }

        Log.i("AddWifiConfig", wifiList.SSID);
        WifiConfiguration wcg = new WifiConfiguration();
        wcg.hiddenSSID = false;
        // Saved SSIDs and PSK passphrases are stored wrapped in double quotes, which is also how
        // getWifiConfiguration matches names.
        wcg.SSID = "\"" + wifiList.SSID + "\"";
        wcg.status = WifiConfiguration.Status.ENABLED;
        if (wifiList.capabilities.contains("WEP"))
        {
            wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wcg.wepTxKeyIndex = 0;
            wcg.wepKeys[0] = pwd;
        }
        else if (wifiList.capabilities.contains("PSK"))
        {
            wcg.preSharedKey = "\"" + pwd + "\"";
        }
        else if (wifiList.capabilities.contains("EAP")) {
            wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wcg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wcg.preSharedKey = "\"" + pwd + "\"";
        }
        else
        {
            wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wcg.preSharedKey = null;
            wcg.wepKeys[0] = "\"\"";
            wcg.wepTxKeyIndex = 0;
        }

        wcgID = NetWorkHelper.mWifiMangaer.addNetwork(wcg);
        if (wcgID != -1)
        {
            // Called only to reload wificonfigList so it includes the new entry; the return value
            // is ignored.
            this.getWiFiConfiguration(0);
        }
        return wcgID;
    }
	
	 //移除增加的网络配置
    public boolean RemoveWifiConfig(int networkID)
    {
    	try {
        // Any exception is logged and reported as false.
        return NetWorkHelper.mWifiMangaer.removeNetwork(networkID);
    	}catch(Exception ex) {
    		LogHelper.printStackTrace(ex);
    	}
    	return false;
    }
    
    public boolean ConnectWifi(WifiConfiguration wcg)
    {
        // Calls enableNetwork, logs the status if it fails, then calls it once more and
        // returns that second result.
        if (NetWorkHelper.mWifiMangaer.enableNetwork(wcg.networkId, true) == false)
        {
        	Log.i("ConnectWifi", String.valueOf(wcg.status));
        }
        return NetWorkHelper.mWifiMangaer.enableNetwork(wcg.networkId, true);
    }

    /* 查看以前是否也配置过这个网络 */
    public WifiConfiguration getWiFiConfiguration(int networkId)
    {
        wificonfigList = NetWorkHelper.mWifiMangaer.getConfiguredNetworks();
        if(networkId>=0 && wificonfigList != null) {
	        for (int i = 0; i < wificonfigList.size(); i++)
	        {
	            if (wificonfigList.get(i).networkId == networkId)
	            {
	                return wificonfigList.get(i);
	            }
	        }
        }
        return null;
    }
    
    /**
     * Loads the list only if it was never loaded, so the results can be stale until
     * getWiFiConfiguration reloads it. The name is quoted before comparing, so "Home" matches a
     * stored SSID of "\"Home\"". The first matching entry wins.
     */
    public WifiConfiguration getWifiConfiguration(int networkId, String netName)
    {
        if (wificonfigList == null)
        {
            this.getWiFiConfiguration(0);
        }
        if (netName != null)
        {
            netName = "\"" + netName + "\"";
        }

        if (wificonfigList != null)
        {

            for (int i = 0; i < wificonfigList.size(); i++)
            {
                WifiConfiguration wc = wificonfigList.get(i);
                if (networkId >= 0)
                {
                    if (wc.status == networkId)
                    {
                        return wc;
                    }
                }

                if (netName != null && wc.SSID != null)
                {
                    if (wc.SSID.equals(netName))
                    {
                        return wc;
                    }
                }
            }
        }
        return null;
    }
    
    public NetIpInfo GetNetInfo(boolean dhcp) {
		NetIpInfo ipInfo=new NetIpInfo();
		try {
			ipInfo.isDhcp=dhcp;
			HashMap<String, String> data= SysSetting.getPropInfos("dhcp.wlan0.ipaddress,dhcp.wlan0.mask,dhcp.wlan0.gateway,dhcp.wlan0.dns1,dhcp.wlan0.dns2");
			if(data!=null) {
				if(data.containsKey("dhcp.wlan0.ipaddress"))
					ipInfo.ip =data.get("dhcp.wlan0.ipaddress");
				if(data.containsKey("dhcp.wlan0.mask"))
					ipInfo.netmask = data.get("dhcp.wlan0.mask");
				if(data.containsKey("dhcp.wlan0.gateway"))
					ipInfo.gateway = data.get("dhcp.wlan0.gateway");
				if(data.containsKey("dhcp.wlan0.dns1"))
						ipInfo.dns = data.get("dhcp.wlan0.dns1");
				if(data.containsKey("dhcp.wlan0.dns2"))
						ipInfo.dns1 = data.get("dhcp.wlan0.dns2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ipInfo.ip==null) {
			ipInfo.ip ="";
		}
		if(ipInfo.gateway==null) {
			ipInfo.gateway ="";
		}
		if(ipInfo.netmask==null) {
			ipInfo.netmask ="";
		}
		if(ipInfo.dns==null) {
			ipInfo.dns ="8.8.8.8";
		}
		if(ipInfo.dns1==null) {
			ipInfo.dns1 ="";
		}
		return ipInfo;
	}
}
