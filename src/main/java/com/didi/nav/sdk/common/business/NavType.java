package com.didi.nav.sdk.common.business;

/**
 * 导航业务类型
 */
public class NavType {
    /**
     * 常规订单导航
     */
    public static final int NAVITYPE_ORDER = 0;

    /**
     * 热点导航
     */
    public static final int NAVITYPE_HEAT = 1;

    /**
     * 自驾导航
     */
    public static final int NAVITYPE_SELFDRING = 2;

    /**
     * 其他
     */
    public static final int NAVITYPE_OTHER = 3;
}
