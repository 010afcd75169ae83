/*
 * Runs a destination-change scene driven by voice results. voiceEnter parses candidate POIs,
 * creates a collision group and one SelectDestMarker per valid POI, registers itself as each
 * marker's status listener, and passes the markers' map elements and screen padding to the host.
 * onStatusChanged keeps at most one marker selected and records its POI. voiceConfirm, forceLeave
 * and leave end the scene: they clear the markers, pass the reason and selected POI to the host,
 * send a report and remove the collision group. leave does nothing unless voiceEnter has succeeded
 * since the last leave.
 */
package com.didi.nav.ui.voiceassist.modifydest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.CandidatePoi;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.LocateUtil;
import com.didi.nav.ui.voiceassist.modifydest.host.IModifyDestSceneHost;
import com.didi.nav.ui.voiceassist.modifydest.host.fullnavimpl.NaviHost;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ModifyDestScene implements SelectDestMarker.OnStatusChangedListener {

    private static final String TAG = "ModifyDestScene";
    public static final int SCENE_SINGLE_DEST = 1;
    public static final int SCENE_MULTI_DEST = 2;
    public static final int SCENE_YANTUSOU = 3;

    // 用户点击确认修改按钮
    public static final String LEAVE_REASON_CONFIRM = "confirm";
    // 用户点击取消修改按钮
    public static final String LEAVE_REASON_CANCEL = "cancel";
    // 用户语音决定是否确认修改
    public static final String LEAVE_REASON_CONFIRM_BY_VOICE = "voice_confirm";
    // 用户用语音来决定是否取消修改
    public static final String LEAVE_REASON_CANCEL_BY_VOICE = "voice_cancel";
    // 由于用户插话而取消修改
    public static final String LEAVE_REASON_INTERRUPT = "interrupt";
    /**
     * In getActionType, interrupt and stop_navi have no case, so they report an empty action type.
     */
    public static final String LEAVE_REASON_CANCEL_BY_AUTO = "auto_cancel";
    public static final String LEAVE_REASON_CANCEL_ROUTE_CHANGE = "route_change";
    public static final String LEAVE_REASON_CANCEL_BY_IGNORE = "ignore_cancel";

    public static final String LEAVE_REASON_STOPNAVI = "stop_navi";

    private CollisionGroup collisionGroup;
    private List<SelectDestMarker> selectDestMarkers;
    /**
     * voiceEnter calls this without a null check, so it must be non-null.
     */
    private IModifyDestSceneHost iModifyDestSceneHost;
    // 是否在修改
    private boolean isActive;
    /**
     * Set by a marker selection or by voiceConfirm, cleared at each entry and by forceLeave, and
     * handed to the host in leave.
     */
    private SelectDestMarker.SelectDestPoiInfo selectedPoi = null;
    /**
     * Holding the activity weakly does not keep it from being garbage-collected.
     */
    private WeakReference<Activity> activityWeakRef;

    /**
     * These paddings are static, so every instance shares them. Each successful voiceEnter
     * overwrites them from the host's margin rect; the defaults apply only until then.
     */
    public static int PADDING_LEFT = 100;
    public static int PADDING_RIGHT = 100;
    public static int PADDING_TOP = 600;
    public static int PADDING_BOTTOM = 360;
    /**
     * Only voiceEnter sets this, to single or multi, so the yantusou value never arises from this
     * class; the value is 0 before the first entry.
     */
    private int scene;
    private String curTipId;

    /**
     * Instances are obtained through create.
     */
    private ModifyDestScene(IModifyDestSceneHost iModifyDestSceneHost) {
        this.iModifyDestSceneHost = iModifyDestSceneHost;
    }

    /**
     * Forwards only when the host is a NaviHost and a scene is active.
     */
    public void exchangePortrailAndLandscape() {
        if (iModifyDestSceneHost instanceof NaviHost
                && isActive()) {
            ((NaviHost) iModifyDestSceneHost).exchangePortrailAndLandscape();
        }
    }

    /**
     * 获取修改目的地场景实例
     */
    public static ModifyDestScene create(IModifyDestSceneHost iModifyDestSceneHost) {
        return new ModifyDestScene(iModifyDestSceneHost);
    }


    /**
     * Bad input returns false before any state changes, and only a failed parse is reported. Once
     * the context is accepted, the scene is active and returns true, even if every POI entry is
     * skipped.
     */
    public boolean voiceEnter(Context context, DidiMap didiMap, boolean isDark, ActionResult actionResult, String curTipId) {
        if (actionResult == null || TextUtils.isEmpty(actionResult.action_Property)) {
            MR2Log.e(TAG, "voiceEnter failed for actionResult=" + actionResult);
            return false;
        }

        CandidatePoi candidatePoi = ActionParser.parserActionProperty(actionResult.action_Property, CandidatePoi.class);
        if (candidatePoi == null) {
            MR2Log.e(TAG, "voiceEnter failed for candidatePoi is null");
            AssistantOmegaReport.didiAssistantModifyDestReport(SelfDrivingProvider.getBaseProvider().getUserId(), curTipId,
                    "other", "other");
            return false;
        }

        if (candidatePoi.poiDataList == null || candidatePoi.poiDataList.size() == 0) {
            MR2Log.e(TAG, "voiceEnter failed for poiDataList is null");
            return false;
        }

        if (!(context instanceof Activity)) {
            MR2Log.e(TAG, "context not belong Activity");
            return false;
        }
        // The context must be an Activity; anything else is rejected before the scene becomes
        // active.
        activityWeakRef = new WeakReference<>((Activity) context);
        isActive = true;
        selectedPoi = null;

        this.curTipId = curTipId;
        Rect rect = iModifyDestSceneHost.calculateMarginRect();
        PADDING_BOTTOM = rect.bottom;
        PADDING_TOP = rect.top;
        PADDING_LEFT = rect.left;
        PADDING_RIGHT = rect.right;

        boolean singlePOI = isSinglePOI(actionResult);
        SelectDestMarker.SelectDestMarkerParams currentParams = null;
        CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
        collisionGroupOption.setScreenPadding(iModifyDestSceneHost.calculateCollisionRect());
        // A new collision group is made on every entry and removed in leave.
        collisionGroup = didiMap.addCollisionGroup(collisionGroupOption);
        iModifyDestSceneHost.injectCollisionGroup(collisionGroup);

        for (int index = 0; index < candidatePoi.poiDataList.size(); index++) {
            CandidatePoi.PoiData poiData = candidatePoi.poiDataList.get(index);
            // Skipped entries still use up their position, so with the second of three entries
            // null, the markers are numbered 1 and 3.
            if (poiData == null || poiData.base_info == null) {
                MR2Log.e(TAG, "voiceEnter failed for no candidatePoi=" + candidatePoi);
                continue;
            }

            SelectDestMarker.SelectDestMarkerParams selectDestMarkerParams = new SelectDestMarker.SelectDestMarkerParams();
            // In single mode, currentParams ends as the last valid entry's params; in multi mode
            // it stays null.
            if (singlePOI) {
                currentParams = selectDestMarkerParams;
            }
            selectDestMarkerParams.name = poiData.base_info.displayname;
            // Single mode uses index 0; multi mode numbers from 1, so list positions 0, 1, 2
            // become 1, 2, 3.
            if (singlePOI) {
                selectDestMarkerParams.index = 0;
            } else {
                selectDestMarkerParams.index = index + 1;
            }
            selectDestMarkerParams.secondDesc = genDistanceStr(poiData.base_info.distance);
            selectDestMarkerParams.distance = poiData.base_info.distance;
            selectDestMarkerParams.address = poiData.base_info.address;
            selectDestMarkerParams.isDark = isDark;
            // A single POI is shown without a bubble and is preselected; multi-POI markers show
            // bubbles and start unselected.
            selectDestMarkerParams.needBubble = !singlePOI;
            selectDestMarkerParams.isDefaultSelected = singlePOI;
            selectDestMarkerParams.collisionGroup = collisionGroup;
            selectDestMarkerParams.selectDestPoiInfo = change2SelectDestNavPoi(poiData.base_info);

            SelectDestMarker selectDestMarker = new SelectDestMarker(context, didiMap, selectDestMarkerParams);
            selectDestMarker.setOnStatusChangedListener(this);
            // The list is created lazily, because leave sets it to null.
            ensureList();
            selectDestMarkers.add(selectDestMarker);
            selectDestMarker.addMarker();
        }

        if (singlePOI) {
            scene = SCENE_SINGLE_DEST;
        } else {
            scene = SCENE_MULTI_DEST;
        }
        // If every entry was skipped, selectDestMarkers is still null and the host's onEnter is
        // not called, although the scene stays active.
        if (iModifyDestSceneHost != null && selectDestMarkers != null) {
            ArrayList<IMapElement> iMapElements = new ArrayList<>();
            for (SelectDestMarker selectDestMarker : selectDestMarkers) {
                IMapElement iMapElement = selectDestMarker.getIMapElement();
                if (iMapElement != null) {
                    iMapElements.add(iMapElement);
                }
            }
            MR2Log.i(TAG, "enter modify scene success iMapElements=" + iMapElements);
            iModifyDestSceneHost.onEnter(this, iMapElements, currentParams, PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM);
        }
        return true;
    }

    /**
     * The parsed end POI replaces any marker the user tapped, then the scene leaves with the
     * voice-confirm reason. If parsing fails, it returns false and the scene stays active.
     */
    public boolean voiceConfirm(ActionResult actionResult) {
        if (actionResult == null || TextUtils.isEmpty(actionResult.action_Property)) {
            return false;
        }

        EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
        if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {
            selectedPoi = change2SelectDestNavPoi(endPoiData.end_poi.base_info);
            leave(LEAVE_REASON_CONFIRM_BY_VOICE);
            return true;
        }

        return false;
    }

    private boolean isSinglePOI(ActionResult actionResult) {
        if (actionResult == null) {
            return false;
        }

        return "navi_end_replace_single".equals(actionResult.action);
    }

    public void enter() {
    }

    private void ensureList() {
        if (selectDestMarkers == null) {
            selectDestMarkers = new ArrayList<>();
        }
    }

    /**
     * Clearing selectedPoi first means the host's onQuit receives null.
     */
    public void forceLeave(String leaveReason) {
        MR2Log.i(TAG, "forceLeave scene:" + leaveReason);
        selectedPoi = null;
        leave(leaveReason);
    }

    public boolean isActive() {
        return isActive;
    }

    public int getScene() {
        return scene;
    }

    /**
     * 退出修改目的地场景
     */
    public void leave(String leaveReason) {
        MR2Log.i(TAG, "leave scene:" + leaveReason + " isActive=" + isActive);
        if (!isActive) {
            return;
        }

        if (selectDestMarkers != null) {
            for (SelectDestMarker selectDestMarker : selectDestMarkers) {
                if (selectDestMarker != null) {
                    selectDestMarker.clear();
                }
            }
            selectDestMarkers.clear();
        }
        selectDestMarkers = null;

        isActive = false;
        if (iModifyDestSceneHost != null) {
            // selectedPoi is not reset here; voiceEnter clears it at the start of each entry.
            iModifyDestSceneHost.onQuit(leaveReason, selectedPoi, scene);
        }

        String poiTypeFromScene = getPoiTypeFromScene();
        String actionType = getActionType(leaveReason);
        AssistantOmegaReport.didiAssistantModifyDestReport(SelfDrivingProvider.getBaseProvider().getUserId(), curTipId,
                poiTypeFromScene, actionType);

        if (collisionGroup != null) {
            collisionGroup.remove();
        }
    }

    /**
     * Maps a leave reason to its report value, for example cancel to clickcancel and ignore_cancel
     * to other. Null, empty and unlisted reasons give an empty string.
     */
    private String getActionType(String leaveReason) {
        if (TextUtils.isEmpty(leaveReason)) {
            return "";
        }

        String poiTypeFromScene;
        switch (leaveReason) {
            case LEAVE_REASON_CONFIRM:
                poiTypeFromScene = "clickaffirm";
                break;
            case LEAVE_REASON_CANCEL:
                poiTypeFromScene = "clickcancel";
                break;
            case LEAVE_REASON_CONFIRM_BY_VOICE:
                poiTypeFromScene = "voiceaffirm";
                break;
            case LEAVE_REASON_CANCEL_BY_VOICE:
                poiTypeFromScene = "voicecancel";
                break;
            case LEAVE_REASON_CANCEL_BY_AUTO:
                poiTypeFromScene = "autocancel";
                break;
            case LEAVE_REASON_CANCEL_ROUTE_CHANGE:
                poiTypeFromScene = "route_change";
                break;
            case LEAVE_REASON_CANCEL_BY_IGNORE:
                poiTypeFromScene = "other";
                break;
            default:
                poiTypeFromScene = "";
                break;
        }
        return poiTypeFromScene;
    }

    @Override
    public void onStatusChanged(SelectDestMarker selectDestMarker, int status) {
        // status 1: the marker became selected
        if (selectDestMarkers != null && status == 1) {
            for (SelectDestMarker marker : selectDestMarkers) {
                if (marker == selectDestMarker) {
                    selectedPoi = marker.getSelectDestMarkerParams().selectDestPoiInfo;
                    iModifyDestSceneHost.onPoiClicked(marker);
                } else {
                    marker.changeStatusToNormal();
                }
            }
        }
    }

    /**
     * Joins the parts returned by LocateUtil.getEDAText with no separator.
     */
    private String genDistanceStr(int distance) {
        String[] distArray = LocateUtil.getEDAText(distance);
        StringBuilder distanceBuilder = new StringBuilder();
        for (String dist : distArray) {
            distanceBuilder.append(dist);
        }
        return distanceBuilder.toString();
    }

    /**
     * Multi gives wide and single gives precise; any other value, including 0 before the first
     * entry, gives other.
     */
    private String getPoiTypeFromScene() {
        String poiType = "";
        if (scene == SCENE_MULTI_DEST) {
            poiType = "wide";
        } else if (scene == SCENE_SINGLE_DEST) {
            poiType = "precise";
        } else {
            poiType = "other";
        }
        return poiType;
    }

    /**
     * Copies point, address, name and uid, and sets pointSource to 8. A null input or any
     * exception while copying returns null.
     */
    public static NaviPoi change2NavPoi(SelectDestMarker.SelectDestPoiInfo selectDestNavPoi) {
        if (selectDestNavPoi == null) {
            return null;
        }

        try {
            NaviPoi navPoi = new NaviPoi();
            navPoi.point = selectDestNavPoi.point;
            navPoi.address = selectDestNavPoi.address;
            navPoi.name = selectDestNavPoi.name;
            navPoi.uid = selectDestNavPoi.uid;
            navPoi.pointSource = 8;
            return navPoi;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the point from lat and lng, takes the name from displayname and the uid from poi_id,
     * and sets pointSource to 8. A null input or any exception returns null.
     */
    public static SelectDestMarker.SelectDestPoiInfo change2SelectDestNavPoi(EndPoiData.BaseInfo candidateBaseInfo) {
        if (candidateBaseInfo == null) {
            return null;
        }

        try {
            SelectDestMarker.SelectDestPoiInfo navPoi = new SelectDestMarker.SelectDestPoiInfo();
            navPoi.point = new LatLng(candidateBaseInfo.lat, candidateBaseInfo.lng);
            navPoi.address = candidateBaseInfo.address;
            navPoi.name = candidateBaseInfo.displayname;
            navPoi.uid = candidateBaseInfo.poi_id;
            navPoi.pointSource = 8;
            return navPoi;
        } catch (Exception e) {
            return null;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {

    }
}
