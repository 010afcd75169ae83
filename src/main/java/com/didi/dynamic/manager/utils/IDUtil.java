/*
 * Returns one device identifier for the process: the cached static value if it is non-empty,
 * otherwise the value DownloadUtil reports, otherwise a new id from WsgSecInfo.customId, which is
 * handed to DownloadUtil.setUUID before it is cached and returned.
 */
package com.didi.dynamic.manager.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * DO:get unique identifier
 *
 */
public class IDUtil {

  private static String sUUID;

    private static String mCPUSerial;
    private static boolean isCPUSerialnoObtained;

    public static String getUUID(Context context) {
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        sUUID = DownloadUtil.getUUID(context);
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }
        sUUID = WsgSecInfo.customId(context);
        DownloadUtil.setUUID(context, sUUID);
        return sUUID;
    }

}
