/*
 * Adds POI detail behaviour on top of the panel's existing MapWebPanelPresenter, which it takes
 * from the panel rather than creating. The constructor registers this object with the JS bridge as
 * the POI handler, so the page can feed POI data back through setCurrentPoiInfo or similar calls.
 * Current POI, parent POI and detail params are kept here, and each change is forwarded to one
 * optional external listener. Both the presenter and its bridge must exist before this is
 * constructed.
 */
package com.didi.sdk.map.web.components;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.model.MarkerInfo;
import com.didi.sdk.map.web.model.WebPoiBaseInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.params.PoiDetailParams;
import com.didi.sdk.map.web.params.PoiReportErrorParams;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didi.sdk.map.web.utils.MapWebTrack;

public class MapWebPoiPanelPresenter implements MapWebPoiListener {
    private static final String TAG = "MapWebPoiPanelPresenter";
    private MapWebPanel mWebPanel;
    private MapWebPanelPresenter mWebPanelPresenter;

    //DataInfo
    private WebPoiInfo mPoiInfo;
    private WebPoiBaseInfo mPoiParentInfo;
    private PoiDetailParams mPoiDetailParams;

    /**
     * Copied into a local before use, as in onPoiChanged.
     */
    private volatile MapWebPoiListener mPoiListener;

    public static final int POI_TYPE_PARENT = 1;
    public static final int POI_TYPE_CHILDREN = 2;
    public static final int JS_MESSAGE_ID_SWITCH_DISPLAY_MODE = 1002;
    public static final int JS_MESSAGE_ID_REQUEST_POIINFO = 1003;

    public MapWebPoiPanelPresenter(MapWebPanel webPanel) {
        mWebPanel = webPanel;
        // The panel must already hold its presenter; every load and JS call below goes through it.
        mWebPanelPresenter = webPanel.getPresenter();
        initJsFunction();
    }

    public MapWebPanelPresenter getWebPanelPresenter() {
        return mWebPanelPresenter;
    }

    public void setPoiListener(MapWebPoiListener poiListener) {
        mPoiListener = poiListener;
    }

    /**
     * poiInfo must not be null, because its parentPoi is read directly. The parent is replaced on
     * every call, even with null, and the listener gets isUpdate as its second argument. The
     * result is always true.
     */
    public boolean setCurrentPoiInfo(WebPoiInfo poiInfo, boolean isUpdate) {
        mPoiInfo = poiInfo;
        mPoiParentInfo = poiInfo.parentPoi;
        onPoiChanged(poiInfo, isUpdate);
        return true;
    }

    public WebPoiInfo getCurrentPoiInfo() {
        return mPoiInfo;
    }

    public WebPoiBaseInfo getCurrentPoiParentInfo() {
        return mPoiParentInfo;
    }

    /**
     * Resolves the POI's tag through the map's element cache. It returns null when the map is
     * null, no POI is set, the tag is empty, or the cached object is not a MarkerInfo.
     */
    public MarkerInfo getCurrentMarkInfo(IMap map) {
        WebPoiInfo poiInfo = getCurrentPoiInfo();
        if (map != null) {
            if (poiInfo != null && !TextUtils.isEmpty(poiInfo.tag)) {
                Object tag = map.getElementCache().getData(poiInfo.tag);
                if (tag instanceof MarkerInfo) {
                    return (MarkerInfo) tag;
                }
            }
        }
        return null;
    }

    /**
     * A new LatLng is built on each call. It is null when no POI is set or when checkLatLng
     * rejects its coordinates.
     */
    public LatLng getCurrentLatLng() {
        if (mPoiInfo != null && mPoiInfo.checkLatLng()) {
            return new LatLng(mPoiInfo.latitude, mPoiInfo.longitude);
        }
        return null;
    }

    /**
     * 加载PoiDetail
     */
    public void loadPoiDetailPage(PoiDetailParams params) {
        String url = null;
        if (params != null) {
            url = params.buildUrl();
        }

        if (url != null) {
            MapWebLog.i(TAG, "loadPoiDetailPage");
            mPoiDetailParams = params;
            mWebPanelPresenter.loadUrl(url, MapWebTrack.getPoiCommonParams(params, null));
        } else {
            MapWebLog.e(TAG, "loadPoiDetailPage fail invalid params");
        }
    }

    public PoiDetailParams getPoiDetailParams() {
        return mPoiDetailParams;
    }

    /**
     * 选中Poi结果
     */
    public void selectPoi(WebPoiInfo poiInfo, PoiDetailParams paramsObj) {
        mPoiInfo = poiInfo;
        mWebPanelPresenter.invokeJSMethod("selectPoi", paramsObj);
    }

    /**
     * 加载报错页面
     */
    public boolean loadReportPoiErrorPage() {
        Context context = mWebPanel.getContext();
        PoiDetailParams params = mPoiDetailParams;
        WebPoiInfo poiInfo = mPoiInfo;
        if (context == null || params == null || poiInfo == null) {
            MapWebLog.e(TAG, "loadReportPoiErrorPage fail invalid params");
        } else {
            PoiReportErrorParams reportParams = new PoiReportErrorParams(poiInfo, params.productId, params.entranceId);
            String url = reportParams.buildUrl();
            SelfDrivingProvider
                    .getWebProvider()
                    .startDefaultWebActivity(context, url);
        }
        return false;
    }
    //////////////////// out callback ////////////////////

    @Override
    public void onPoiChanged(WebPoiInfo poiInfo, boolean isUpdate) {
        MapWebPoiListener poiListener = mPoiListener;
        if (poiListener != null) {
            poiListener.onPoiChanged(poiInfo, isUpdate);
        }
    }


    //////////////////// in callback ////////////////////

    private void initJsFunction() {
        BaseMapWebModule fusionBridge = mWebPanelPresenter.getFusionBridge();
        if (fusionBridge != null) {
            fusionBridge.enableJsPoiFunctions(mWebPanel.getContext(), this);
        } else {
            MapWebLog.e(TAG, "initJsFunction fail bridge=null");
        }
    }
}
