/*
 * Stores a per-URL encryption flag in shared preferences named "access_security_log", keyed by the
 * host and path from LogReporter2.getHostAndPath. URLs with the same host and path share one flag.
 * The stored value is 1 for true, -1 for false, and a missing key reads as 0, which means false.
 */
package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.SPHelper;

public class LogEncryptHelper {
    private static SPHelper sp;

    /**
     * 指定URL入日志上传是否加密
     *
     * @param url
     * @param encrypt
     */
    public static void setEncrypt(String url, boolean encrypt) {
        getSp().put(LogReporter2.getHostAndPath(url), encrypt ? 1 : -1).apply();
    }

    public static boolean isEncrypt(String url) {
        return 1 == (int) getSp().get(LogReporter2.getHostAndPath(url), 0);
    }

    private static SPHelper getSp() {
        // Double-checked lazy creation builds the SPHelper once across threads.
        if (null == sp) {
            synchronized (LogEncryptHelper.class) {
                if (null == sp) {
                    sp = new SPHelper(AppContextHolder.getAppContext(), "access_security_log");
                }
            }
        }

        return sp;
    }
}
