/*
 * Helpers for the POI selection screens: showing and hiding the soft keyboard, a one-second click
 * debounce, dp/px conversion, a screen-size check, network-error detection, and field-by-field
 * conversion between RpcPoi/RpcPoiBaseInfo, RpcCommonPoi and RpcCity. Only the debounce keeps
 * state, in one static timestamp shared by every caller in the process, so taps on two different
 * buttons within a second count as one fast click. The list helpers scan point pairs by address
 * type, where 1 marks the start and 2 the end.
 */
package com.didi.nav.driving.common.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.nav.driving.common.R;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * poi通用工具类
 */
public class PoiSelectUtils {
    /**
     * Elapsed-realtime millis of the last click isFastClick accepted; starts at 0, so the first
     * check passes once the device has been up for more than a second.
     */
    private static long lastClickTime;

    public static void hideInputWindow(Context context, View view) {
        if(context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the view's window token, with no extra flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethodForEditText(Context context, EditText editText) {
        if(context == null || editText == null) {
            return;
        }
        // The cursor is made visible and focus requested before showSoftInput, because the input
        // method only opens for the view that has focus.
        editText.setCursorVisible(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static boolean isFastClick() {
        boolean isFastClick = false;
        long nowEt = SystemClock.elapsedRealtime();
        // Only an accepted click moves lastClickTime, and a gap of exactly 1000 ms still counts as
        // fast; e.g. taps at 5000, 5600 and 6100 ms give false, true, false, since the rejected
        // tap does not extend the window.
        if((nowEt - lastClickTime) > 1000) {
            lastClickTime = nowEt;
        } else {
            isFastClick = true;
        }
        return isFastClick;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates without rounding, so it is not an exact inverse of dip2px: 28 px at density
        // 2.75 gives 10.18 -> 10, while 27 px gives 9.
        return (int) (pxValue / scale);
    }

    public static boolean isUseResolution3xUrl(Context c) {
        if(c == null) {
            return false;
        }
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int hPixels = dm.heightPixels;
        int wPixels = dm.widthPixels;

        // Both dimensions must be strictly above the limits; a 720x1280 portrait screen fails on
        // width (720 is not over 750).
        if(hPixels > 1000 && wPixels > 750) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是网络异常
     */
    public static boolean isNetException(Throwable e) {
        boolean isNetException = false;
        // instanceof also matches subclasses of these exceptions; a null throwable gives false.
        if(e != null && (e instanceof ConnectException
                        || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException)) {
            isNetException = true;
        }
        return isNetException;
    }

    /**
     * RecSug RpcPoi trans to CommonPoi
     */
  public  static RpcCommonPoi recsugToCommon(RpcPoi rpcPoi) {
        // Returns null when the POI or its base_info is null; searchId is taken from the outer
        // RpcPoi, while the other fields come from base_info.
        if(rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }

        RpcCommonPoi common = new RpcCommonPoi();
        common.displayName = rpcPoi.base_info.displayname;
        common.address = rpcPoi.base_info.address;
        common.addressDetail = rpcPoi.base_info.addressAll;
        common.latitude = rpcPoi.base_info.lat;
        common.longitude = rpcPoi.base_info.lng;
        common.cityId = rpcPoi.base_info.city_id;
        common.cityName = rpcPoi.base_info.city_name;
        common.poi_id = rpcPoi.base_info.poi_id;
        common.countryID = rpcPoi.base_info.countryId;
        common.countryCode = rpcPoi.base_info.countryCode;
        common.searchId = rpcPoi.searchId;
        return common;
    }

    /*
     * CommonPoi trans to RecSug RpcPoi
     * */
    public static RpcPoi commonToRecSug(RpcCommonPoi common) {
        if(common == null) {
            return null;
        }

        RpcPoi rpcPoi = new RpcPoi();
        // A new base_info is created so the copies below always have a target; fields not set here
        // keep the defaults of RpcPoiBaseInfo.
        rpcPoi.base_info = new RpcPoiBaseInfo();

        rpcPoi.base_info.displayname = common.displayName;
        rpcPoi.base_info.address = common.address;
        rpcPoi.base_info.addressAll = common.addressDetail;
        rpcPoi.base_info.lat = common.latitude;
        rpcPoi.base_info.lng = common.longitude;
        rpcPoi.base_info.city_name = common.cityName;
        rpcPoi.base_info.city_id = common.cityId;
        rpcPoi.base_info.poi_id = common.poi_id;
        rpcPoi.base_info.countryId = common.countryID;
        rpcPoi.base_info.countryCode = common.countryCode;
        rpcPoi.searchId = common.searchId;
        return rpcPoi;
    }

    public static String getDisplayCityName(Context context, CharSequence name) {
        if(TextUtils.isEmpty(name)) {
            return "";
        }
        // Takes the last character and drops it when it equals the address_city string, so the
        // match can only succeed when that resource is one character; names of two characters or
        // fewer keep it, so a two-character name is never cut to one.
        CharSequence lastChar = name.subSequence(name.length() - 1, name.length());
        if((context.getResources().getString(R.string.address_city).equals(lastChar))
                && name.length() > 2) {
            name = name.subSequence(0, name.length() - 1);
        }
        return name.toString();
    }

    public static boolean isSameCity(RpcCity city1, RpcCity city2) {
        if(city1 != null && city2 != null) {
            // Two non-null cities match only on equal ids and case-insensitively equal names; two
            // nulls count as the same city, one null as different.
            return (city1.cityId == city2.cityId) && (city1.name.equalsIgnoreCase(city2.name));
        }
        return city1 == null && city2 == null;
    }

    public static RpcPoiBaseInfo getBaseInfoFromCity(RpcCity city, Context context) {
        RpcPoiBaseInfo info = null;
        if(city != null) {
            info = new RpcPoiBaseInfo();
            // The name goes through getDisplayCityName, so a trailing city suffix is stripped
            // before it is stored.
            info.city_name = getDisplayCityName(context, city.name);
            info.city_id = city.cityId;
            info.lat = city.lat;
            info.lng = city.lng;
        }
        return info;
    }
    public static RpcCity getRpcCityFromBaseInfor(RpcPoiBaseInfo baseInfo) {
        // A base info without a city name, or with city id 0, yields no city; coordinates are cast
        // down to float below.
        if(TextUtils.isEmpty(baseInfo.city_name) || baseInfo.city_id == 0) {
            return null;
        }
        RpcCity city = new RpcCity();
        city.cityId = baseInfo.city_id;
        city.name = baseInfo.city_name;
        city.lat = (float) baseInfo.lat;
        city.lng = (float) baseInfo.lng;
        return city;
    }
    public static boolean isHasEndTypeAddress(final ArrayList<PoiSelectPointPair> pairs) {
        boolean res = false;
        for (int i = 0; i < pairs.size(); i++) {
            final PoiSelectPointPair pair = pairs.get(i);
            // addressType 2: 终点
            if(pair != null && pair.addressType == 2 && pair.rpcPoi != null) {
                res = true;
                break;
            }
        }
        return res;
    }


    public static PoiSelectPointPair getStartAddress(final ArrayList<PoiSelectPointPair> pairs) {
        for (int i = 0; i < pairs.size(); i++) {
            final PoiSelectPointPair pair = pairs.get(i);
            // addressType 1: 起点
            if(pair != null && pair.addressType == 1 && pair.rpcPoi != null) {
                // Returns the first start-type pair with a POI, or null when there is none.
                return pair;
            }
        }
        return null;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
    public static String getEnterConfirmPage(PoiSelectParam param) {
        // Starts from param.confirmEntrancePage and overrides it only for types 1 to 4; any other
        // type, e.g. 0, returns the page already in the param.
        String page = param.confirmEntrancePage;
        switch (param.entranceDepartureConfirmPageType) {
            case 1:
                page = "startdestination";
                break;
            case 2:
                page = "checkpage";
                break;
            case 3:
                page = "orderblock";
                break;
            case 4:
                page = "airportpage";
                break;
        }
        return page;
    }
    public static String getWaypointResultLog(ArrayList<WayPointDataPair> waypoints) {
        String log = "";
        // Concatenates each non-null pair's toString, wrapped in dashes; an empty list gives an
        // empty string.
        if(!CollectionUtil.isEmpty(waypoints)) {
            for (WayPointDataPair pair : waypoints) {
                if(pair == null) {
                    continue;
                }
                log += ("--------" + pair.toString() + "--------");
            }
        }
        return log;
    }
}
