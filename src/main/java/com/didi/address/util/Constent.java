/*
 * Shared constants: two string tags, a logout broadcast action name, and two compile-time boolean
 * switches that are both set to false.
 */
package com.didi.address.util;

/**
 * desc：增加一些常量
 */

public class Constent {

    public static final String DMAP = "dmap";

    public static final boolean SHOW_LOG = false;

    public static final String BAMAI_TAG = "map-address";
    public static final String LOGOUT_BROADCAST_ACTION = "sdk_address_logout_broadcast_action";

    public static final boolean SWEEP_DELETE_ENABLE = false;//撤销删除
}
