/*
 * Checks whether a package is installed by asking the package manager for it; only
 * NameNotFoundException turns the answer to false.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * brief:一站式支付添加工具类
 */
public class ThirdPayUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean result = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
