/*
 * Reads the host package name through WsgSecInfo and throws a RuntimeException when it equals the
 * first listed package; any other name passes.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class VersionUtil {

    public static boolean isValidSdkVersion(Context context) {

        String appName = WsgSecInfo.packageName(context);
        boolean isValid = true;
        // 判断包名
        if ("com.sdu.didi.psnger".equals(appName)) {
            isValid = false;
        } else if ("com.sdu.didi.gsui".equals(appName)) {
            isValid = true;
        }

        // The method can only return true; an invalid host surfaces as the exception instead.
        if (!isValid) {
            throw new RuntimeException("unipay-hummer版本号被覆盖, 请联系李明解决" +
                    " dev.contact@company.example 金融事业部/技术/泛前端/平台业务/前端泛支付");
        }

        return isValid;
    }
}
