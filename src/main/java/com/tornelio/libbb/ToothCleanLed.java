/*
 * Plain holder: the constructor fills the public r, g, b and flash fields, which callers can still
 * change later.
 */
package com.tornelio.libbb;

/**
 * State of the tooth-clean LED as returned by NativeLibs.libBBCmdGetToothCleanLed; the native
 * side builds it with the four-int constructor.
 */
public class ToothCleanLed {
	public int r;
	public int g;
	public int b;
	public int flash;

	public ToothCleanLed(int r, int g, int b, int flash) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.flash = flash;
	}
}
