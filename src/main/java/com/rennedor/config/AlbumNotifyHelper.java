/*
 * Holds only the log tag string shared by the album and network notices.
 */
package com.rennedor.config;

/**
 * Log tag of the album and network notices.
 */
public class AlbumNotifyHelper {
    public static final String TAG = "AlbumNotifyHelper";
}
