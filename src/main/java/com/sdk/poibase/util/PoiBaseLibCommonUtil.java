/*
 * Static helpers for the POI library. They cover a history-sending switch, elapsed-time
 * formatting, mapping network exceptions to negative codes, and reading locations from the
 * location SDK. The switch combines an in-memory gate set by setAllowSendHistory with a boolean
 * persisted through MapPoiStoreWrapper under one key. setSupportSendHistory writes that boolean
 * and isSupportSendHistory reads it.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

/**
 * PoiBaseLib 通用工具类
 */
public class PoiBaseLibCommonUtil {

    public static final String SUPPORT_SEND_HISTORY_KEY = "map_support_send_history_key";

    /**
     * This is a process-wide gate that defaults to true. While it is false, isSupportSendHistory
     * reports false without reading the store, and the stored value is left as it was.
     */
    private static boolean isAllowSendHistory = true;

    public static void setAllowSendHistory(boolean allowSendHistory) {
        isAllowSendHistory = allowSendHistory;
    }

    /**
     * 是否支持发送历史查询数据
     */
    public static boolean isSupportSendHistory(Context context) {
        // The result is true only when context is non-null, the gate is open and the stored value
        // is true; a key that was never written reads as false.
        boolean isSupportHistory = false;
        if (context != null && isAllowSendHistory) {
            isSupportHistory = MapPoiStoreWrapper.getPoiStore(context).getBoolean(SUPPORT_SEND_HISTORY_KEY, false);
        }
        PoiBaseBamaiLog.d("PoiBaseLibCommonUtil", "isSupportHistory=" + isSupportHistory);
        return isSupportHistory;
    }

    public static void setSupportSendHistory(Context context, boolean isSupport) {
        // A null context skips the write silently and logs nothing.
        if (context != null) {
            PoiBaseBamaiLog.d("PoiBaseLibCommonUtil", " setSupportSendHistory =" + isSupport);
            MapPoiStoreWrapper.getPoiStore(context).putAndSave(SUPPORT_SEND_HISTORY_KEY, isSupport);
        }
    }

    /**
     * 将毫秒数格式化为 "秒.毫秒" 形式的字符串，毫秒部分补足三位
     */
    public static String translateSecond(long diff_time_ms) {
        // Integer division and remainder split the value. For example, 12034 gives second 12 and
        // time_ms 34, which is padded to "12.034", and 5 gives "0.005".
        long second = diff_time_ms / 1000;
        long time_ms = diff_time_ms % 1000;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(second);
        stringBuilder.append(".");
        // The remainder is padded to three digits: below 10 gets two zeros, below 100 gets one.
        if (time_ms < 10) {
            stringBuilder.append("00");
        } else if (time_ms < 100) {
            stringBuilder.append("0");
        }
        stringBuilder.append(time_ms);
        return stringBuilder.toString();
    }

    public static int getExceptionType(Throwable throwable) {
        if (throwable != null) {
            // Matching is by substring of toString, which includes the message as well as the
            // class name, so text in the message can also match. The first name in this order that
            // matches wins.
            String exception = throwable.toString();
            if (!TextUtils.isEmpty(exception)) {
                if (exception.contains("ConnectException")) {
                    return -4;
                } else if (exception.contains("SocketTimeoutException")) {
                    return -5;
                } else if (exception.contains("UnknownHostException")) {
                    return -6;
                } else if (exception.contains("UnknownServiceException")) {
                    return -7;
                } else if (exception.contains("NoRouteToHostException")) {
                    return -8;
                } else if (exception.contains("HttpRetryException")) {
                    return -9;
                } else if (exception.contains("PortUnreachableException")) {
                    return -10;
                } else if (exception.contains("SocketException")) {
                    return -11;
                }
            }
        }
        // A null throwable, empty text or no matching name yields -1.
        return -1;
    }

    public static RpcPoiBaseInfo getLocation(Context context) {
        RpcPoiBaseInfo locationInfo = null;
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        // Only the last known location is read and no new fix is requested; null is returned when
        // there is none.
        DIDILocation didiLocation = locationManager.getLastKnownLocation();
        if (didiLocation != null) {
            locationInfo = new RpcPoiBaseInfo();
            locationInfo.lat = didiLocation.getLatitude();
            locationInfo.lng = didiLocation.getLongitude();
        }
        return locationInfo;
    }

    /**
     * 将最近的10个位置点转换成json字符串
     *
     * @return 位置信息
     */
    public static String getLatestLocation() {
        // Up to 10 recent locations are turned into a JSON array, each as an object with accuracy,
        // provider, timestamp, dlng and dlat.
        List<DIDILocation> didiLocations = DIDILocBusinessHelper.getInstance().getRecentLocations(10);
        if (!CollectionUtil.isEmpty(didiLocations)) {
            JsonArray jsonArray = new JsonArray();
            JsonObject json;
            for (DIDILocation didiLocation : didiLocations) {
                json = new JsonObject();
                json.addProperty("loc_accuracy", didiLocation.getAccuracy());
                json.addProperty("loc_provider", didiLocation.getProvider());
                json.addProperty("loc_timestamp", didiLocation.getTime());
                json.addProperty("dlng", didiLocation.getLongitude());
                json.addProperty("dlat", didiLocation.getLatitude());
                jsonArray.add(json);
            }
            return String.valueOf(jsonArray);
        } else {
            // When there are no recent locations, the result is an empty string rather than an
            // empty JSON array.
            return "";
        }
    }

}
