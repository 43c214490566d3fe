/*
 * Hands one JsonResult to the inherited onCallback, either the real result or a failure result
 * made up by a timeout thread. stat records the state, and Callback only delivers while it is 0.
 * Built on the main thread, the handler posts delivery to the main looper; otherwise onCallback
 * runs on the calling thread. SetTimeout starts the timer, and ReCallback reopens delivery when
 * isReCall is set.
 */
package com.comm;

import android.os.Handler;
import android.os.Looper;

public class DataHandler extends HttpResult {

	public int flag;
	public int stat = 0;	//-1:超时，0:等待，1:执行完成
	public int timeout = 10000;
	public boolean isReCall = false;
    public Object eventobj;
	private Thread timethd;
	private Handler _handler;
	
	public DataHandler()
	{
		this.flag = 0;
		init();
	}
	
	public DataHandler(int flag)
	{
		this.flag = flag;
		init();
	}
	
	private void init()
	{
		try
		{
			// Handler() binds to the current looper, so one is only made on the main thread.
			if (Looper.myLooper() == Looper.getMainLooper())
				_handler = new Handler();
		}
		catch(Exception e)
		{
		}
	}
	
	public void SetTimeout(int timeout)
	{
		try
		{
			// 0 reuses the stored timeout; values under 1000 ms start no timer.
			if ( timeout == 0 )
				timeout = this.timeout;
			if ( timeout >= 1000 )
			{
				// The old timer's sleep throws on interrupt, is caught silently and never fires.
				if (timethd != null)
					timethd.interrupt();
				
				this.timeout = timeout;
				
				timethd = new Thread(){
					public void run() {
						try
						{
							Thread.sleep(DataHandler.this.timeout);
							
							JsonResult result = new JsonResult();
							result.status = 0;
							result.summary = "request data is timeout";
							Callback( result );
							LogHelper.i("DataHandler", result.summary);
							stat = -1;
						}
						catch(Exception e)
						{
						}
					}
				};
				
				timethd.start();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public void Callback(final JsonResult result)
	{
		if(stat == 0)
		{
			if( timethd != null )
			{
				timethd.interrupt();
				timethd = null;
				// stat only becomes 1 when a timer was running, so without SetTimeout repeated
				// Callback calls all reach onCallback.
				stat = 1;
			}
			
			if (_handler != null)
			{
				_handler.post(new Runnable() {
					public void run() {
						onCallback(result);
					}
				});
			}
			else
				onCallback(result);
		}
	}
	
	public void ReCallback(JsonResult result)
	{
		if (isReCall)
		{
			// Reset to waiting so Callback will deliver again.
			stat = 0;
			Callback(result);
		}
	}
}
