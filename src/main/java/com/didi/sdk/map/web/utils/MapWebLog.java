/*
 * Logging front end for the map web code. Every public call goes through safeLog, which swallows
 * any exception, so logging never throws into the caller. Two static switches pick the outputs:
 * Android logcat is off by default and takes all five levels, while the MapWeb logger is on by
 * default and takes only info, warn and error.
 */
package com.didi.sdk.map.web.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class MapWebLog {

  private static Logger logger = LoggerFactory.getLogger("MapWeb");
  /**
   * Shared across the process; the setters change the behaviour of every later call.
   */
  private static boolean DEBUG_LOG_ENABLE = false;

  private static boolean BAMAI_LOG_ENABLE = true;

  private MapWebLog() {
  }

  public static void setDebugLogEnable(boolean enable) {
    DEBUG_LOG_ENABLE = enable;
  }

  public static void setBaMaiLogEnable(boolean enable) {
    BAMAI_LOG_ENABLE = enable;
  }

  public static void v(String tag, String msg) {
    safeLog(Log.VERBOSE, tag, msg, null);
  }

  public static void d(String tag, String msg) {
    safeLog(Log.DEBUG, tag, msg, null);
  }

  public static void i(String tag, String msg) {
    safeLog(Log.INFO, tag, msg, null);
  }

  public static void w(String tag, String msg) {
    safeLog(Log.WARN, tag, msg, null);
  }

  public static void w(String tag, String msg, Throwable tr) {
    safeLog(Log.WARN, tag, msg, tr);
  }

  public static void e(String tag, String msg) {
    safeLog(Log.ERROR, tag, msg, null);
  }

  public static void e(String tag, String msg, Throwable tr) {
    safeLog(Log.ERROR, tag, msg, tr);
  }

  private static void safeLog(int logLevel, String tag, String msg, Throwable tr) {
    try {
      log(logLevel, tag, msg, tr);
    } catch (Exception e) {
      // ignore
    }
  }

  private static void log(int logLevel, String tag, String msg, Throwable tr) {

    // A call with an empty message and no throwable logs nothing. With a throwable but a null
    // message, the text reads "[tag] null trace=...", because String.format prints null as the
    // word null.
    if (TextUtils.isEmpty(msg) && tr == null) {
      return;
    }
    String innerMsg;
    if (tr != null) {
      // The stack trace is folded into the text here so the MapWeb logger, which is given only a
      // string, still records it.
      innerMsg = String.format("[%s] %s trace=%s", tag, msg, Log.getStackTraceString(tr));
    } else {
      innerMsg = String.format("[%s] %s", tag, msg);
    }

    if (DEBUG_LOG_ENABLE) {
      switch (logLevel) {
        case Log.VERBOSE:
          Log.v(tag, innerMsg);
          break;
        case Log.DEBUG:
          Log.d(tag, innerMsg);
          break;
        case Log.INFO:
          Log.i(tag, innerMsg);
          break;
        case Log.WARN:
          Log.w(tag, innerMsg, tr);
          break;
        case Log.ERROR:
          Log.e(tag, innerMsg, tr);
          break;
        default:
          break;
      }
    }

    if (BAMAI_LOG_ENABLE && logger != null) {
      // Verbose and debug messages never reach this logger; they fall to the default branch.
      switch (logLevel) {
        case Log.INFO:
          logger.info(innerMsg);
          break;
        case Log.WARN:
          logger.warn(innerMsg);
          break;
        case Log.ERROR:
          logger.error(innerMsg);
          break;
        default:
          break;
      }
    }
  }
}
