/*
 * Wraps android.util.Log so debug and error messages reach logcat only after setCanLogger(true);
 * the flag starts false, so nothing is logged by default.
 */
package com.didichuxing.upgrade.util;

import android.util.Log;

/**
 * Log类
 */

public class UpLogger {
  private static boolean canLogger;


  public static void setCanLogger(boolean flag) {
    canLogger = flag;
  }

  public static void d(String tag, String log) {
    if (canLogger) {
      Log.d(tag, log);
    }
  }

  public static void e(String tag, String log) {
    if (canLogger) {
      Log.e(tag, log);
    }
  }
}
