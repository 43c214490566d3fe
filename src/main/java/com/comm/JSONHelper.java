/*
 * Wraps org.json parsing so that malformed text is logged instead of thrown at the caller.
 */
package com.comm;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Parses str as a JSON object. Text that is not an object gives an empty JSONObject, so the
	 * callers' getString calls fail with the JSONException they already catch.
	 */
	public static JSONObject ToJSONObject(String str)
	{
		try
		{
			return new JSONObject(str);
		}
		catch (JSONException ex)
		{
			LogHelper.printStackTrace(ex);
			return new JSONObject();
		}
	}
}
