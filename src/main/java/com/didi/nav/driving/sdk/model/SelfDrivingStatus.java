/*
 * Defines nine distinct int constants, 1 through 9, naming pages or states of the self-driving
 * flow.
 */
package com.didi.nav.driving.sdk.model;

public class SelfDrivingStatus {

    /**
     * 目的地详情页
     */
    public static final int STATUS_POI_DETAIL = 1;
    /**
     * 线路选择页
     */
    public static final int STATUS_ROUTES_SELECT = 2;
    /**
     * 自驾导航
     */
    public static final int STATUS_DRV_NAV = 3;
    /**
     * 行程完成
     */
    public static final int STATUS_TRIP_FINISH = 4;
    /**
     * 停车页
     */
    public static final int STATUS_DEST_REC = 5;
    /**
     * 搜索列表页
     */
    public static final int STATUS_POI_SEARCH = 6;
    /**
     * 点搜Maker后的详情列表页
     */
    public static final int STATUS_POI_TOP_LIST_NEW = 7;
    /**
     * 多主题组件（弹框）
     */
    public static final int STATUS_MAP_THEME  = 8;

    /**
     * Continues the sequence at 9 with no description; any new code must not reuse a value from 1
     * to 9.
     */
    public static final int STATUS_SEARCH = 9;
}
