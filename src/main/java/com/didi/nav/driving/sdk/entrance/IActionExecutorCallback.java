/*
 * Host contract used by ActionExecutor. The two int methods return the status it reports, the
 * boolean methods choose success or skipped, and getMap supplies the map for scale changes; a null
 * map fails the action.
 */
package com.didi.nav.driving.sdk.entrance;

import com.didi.map.sdk.assistant.action.bean.ClairyanceChange;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.MapThemeAction;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.model.PoiInfo;

public interface IActionExecutorCallback {
    int startNavi(PoiInfo poiInfo);
    int startRouteSelect(PoiInfo info);
    void showPoiInfo(EndPoiData.BaseInfo baseInfo);
    void startSugPage(String mapQuery);
    boolean changeClairvoyanceState(ActionResult actionResult, ClairyanceChange clairvoyanceState);
    boolean changeMapType(ActionResult actionResult, MapThemeAction mapTheme);

    IMap getMap();
}
