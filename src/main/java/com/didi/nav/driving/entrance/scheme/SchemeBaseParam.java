/*
 * Holds the parameters of a driving entry scheme link: source and target page, start and end
 * points, a bit flag field and tracking values. checkRequiredFields validates the set according to
 * the target page. buildStartPoiInfo and buildEndPoiInfo turn the start and end fields into
 * PoiInfo objects, taking the id and source from getPoiId and getSourceId, which substitute values
 * when the source is the gas or charge page. toUriScheme writes the fields back out as a query
 * string, and the isSupport methods read bits of targetPageFlag. The parse helpers give subclasses
 * a way to read numbers without throwing.
 */
package com.didi.nav.driving.entrance.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * scheme参数封装
 */
public class SchemeBaseParam {
    private static final String TAG = "SchemeBaseParam";

    /**
     * 标志位枚举
     */
    public static final int FLAG_DEFAULT = 0x0;
    /**
     * The flags combine with OR. The first three bits turn a feature off when set, and the last
     * three turn one on. For example, 0x1 | 0x8 = 9 makes isSupportToDestRec false and
     * isSupportSettingHome true.
     */
    public static final int FLAG_NO_TO_DEST_REC = 0x1;
    public static final int FLAG_NO_TO_TRIP_FINISH = 0x2;
    public static final int FLAG_CLOSE_VOICE_ASSISTANT = 0x4;
    public static final int FLAG_SEARCH_SETTING_HOME = 0x8;
    public static final int FLAG_SEARCH_SETTING_COMPANY = 0x10;
    public static final int FLAG_HOME_DO_BEST_VIEW = 0x20;

    /**
     * 特殊来源对应的refer值
     */
    public static final String PREFIX_FROM_PAGE = "scheme_";
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass; the final field prevents
     * reassignment but not put or remove.
     */
    public static final Map<String, Integer> FROM_PAGE_REFERS = new HashMap<String, Integer>() {
        {
            put(SchemePages.FROM_PAGE_ORDER_CONFIRM, 6);
            put(SchemePages.FROM_PAGE_WELTETOR_GAS, 7);
            put(SchemePages.FROM_PAGE_WELTETOR_CHARGE, 11);
            put(SchemePages.FROM_PAGE_WIDGET, 12);
            put(SchemePages.FROM_PAGE_PASSENGER_HOME_WIDGET, 13);
        }
    };

    /**
     * checkRequiredFields rejects any targetPage missing from this set, so a TARGET_PAGE_VOICEPACK
     * value fails validation.
     */
    public static final Set<String> SUPPORTED_TARGET_PAGE = new HashSet<String>() {
        {
            add(SchemePages.TARGET_PAGE_HOME);
            add(SchemePages.TARGET_PAGE_ROUTE_SELECT);
            add(SchemePages.TARGET_PAGE_FULL_NAVI);
            add(SchemePages.TARGET_PAGE_LIGHT_NAVI);
            add(SchemePages.TARGET_PAGE_SEARCH_REC);
            add(SchemePages.TARGET_PAGE_WEBPAGE);
            add(SchemePages.TARGET_PAGE_VOICE_ASSISTANT);
            add(SchemePages.TARGET_PAGE_POI_DETAIL);
            add(SchemePages.TARGET_PAGE_DOLPHIN_POI_TOP_LIST);
            add(SchemePages.TARGET_PAGE_POI_TOP_LIST_NEW);
            add(SchemePages.TARGET_PAGE_POI_TOP_LIST_NEW_SHARE);
            add(SchemePages.TARGET_PAGE_POI_DETAIL_WHITE_SHARK);
            add(SchemePages.TARGET_PAGE_CAR_MANAGE);

            add(SchemePages.TARGET_PAGE_EDITING_FAVORITE);
        }
    };
    public String caller;
    /**
     * 来源标识: [必传]
     */
    public String fromPage;

    /**
     * 标识主app地图业务强制跳转: [可选]默认false
     */
    public boolean force;
    /**
     * 额外参数
     */
    public String extra;
    /**
     * 车牌号
     */
    public String carPlateNumber;
    /**
     * 车辆燃料类型
     */
    public int carFuelType;
    public String requestScene;
    public boolean isEditing;
    public String traceId;
    public String naviStartName;
    public String naviStartAddress;
    public double naviStartLat;
    public double naviStartLng;
    public String naviStartPoiId;
    public String naviStartThirdPartyId;
    public int naviStartSource;
    public String naviEndName;
    public String naviEndAddress;
    /**
     * An end coordinate of exactly 0.0 counts as missing in checkRequiredFields for full_navi,
     * light_navi, route_select and poi_detail.
     */
    public double naviEndLat;
    public double naviEndLng;
    public String naviEndPoiId;
    public String naviEndPoiSrctag;
    public String naviEndThirdPartyId;
    public int naviEndSource;
    public int naviEndPoiCityId;
    public String webPageUrl;//TARGET_PAGE_WEBPAGE 时必填
    //default {@val FLAG_DEFAULT}
    public int targetPageFlag;
    /**
     * target_page 为 poi_top_list_new 时必填
     */
    public String cid;
    /**
     * poi top参数
     */
    public double sharedLat;
    public double sharedLng;
    public int sharedCityId;
    /**
     * 目标页面: [必传]
     */
    public String targetPage;
    /**
     * 默认true
     */
    public boolean isThroughHome = true;
    /**
     * uri, sharedLat, sharedLng, sharedCityId, sharedSelectedCityId and requestScene are neither
     * written by toUriScheme nor printed by toString.
     */
    public String uri;
    public int sharedSelectedCityId;
    /**
     * 一级导航来源
     */
    public String mainTab;
    /**
     * 二级导航来源
     */
    public String subTab;

    /**
     * The checks run in order: a non-empty fromPage, then a supported targetPage, then at most one
     * branch for that target; the first failure is logged and returns false. For example,
     * route_select with lat 39.9, lng 116.4 and an empty naviEndName returns false, and a home
     * target needs only the first two checks.
     */
    public boolean checkRequiredFields() {
        if (TextUtils.isEmpty(fromPage)) {
            MR2Log.e(TAG, "checkRequiredFields invalid fromPage=" + fromPage);
            return false;
        } else if (targetPage == null || !SUPPORTED_TARGET_PAGE.contains(targetPage)) {
            MR2Log.e(TAG, "checkRequiredFields invalid targetPage=" + targetPage);
            return false;
        } else if ((SchemePages.TARGET_PAGE_FULL_NAVI.equals(targetPage)
                || SchemePages.TARGET_PAGE_LIGHT_NAVI.equals(targetPage))) {
            // Double.compare matches only +0.0 here, so -0.0 and NaN pass this check.
            if (Double.compare(naviEndLng, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLng=" + naviEndLng);
                return false;
            } else if (Double.compare(naviEndLat, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLat=" + naviEndLat);
                return false;
            }
        } else if (SchemePages.TARGET_PAGE_ROUTE_SELECT.equals(targetPage)) {
            if (Double.compare(naviEndLng, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLng=" + naviEndLng);
                return false;
            } else if (Double.compare(naviEndLat, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLat=" + naviEndLat);
                return false;
            } else if (TextUtils.isEmpty(naviEndName)) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndName=" + naviEndName);
                return false;
            }
        } else if (SchemePages.TARGET_PAGE_WEBPAGE.equals(targetPage) && TextUtils.isEmpty(webPageUrl)) {
            MR2Log.e(TAG, "checkRequiredFields invalid webPageUrl=" + webPageUrl);
            return false;
        } else if (SchemePages.TARGET_PAGE_POI_DETAIL.equals(targetPage)) {
            if (Double.compare(naviEndLng, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLng=" + naviEndLng);
                return false;
            } else if (Double.compare(naviEndLat, 0) == 0) {
                MR2Log.e(TAG, "checkRequiredFields invalid naviEndLat=" + naviEndLat);
                return false;
            }
        } else if (SchemePages.TARGET_PAGE_POI_TOP_LIST_NEW.equals(targetPage) && TextUtils.isEmpty(cid)) {
            MR2Log.e(TAG, "checkRequiredFields invalid cid=" + cid);
            return false;
        }

        return true;
    }

    /**
     * For a gas or charge fromPage, the start point takes naviEndThirdPartyId as its id and "8" or
     * "9" as its srctag, the same values as the end. Otherwise it uses naviStartPoiId and
     * naviStartSource, for example 3 becomes "3". rpcPoi and base_info are created empty.
     */
    public PoiInfo buildStartPoiInfo() {
        PoiInfo startPoiInfo = new PoiInfo();
        startPoiInfo.longitude = naviStartLng;
        startPoiInfo.latitude = naviStartLat;
        startPoiInfo.name = naviStartName;
        startPoiInfo.address = naviStartAddress;
        startPoiInfo.id = getPoiId(true);
        startPoiInfo.srctag = String.valueOf(getSourceId(true));
        startPoiInfo.rpcPoi = new RpcPoi();
        startPoiInfo.rpcPoi.base_info = new RpcPoiBaseInfo();
        return startPoiInfo;
    }

    /**
     * Unlike the start point, srctag comes straight from naviEndPoiSrctag rather than getSourceId.
     * It is also copied into rpcPoi.base_info, and cityId is set.
     */
    public PoiInfo buildEndPoiInfo() {
        PoiInfo endPoiInfo = new PoiInfo();
        endPoiInfo.longitude = naviEndLng;
        endPoiInfo.latitude = naviEndLat;
        endPoiInfo.name = naviEndName;
        endPoiInfo.address = naviEndAddress;
        endPoiInfo.cityId = naviEndPoiCityId;
        endPoiInfo.id = getPoiId(false);
        endPoiInfo.srctag = naviEndPoiSrctag;
        endPoiInfo.rpcPoi = new RpcPoi();
        endPoiInfo.rpcPoi.base_info = new RpcPoiBaseInfo();
        endPoiInfo.rpcPoi.base_info.srctag = naviEndPoiSrctag;
        return endPoiInfo;
    }

    public Uri toDiDiDrivingScheme() {
        return toUriScheme(SchemeConstant.SCHEME_DIDIDRIVING_PRE);
    }

    /**
     * Every parameter is written each time, in a fixed order, even when unset. fromPage,
     * targetPage, names, addresses, ids, srctag, webPageUrl and extra go through
     * HttpUtil.urlEncode. carPlateNumber, cid, mainTab, subTab, caller and traceId are appended as
     * they are, and a null one becomes the text null. Doubles print in Java form, so 0 becomes
     * "0.0".
     */
    public Uri toUriScheme(String uriPrefix) {
        return Uri.parse(uriPrefix + "?"
                + SchemeConstant.PARAMS_FROM_PAGE + "=" + HttpUtil.urlEncode(fromPage)
                + "&" + SchemeConstant.PARAMS_TARGET_PAGE + "=" + HttpUtil.urlEncode(targetPage)
                + "&" + SchemeConstant.PARAMS_NAVI_START_LNG + "=" + naviStartLng
                + "&" + SchemeConstant.PARAMS_NAVI_START_LAT + "=" + naviStartLat
                + "&" + SchemeConstant.PARAMS_NAVI_START_NAME + "=" + HttpUtil.urlEncode(naviStartName)
                + "&" + SchemeConstant.PARAMS_NAVI_START_ADDRESS + "=" + HttpUtil.urlEncode(naviStartAddress)
                + "&" + SchemeConstant.PARAMS_NAVI_START_POI_ID + "=" + HttpUtil.urlEncode(naviStartPoiId)
                + "&" + SchemeConstant.PARAMS_NAVI_START_THIRD_PARTY_ID + "=" + HttpUtil.urlEncode(naviStartThirdPartyId)
                + "&" + SchemeConstant.PARAMS_NAVI_START_SOURCE + "=" + naviStartSource
                + "&" + SchemeConstant.PARAMS_NAVI_END_LNG + "=" + naviEndLng
                + "&" + SchemeConstant.PARAMS_NAVI_END_LAT + "=" + naviEndLat
                + "&" + SchemeConstant.PARAMS_NAVI_END_NAME + "=" + HttpUtil.urlEncode(naviEndName)
                + "&" + SchemeConstant.PARAMS_NAVI_END_ADDRESS + "=" + HttpUtil.urlEncode(naviEndAddress)
                + "&" + SchemeConstant.PARAMS_NAVI_END_POI_ID + "=" + HttpUtil.urlEncode(naviEndPoiId)
                + "&" + SchemeConstant.PARAMS_NAVI_END_THIRD_PARTY_ID + "=" + HttpUtil.urlEncode(naviEndThirdPartyId)
                + "&" + SchemeConstant.PARAMS_NAVI_END_SOURCE + "=" + naviEndSource
                + "&" + SchemeConstant.PARAMS_NAVI_END_POI_SRCTAG + "=" + HttpUtil.urlEncode(naviEndPoiSrctag)
                + "&" + SchemeConstant.PARAMS_WEB_PAGE_URL + "=" + HttpUtil.urlEncode(webPageUrl)
                + "&" + SchemeConstant.PARAMS_FORCE + "=" + force
                + "&" + SchemeConstant.PARAMS_TARGET_PAGE_FLAG + "=" + targetPageFlag
                + "&" + SchemeConstant.PARAMS_EXTRA + "=" + HttpUtil.urlEncode(extra)
                + "&" + SchemeConstant.PARAMS_CAR_PLATE_NUMBER + "=" + carPlateNumber
                + "&" + SchemeConstant.PARAMS_CAR_FUEL_TYPE + "=" + carFuelType
                + "&" + SchemeConstant.PARAMS_CID + "=" + cid
                + "&" + SchemeConstant.PARAMS_MAIN_TAB + "=" + mainTab
                + "&" + SchemeConstant.PARAMS_SUB_TAB + "=" + subTab
                + "&" + SchemeConstant.PARAMS_CALLER + "=" + caller
                + "&" + SchemeConstant.PARAMS_TRACE_ID + "=" + traceId
                + "&" + SchemeConstant.PARAMS_IS_THROUGH_HOME + "=" + isThroughHome
                + "&" + SchemeConstant.PARAMS_NAVI_END_POI_CITY_ID + "=" + naviEndPoiCityId
                + "&" + SchemeConstant.PARAMS_EDITING_FAVORITE + "=" + isEditing
        );
    }

    /**
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on bad
     * text, and both are caught. For example, ("abc", 0) returns 0, while " 1.5 " parses because
     * surrounding whitespace is trimmed.
     */
    protected double parseDoubleNoException(String value, double defValue) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Null, "12.5", or a value beyond the int range such as "3000000000" all throw inside
     * parseInt, so each returns defValue.
     */
    protected int parseIntNoException(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * With the default flag value of 0, this check and the next two return true.
     */
    public boolean isSupportToDestRec() {
        // 如果targetPageFlag二进制位上为0有效
        return (targetPageFlag & FLAG_NO_TO_DEST_REC) == 0;
    }

    public boolean isSupportToTripFinish() {
        // 如果targetPageFlag二进制位上为0有效
        return (targetPageFlag & FLAG_NO_TO_TRIP_FINISH) == 0;
    }

    public boolean isSupportVoiceAssistant() {
        // 如果targetPageFlag二进制位上为0有效
        return (targetPageFlag & FLAG_CLOSE_VOICE_ASSISTANT) == 0;
    }

    /**
     * This check and the next two use the opposite sense: the bit must be set, so the default of 0
     * leaves them false.
     */
    public boolean isSupportSettingHome() {
        // 如果targetPageFlag二进制位上为1有效
        return (targetPageFlag & FLAG_SEARCH_SETTING_HOME) != 0;
    }

    public boolean isSupportSettingCompany() {
        // 如果targetPageFlag二进制位上为1有效
        return (targetPageFlag & FLAG_SEARCH_SETTING_COMPANY) != 0;
    }

    public boolean isSupportDoBestViewForHomePage() {
        // 如果targetPageFlag二进制位上为1有效
        return (targetPageFlag & FLAG_HOME_DO_BEST_VIEW) != 0;
    }

    @Override
    public String toString() {
        return "SchemeBaseParam{" +
                "fromPage='" + fromPage + '\'' +
                ", targetPage='" + targetPage + '\'' +
                ", naviStartLng=" + naviStartLng +
                ", naviStartLat=" + naviStartLat +
                ", naviStartName='" + naviStartName + '\'' +
                ", naviStartAddress='" + naviStartAddress + '\'' +
                ", naviStartPoiId='" + naviStartPoiId + '\'' +
                ", naviStartThirdPartyId='" + naviStartThirdPartyId + '\'' +
                ", naviStartSource=" + naviStartSource +
                ", naviEndLng=" + naviEndLng +
                ", naviEndLat=" + naviEndLat +
                ", naviEndName='" + naviEndName + '\'' +
                ", naviEndAddress='" + naviEndAddress + '\'' +
                ", naviEndPoiId='" + naviEndPoiId + '\'' +
                ", naviEndPoiSrctag='" + naviEndPoiSrctag + '\'' +
                ", naviEndThirdPartyId='" + naviEndThirdPartyId + '\'' +
                ", naviEndSource=" + naviEndSource +
                ", webPageUrl='" + webPageUrl + '\'' +
                ", force=" + force +
                ", extra='" + extra + '\'' +
                ", targetPageFlag=" + targetPageFlag +
                ", carPlateNumber='" + carPlateNumber + '\'' +
                ", carFuelType=" + carFuelType +
                ", naviEndPoiCityId=" + naviEndPoiCityId +
                ", cid='" + cid + '\'' +
                ", traceId='" + traceId + '\'' +
                ", mainTab='" + mainTab + '\'' +
                ", subTab='" + subTab + '\'' +
                ", caller='" + caller + '\'' +
                '}';
    }

    /**
     * Plain concatenation, so fromPage "widget" gives "scheme_widget" and a null fromPage gives
     * "scheme_null".
     */
    public String getOmegaReferPageId() {
        return PREFIX_FROM_PAGE + fromPage;
    }

    /**
     * Charge is tested before gas, and both override the source for the start and end alike; any
     * other fromPage uses the value for the requested side.
     */
    public int getSourceId(boolean isStart) {
        if (SchemePages.FROM_PAGE_WELTETOR_CHARGE.equals(fromPage)) {
            return 9;
        }

        if (SchemePages.FROM_PAGE_WELTETOR_GAS.equals(fromPage)) {
            return 8;
        }

        return isStart ? naviStartSource : naviEndSource;
    }

    /**
     * For gas or charge sources, isStart is ignored and both sides get naviEndThirdPartyId.
     */
    public String getPoiId(boolean isStart) {
        // 加油和充电的拉起地图，其poiid得用thirdPartyId
        if (SchemePages.FROM_PAGE_WELTETOR_CHARGE.equals(fromPage)
                || SchemePages.FROM_PAGE_WELTETOR_GAS.equals(fromPage)) {
            return naviEndThirdPartyId;
        }

        return isStart ? naviStartPoiId : naviEndPoiId;
    }

}
