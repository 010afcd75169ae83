/*
 * Bridges named calls from a web page to marker and polygon operations on a native map. The
 * constructor registers five JsFunction wrappers in a name-keyed table, and callers fetch them
 * with getImpl or getImpls and run them. Each wrapper hands its parsed payload to a private
 * method. That method checks the input, reads the current map through the IGetter at call time,
 * and does the map work. Marker methods handle a batch item by item, counting successes and
 * failures. All five share the map's element cache, keyed by tag: addMarker skips tags already
 * cached, and updateMarker acts only on tags whose cached data is a MarkerInfo.
 */
package com.didi.sdk.map.web.js;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.IGetter;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.model.MarkerInfo;
import com.didi.sdk.map.web.model.MarkerInfos;
import com.didi.sdk.map.web.model.PolygonInfo;
import com.didi.sdk.map.web.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class JsInterfaceMapImpl {
    private static final String TAG = "JsInterfaceMapImpl";
    // 实现区
    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();
    /**
     * A getter rather than a map, read again on every call so each call sees the map current at
     * that moment; a null getter or a null result ends the call with a "map=null" invoke error.
     */
    private IGetter<IMap> mMap;
    /**
     * Passed to every marker this class creates, together with its MarkerInfo, so taps reach the
     * native side with the marker's data attached.
     */
    private OnMapMarkerClickListener mOnMapMarkerClickListener;

    public JsInterfaceMapImpl(IGetter<IMap> getter, OnMapMarkerClickListener onMapMarkerClickListener) {
        mMap = getter;
        mOnMapMarkerClickListener = onMapMarkerClickListener;
        // Keys are the function names the web side calls by; since this is a HashMap, putting a
        // name twice would keep only the later wrapper.
        mImpls.put("addMarker", new BaseMapWebModule.JsFunction<MarkerInfos, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(MarkerInfos markerInfos) {
                return addMarker(markerInfos);
            }
        });
        mImpls.put("removeMarker", new BaseMapWebModule.JsFunction<MarkerInfos, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(MarkerInfos markerInfos) {
                return removeMarker(markerInfos);
            }
        });
        mImpls.put("updateMarker", new BaseMapWebModule.JsFunction<MarkerInfos, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(
                    MarkerInfos markerInfos) {
                return updateMarker(markerInfos);
            }
        });
        mImpls.put("addPolygon", new BaseMapWebModule.JsFunction<PolygonInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PolygonInfo polygonInfo) {
                return addPolygon(polygonInfo);
            }
        });
        mImpls.put("removePolygon", new BaseMapWebModule.JsFunction<PolygonInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PolygonInfo polygonInfo) {
                return removePolygon(polygonInfo);
            }
        });
    }

    /**
     * Returns the live table, not a copy, so a caller that changes it changes what getImpl finds.
     */
    public Map<String, BaseMapWebModule.JsFunction> getImpls() {
        return mImpls;
    }

    /**
     * Returns null for a name that was never registered.
     */
    public BaseMapWebModule.JsFunction getImpl(String name) {
        return mImpls.get(name);
    }

    /******************************* 具体实现 ************************************/
    private ResponseInfo addMarker(MarkerInfos markerInfos) {
        // A null wrapper, a null list and an empty list all return the parameter failure before
        // any context or map lookup.
        if (markerInfos == null || markerInfos.markeInfos == null
                || markerInfos.markeInfos.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        final Context context = ContextStore.getContext();
        if (context == null) {
            return ResponseInfo.buildInvokeError("context=null");
        }
        IMap map = mMap != null ? mMap.get() : null;
        if (map == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        // isSuccess is reset at the top of each iteration so an item that is skipped by the checks
        // below is counted as a failure.
        boolean isSuccess = false;
        int succCount = 0;
        int failCount = 0;
        for (MarkerInfo markerInfo : markerInfos.markeInfos) {
            isSuccess = false;
            // A tag already in the element cache is skipped and counted as failed, so this method
            // never touches an existing marker; changing one goes through updateMarker.
            if (markerInfo != null && markerInfo.checkRequiredFields() &&
                    !map.getElementCache().contains(markerInfo.tag)) {
                // Type 5 while not selected passes COLLISION_HIDE_OUTSCREEN_SHOW, every other case
                // passes COLLISION_SHOW_OUTSCREEN_DISALLOW; the same rule is repeated in
                // updateMarker and the two must stay in step.
                int onlyIcon = markerInfo.type == 5
                        && !markerInfo.selected ? IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW
                        : IMap.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW;
                // Only the first collision argument varies with type and selection; the second is
                // always COLLISION_HIDE_OUTSCREEN_SHOW.
                isSuccess = map.addCollisionIconTextMarker(context,
                        // 必须字段
                        markerInfo.tag, markerInfo.latitude, markerInfo.longitude,
                        markerInfo.getAnchorX(), markerInfo.getAnchorY(), markerInfo.zIndex,
                        // url
                        markerInfo.icon_url,
                        // 兜底
                        markerInfo.getMarkerIcon(),
                        // 碰撞相关参数
                        markerInfo.priority, markerInfo.label,
                        markerInfo.isCollision, markerInfo.isAvoidAnnocation,
                        // 自使用的参数
                        markerInfo.getMarkerStyle(),
                        onlyIcon, IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW,
                        // 事件&数据
                        mOnMapMarkerClickListener, markerInfo);

                //开启了文案碰撞的marker，隐藏地图上原poi文案，避免重影
                if (!TextUtils.isEmpty(markerInfo.label)) {
                    // Runs whenever the label is non-empty, whether or not the add just above
                    // returned true; removeMarker reverses it.
                    map.setPoiHidden(markerInfo.poiId, true);
                }
            }
            if (isSuccess) {
                succCount++;
            } else {
                failCount++;
            }
        }

        ResponseInfo resp = new ResponseInfo();
        // Partial success counts as success: for 3 items where 1 is added and 2 are skipped,
        // errCode is 0 with succCount 1 and failCount 2; only when nothing succeeds is errCode -2.
        resp.errCode = succCount > 0 ? 0 : -2;
        resp.errMsg = succCount > 0 ? "成功" : "执行错误";
        resp.succCount = succCount;
        resp.failCount = failCount;
        return resp;
    }

    /**
     * Removes markers by tag and shows the map's own POI text again, undoing what addMarker hid;
     * items with a null or empty tag are counted as failed without any map call.
     */
    private ResponseInfo removeMarker(MarkerInfos markerInfos) {
        if (markerInfos == null || markerInfos.markeInfos == null
                || markerInfos.markeInfos.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        // The context is only checked here, not used, which keeps the same preconditions and error
        // text as the other marker methods.
        if (ContextStore.getContext() == null) {
            return ResponseInfo.buildInvokeError("context=null");
        }
        IMap map = mMap != null ? mMap.get() : null;
        if (map == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        int succCount = 0;
        int failCount = 0;
        boolean isSuccess = false;
        for (MarkerInfo markerInfo : markerInfos.markeInfos) {
            isSuccess = false;
            if (markerInfo != null && !TextUtils.isEmpty(markerInfo.tag)) {
                isSuccess = map.removeMarker(markerInfo.tag);
                // Runs even when removeMarker returned false, so the POI text is restored for a
                // tag that was not on the map.
                map.setPoiHidden(markerInfo.poiId, false);
            }

            if (isSuccess) {
                succCount++;
            } else {
                failCount++;
            }
        }
        ResponseInfo resp = new ResponseInfo();
        resp.errCode = succCount > 0 ? 0 : -2;
        resp.errMsg = succCount > 0 ? "成功" : "执行错误";
        resp.succCount = succCount;
        resp.failCount = failCount;
        return resp;
    }

    /**
     * 更新 Marker
     */
    private ResponseInfo updateMarker(MarkerInfos markerInfos) {
        if (markerInfos == null || markerInfos.markeInfos == null
                || markerInfos.markeInfos.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        final Context context = ContextStore.getContext();
        if (context == null) {
            return ResponseInfo.buildInvokeError("context=null");
        }
        // The local variable shadows the field; this.mMap is the getter, mMap below is the map
        // itself.
        IMap mMap = this.mMap != null ? this.mMap.get() : null;
        if (mMap == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        boolean isSuccess = false;
        int succCount = 0;
        int failCount = 0;
        for (MarkerInfo markerInfo : markerInfos.markeInfos) {
            isSuccess = false;
            if (markerInfo != null && markerInfo.checkRequiredFields()) {
                // A tag with no cached data, or cached data that is not a MarkerInfo, is counted
                // as failed; this method never adds a marker for an unknown tag.
                Object cache = mMap.getElementCache().getData(markerInfo.tag);
                if (cache instanceof MarkerInfo) {
                    // Same onlyIcon rule as addMarker, taken from the incoming item, so a change
                    // of type or selection changes the collision mode on update.
                    int onlyIcon = markerInfo.type == 5
                            && !markerInfo.selected ? IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW
                            : IMap.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW;
                    // A changed business type goes through addCollisionIconTextMarker under the
                    // same tag with the same arguments as addMarker; an unchanged type is updated
                    // in place.
                    if (markerInfo.type != ((MarkerInfo) cache).type) {
                        // 必须字段
                        isSuccess = mMap.addCollisionIconTextMarker(context,
                                markerInfo.tag, markerInfo.latitude, markerInfo.longitude,
                                markerInfo.getAnchorX(), markerInfo.getAnchorY(), markerInfo.zIndex,
                                // url
                                markerInfo.icon_url,
                                // 兜底
                                markerInfo.getMarkerIcon(),
                                // 碰撞相关参数
                                markerInfo.priority, markerInfo.label,
                                markerInfo.isCollision, markerInfo.isAvoidAnnocation,
                                // 自使用的参数
                                markerInfo.getMarkerStyle(),
                                onlyIcon, IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW,
                                // 事件&数据
                                mOnMapMarkerClickListener, markerInfo);
                    } else {
                        // 必须字段
                        isSuccess = mMap.updateCollisionIconTextMarker(context,
                                markerInfo.tag, markerInfo.latitude, markerInfo.longitude,
                                markerInfo.getAnchorX(), markerInfo.getAnchorY(), markerInfo.zIndex,
                                markerInfo.icon_url,
                                // 兜底
                                markerInfo.getMarkerIcon(),
                                // 碰撞相关参数
                                markerInfo.priority, markerInfo.label,
                                markerInfo.isCollision, markerInfo.isAvoidAnnocation,
                                // 自使用的参数
                                markerInfo.getMarkerStyle(),
                                onlyIcon, IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW,
                                // 事件&数据
                                mOnMapMarkerClickListener, markerInfo);
                    }

                    //开启了文案碰撞的marker，隐藏地图上原poi文案，避免重影
                    mMap.setPoiHidden(markerInfo.poiId, !TextUtils.isEmpty(markerInfo.label));
                }
            }

            if (isSuccess) {
                succCount++;
            } else {
                failCount++;
            }
        }

        ResponseInfo resp = new ResponseInfo();
        resp.errCode = succCount > 0 ? 0 : -2;
        resp.errMsg = succCount > 0 ? "成功" : "执行错误";
        resp.succCount = succCount;
        resp.failCount = failCount;
        return resp;
    }

    /**
     * 添加或更新一个 Marker
     */
    public ResponseInfo addOrUpdateMarker(MarkerInfos markerInfos) {
        if (markerInfos == null || markerInfos.markeInfos == null
                || markerInfos.markeInfos.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        final Context context = ContextStore.getContext();
        if (context == null) {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
        IMap mMap = this.mMap != null ? this.mMap.get() : null;
        if (mMap == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        boolean isSuccess = false;
        int succCount = 0;
        int failCount = 0;
        for (MarkerInfo markerInfo : markerInfos.markeInfos) {
            isSuccess = false;
            if (markerInfo != null && markerInfo.checkRequiredFields()) {
                Object cache = mMap.getElementCache().getData(markerInfo.tag);
                if (cache instanceof MarkerInfo && markerInfo.type == ((MarkerInfo) cache).type) { // 业务类型不同时不能被复用
                    // This update passes only the position and the MarkerInfo, unlike the
                    // collision update in updateMarker.
                    isSuccess = mMap.updateMarker(markerInfo.tag, markerInfo.latitude,
                            markerInfo.longitude, markerInfo);
                } else {
                    isSuccess = mMap.addMarker(context, markerInfo.tag, markerInfo.latitude,
                            markerInfo.longitude, markerInfo.getAnchorX(), markerInfo.getAnchorY(),
                            markerInfo.getDefaultZIndex(),
                            // 兜底
                            markerInfo.getMarkerIcon(),
                            // 事件监听
                            mOnMapMarkerClickListener,
                            // 携带的额外数据
                            markerInfo);
                }
            }
            if (isSuccess) {
                succCount++;
            } else {
                failCount++;
            }
        }

        ResponseInfo resp = new ResponseInfo();
        resp.errCode = succCount > 0 ? 0 : -2;
        resp.errMsg = succCount > 0 ? "成功" : "执行错误";
        resp.succCount = succCount;
        resp.failCount = failCount;
        return resp;
    }

    /**
     * 添加区域多边形
     * <p>
     * web -> native
     */
    private ResponseInfo addPolygon(PolygonInfo polygonInfo) {
        // Validation runs on what parse() returns, so parse() is called on every non-null input
        // before the check.
        if (polygonInfo == null || polygonInfo.parse().checkRequiredFields() == false) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        IMap mMap = this.mMap != null ? this.mMap.get() : null;
        if (mMap == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        // Stroke width is turned from dp into pixels using the stored context; the colours and
        // points are passed as given.
        boolean isSuccess = mMap.addPolygon(polygonInfo.tag, polygonInfo.points,
                DisplayUtils.dip2px(ContextStore.getContext(), polygonInfo.stokeWidth),
                polygonInfo.stokeColor,
                polygonInfo.fillColor, 1, polygonInfo);

        ResponseInfo resp = new ResponseInfo();
        // A single polygon gives either succCount 1 and failCount 0 with errCode 0, or 0 and 1
        // with errCode -2.
        resp.errCode = isSuccess ? 0 : -2;
        resp.errMsg = isSuccess ? "成功" : "执行错误";
        resp.succCount = isSuccess ? 1 : 0;
        resp.failCount = isSuccess ? 0 : 1;
        return resp;
    }

    /**
     * 删除区域多边形
     * <p>
     * web -> native
     */
    private ResponseInfo removePolygon(PolygonInfo polygonInfo) {
        // Only the tag is needed to remove a polygon; no context is read.
        if (polygonInfo == null || TextUtils.isEmpty(polygonInfo.tag)) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        IMap mMap = this.mMap != null ? this.mMap.get() : null;
        if (mMap == null) {
            return ResponseInfo.buildInvokeError("map=null");
        }

        boolean isSuccess = mMap.removePolygon(polygonInfo.tag);

        ResponseInfo resp = new ResponseInfo();
        resp.errCode = isSuccess ? 0 : -2;
        resp.errMsg = isSuccess ? "成功" : "执行错误";
        resp.succCount = isSuccess ? 1 : 0;
        resp.failCount = isSuccess ? 0 : 1;
        return resp;
    }
}
