/*
 * A mutable holder with public fields. The no-argument constructor leaves status and code at 0,
 * the failure status, and summary null.
 */
package com.comm;

/**
 * Result handed to HttpResult.onCallback: status 1 for success, 0 for failure or timeout, with a
 * text summary and a numeric code (EthConfig sends 0 while a command is still running, 1 when it
 * has finished).
 */
public class JsonResult {

	public int status;
	public int code;
	public String summary;

	public JsonResult()
	{
	}

	public JsonResult(int status, int code)
	{
		this.status = status;
		this.code = code;
	}
}
