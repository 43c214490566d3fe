/*
 * Keeps a software clock that may run ahead of the device clock. setSysTime stores a time in the
 * shared static now and starts a thread that adds 1000 ms after each one-second sleep; getSysTime
 * returns the later of that value and device time. The date, format and change helpers all build
 * on getSysTime, so they follow whichever clock is ahead.
 */
package com.comm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeHelper {
	
	private static long now;
	private static Thread time_thd;
	/**
	 * Floor for stored times; setSysTime raises any smaller value to it.
	 */
	private final static long minTime = 1554891964000L;
	
	static
	{
		now = 0;
		time_thd = null;
	}
	
	public static boolean setSysTime(long tmnow)
	{
		if ( tmnow < minTime )
			tmnow = minTime;
		
		try
		{
			// Refuses to move the clock back by more than one second and returns false. With now
			// 10_000_500 and tmnow 10_000_000 the gap is 500, so the value is accepted.
			if ( now - tmnow > 1000 )
				return false;
			
			now = tmnow;
			LogHelper.i("setSysTime", String.valueOf(tmnow));
			
			if (time_thd == null)
			{
				time_thd = new Thread() {
					public void run() {
						try
						{
							// Loops until the thread is interrupted or time_thd is cleared.
							while(time_thd != null)
							{
								Thread.sleep(1000);
								now += 1000;
							}
						} catch (Exception e) {
							LogHelper.printStackTrace(e);
						}
						finally
						{
							// Clearing time_thd first lets the setSysTime call below start a fresh
							// ticking thread; the current value is also saved as "autime" in
							// section "Status".
							time_thd = null;
							IniHelper.setConfig("autime", String.valueOf(now), "Status");
							setSysTime(now);
						}
					}
				};
				
				time_thd.start();
			}
			else if (!time_thd.isAlive())
				time_thd.start();
		}
		catch (Exception e) 
		{
			LogHelper.printStackTrace(e);
		}
		
		return true;
	}
	
	public static long getSysTime()
	{
		long ms = new Date().getTime();
		// Example: now 5000 ahead of device time returns now; a zero or stale now returns device
		// time.
		return now > ms ? now: ms; 
	}
	
	public static Date getSysDate()
	{
		return new Date(getSysTime());
	}

	public static String getSysDate(String format) 
	{
		return getSysDate(format, getSysDate());
	}
	
	public static String getSysDate(String format, Date date) 
	{
		// A null pattern uses the default date-time format.
		if (format == null) format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dataFormat = new SimpleDateFormat(format);
		return dataFormat.format(date).toString();
	}
	
	/**
	 * 获得指定日期的指定格式的字符串
	 * @param format 参数为字符串的不同表现形式.(yyyy-MM-dd/yyyy年MM月/yyyy年M月d日 E a):
	 * @param date 参数为空时，返回当前服务器时间
	 * @return 参数为字符串的日期形式
	 */
	public static String getFormat(String format,Date date)
	{
        SimpleDateFormat dataFormat = new SimpleDateFormat(format);
        return (date == null) ? dataFormat.format(getSysDate()).toString(): dataFormat.format(date).toString();
	}
	

	/**
	 * 改变日期的[分钟]数
	 */
	public static Date changeMinute(int increament,Date date)
	{
		return changeDate(0,0,0,0,increament,0,date);
	}
	
	/**
	 * 改变日期的[日]数
	 */
	public static Date changeDay(int increament,Date date)
	{
		return changeDate(0,0,increament,0,0,0,date);
	}

	/**
	 * 改变日期的[星期]数
	 */
	public static Date changeWeek(Date date)
	{
		// Always steps back exactly seven days.
		return changeDate(0,0,-7,0,0,0,date);
	}
	
	/**
	 * 改变日期的[月]数
	 */
	public static Date changeMonth(int increament,Date date)
	{
		return changeDate(0,increament,0,0,0,0,date);
	}

	/**
	 * 改变日期
	 */
	public static Date changeDate(int year, int month, int day, int hour, int minute, int second,Date date)
	{
		// Fields are added from year down to second, so order matters: Jan 31 plus one month is
		// the end of February, then plus one day is Mar 1. A null date starts from getSysTime.
		date = (date == null)?getSysDate():date;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (year != 0)
			cal.add(Calendar.YEAR, year);
        if (month != 0)
        	cal.add(Calendar.MONTH, month);
        if (day != 0)
        	cal.add(Calendar.DAY_OF_MONTH, day);
        if (hour != 0)
        	cal.add(Calendar.HOUR, hour);
        if (minute != 0)
        	cal.add(Calendar.MINUTE, minute);
        if (second != 0)
        	cal.add(Calendar.SECOND, second);
        return cal.getTime();
	}
}
