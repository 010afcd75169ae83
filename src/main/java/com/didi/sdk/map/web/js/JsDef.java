/*
 * Defines the protocol between native code and H5 pages: method names native calls into the page,
 * interface names the page calls on native, and integer message codes. Related constants are
 * grouped by source-retention @StringDef and @IntDef annotations, which lint uses to check
 * arguments but which leave nothing at runtime. JsBaseFunctionName lists the same names as
 * JsMethodName except notifyTitleAction. Message codes are split into a base range and a business
 * range, and ensureBaseMessage and ensureBusinessMessage test which range a code falls in.
 */
package com.didi.sdk.map.web.js;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地图业务H5-SDK，JS协议格式定义
 */
public class JsDef {

    //// JS 基础方法扩展部分 ////

    /** 通知面板事件 */
    public static final String JS_METHOD_NOTIFY_PANEL_EVENT = "notifyPanelEvent";
    /** 通知地图事件 */
    public static final String JS_METHOD_NOTIFY_MAP_EVENT = "notifyMapEvent";
    /** 设置Poi详情展示模式 */
    public static final String JS_METHOD_SET_POI_DETAIL_DISPLAY_MODE = "setPoiDetailDisplayMode";
    /** 地图缩放到最好视野 */
    public static final String JS_METHOD_DO_BEST_VIEW = "doBestView";
    /** 控制标题栏动作 */
    public static final String JS_METHOD_NOTIFY_TITLE_ACTION = "notifyTitleAction";
    /** 通知业务事件 */
    public static final String JS_METHOD_NOTIFY_BUSINESS_EVENT = "notifyBusinessEvent";
    /** 选中地图上的Poi */
    public static final String JS_METHOD_SELECT_POI = "selectPoi";
    /** 发送消息给H5，通用方法 */
    public static final String JS_METHOD_SEND_MESSAGE_TO_H5 = "sendMessageToH5";

    /**
     * 规范只会调用的普通函数
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({JS_METHOD_NOTIFY_PANEL_EVENT, JS_METHOD_NOTIFY_MAP_EVENT, JS_METHOD_SET_POI_DETAIL_DISPLAY_MODE, JS_METHOD_DO_BEST_VIEW,
                JS_METHOD_NOTIFY_TITLE_ACTION, JS_METHOD_NOTIFY_BUSINESS_EVENT, JS_METHOD_SELECT_POI, JS_METHOD_SEND_MESSAGE_TO_H5})
    public @interface JsMethodName {}

    //// JS 基础部分 ////

    private static final int MSG_TYPE_BASE_BEGIN = 100;

    /** 标题栏点击返回消息 */
    public static final int JS_MESSAGE_TITLE_CLICK_BACK = 101;

    /** 标题栏点击操作消息 */
    public static final int JS_MESSAGE_TITLE_CLICK_ACTION = 102;

    /** 标题栏点击事件 */
    public static final int JS_MESSAGE_TITLE_CLICK = 103;

    /** 点击Bestview按钮直接回调 */
    public static final int JS_MESSAGE_CLICK_BESTVIEW = 104;

    /** 点击折叠按钮直接回调 */
    public static final int JS_MESSAGE_CLICK_COLLAPSE = 105;

    /** 点击分享按钮直接回调 */
    public static final int JS_MESSAGE_CLICK_SHARE = 106;

    // 架构Panel相关用
    /** 通知H5初始化Panel宽高属性 */
    public static final int JS_MESSAGE_PANEL_INIT_LAYOUT_PARAMS = 201;
    /** 通知H5Panel对应生命周期调用 */
    public static final int JS_MESSAGE_PANEL_NOTIFY_EVENT = 202;
    /** 通知H5Panel重新复位数据 */
    public static final int JS_MESSAGE_PANEL_RESET_DATA = 203;

    /**
     * Exclusive upper bound of the base range. Because MSG_TYPE_BUSINESS_BEGIN is also 1000, the
     * two ranges meet without overlap or gap.
     */
    private static final int MSG_TYPE_BASE_END = 1000;

    /**
     * 判断通用Message是否落在基础范围内
     */
    public static boolean ensureBaseMessage(int message) {
        // Half-open range check: 100, 101 and 999 pass; 99 and 1000 fail. Only the range is
        // tested, so an undefined code such as 150 also passes, and the panel codes 201 to 203
        // pass as well as the title codes.
        return message >= MSG_TYPE_BASE_BEGIN && message < MSG_TYPE_BASE_END;
    }

    /**
     * Message 基础部分
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JS_MESSAGE_TITLE_CLICK_BACK, JS_MESSAGE_TITLE_CLICK_ACTION, JS_MESSAGE_TITLE_CLICK,
             JS_MESSAGE_CLICK_BESTVIEW, JS_MESSAGE_CLICK_COLLAPSE, JS_MESSAGE_CLICK_SHARE, JS_MESSAGE_PANEL_INIT_LAYOUT_PARAMS, JS_MESSAGE_PANEL_NOTIFY_EVENT, JS_MESSAGE_PANEL_RESET_DATA})
    public @interface JsBaseMessage {}

    // JS公共SDK部分

    /**
     * 地图添加Marker
     */
    public static final String JS_INTERFACE_ADD_MARKER = "addMarker";

    /**
     * 地图更新Marker
     */
    public static final String JS_INTERFACE_UPDATE_MARKER = "updateMarker";

    /**
     * 地图删除Marker
     */
    public static final String JS_INTERFACE_REMOVE_MARKER = "removeMarker";

    /**
     * 地图添加Polygon
     */
    public static final String JS_INTERFACE_ADD_POLYGON = "addPolygon";

    /**
     * 地图删除Polygon
     */
    public static final String JS_INTERFACE_REMOVE_POLYGON = "removePolygon";

    /**
     * H5调用原生拨打电话
     */
    public static final String JS_INTERFACE_CALL_PHONE = "callPhone";

    /**
     * H5调用原生关闭页面
     */
    public static final String JS_INTERFACE_CLOSE_PAGE = "closePage";

    /**
     * H5直接返回到上一个页面
     */
    public static final String JS_METHOD_BACK_PAGE = "backPage";

    /**
     * H5加载链接
     */
    public static final String JS_METHOD_LOAD_URL = "loadUrl";

    /**
     * 记录日志
     */
    public static final String JS_INTERFACE_WRITE_LOG = "writeLog";

    /**
     * 触发Omega埋点上报
     */
    public static final String JS_INTERFACE_TRACK_OMEGA_EVENT = "trackOmegaEvent";

    /**
     * 获取当前位置权限开关状态
     */
    public static final String JS_INTERFACE_LOCATION_PERMISSION_ENABLED = "locationAuthorizationEnabled";

    /**
     * 获取当前定位开关状态
     */
    public static final String JS_INTERFACE_LOCATION_SERVICES_ENABLED = "locationServicesEnabled";

    /**
     * 获取精准定位开关状态
     */
    public static final String JS_INTERFACE_LOCATION_FULLACCURACY_ENABLED = "locationFullAccuracyEnabled";

    /**
     * 跳转到自己本地app的权限设置
     */
    public static final String JS_INTERFACE_JUMP_TO_LOC_PERMISSION_SETTING = "jumpToCurrentAppSetting";

    /**
     * 跳转到系统设置
     */
    public static final String JS_INTERFACE_JUMP_TO_LOC_SYSTEM = "jumpToSystemSetting";

    /**
     * 发送消息给原生
     */
    public static final String JS_INTERFACE_SEND_MESSAGE_TO_NATIVE = "sendMessageToNative";

    /**
     * 调用原生方法
     */
    public static final String JS_INTERFACE_INVOKE_NATIVE_FUNCTION = "invokeNativeFunction";

    // 架构Panel相关用

    /**
     * H5设置自身宽高属性
     */
    public static final String JS_INTERFACE_INIT_PANEL_LAYOUT_PARAMS = "initPanelLayoutParams";

    /**
     * H5更新当前宽高属性
     */
    public static final String JS_INTERFACE_UPDATE_PANEL_LAYOUT_PARAMS = "updatePanelLayoutParams";

    /**
     * H5切换Panel底部操作栏
     */
    public static final String JS_INTERFACE_SWITCH_PANEL_BOTTOM_ACTION_BAR = "switchPanelBottomActionBar";

    // 本地相关用

    /**
     * H5通知地图当前选中Poi，标识切换Poi
     */
    public static final String JS_INTERFACE_SET_CURRENT_POIINFO = "setCurrentPoiInfo";

    /**
     * 基础函数名
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({JS_METHOD_NOTIFY_PANEL_EVENT, JS_METHOD_NOTIFY_MAP_EVENT, JS_METHOD_SET_POI_DETAIL_DISPLAY_MODE, JS_METHOD_DO_BEST_VIEW, JS_METHOD_NOTIFY_BUSINESS_EVENT, JS_METHOD_SELECT_POI, JS_METHOD_SEND_MESSAGE_TO_H5})
    public @interface JsBaseFunctionName {}

    /** 设置标题栏样式 */
    public static final String JS_INTERFACE_SET_TITLE_STYLE = "setTitleStyle";

    /**
     * 显示Toast
     */
    public static final String JS_INTERFACE_SHOW_TOAST = "showToast";

    /**
     * 打开原生页面
     */
    public static final String JS_INTERFACE_OPEN_NATIVE_PAGE = "openNativePage";

    /**
     * 打开H5页面
     */
    public static final String JS_INTERFACE_OPEN_H5_PAGE = "openH5Page";

    /**
     * 请求登录
     */
    public static final String JS_INTERFACE_REQUEST_LOGIN = "requestLogin";

    /**
     * 显示分享面板
     */
    public static final String JS_INTERFACE_SHOW_SHARE_PANEL = "showSharePanel";

    /**
     * Business codes run from 1000 through 9999; this class defines no business message constants
     * of its own.
     */
    private static final int MSG_TYPE_BUSINESS_BEGIN = 1000;
    private static final int MSG_TYPE_BUSINESS_END = 10000;

    /**
     * 校验传入的Message是否落在业务范围内
     */
    public static boolean ensureBusinessMessage(int message) {
        // Same half-open test: 1000 and 9999 pass, 999 and 10000 fail. A base code such as 101
        // never passes, so a code falls in at most one of the two ranges, and codes below 100 or
        // from 10000 up fall in neither.
        return message >= MSG_TYPE_BUSINESS_BEGIN && message < MSG_TYPE_BUSINESS_END;
    }
}
