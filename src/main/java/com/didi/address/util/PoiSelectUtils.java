/*
 * Gathers static helpers for the place-selection screens: soft keyboard control, a one-second tap
 * debounce, dp/px conversion, a screen-size check, network-error detection, conversions between
 * POI, common-address and city models, lookups of start and end points, and small log or JSON
 * strings. The only shared state is lastClickTime, read and written by isFastClick.
 * convertToCommon builds on recsugToCommon, getBaseInfoFromCity on getDisplayCityName, and
 * getConnectWifi on getJsonString; the other methods stand alone.
 */
package com.didi.address.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.address.R;
import com.didi.address.fastframe.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSelectUtils {
    /**
     * Elapsed-realtime milliseconds of the last tap that isFastClick let through; starts at 0 and
     * is shared by every caller in the process, so taps on different views count against the same
     * window.
     */
    private static long lastClickTime;

    /**
     * hide keyboard
     */
    public static void hideInputWindow(Context context, View v) {
        if (null == context || null == v) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * show keyboard for edittext
     */
    public static void showInputMethodForEditText(Context context, EditText editText) {
        if (null == context || null == editText) {
            return;
        }
        editText.setCursorVisible(true);
        // Focus is taken before asking for the keyboard so that showSoftInput targets this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Lets a tap through, returning false and recording its time, only if more than 1000 ms have
     * passed since the last accepted tap; rejected taps do not move the window. Example: accepted
     * at 5000, a tap at 5600 returns true, one at 6000 (difference exactly 1000) also true, one at
     * 6001 returns false and becomes the new reference.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > 1000) {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The pxValue argument is treated as dp here; adding 0.5 rounds positive results to
        // nearest, e.g. 10 at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates instead of rounding, so the pair is not an exact round trip: 27 px at density
        // 2.75 is 9.8 and becomes 9.
        return (int) (pxValue / scale);
    }

    public static boolean isUseResolution3xUrl(Context context) {
        if (null == context) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Both sides must be strictly larger in the current orientation: 1080x1920 gives true,
        // while 720x1280 gives false because 720 is not above 750.
        if (displayMetrics.heightPixels > 1000 && displayMetrics.widthPixels > 750) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the NetUtil version, this tests the throwable itself by type, subclasses included,
     * and ignores its cause.
     */
    public static boolean isNetException(Throwable e) {
        if (e == null) {
            return false;
        }
        return (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException);
    }

    /**
     * RpcRecSug转换成RpcCommon
     *
     * @param recSug
     * @return
     */
    public static RpcCommon convertToCommon(Context context, RpcRecSug recSug) {
        // recSug must be non-null. The result reports errno 0 and holds at most two entries, home
        // before company; the list stays empty when neither POI converts.
        RpcCommon common = new RpcCommon();
        common.errno = 0;
        common.commonAddresses = new ArrayList<>();
        RpcCommonPoi home = recsugToCommon(recSug.home_poi);
        if (home != null) {
            // The converted name is replaced by the localized label, and searchId from recSug
            // overrides the one copied from the POI.
            home.name = context.getString(R.string.address_home);
            home.searchId = recSug.search_id;
            common.commonAddresses.add(home);
        }
        RpcCommonPoi company = recsugToCommon(recSug.company_poi);
        if (company != null) {
            company.name = context.getString(R.string.address_company);
            company.searchId = recSug.search_id;
            common.commonAddresses.add(company);
        }
        return common;
    }


    /**
     * RpcPoi 转换成为 CommonPoi
     *
     * @param info
     * @return
     */
    public static RpcCommonPoi recsugToCommon(RpcPoi info) {
        // Returns null unless both the POI and its base_info exist; only the listed location,
        // city, country and id fields are carried over.
        if (info == null || info.base_info == null) {
            return null;
        }
        RpcCommonPoi convert = new RpcCommonPoi();
        convert.displayName = info.base_info.displayname;
        convert.address = info.base_info.address;
        convert.addressDetail = info.base_info.addressAll;
        convert.latitude = info.base_info.lat;
        convert.longitude = info.base_info.lng;
        convert.cityId = info.base_info.city_id;
        convert.cityName = info.base_info.city_name;
        convert.poi_id = info.base_info.poi_id;
        convert.countryID = info.base_info.countryId;
        convert.countryCode = info.base_info.countryCode;
        convert.searchId = info.searchId;
        return convert;
    }

    /**
     * RpcCommonPoi 转换成为RpcRecSug
     *
     * @param info
     * @return
     */
    public static RpcPoi commonToRecSug(RpcCommonPoi info) {
        if (info == null) {
            return null;
        }
        RpcPoi convert = new RpcPoi();
        // A fresh base_info is always created, so the result never has a null base_info for a
        // non-null input.
        convert.base_info = new RpcPoiBaseInfo();
        convert.base_info.displayname = info.displayName;
        convert.base_info.address = info.address;
        convert.base_info.addressAll = info.addressDetail;
        convert.base_info.lat = info.latitude;
        convert.base_info.lng = info.longitude;
        convert.base_info.city_name = info.cityName;
        convert.base_info.city_id = info.cityId;
        convert.base_info.poi_id = info.poi_id;
        convert.base_info.countryId = info.countryID;
        convert.base_info.countryCode = info.countryCode;
        convert.searchId = info.searchId;
        return convert;
    }

    public static String getDisplayCityName(Context context, CharSequence cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            // Compares the last character with the address_city string, so the suffix is removed
            // only when that resource is exactly one character; names of two characters or fewer
            // keep it, and an empty or null name gives "".
            CharSequence lastChar = cityName.subSequence(cityName.length() - 1, cityName.length());
            if (context.getResources().getString(R.string.address_city).equals(lastChar)
                    && cityName.length() > 2) {
                cityName = cityName.subSequence(0, cityName.length() - 1);
            }
            return cityName.toString();
        }
        return "";
    }

    public static boolean isSameCity(RpcCity city1, RpcCity city2) {
        if (city1 == null || city2 == null) {
            // Two nulls count as the same city; exactly one null does not.
            return city1 == null && city2 == null;
        } else {
            // Needs the same cityId and names equal apart from case.
            return city1.cityId == city2.cityId && city1.name.equalsIgnoreCase(city2.name);
        }
    }

    /**
     * RpcCity 转换成为RpcPoiBaseInfo
     *
     * @param city
     * @return
     */
    public static RpcPoiBaseInfo getBaseInfoFromCity(RpcCity city, Context context) {
        // A null city gives null; otherwise the name is shortened through getDisplayCityName, so
        // context must be non-null.
        RpcPoiBaseInfo baseInfo = null;
        if (city != null) {
            baseInfo = new RpcPoiBaseInfo();
            baseInfo.city_name = getDisplayCityName(context, city.name);
            baseInfo.city_id = city.cityId;
            baseInfo.lat = city.lat;
            baseInfo.lng = city.lng;
        }
        return baseInfo;
    }

    /**
     * RpcPoiBaseInfo 转换成为RpcCity
     *
     * @param baseInfo
     * @return
     */
    public static RpcCity getRpcCityFromBaseInfor(RpcPoiBaseInfo baseInfo) {
        RpcCity city = null;
        // baseInfo must be non-null; a city is built only when it has a non-empty name and a
        // non-zero id, otherwise null is returned.
        if (!TextUtils.isEmpty(baseInfo.city_name) && baseInfo.city_id != 0) {
            city = new RpcCity();
            city.cityId = baseInfo.city_id;
            city.name = baseInfo.city_name;
            // Coordinates are cast to float, so precision beyond float is dropped.
            city.lat = (float) baseInfo.lat;
            city.lng = (float) baseInfo.lng;
        }
        return city;
    }

    /**
     * 是否已经有目的地地址了
     *
     * @return
     */
    public static boolean isHasEndTypeAddress(ArrayList<PoiSelectPointPair> poiSelectPointPairs) {

        // The list must not be null; null entries and pairs without rpcPoi are skipped.
        for (int i = 0; i < poiSelectPointPairs.size(); i++) {
            PoiSelectPointPair pointPair = poiSelectPointPairs.get(i);
            if (pointPair != null && pointPair.addressType == PoiSelectParam.ADDRESS_TYPE_END && pointPair.rpcPoi != null) {
                return true;
            }
        }
        // An empty list, or one with no qualifying end pair, gives false.
        return false;
    }

    /**
     * 获取上车点信息
     *
     * @param poiSelectPointPairs
     */
    public static PoiSelectPointPair getStartAddress(ArrayList<PoiSelectPointPair> poiSelectPointPairs) {
        PoiSelectPointPair startPointPair = null;
        // Returns the first start-typed pair with an rpcPoi in list order, or null if none; the
        // list itself must be non-null.
        for (int i = 0; i < poiSelectPointPairs.size(); i++) {
            PoiSelectPointPair pointPair = poiSelectPointPairs.get(i);
            if (pointPair != null && pointPair.addressType == PoiSelectParam.ADDRESS_TYPE_START && pointPair.rpcPoi != null) {
                startPointPair = pointPair;
                break;
            }
        }
        return startPointPair;
    }

    /**
     * 检查屏幕是不是亮着,
     *
     * @return true是亮着, false是黑屏
     */
    public static boolean isScreenOn(Context ctx) {
        PowerManager pManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // log has an empty body, so this call only builds a string and queries the screen state a
        // second time.
        log("zrz2033", "powerManager.isScreenOn()==" + pManager.isScreenOn());
        return pManager.isScreenOn();
    }


    /**
     * 获取连接的wifi信息
     *
     * @return
     */
    public static String getConnectWifi() {
        // Returns the JSON of the first connected entry in scan order, or "" when none is
        // connected; the loop needs a non-null list.
        List<LocDataDef.LocWifiInfo> wifiList = DIDILocBusinessHelper.getInstance().getCurrentWifiList();
        String scans = "";
        for (LocDataDef.LocWifiInfo wifi : wifiList) {
            if (wifi != null && wifi.connect) {
                scans = PoiSelectUtils.getJsonString(wifi);
                break;
            }
        }
        return scans;
    }

    /**
     * 转成字符串
     *
     * @return
     */
    private static String getJsonString(LocDataDef.LocWifiInfo wifiInfo) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so the string may hold only the keys put before the
        // failure.
        try {
            jsonObject.put("bssid", wifiInfo.mac);
            jsonObject.put("ssid", wifiInfo.ssid);
            jsonObject.put("level", wifiInfo.level);
            jsonObject.put("time_diff", wifiInfo.time_diff);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public static String getEnterConfirmPage(PoiSelectParam param) {
        // The four entrance types override confirmEntrancePage; any other value keeps the
        // caller's string. The airport case falls through to default, which only breaks.
        String enterConfirmPage = param.confirmEntrancePage;
        // param must be non-null; for example, the order-block type yields "orderblock" whatever
        // confirmEntrancePage held.
        switch (param.entranceDepartureConfirmPageType) {
            case PoiSelectParam.ENTRANCE_SUG_TYPE:
                enterConfirmPage = "startdestination";
                break;
            case PoiSelectParam.ENTRANCE_ORDER_CONFORM_PAGE:
                enterConfirmPage = "checkpage";
                break;
            case PoiSelectParam.ENTRANCE_ORDER_BLOCK_TYPE:
                enterConfirmPage = "orderblock";
                break;
            case PoiSelectParam.ENTRANCE_AIRPORT_BLOCK_TYPE:
                enterConfirmPage = "airportpage";
            default:
                break;
        }
        return enterConfirmPage;
    }

    public static String getWaypointResultLog(ArrayList<WayPointDataPair> data) {
        String log = "";
        // An empty list gives "".
        if (CollectionUtil.isEmpty(data)) {
            return log;
        }
        // Null entries are skipped and each pair is wrapped in eight dashes on each side, so pairs
        // A and B give "--------A----------------B--------".
        for (WayPointDataPair dataPair : data) {
            if (dataPair != null) {
                log = log + "--------" + dataPair.toString() + "--------";
            }
        }
        return log;
    }

    /**
     * The body is empty, so every message passed here is discarded.
     */
    public static void log(String tag, String msg) {
    }
}
