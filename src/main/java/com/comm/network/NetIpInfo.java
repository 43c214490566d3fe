/*
 * A plain data holder with public fields and no checks. The strings stay null until a reader fills
 * them, and isDhcp starts false.
 */
package com.comm.network;

/**
 * One interface's IP settings as EthConfig and WifiConfig read them; dns is the first DNS server,
 * dns1 the second.
 */
public class NetIpInfo {
	public boolean isDhcp;
	public String ip;
	public String netmask;
	public String gateway;
	public String dns;
	public String dns1;
}
