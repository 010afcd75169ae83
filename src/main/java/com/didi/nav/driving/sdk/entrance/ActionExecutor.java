/*
 * Carries out one parsed assistant action through an IActionExecutorCallback and returns the
 * outcome in a new ActionExecResult. executeAction switches on the action name, parses
 * action_Property into the matching bean with ActionParser and checks the fields it needs before
 * calling the host. Map scale changes are applied directly to the map the host returns from
 * getMap. The status is STATUS_SUCCESS, STATUS_SKIPPED when the map or host declines,
 * STATUS_FAILED for bad input or unknown names, the host's own int for navigation and route
 * selection, or 3 when the theme or televi paths get no callback.
 */
package com.didi.nav.driving.sdk.entrance;

import android.text.TextUtils;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.ClairyanceChange;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.MapThemeAction;
import com.didi.map.sdk.assistant.action.bean.SugFuncStart;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.PoiTransformUtils;
import com.didi.nav.sdk.common.utils.MR2Log;

public class ActionExecutor {
    private static final String TAG = ActionExecutor.class.getSimpleName();
    /**
     * 执行成功
     */
    public static final int STATUS_SUCCESS = 0;
    /**
     * 状态不满足，Action 执行不成功
     */
    public static final int STATUS_SKIPPED = 1;

    /**
     * Action 无法执行， 解析失败或者参数异常
     */
    public static final int STATUS_FAILED = 2;


    /**
     * Every path returns the same non-null result object. The callback is used without a null
     * check on the route, navigation, sug, sug_exa and map scale paths, so callers must pass one
     * there.
     */
    public static ActionExecResult executeAction(ActionResult actionResult, IActionExecutorCallback callback) {
        ActionExecResult executeParams = new ActionExecResult();

        // A null action is logged and reported as STATUS_FAILED before the callback is touched.
        if (actionResult == null) {
            executeParams.exeStatus = STATUS_FAILED;
            MR2Log.e(TAG,"executeAction, params null:"+actionResult);
            return executeParams;
        }

        MR2Log.i(TAG,"begin executeAction, params :"+actionResult);
        // Unrecognised action names fall to default and report STATUS_FAILED.
        switch (actionResult.action) {
            case "show_navi_line":
                EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                // A property that fails to parse, or lacks end_poi or its base_info, fails before
                // any conversion.
                if (endPoiData == null || endPoiData.end_poi == null || endPoiData.end_poi.base_info == null) {
                    executeParams.exeStatus = STATUS_FAILED;
                    MR2Log.e(TAG, "parser action_Property fail");
                } else {
                    PoiInfo poiInfo = PoiTransformUtils.transformEndPoi2PoiInfo(endPoiData.end_poi.base_info);
                    // The host's return value becomes the status as is, so the host decides
                    // success for route selection.
                    int exeResult = callback.startRouteSelect(poiInfo);
                    executeParams.exeStatus = exeResult;
                }
                break;
            // Both navigation action names share one path that starts navigation to the parsed end
            // point.
            case "navi_poi_func_start":
            case "navi_func_start":
                EndPoiData naviData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                if (naviData == null || naviData.end_poi == null || naviData.end_poi.base_info == null) {
                    executeParams.exeStatus = STATUS_FAILED;
                    MR2Log.e(TAG, "parser action_Property fail");
                } else {
                    PoiInfo poiInfo = PoiTransformUtils.transformEndPoi2PoiInfo(naviData.end_poi.base_info);
                    int exeResult = callback.startNavi(poiInfo);
                    executeParams.exeStatus = exeResult;
                }
                break;
            case "sug_func_start":
                SugFuncStart sugFuncStart = ActionParser.parserActionProperty(actionResult.action_Property, SugFuncStart.class);
                // An empty or missing sug_query counts as a parse failure. Otherwise the search
                // page is opened and success is reported, since startSugPage returns nothing.
                if (sugFuncStart == null || TextUtils.isEmpty(sugFuncStart.sug_query)) {
                    executeParams.exeStatus = STATUS_FAILED;
                    MR2Log.e(TAG, "parser action_Property fail");
                } else {
                    String query = sugFuncStart.sug_query;
                    MR2Log.i(TAG, "sug_query :" + query);
                    callback.startSugPage(query);
                    executeParams.exeStatus = STATUS_SUCCESS;
                }
                break;
            case "map_theme_change":
                changeMapType(actionResult, callback, executeParams);
                break;
            case "map_scale_change":
                mapScaleAction(actionResult, callback, executeParams);
                break;
            case "sug_exa_func_start":
                EndPoiData detailData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                if (detailData == null || detailData.end_poi == null || detailData.end_poi.base_info == null) {
                    executeParams.exeStatus = STATUS_FAILED;
                    MR2Log.e(TAG, "parser action_Property fail");
                } else {
                    // The parsed base_info goes to the host unconverted, unlike the PoiInfo used
                    // by the navigation paths.
                    callback.showPoiInfo(detailData.end_poi.base_info);
                    executeParams.exeStatus = STATUS_SUCCESS;
                }
                break;
            case "televi_change":
                changeClairyance(actionResult, callback, executeParams);
                break;
            default:
                executeParams.exeStatus = STATUS_FAILED;
                break;
        }

        return executeParams;
    }

    /**
     * With no callback, the status is 3, which is none of the three declared constants. Otherwise
     * the host's boolean picks success or skipped. The parsed property is passed on even if
     * parsing gave null.
     */
    private static void changeClairyance(ActionResult actionResult, IActionExecutorCallback callback, ActionExecResult executeParams) {
        if(callback == null) {
            executeParams.exeStatus = 3;
            return;
        }
        ClairyanceChange clairvoyanceState = ActionParser.parserActionProperty(actionResult.action_Property, ClairyanceChange.class);
        if (callback.changeClairvoyanceState(actionResult,clairvoyanceState)) {
            executeParams.exeStatus = STATUS_SUCCESS;
        } else {
            executeParams.exeStatus = STATUS_SKIPPED;
        }
    }

    /**
     * Same pattern as changeClairyance: status 3 without a callback, otherwise the host's boolean
     * picks STATUS_SUCCESS or STATUS_SKIPPED.
     */
    private static void changeMapType(ActionResult actionResult, IActionExecutorCallback callback, ActionExecResult executeParams) {
        if(callback == null) {
            executeParams.exeStatus = 3;
            return;
        }
        MapThemeAction mapTheme = ActionParser.parserActionProperty(actionResult.action_Property, MapThemeAction.class);
        if (callback.changeMapType(actionResult,mapTheme)) {
            executeParams.exeStatus = STATUS_SUCCESS;
        } else {
            executeParams.exeStatus = STATUS_SKIPPED;
        }
    }

    //执行地图的缩放等级
    private static void mapScaleAction(ActionResult actionResult, IActionExecutorCallback callback, ActionExecResult executeParams) {
        // The map, DidiMap, camera position and scale word must each be present; the first one
        // missing is logged and fails the action.
        IMap map = callback.getMap();
        if (map == null) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: IMap is null");
            executeParams.exeStatus = STATUS_FAILED;
            return;
        }
        DidiMap naviMap = map.getDidiMap();
        if(naviMap == null) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: DidiMap is null");
            executeParams.exeStatus = STATUS_FAILED;
            return;
        }
        CameraPosition cameraPosition = naviMap.getCameraPosition();
        if (cameraPosition == null) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: CameraPosition is null");
            executeParams.exeStatus = STATUS_FAILED;
            return;
        }
        String action = actionResult.getMapScaleAction();
        if(TextUtils.isEmpty(action)) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: action is null");
            executeParams.exeStatus = STATUS_FAILED;
            return;
        }
        // The current zoom and both limits are read once; each case compares against them before
        // moving the camera.
        float narrowZoom = cameraPosition.zoom;
        float maxZoom = naviMap.getMaxZoomLevel();
        float minZoom = naviMap.getMinZoomLevel();
        switch (action) {
            case "up":
                // up and max act only below the maximum level. For example, with max 20, zoom 15
                // zooms in on up or jumps to 20 on max, while zoom 20 gives STATUS_SKIPPED.
                if(narrowZoom < maxZoom) {
                    naviMap.moveCamera(CameraUpdateFactory.zoomIn());
                    executeParams.exeStatus = STATUS_SUCCESS;
                } else {
                    executeParams.exeStatus = STATUS_SKIPPED;
                }
                break;
            case "down":
                // down and min mirror this against the minimum level, skipping once the zoom is at
                // or below it.
                if(narrowZoom > minZoom) {
                    naviMap.moveCamera(CameraUpdateFactory.zoomOut());
                    executeParams.exeStatus = STATUS_SUCCESS;
                } else {
                    executeParams.exeStatus = STATUS_SKIPPED;
                }
                break;
            case "max":
                if(narrowZoom < maxZoom) {
                    naviMap.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));
                    executeParams.exeStatus = STATUS_SUCCESS;
                } else {
                    executeParams.exeStatus = STATUS_SKIPPED;
                }
                break;
            case "min":
                if(narrowZoom > minZoom) {
                    naviMap.moveCamera(CameraUpdateFactory.zoomTo(minZoom));
                    executeParams.exeStatus = STATUS_SUCCESS;
                } else {
                    executeParams.exeStatus = STATUS_SKIPPED;
                }
                break;
            // Any other scale word is treated as malformed input.
            default:
                executeParams.exeStatus = STATUS_FAILED;
                break;
        }
    }
}
