/*
 * Central constants for the driving SDK: integer codes for where a chosen point came from, string
 * IDs naming pages, integer operation-event types and string action ways. Each group is paired
 * with a source-retention IntDef or StringDef annotation further down, so lint can flag a method
 * argument annotated with that type when it is not one of the listed constants. At runtime these
 * are plain ints and strings, and nothing in this class rejects other values.
 */
package com.didi.nav.driving.sdk.base;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrvDef {

    /**
     * Point-source codes run 0 through 16 with no gaps or repeats, so a new source must take an
     * unused number or it cannot be told apart from an existing one when read back.
     */
    public static final int POINT_SOURCE_OTHERS = 0;//无类型卡片
    public static final int POINT_SOURCE_MAP_CLICK = 1;   //点击地图上poi
    public static final int POINT_SOURCE_MAP_PRESS = 2;   //长按地图公里牌
    public static final int POINT_SOURCE_SEARCH = 3;   //搜索结果出选择的POI，并未触发路线偏好
    public static final int POINT_SOURCE_FAVORITE = 4;   //选择收藏夹结果点
    public static final int POINT_SOURCE_ENTRANCE_REC = 5;   //点击首页 下方 推荐列表 。 沿途接驾下发
    public static final int POINT_SOURCE_SUB_POI = 6;   //逛一逛页面点击点
    public static final int POINT_SOURCE_NEIGHBOUR_REC = 7;   //推荐页周边推荐列表中点击目的地选择，不为空算点击
    public static final int POINT_SOURCE_WELTETOR_GAS = 8;   //点击小桔加油抽屉点选择，不为空算点击
    public static final int POINT_SOURCE_WELTETOR_CHARGE = 9;   //点击小桔充电抽屉点选择，不为空算点击
    public static final int POINT_SOURCE_SWITCH_TAB = 10;   //点击myhome的tab上点，不为空算点击
    public static final int POINT_SOURCE_DEST_REC = 11;   //tab推荐目的地列表中点击目的地选择(弹抽屉很短)，不为空算点击
    public static final int POINT_SOURCE_ROUTE_REC = 12;   //点击首页 下方 畅行领航 。
    public static final int POINT_SOURCE_HOME = 13;   //点击设置家地址
    public static final int POINT_SOURCE_COMPANY = 14;   //点击公司地址
    public static final int POINT_SOURCE_VOICE_ASSISTANT=15;//点击语音助手目的地点
    public static final int POINT_SOURCE_HOME_WIDGET = 16;// 主页快捷工具条-POI数据

    /**
     * 路径规划-路线选择页
     */
    public static final String PAGE_ID_ROUTE_SELECTION = "routeselection";
    /**
     * 路径规划-路线选择页-终点
     */
    public static final String PAGE_ID_ROUTE_SELECTION_END = "routeselection-end";
    /**
     * 主页
     */
    public static final String PAGE_ID_HOME_PAGE = "homepage";
    /**
     * 逛一逛
     */
    public static final String PAGE_ID_REC_PAGE = "recommend";
    /**
     * 搜索页
     */
    public static final String PAGE_ID_SUG_PAGE = "textsearch";
    /**
     * 收藏夹等列表页
     */
    public static final String PAGE_ID_POI_SEARCH = "poisearch";
    /**
     * 设置
     */
    public static final String PAGE_ID_NAVISET = "naviset";

    /**
     * Page IDs are compared as string values, so two pages must never share the same literal text.
     */
    public static final String PAGE_ID_TRIPREVIEW = "tripreview";

    public static final String PAGE_ID_FAVORITE_PAGE = "favorites";

    public static final String PAGE_ID_FULL_NAVI = "fullnavi";

    public static final String PAGE_ID_LIGHT_NAVI = "lightnavi";

    public static final String PAGE_ID_POI_CONTENT = "poi_content";

    public static final String PAGE_ID_POI_TOP_LIST = "poi_top_list";

    public static final String PAGE_ID_POI_TOP_LIST_NEW = "poi_top_list_new";

    public static final String PAGE_ID_POI_DETAIL_WHITE_SHARK = "poi_detail_white_shark";

    public static final String PAGE_ID_POI_DETAIL = "poi_detail";
    /**
     * 车位推荐页
     */
    public static final String PAGE_ID_PARKING_REC = "parking_rec";

    public static final String PAGE_ID_SIXFIVE_HOMEPAGE = "sixfive_homepage";
    /**
     * 语音包页面
     */
    public static final String PAGE_ID_VOICEPACK="voicepack";
    /**
     * 地图主题页
     */
    public static final String PAGE_ID_MAP_THEME="theme_map";

    /**
     * A string prefix rather than a page ID; it is not part of the PageId annotation.
     */
    public static final String POISTORE_KEY_PREF = "map_driving_";

    /**
     * 操作区域事件类型:
     * 1 - 畅行事件-消息-弹框
     * 2 - 畅行事件-消息-全屏html
     * 3 - 畅行事件-消息-跳转第三方页面
     * 4- 语音下发
     * 5- 唤醒
     */
    public static final int OPERATION_EVENT_TYPE_JAM_POP_WINDOW = 1;
    /**
     * The numbers follow the list documented above: 2 full-screen, 3 third-party page, 4 voice
     * delivery, 5 wake-up.
     */
    public static final int OPERATION_EVENT_TYPE_JAM_FULLSCREEN = 2;
    public static final int OPERATION_EVENT_TYPE_DOLPHIN_EXTERNAL_ENTER = 3;
    public static final int OPERATION_EVENT_TYPE_VOICEPACK = 4;
    public static final int OPERATION_EVENT_TYPE_VOICEWAKEUP = 5;

    /**
     * 操作方式
     */
    public static final String ACTION_WAY_CLICK = "click";
    /**
     * The only two action ways that the ActionWay annotation accepts.
     */
    public static final String ACTION_WAY_VOICE = "voice";

    @IntDef({OPERATION_EVENT_TYPE_JAM_POP_WINDOW, OPERATION_EVENT_TYPE_JAM_FULLSCREEN,
            OPERATION_EVENT_TYPE_DOLPHIN_EXTERNAL_ENTER,OPERATION_EVENT_TYPE_VOICEPACK,OPERATION_EVENT_TYPE_VOICEWAKEUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationEventType {
    }

    @StringDef(value = {PAGE_ID_ROUTE_SELECTION, PAGE_ID_ROUTE_SELECTION_END, PAGE_ID_HOME_PAGE, PAGE_ID_REC_PAGE, PAGE_ID_SUG_PAGE, PAGE_ID_POI_SEARCH,PAGE_ID_NAVISET
    , PAGE_ID_TRIPREVIEW, PAGE_ID_FAVORITE_PAGE, PAGE_ID_FULL_NAVI, PAGE_ID_LIGHT_NAVI, PAGE_ID_POI_CONTENT, PAGE_ID_POI_TOP_LIST, PAGE_ID_POI_TOP_LIST_NEW,
            PAGE_ID_POI_DETAIL_WHITE_SHARK, PAGE_ID_POI_DETAIL, PAGE_ID_PARKING_REC, PAGE_ID_SIXFIVE_HOMEPAGE,PAGE_ID_VOICEPACK,PAGE_ID_MAP_THEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageId {
    }

    /**
     * 操作方式 - 点击、语音
     */
    @StringDef(value = {ACTION_WAY_CLICK, ACTION_WAY_VOICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionWay {
    }

    @IntDef({POINT_SOURCE_MAP_CLICK, POINT_SOURCE_MAP_PRESS, POINT_SOURCE_OTHERS, POINT_SOURCE_SEARCH, POINT_SOURCE_FAVORITE, POINT_SOURCE_ENTRANCE_REC, POINT_SOURCE_SUB_POI
            , POINT_SOURCE_NEIGHBOUR_REC, POINT_SOURCE_WELTETOR_GAS, POINT_SOURCE_WELTETOR_CHARGE, POINT_SOURCE_DEST_REC, POINT_SOURCE_ROUTE_REC, POINT_SOURCE_HOME, POINT_SOURCE_VOICE_ASSISTANT,POINT_SOURCE_HOME_WIDGET,POINT_SOURCE_COMPANY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointSource {
    }

}
