/*
 * Every method forwards to android.util.Log. printLog and printStackTrace use the fixed tag
 * "LogHelper", and the others take the caller's tag.
 */
package com.comm;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log shared by the com.comm helpers and the screens.
 */
public class LogHelper {

	private static final String TAG = "LogHelper";

	public static void printLog(String msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}

	// Callers pass e.getMessage(), which may be null; Log rejects a null message.
	public static void i(String tag, String msg)
	{
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg)
	{
		Log.w(tag, String.valueOf(msg));
	}

	public static void printStackTrace(Exception ex)
	{
		// getStackTraceString turns the exception, its message and its frames into one text,
		// logged as a single error entry.
		Log.e(TAG, Log.getStackTraceString(ex));
	}
}
