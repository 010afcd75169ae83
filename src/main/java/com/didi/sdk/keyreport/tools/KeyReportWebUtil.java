/*
 * Builds web report page URIs and opens them. The passenger entry points gather fields from
 * RealTimeInfo, FixInfo and, for the modify page, the POI extras into one HashMap of strings.
 * appendQueryParameters then turns that map into query parameters on a fixed base URL, with a
 * fragment selecting the page. The traffic-report builders instead take a caller-supplied base,
 * split off its '#' part and reapply it as the fragment; the driver variant first overwrites
 * FixInfo's location with the device's real location. goToWeb picks a launch path by the host
 * package name: either an activity intent from getWebActivityIntent or the registered web
 * container provider.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.util.HashMap;

public class KeyReportWebUtil {

    /**
     * 获取乘客端新增上报页面的地址（fragment 为 /new）
     *
     * @param realTimeInfo
     * @param fixInfo
     * @return
     */
    public static Uri getPassengeAddNewUri(RealTimeInfo realTimeInfo, FixInfo fixInfo) {
        // Report type 50001 marks the new-report page; the modify page sends 51001 through the
        // same helper.
        final HashMap<String, String> params = getPassengerReportParams(realTimeInfo, fixInfo,
                "50001");
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of getPassengeAddNewUri: %s",
                CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters(
                "https://poi.map.example/sugreport", "/new", params);
    }

    /**
     * 获取乘客端报错页面的地址（fragment 为 /modify），附带 poi 信息
     *
     * @param realTimeInfo
     * @param fixInfo
     * @param extraPoiParams
     * @return
     */
    public static Uri getPassengeReportWrongUri(RealTimeInfo realTimeInfo, FixInfo fixInfo,
                                                ReportEntry.ExtraPoiParams extraPoiParams) {
        final HashMap<String, String> params = getPassengerReportParams(realTimeInfo, fixInfo,
                "51001");
        // The POI fields go into the same map after the base fields. Their keys differ from the
        // FixInfo keys (for example "locatiox" versus "locationx"), so both sets of values reach
        // the URL.
        putParamFromExtraPoiParams(extraPoiParams, params);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of getPassengeReportWrongUri: %s",
                CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters(
                "https://poi.map.example/sugreport", "/modify", params);
    }

    /**
     * 根据RealTimeInfo和FixInfo获得参数和键值对
     *
     * @param realTimeInfo
     * @param fixInfo
     * @param eventType
     * @return
     */
    private static HashMap<String, String> getPassengerReportParams(RealTimeInfo realTimeInfo,
                                                                    FixInfo fixInfo, String eventType) {

        // fixInfo must be non-null, because putParamFromFixInfor reads it without a check.
        // realTimeInfo may be null, in which case entrance_id is simply left out.
        HashMap<String, String> params = new HashMap<>();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
        }
        putParamFromFixInfor(fixInfo, params);
        params.put("reporttype", eventType);
        params.put("platform", "1");
        params.put("appid", WsgSecInfo.packageName());
        params.put("appver",
                WsgSecInfo.appVersionName());
        return params;
    }

    /**
     * 通过ExtraPoiParams设置params指定的键值对
     *
     * @param extraPoiParams
     * @param params
     */
    private static void putParamFromExtraPoiParams(ReportEntry.ExtraPoiParams extraPoiParams,
                                                   HashMap<String, String> params) {
        if (extraPoiParams != null) {
            params.put("address", extraPoiParams.address);
            params.put("poiid", extraPoiParams.poiid);
            params.put("poiname", extraPoiParams.displayname);
            // Without latlng, only the address, id and name fields are added and no coordinates
            // are sent.
            if (extraPoiParams.latlng != null) {
                params.put("locatiox", String.valueOf(extraPoiParams.latlng.longitude));
                params.put("locatioy", String.valueOf(extraPoiParams.latlng.latitude));
            }
        }
    }

    /**
     * 根据fixInfo设置参数
     *
     * @param fixInfo
     * @param params
     */
    private static void putParamFromFixInfor(FixInfo fixInfo, HashMap<String, String> params) {
        // Every getter result is stored even when null or empty. appendQueryParameters later drops
        // those entries, so unset FixInfo fields never appear in the URL.
        params.put("citycode", fixInfo.getCityCode());
        params.put("usertype", fixInfo.getUsertype());
        params.put("nickname", fixInfo.getNickname());
        params.put("sdkver", fixInfo.getSdkver());
        params.put("product_id", fixInfo.getProductid());
        params.put("query_text", fixInfo.getQueryText());
        params.put("locationx", fixInfo.getLocationx());
        params.put("locationy", fixInfo.getLocationy());
        params.put("page_type", fixInfo.getPageType());
    }

    /**
     * 获取配置好的url
     *
     * @param urlString
     * @param fragment
     * @param params
     * @return
     */
    public static Uri appendQueryParameters(String urlString, String fragment,
                                            HashMap<String, String> params) {
        Uri uri = Uri.parse(urlString);
        Uri.Builder qb = uri.buildUpon();
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                qb = qb.appendQueryParameter(key, params.get(key));
            }
        }
        // encodedFragment stores the fragment verbatim, so a path-like fragment such as "/modify"
        // keeps its slash unescaped. An empty fragment leaves whatever fragment the parsed URL
        // already had.
        if (!TextUtils.isEmpty(fragment)) {
            qb = qb.encodedFragment(fragment);
        }
        uri = qb.build();
        return uri;
    }

    /**
     * Unlike the passenger page builders, this one sends no reporttype, platform or app fields; it
     * adds orderid and the optional report_trace_id.
     */
    public static Uri getUriForPassengeTrafficReport(String base, RealTimeInfo realTimeInfo,
                                                     FixInfo fixInfo, ReportItem reportItem, String traceId) {
        final HashMap<String, String> params = new HashMap<>();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
            params.put("orderid", realTimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(traceId)) {
            params.put("report_trace_id", traceId);
        }

        putParamFromFixInfor(fixInfo, params);
        PoiBaseLog.i("KeyReportWebUtil--", "getUriForPassengeTrafficReport--params==" + params);
        String urlBase;
        String fragment = "";

        int pos = base.indexOf('#');
        if (pos > 0) {
            fragment = base.substring(pos + 1);
            urlBase = base.substring(0, pos);
        } else {
            urlBase = base;
        }

        return appendQueryParameters(urlBase, fragment, params);
    }

    /**
     * 启动WebActivityIntent
     *
     * @param uri
     * @param context
     * @return
     */
    public static Intent getWebActivityIntent(Uri uri, Context context) {
        // The URL travels as the "url" extra. When a context is given, the intent is restricted to
        // the host app's own package, so only that app can resolve the custom action.
        final Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", uri.toString());
        if (context != null) {
            intent.setPackage(
                    WsgSecInfo.packageName(context.getApplicationContext()));
        }
        return intent;
    }

    /**
     * 获取上报交通事件的URI
     *
     * @param base
     * @param realTimeInfo
     * @param fixInfo
     * @param traceId
     * @param context
     * @return
     */
    public static Uri getUriForDriverTrafficReport(String base, RealTimeInfo realTimeInfo,
                                                   FixInfo fixInfo, String traceId,
                                                   Context context) {
        // This changes the caller's FixInfo in place. If no real location is available, the values
        // already in fixInfo are sent unchanged.
        if (fixInfo != null) {
            LatLng latlng = CommonUtil.getRealLocation(context);
            if (latlng != null) {
                fixInfo.setLocationx(String.valueOf(latlng.longitude));
                fixInfo.setLocationy(String.valueOf(latlng.latitude));
            }
        }
        final HashMap<String, String> params = new HashMap<>();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
            params.put("orderid", realTimeInfo.getOrderID());
        }
        if (!TextUtils.isEmpty(traceId)) {
            params.put("report_trace_id", traceId);
        }
        putParamFromFixInfor(fixInfo, params);
        PoiBaseLog.i("KeyReportWebUtil--", "getUriForDriverTrafficReport--params==" + params);
        String urlBase;
        String fragment = "";

        int pos = base.indexOf('#');
        if (pos > 0) {
            fragment = base.substring(pos + 1);
            urlBase = base.substring(0, pos);
        } else {
            urlBase = base;
        }

        return appendQueryParameters(urlBase, fragment, params);
    }

    /**
     * 跳转到h5页
     *
     * @param activity
     * @param uri
     */
    public static void goToWeb(Activity activity, Uri uri) {
        // A null activity or uri makes this a silent no-op.
        if (activity == null || uri == null) {
            return;
        }
        String packageName = WsgSecInfo.packageName(activity.getApplicationContext());

        // Package names are compared case-insensitively. A host package outside both groups gets
        // no navigation at all.
        if ("com.sdu.didi.psnger".equalsIgnoreCase(packageName)
                || "com.didi.mini.passenger".equalsIgnoreCase(packageName)) {
            activity.startActivity(getWebActivityIntent(uri, activity));
        } else if ("com.sdu.didi.gsui".equalsIgnoreCase(packageName)
                || "com.didichuxing.supervise".equalsIgnoreCase(packageName)) {
            // For the driver-side packages, nothing happens unless a web container provider has
            // been registered with KeyReportWebFactory.
            if (KeyReportWebFactory.getSingleton().getWebContainerProvider() != null) {
                KeyReportWebFactory.getSingleton().getWebContainerProvider()
                        .onGoToWeb(uri.toString());
            }
        }
    }
}
