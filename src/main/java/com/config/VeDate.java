/*
 * Formats a Date for display by passing it to DateTimeHelper.getSysDate with null as the format.
 */
package com.config;

import com.comm.DateTimeHelper;

import java.util.Date;

/**
 * Date text for the gallery's info popup.
 */
public class VeDate {

    /**
     * The date as "yyyy-MM-dd HH:mm:ss", DateTimeHelper's default format.
     */
    public static String dateToStrLong(Date date) {
        return DateTimeHelper.getSysDate(null, date);
    }
}
