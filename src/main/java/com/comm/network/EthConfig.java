/*
 * Reads and changes the eth0 wired-network setup by combining three sources: Android secure
 * settings, system properties fetched through SysSetting.getPropInfos, and values stored through
 * IniHelper. Changes are applied by building shell command strings that SysSetting runs. Both
 * setStaticIp variants share saveStaticThd, a progress thread that polls SysSetting.isDoingCmd and
 * reports back through a DataHandler. Starting a new save interrupts the previous progress thread,
 * so only the latest save keeps reporting.
 */
package com.comm.network;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.comm.DataHandler;
import com.comm.IniHelper;
import com.comm.JsonResult;
import com.comm.LogHelper;
import com.comm.SysSetting;

import java.util.HashMap;

public class EthConfig {
	private ContentResolver contentResolver;
	private String TAG="ETHIpConfig";
	
	private final String ETHERNET_ON="ethernet_on";
	private final String ETHERNET_MODE="ethernet_mode";
	private final String ETHERNET_STATIC_IP="ethernet_ip";
	private final String ETHERNET_STATIC_GATEWAY="ethernet_iproute";
	private final String ETHERNET_STATIC_NETMASK="ethernet_prefixlength";
	private final String ETHERNET_STATIC_DNS1="ethernet_dns1";
	private final String ETHERNET_STATIC_DNS2="ethernet_dns2";
	public EthConfig(Context context) {
		contentResolver=context.getContentResolver();
	}
	
	public NetIpInfo getNetInfo(boolean loadLocal) {
		NetIpInfo ipInfo=new NetIpInfo();
		try {
			// If reading the mode setting fails, isStatic returns false, so the info is reported
			// as DHCP.
			ipInfo.isDhcp=!isStatic();
			HashMap<String, String> data= SysSetting.getPropInfos("dhcp.eth0.ipaddress,dhcp.eth0.mask,dhcp.eth0.gateway,dhcp.eth0.dns1,dhcp.eth0.dns2");
			if(data!=null) {
				if(data.containsKey("dhcp.eth0.ipaddress"))
					ipInfo.ip =data.get("dhcp.eth0.ipaddress");
				if(data.containsKey("dhcp.eth0.mask"))
					ipInfo.netmask = data.get("dhcp.eth0.mask");
				if(data.containsKey("dhcp.eth0.gateway"))
					ipInfo.gateway = data.get("dhcp.eth0.gateway");
				if(data.containsKey("dhcp.eth0.dns1"))
						ipInfo.dns = data.get("dhcp.eth0.dns1");
				if(data.containsKey("dhcp.eth0.dns2"))
						ipInfo.dns1 = data.get("dhcp.eth0.dns2");
			}
			if(loadLocal) {
				String ipl= IniHelper.getConfig("NetIp", "Network");
				String gatewayl= IniHelper.getConfig("NetGateway", "Network");
				String dnsl= IniHelper.getConfig("NetDns", "Network");
				String dns1l= IniHelper.getConfig("NetDns1", "Network");
			
				ipInfo.ip=checkEmptyNetIp(ETHERNET_STATIC_IP,ipl.isEmpty()?ipInfo.ip:ipl);
				ipInfo.gateway=checkEmptyNetIp(ETHERNET_STATIC_GATEWAY,gatewayl.isEmpty()?ipInfo.gateway:gatewayl);
				ipInfo.netmask=checkEmptyNetIp(ETHERNET_STATIC_NETMASK,ipInfo.netmask);
				ipInfo.dns=checkEmptyNetIp(ETHERNET_STATIC_DNS1,dnsl.isEmpty()?ipInfo.dns:dnsl);
				ipInfo.dns1=checkEmptyNetIp(ETHERNET_STATIC_DNS2,dns1l.isEmpty()?ipInfo.dns1:dns1l);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(ipInfo.ip==null|| ipInfo.ip.equals("0.0.0.0")) {
			ipInfo.ip="";
		}
		if(ipInfo.gateway==null|| ipInfo.gateway.equals("0.0.0.0")) {
			ipInfo.gateway="";
		}
		if(ipInfo.netmask==null|| ipInfo.netmask.equals("0.0.0.0")) {
			ipInfo.netmask="";
		}
		if(ipInfo.dns==null|| ipInfo.dns.equals("0.0.0.0")) {
			ipInfo.dns="";
		}
		if(ipInfo.dns1==null || ipInfo.dns1.equals("0.0.0.0")) {
			ipInfo.dns1="";
		}
		return ipInfo;
	}
	
	private String checkEmptyNetIp(String key,String old) {
		String ipl=Settings.Secure.getString(contentResolver,key);
		if(ipl==null|| ipl.equals("0.0.0.0")) {
			ipl="";
		}
		return ipl.isEmpty()?old:ipl;
	}
	
	/**
	 * Only switches the mode flags in both the secure and system tables. The interface is not
	 * restarted here; restartNet does that.
	 */
	public void setNetStaticIp(boolean isStatic) {
		SysSetting.AdbCommand(String.format("settings put secure %s %s",ETHERNET_MODE,isStatic?"manual":"dhcp"),null);
		SysSetting.AdbCommand(String.format("settings put system ethernet_use_static_ip %d",isStatic?1:0),null);	
	}
	
	public boolean isStatic() {
		try {
			String s=Settings.Secure.getString(contentResolver,ETHERNET_MODE);
			// A missing setting makes s null, so equals throws, the catch logs it, and the method
			// returns false.
			return s.equals("manual");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * eth0 is taken down right away, and brought back up on a background thread after 400 ms, so
	 * the caller does not block during the pause.
	 */
	public void restartNet() {
		SysSetting.AdbCommand(" netcfg eth0 down", null);
		new Thread()
		{
			@Override
			public void run() {
				try {
					Thread.sleep(400);
					SysSetting.AdbCommand(" netcfg eth0 up", null);
					Log.i(TAG, "eth0 restart");
				}catch(Exception ex) {
					LogHelper.printStackTrace(ex);
				}
			}
		}.start();
	}
	
	/**
	 * Progress thread of the last setStaticIp call, kept so the next call can interrupt it.
	 */
	private Thread saveStaticThd;
	/**
	 * All steps go into one multi-line script, so they run in order: mode flags, then the
	 * non-empty address fields, then an interface down/up cycle with a one-second pause. Empty
	 * arguments leave the stored setting untouched. The prefix-length setting is always written as
	 * 24, whatever the caller's network uses.
	 */
	public void setStaticIp(String ip, String gateway, String dns,String dns1, DataHandler callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("settings put secure %s %s\n",ETHERNET_MODE,"manual"));
		sb.append("settings put system ethernet_use_static_ip 1\n");
		if(!ip.isEmpty()) {
		sb.append(String.format("settings put secure %s %s\n",ETHERNET_STATIC_IP,shellQuote(ip)));
		}
		if(!gateway.isEmpty()) {
		sb.append(String.format("settings put secure %s %s\n",ETHERNET_STATIC_GATEWAY,shellQuote(gateway)));
		}
		sb.append(String.format("settings put secure %s %d\n",ETHERNET_STATIC_NETMASK,24));
		if(!dns.isEmpty()) {
		sb.append(String.format("settings put secure %s %s\n",ETHERNET_STATIC_DNS1,shellQuote(dns)));
		}
		if(!dns1.isEmpty()) {
		sb.append(String.format("settings put secure %s %s\n",ETHERNET_STATIC_DNS2,shellQuote(dns1)));
		}
		sb.append("netcfg eth0 down\n");
		sb.append("sleep 1\n");
		sb.append("netcfg eth0 up\n");
		
		SysSetting.RuntimeCommand(sb.toString());
		// Interrupting an old thread that is inside sleep raises InterruptedException, so its
		// callback receives JsonResult(0,0).
		if(saveStaticThd!=null)saveStaticThd.interrupt();
		if(callback!=null)callback.isReCall=true;
		saveStaticThd = new Thread() {
			@Override
			public void run() {
				try {
					// Sends JsonResult(1,0) about once a second while a command is still running,
					// then JsonResult(1,1) once isDoingCmd clears.
					while(SysSetting.isDoingCmd) {
						if(callback!=null) {
							callback.Callback(new JsonResult(1,0));
						}
						Thread.sleep(1000);
					}
					if(callback!=null) {
						callback.Callback(new JsonResult(1,1));
					}
				} catch (Exception ex) {
					if(callback!=null) {
						callback.Callback(new JsonResult(0,0));
					}
				}
			}
		};
		saveStaticThd.start();
	}
	
	/**
	 * Configures the live interface directly with ifconfig, route and setprop, and writes no
	 * secure settings. Unlike the other overload, it takes an explicit netmask.
	 */
	public void setStaticIp(String ip, String netmask, String gateway, String dns,String dns1, DataHandler callback) {
		SysSetting.RuntimeCommand(String.format("ifconfig eth0  %s netmask  %s up\n",shellQuote(ip),shellQuote(netmask))
				+String.format("route add default gw %s dev eth0\n",shellQuote(gateway))
				+String.format("setprop net.eth0.dns1 %s\n",shellQuote(dns))
				+String.format("setprop net.eth0.dns2 %s\n",shellQuote(dns1)));
		if(saveStaticThd!=null)saveStaticThd.interrupt();
		if(callback!=null)callback.isReCall=true;
		saveStaticThd = new Thread() {
			@Override
			public void run() {
				try {
					while(SysSetting.isDoingCmd) {
						if(callback!=null) {
							callback.Callback(new JsonResult(1,0));
						}
						Thread.sleep(1000);
					}
					if(callback!=null) {
						callback.Callback(new JsonResult(1,1));
					}
				} catch (Exception ex) {
					if(callback!=null) {
						callback.Callback(new JsonResult(0,0));
					}
				}
			}
		};
		saveStaticThd.start();
	}

	/**
	 * Wraps the value in single quotes so the shell reads it as one literal word. An embedded
	 * quote is closed, escaped and reopened: a'b becomes 'a'\''b'. Null becomes ''.
	 */
	private static String shellQuote(String value) {
		if(value==null) value="";
		return "'"+value.replace("'", "'\\''")+"'";
	}

	/**
	 * Returns false when ethernet_on is unset.
	 */
	public boolean isEthernetEnable() {
		String s=Settings.Secure.getString(contentResolver,ETHERNET_ON);
		// Only the exact string "1" counts as enabled.
		boolean b= "1".equals(s);
		Log.i(TAG, "isEthernetEnable:"+b);
		return b;
	}
	
	/**
	 * Brings the interface up or down with busybox ifconfig. It does not write ethernet_on, so
	 * isEthernetEnable may not reflect this change.
	 */
	public void setEthernetEnable(boolean b) {
		Log.i(TAG, "setEthernetEnable:"+b);
		if(b) {
			SysSetting.AdbCommand("busybox ifconfig eth0 up",null);
		}else {
			SysSetting.AdbCommand("busybox ifconfig eth0 down",null);
		}
	}
}
