/*
 * Answers one question from the app's ApplicationInfo: whether the debuggable bit is set, found by
 * masking flags with FLAG_DEBUGGABLE.
 */
package com.comm;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PremissionHelper {

	/**
	 * True when the installed app is a debuggable build.
	 */
	public static boolean isApkInDebug(Context context)
	{
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
