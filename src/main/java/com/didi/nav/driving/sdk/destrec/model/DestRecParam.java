/*
 * Mutable holder for the inputs to destination recommendation after a trip: where the trip ended
 * from, navigation mode, trip id, start and end points, navigation times and distance driven.
 * Fields are public and set by callers. Only referPage has a default, the empty string; the object
 * fields start as null.
 */
package com.didi.nav.driving.sdk.destrec.model;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 终点目的地推荐参数实体类
 */
public class DestRecParam {
    /**
     * 行程结束来源页面
     */
    public String referPage = "";

    /**
     * 行程结束来源
     */
    public int refer;

    /**
     * 导航模式
     */
    public int naviType;

    /**
     * 目的地推荐数据
     */
    public RpcRecSug rpcRecSug;

    /**
     * tripId
     */
    public String tripId;

    /**
     * 终点坐标点
     */
    public NaviPoi endNaviPoi;

    /**
     * 起点坐标点
     */
    public NaviPoi startNaviPoi;

    /**
     * 是否需要切换到行程结束页
     */
    public boolean shouldSwitchToTripFinish;

    /**
     * 设备是否为刘海屏
     */
    public boolean hasCutout;

    public int lightRefer;

    /**
     * 是否全程导航
     */
    public boolean isFullNavi;

    /**
     * 开始导航时间
     */
    public long startNaviTimeSec;

    /**
     * 导航结束时间
     */
    public long endtNaviTimeSec;

    /**
     * 上次已行驶距离
     */
    public float lastDrivedDistance;
}
