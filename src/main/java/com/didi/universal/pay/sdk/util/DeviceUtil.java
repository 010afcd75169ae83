/*
 * Answers two device questions: the app's package name, read through the security collector, and
 * whether the package "cmb.pb" is installed.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtil {

  public static String getPackageName(Context context) {
    return WsgSecInfo.packageName(context);
  }

  /** 验证CMB支付的客户端是否安装 */
  public static boolean isCMBAppInstalled(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
    } catch (PackageManager.NameNotFoundException e) {
      // 未安装
    }

    // NameNotFoundException leaves packageInfo null, so a missing package reads as not installed.
    return packageInfo != null;
  }
}
