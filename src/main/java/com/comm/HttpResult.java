/*
 * A callback type with one empty hook, so a caller overrides only what it needs.
 */
package com.comm;

/**
 * Receiver of a request's result. DataHandler delivers through onCallback; subclasses override
 * it, and the default ignores the result.
 */
public class HttpResult {

	public void onCallback(JsonResult result)
	{
	}
}
