/*
 * Declares read access to the cached location queue, bounded by init and destroy: the newest point
 * by type, the latest n points overall, GPS-only or with valid coordinates, and the current WiFi
 * list.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public interface IDIDILocBusinessHelper {
    void init(Context context);

    void destroy();

    DIDILocation getNewestGeneratedLoc(int type);//获取当前缓存最新的定位点

    /**
     * 返回缓存队列中最新的n个定位点
     */
    List<DIDILocation> getRecentLocations(int n);

    /**
     * 返回缓存队列中最新的n个 gps 类型 定位点
     */
    List<DIDILocation> getRecentGPSLocations(int n);

    /**
     * 返回缓存队列中最新的n个经纬度信息有效的定位点
     */
    List<DIDILocation> getRecentEffectiveLocations(int n);

    /**
     * 获取当前wifi列表
     */
    List<LocDataDef.LocWifiInfo> getCurrentWifiList();

}
