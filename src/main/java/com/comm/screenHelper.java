/*
 * Static screen helpers. The activity-based getter both measures and stores the width and height,
 * and the plain getters only read what was stored. setViewWidth and dip2px do not touch that
 * state.
 */
package com.comm;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen size in pixels, measured once from an activity (getScreenHeight(Activity)) and then read
 * anywhere through the no-argument getters, which return 0 until that first measurement.
 */
public class screenHelper {

	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Measures the activity's display and caches width and height; returns the height.
	 */
	public static int getScreenHeight(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both values are cached here, so getScreenWidth() also depends on this call having run.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		return screenHeight;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static void setViewWidth(View view, int width)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// getLayoutParams is null until the view has a parent or has been given params, so calling
		// this earlier throws NullPointerException.
		params.width = width;
		view.setLayoutParams(params);
	}

	public static int dip2px(Context context, int dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.33 is 3.99 +
		// 0.5 = 4.49, giving 4, where the cast alone would give 3.
		return (int) (dp * scale + 0.5f);
	}
}
