package com.garmetro.charge.nav;

/*****************
 **@Function : 导航相关的常量定义
 *****************/
public class NavConstants {
    /**
     * 百度地图包名
     */
    public static final String BAIDU_PACKAGENAME  = "com.baidu.BaiduMap";
    /**
     * 高德地图包名
     */
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    /**
     * 腾讯地图包名
     */
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";

}
