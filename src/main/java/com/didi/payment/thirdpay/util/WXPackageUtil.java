/*
 * Reads the signing certificates of the package named in printAppSignature and logs each one in
 * lowercase. Every failure path ends in a log line rather than an exception.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * brief:读取com.tencent.mm的签名（GET_SIGNATURES）并写入日志
 */
public class WXPackageUtil {

    private static final String TAG = "WXPackageUtil";

    public static void printAppSignature(Context context) {
        try {
            String name = "com.tencent.mm";

            LogHelper.fi(TAG ,"validate WX signature start，");
            // A missing package throws NameNotFoundException, which the outer catch logs as a
            // generic error.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                LogHelper.fi(TAG, "WX packageInfo is null");
                return;
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                LogHelper.fi(TAG, "WX signatures is null");
                return;
            }
            for (Signature signature : signatures) {
                // Each certificate is logged on its own, so a package with several signers
                // produces several lines.
                String sign = signature.toCharsString().toLowerCase();
                LogHelper.fi(TAG, "check signature:" + sign);
            }
        }catch (Exception exception) {
            LogHelper.fi(TAG, "get WX packageInfo error");
        }
    }
}
