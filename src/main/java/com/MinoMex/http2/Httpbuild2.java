/*
 * Holds a second process-wide OkHttpClient with the same timeouts as Httpbuild. Its own 10 MiB
 * cache lives in an "http2" folder, so the two APIs never share cached responses.
 */
package com.MinoMex.http2;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The HTTP client of the app's second server API. ActivityBase makes it when a screen opens; it is
 * made once and kept.
 */
public class Httpbuild2 {

    private static Httpbuild2 httpBuild;

    private final OkHttpClient okHttpClient;

    private Httpbuild2(Context context) {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(new File(context.getCacheDir(), "http2"), 10 * 1024 * 1024))
                .build();
    }

    /**
     * Builds the client on the first call only; later calls keep that instance, even when they
     * pass another context.
     */
    public static synchronized void initHttpBuild(Context context) {
        if (httpBuild == null) {
            httpBuild = new Httpbuild2(context.getApplicationContext());
        }
    }
}
