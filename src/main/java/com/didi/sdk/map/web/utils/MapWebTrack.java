/*
 * Sends analytics events for the map web pages through OmegaSDK.trackEvent, by way of the two
 * private logTrack helpers. The POI track methods build a HashMap of event parameters from a
 * PoiDetailParams and return without sending when that argument is null. The load-page and error
 * methods take raw timings and codes instead. getPoiCommonParams and getMapThemeParams only build
 * maps and send nothing, so callers can reuse them.
 */
package com.didi.sdk.map.web.utils;

import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.params.MapThemeParams;
import com.didi.sdk.map.web.params.PoiDetailParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * MapWeb打点
 */
public class MapWebTrack {

  /**
   * 统一omega的logTrack，有需要可在这里添加公参
   * @param eventName event名称
   */
  private static void logTrack(String eventName) {
    // Sends the event with a null parameter map.
    logTrack(eventName, null);
  }

  /**
   * 统一omega的logTrack，有需要可在这里添加公参
   * @param eventName event名称
   * @param map 参数
   */
  private static void logTrack(String eventName, Map<String, Object> map) {
    OmegaSDK.trackEvent(eventName, map);
  }

  /**
   * Poi详情页打点公共参数
   * @param poiDetailParams poi详情页参数
   * @param info 详情页用到的poi数据，有的打点参数用的poiInfo，也有的用的参数中的poi信息
   * @return 打点公参
   */
  public static Map<String, Object> getPoiCommonParams(PoiDetailParams poiDetailParams, WebPoiInfo info) {
    // Both arguments may be null; with both null the map comes back empty. Page, search, product
    // and caller ids come only from poiDetailParams. Name, address, id and coordinates all come
    // from info whenever info is non-null, and all come from poiDetailParams otherwise. For
    // example, with info null and poiDetailParams present, poi_id is poiDetailParams.poiId.
    Map<String, Object> map = new HashMap<>();
    if (poiDetailParams != null) {
      map.put("entrance_page_id", poiDetailParams.fromPage);
      map.put("page_id", poiDetailParams.pageId);
      map.put("serach_id", poiDetailParams.searchId);
      map.put("product_id", poiDetailParams.productId);
      map.put("poi_caller_id", poiDetailParams.callerId);
    }
    if (poiDetailParams != null || info != null) {
      // This block runs only when at least one argument is non-null, so when info is null
      // poiDetailParams is non-null and these reads hold.
      map.put("display_name", info != null ? info.name : poiDetailParams.displayName);
      map.put("display_address", info != null ? info.address : poiDetailParams.address);
      map.put("poi_id", info != null ? info.id : poiDetailParams.poiId);
      map.put("poi_lat", info != null ? info.latitude : poiDetailParams.poiLatitude);
      map.put("poi_lng", info != null ? info.longitude : poiDetailParams.poiLongitude);
    }
    return map;
  }

  public static Map<String, Object> getMapThemeParams(MapThemeParams params) {
    // A null params yields an empty map, not null.
    Map<String, Object> map = new HashMap<>();
    if (params != null) {
      map.put("loc_lng", params.locLongitude);
      map.put("loc_lat", params.locLatitude);
      map.put("loc_coord", params.locCoordinate);
      map.put("app_version", params.appVersion);
      map.put("platform", params.platform);
      map.put("requester_type", params.requesterType);
      map.put("map_type", params.mapType);
      map.put("lang", params.lang);
      map.put("from_page", params.fromPage);
      map.put("cityid", params.cityId);
    }
    return map;
  }

  /**
   * poi详情页 点击去电打点
   * @param poiDetailParams poi详情页参数
   */
  public static void trackPoiDetailPanelCallingCK(PoiDetailParams poiDetailParams) {
    if (poiDetailParams == null) {
      return;
    }
    logTrack("pub_poi_detail_panel_calling_ck", getPoiCommonParams(poiDetailParams,null));
  }

  /**
   * poi详情页 取消去电打点
   * @param poiDetailParams poi详情页参数
   */
  public static void trackPoiDetailPanelCallingCancel(PoiDetailParams poiDetailParams) {
    if (poiDetailParams == null) {
      return;
    }
    logTrack("pub_poi_detail_panel_calling_cancel_ck", getPoiCommonParams(poiDetailParams,null));
  }

  /**
   * Uses the same event name as trackLoadPageError; the type value tells them apart, and that
   * method sets it to loadpage.
   */
  public static void trackError(String type) {
    Map<String, Object> map = new HashMap<>();
    map.put("type", type);
    logTrack("tech_mapweb_error", map);
  }

  /**
   * poi详情页刷新打点
   * @param poiDetailParams poi详情页参数
   */
  public static void trackPoiRefreshCK(PoiDetailParams poiDetailParams) {
    if (poiDetailParams == null) {
      return;
    }
    logTrack("pub_poi_refresh_ck", getPoiCommonParams(poiDetailParams,null));
  }

  /**
   * 进入poi详情页打点
   * @param params poi详情页参数
   */
  public static void trackPoiDetailSW(PoiDetailParams params) {
    if (params == null) {
      return;
    }
    // Builds its own map instead of calling getPoiCommonParams: it adds version and a status_code
    // of "0", and sends no display name, address or coordinates.
    Map<String, Object> map = new HashMap<>();
    map.put("entrance_page_id", params.fromPage);
    map.put("page_id", params.pageId);
    map.put("version", params.appVersion);
    map.put("status_code", "0");
    map.put("poi_id", params.poiId);
    map.put("serach_id", params.searchId);
    map.put("product_id", params.productId);
    map.put("poi_caller_id", params.callerId);
    logTrack("pub_poi_detail_sw", map);
  }

  /**
   * mapweb 加载页面成功时打点，可以统计页面加载时间相关数据
   * @param url 加载的url
   * @param uid pageBridge的实例个数
   * @param startLoadTime 请求开始加载的时间
   * @param startTime 发送跳转消息的时间
   * @param endTime 页面加载成功的时间
   * @param readyTime 收到init消息的时间
   */
  public static void trackLoadPage(String url, int uid, long startLoadTime, long startTime, long endTime, long readyTime) {
    trackLoadPage(url, uid, startLoadTime, startTime, endTime, readyTime, null);
  }

  /**
   * webView加载成功时的耗时打点
   * @param url 加载的url
   * @param uid pageBridge的实例个数
   * @param startLoadTime 请求开始加载的时间
   * @param startTime 发送跳转消息的时间
   * @param endTime 页面加载成功的时间
   * @param readyTime 收到init消息的时间
   * @param other 其他的参数
   */
  public static void trackLoadPage(String url, int uid, long startLoadTime, long startTime, long endTime, long readyTime, Map<String, Object> other) {
    // Keys from other are added last, so an entry there with the same key, such as url or seq,
    // overwrites the value set above.
    Map<String, Object> map = new HashMap<>();
    map.put("url", url);
    // The uid argument is sent under the seq key.
    map.put("seq", uid);
    map.put("t_load", startLoadTime);
    map.put("t_start", startTime);
    map.put("t_finish", endTime);
    map.put("t_init", readyTime);
    if (other != null) {
      map.putAll(other);
    }
    logTrack("tech_mapweb_loadpage", map);
  }

  /**
   * webView加载错误时打点，可以统计加载错误码
   * @param url 请求的url
   * @param uid pageBridge的实例个数
   * @param startLoadTime 请求开始加载的时间
   * @param startTime 页面开始加载的时间
   * @param errTime 页面加载客户端超时或出现错误的时间
   * @param code 错误码
   * @param msg 错误详情
   */
  public static void trackLoadPageError(String url, int uid, long startLoadTime, long startTime, long errTime,
                                        int code, String msg) {
    Map<String, Object> map = new HashMap<>();
    map.put("type", "loadpage");
    map.put("url", url);
    map.put("seq", uid);
    map.put("t_load", startLoadTime);
    map.put("t_start", startTime);
    map.put("t_err", errTime);
    map.put("err_code", code);
    // msg may be null; HashMap accepts null values, so it is passed on as is.
    map.put("err_msg", msg);
    logTrack("tech_mapweb_error", map);
  }
}
