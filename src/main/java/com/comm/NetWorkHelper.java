/*
 * Holds one shared WifiManager in a static field, which stays null until a caller assigns it.
 */
package com.comm;

import android.net.wifi.WifiManager;

public class NetWorkHelper {

	/**
	 * The WifiManager WifiConfig works through; whoever uses WifiConfig sets it first.
	 */
	public static WifiManager mWifiMangaer;
}
