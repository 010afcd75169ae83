/*
 * String constants naming what triggered a start-point request, such as a city or product change,
 * a map drag, location following or a language switch.
 */
package com.sdk.poibase.model.startpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestSourceType {
    public static final String DEFAULT = "default";//默认
    public static final String CHANGE_CITY = "change_city";//切换城市
    public static final String CHANGE_PRODUCT = "change_product";//切换业务线
    public static final String REC_POI = "rec_poi";//切换推荐点
    public static final String SUG_POI = "sug_poi";//切换sug 的poi 
    public static final String DRAG_MAP = "drag_map";//地图拖拽 
    public static final String FOLLOW_LOCATION = "follow_location";//定位跟随
    public static final String CLICK_MODE_BUTTON = "click_mode_button";// 定位模式切换
    public static final String BACK_TO_LOC = "back_to_loc";
    public static final String LOC_POI_INVALID = "loc_poi_invalid";
    public static final String CHANGE_LANG = "change_lang";// 切换语言

    /**
     * Its SOURCE retention drops it from class files, and with an empty body it does not by itself
     * restrict which strings may be used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {

    }

}
