package com.google.analytics.tracking.android;

/**
 * Plain stand-in for the analytics library's logger, which is not served by any registry here.
 * It writes to Android's log.
 */
public class Log {

    public static void e(String message) {
        android.util.Log.e("GAV2", message);
    }
}
