/*
 * Each call maps to one android.util.Log call at info or error level.
 */
package com.prilero.androidshared.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the whole app.
 */
public class MMLogger {

 public static void logInfo(String tag, String message) {
  // String.valueOf logs a null message as "null" instead of passing null to Log.
  Log.i(tag, String.valueOf(message));
 }

 public static void logError(String tag, String message) {
  Log.e(tag, String.valueOf(message));
 }

 public static void logError(String tag, String message, Throwable throwable) {
  Log.e(tag, String.valueOf(message), throwable);
 }
}
