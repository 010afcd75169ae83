/*
 * Decrypts a comma-separated list of file paths with the given password, checks whether at least
 * one of those paths exists on disk, and returns that answer as "1" or "0", encrypted with the
 * same password.
 */
package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.AESPlus;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.File;

public class YtjUtils {
    private YtjUtils() {
    }

    public static String getYtjResult(String password, String encode) {
        String[] ids = new String[0];
        String tmp = AESPlus.decrypt(password, encode);
        LogUtils.d("ytj tmp====" + tmp);
        if (!TextUtils.isEmpty(tmp)) {
            ids = tmp.split(",");
        }

        boolean exit = false;
        // An empty or failed decryption leaves ids empty, so the result is the encrypted "0".
        for (String id : ids) {
            File file = new File(id);
            exit |= file.exists();
        }
        LogUtils.d("ytj exist====" + exit);
        return AESPlus.encrypt(password, exit ? "1" : "0");
    }
}
