/*
 * Wraps Apollo toggles and their experiment parameters so callers get a boolean, int or string in
 * one call. Most readers fetch the toggle by name, check allow() and only then read a parameter
 * from its experiment. The fixed-key getters at the end delegate to these readers and turn minutes
 * into milliseconds.
 */
package com.didi.universal.pay.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

  public static boolean getStatus(String key) {
    return getStatus(key, false);
  }

  /**
   * The result is only the toggle's allow() state; no experiment parameter is read.
   */
  public static boolean getStatus(String key, boolean status) {
    IToggle toggle = Apollo.getToggle(key, status);
    return toggle.allow();
  }

  public static boolean getApolloExperimentBoolean(
      String key, String status, int defaultStatus, int onStatus) {
    IToggle appNewArchOpenToggle = Apollo.getToggle(key);
    if (appNewArchOpenToggle.allow()) {
      IExperiment appNewArchOpenExp = appNewArchOpenToggle.getExperiment();
      // True only when the int parameter, or defaultStatus if it is absent, equals onStatus; e.g.
      // absent, default 0, onStatus 1 gives false.
      return (appNewArchOpenExp.getParam(status, defaultStatus) == onStatus);
    } else {
      return false;
    }
  }

  /** 获得配置中的string值 */
  public static String getApolloExperimentValue(
      String toggleName, String key, String defaultStatus) {
    IToggle appNewArchOpenToggle = Apollo.getToggle(toggleName);
    // Stays null when the toggle is closed, so callers get null there, not defaultStatus.
    String strNewArchOpen = null;
    if (appNewArchOpenToggle.allow()) {
      IExperiment appNewArchOpenExp = appNewArchOpenToggle.getExperiment();
      strNewArchOpen = appNewArchOpenExp.getParam(key, defaultStatus);
    }

    return strNewArchOpen;
  }

  public static int getApolloExperimentIntValue(String toggleName, String key, int defaultVal) {
    IToggle toggle = Apollo.getToggle(toggleName);
    if (toggle != null && toggle.allow()) {
      IExperiment experiment = toggle.getExperiment();
      return experiment.getParam(key, defaultVal);
    }
    // A closed or missing toggle gives -1, not defaultVal.
    return -1;
  }

  public static String getApolloExperimentStringValue(
      String toggleName, String key, String defaultVal) {
    IToggle toggle = Apollo.getToggle(toggleName);
    if (toggle != null && toggle.allow()) {
      IExperiment experiment = toggle.getExperiment();
      return experiment.getParam(key, defaultVal);
    }
    return null;
  }

  public static <T> T getApolloExperimentParam(String toggleName, String key, T defaultVal) {
    IToggle appToggle = Apollo.getToggle(toggleName);
    // Unlike the other readers, allow() is not checked before reading the experiment.
    IExperiment experiment = appToggle.getExperiment();

    return experiment.getParam(key, defaultVal);
  }

  /** 获取订单完成页自动关闭时间 */
  public static int getAutoCloseTimeOnEvaluated() {
    return getApolloExperimentParam("app_flier_autoclose_evaluate_toggle", "close_time", 5);
  }

  public static int getApolloExperimentValue(String toggleName, String key, int defaultStatus) {
    IToggle appNewArchOpenToggle = Apollo.getToggle(toggleName);
    // Starting from the default makes a closed toggle return defaultStatus, unlike the String
    // overload.
    int intNewArchOpen = defaultStatus;
    if (appNewArchOpenToggle.allow()) {
      IExperiment appNewArchOpenExp = appNewArchOpenToggle.getExperiment();
      intNewArchOpen = appNewArchOpenExp.getParam(key, defaultStatus);
    }

    return intNewArchOpen;
  }

  /** 配置的分钟数换算成毫秒返回。 */
  public static int getApolloBookingSctxMarkTime() {
    // Default 15 minutes gives 15 * 60 * 1000 = 900000 ms; int math overflows above 35791 minutes.
    return getApolloExperimentValue("sctx_booking_mark", "time", 15) * 60 * 1000;
  }

  public static boolean getTripFinishXPanelValue(String key, String param) {
    // Only a configured 1 is true; a closed toggle falls back to 0, giving false.
    return getApolloExperimentValue(key, param, 0) == 1;
  }

  public static String getPhoneProtectTitle(String key, String param) {
    // Gives "" for an absent parameter but null for a closed toggle; the next two getters do the
    // same.
    return getApolloExperimentValue(key, param, "");
  }

  public static String getPhoneProtectMessage(String key, String param) {
    return getApolloExperimentValue(key, param, "");
  }

  public static String getPhoneProtectCall(String key, String param) {
    return getApolloExperimentValue(key, param, "");
  }

  /** 前后台沙漏定时封装，单位为 ms */
  public static int getBackgroundSctxTime() {
    // Default 30 minutes gives 1800000 ms.
    return getApolloExperimentValue("outside_floating_window_new", "background_time", 30)
        * 60
        * 1000;
  }
}
