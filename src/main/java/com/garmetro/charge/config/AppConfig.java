package com.garmetro.charge.config;

/**
 * Addresses of the app's Thanos/H5 pages. Each ends in a query, so callers append "&key=value".
 */
public class AppConfig {

    /**
     * Every address below is built on this base. Each must keep its trailing query, because
     * callers add parameters with "&".
     */
    private static final String PAGES = "https://charge.example/pages/";

    /**
     * The "from" value marks the group: app for pages opened from screens, tab for bottom tabs,
     * degrade for the fallback home.
     */
    public static final String STATION_DETAIL = PAGES + "station-detail.html?from=app";
    public static final String COST_CONFIRM = PAGES + "cost-confirm.html?from=app";
    public static final String CODE_SCAN = PAGES + "code-scan.html?from=app";
    public static final String CHARGING = PAGES + "charging.html?from=app";
    public static final String ORDER_PAYMENT = PAGES + "order-payment.html?from=app";
    public static final String PRE_PAY_ORDER = PAGES + "pre-pay-order.html?from=app";
    public static final String OCCUPIED_TOBE_CONFIRMED_NEW = PAGES + "occupied-confirm.html?from=app";
    public static final String GUIDE_BOOK = PAGES + "guide-book.html?from=app";

    /** The pages of the bottom tabs other than the map home. */
    public static final String MEMBER = PAGES + "member.html?from=tab";
    public static final String ORDER_LIST = PAGES + "order-list.html?from=tab";
    public static final String MINE = PAGES + "mine.html?from=tab";
    /** The home page used instead of the map when the app's version is degraded. */
    public static final String DEGRADE_HOME = PAGES + "home.html?from=degrade";
}
