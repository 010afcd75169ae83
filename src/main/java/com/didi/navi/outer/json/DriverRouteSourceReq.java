/*
 * Defines integer codes for where a route request comes from. isSelfDriving sorts a code into
 * either the driver-managed group or everything else. No enum type is used, so callers pass and
 * compare plain ints.
 */
package com.didi.navi.outer.json;

/**
 * 请求路线的来源枚举类
 */
public class DriverRouteSourceReq {

    public static final int SOURCE_UNKNOWN = 0;

    public static final int SOURCE_NORMAL_FULL_NAV = 1;             //普通全览
    public static final int SOURCE_NORMAL_LIGHT_NAV = 2;            //普通筛选

    public static final int SOURCE_CARPOOL_FULL_NAV = 3;            //顺路单全览
    public static final int SOURCE_CARPOOL_LIGHT_NAV = 4;           //顺路单筛选

    public static final int SOURCE_HOTMAP = 5;                      //热力图筛选，非切换
    public static final int SOURCE_H5 = 6;                          //H5

    public static final int SOURCE_OTHER = 7;                       //其他，非切换

    public static final int SOURCE_ORDERCARD = 8;                   //前台车站，切换用
    public static final int SOURCE_DRIVER_SELF = 9;                 //司机端内部管理用
    public static final int SOURCE_DRIVER_DRAW = 10;                //司机端制定目的地

    public static final int SOURCE_DRIVER_SELF_NONE = 9000;         //司机端内部管理用,没有请求路线
    public static final int SOURCE_DRIVER_SELF_HEAT = 9001;         //司机端内部管理导航参数用--热区
    public static final int SOURCE_DRIVER_SELF_MARKET = 9002;       //司机端内部管理导航参数用--营销
    public static final int SOURCE_DRIVER_SELF_ORDERCARD = 9003;    //司机端内部管理导航参数用--车站
    public static final int SOURCE_DRIVER_SELF_TOHOTAREA = 9004;    //司机端内部管理导航参数用--去热区
    public static final int SOURCE_DRIVER_SELF_X = 9005;    //司机端内部管理导航参数用--x
    public static final int SOURCE_DRIVER_SELF_NORMAL = 9006;    //司机端内部管理导航参数用--普通路线
    public static final int SOURCE_DOLPHIN_SELF_PASSENGER = 10000;    //司机端moov 管理导航参数用--

    /**
     * Returns true for any code from 9000 through 9998, for 9 and for 10000. All seven
     * SOURCE_DRIVER_SELF_* codes from 9000 to 9006 fall inside that range, and so do unnamed codes
     * such as 9500. As examples, 9003 gives true, 10 gives false, 9999 gives false and 10000 gives
     * true.
     */
    public static boolean isSelfDriving(int source){
        if(source >= 9000 && source < 9999
                || source == SOURCE_DRIVER_SELF
                || source == SOURCE_DOLPHIN_SELF_PASSENGER){
            return true;
        }else{
            return false;
        }
    }
}
