/*
 * Keeps the current along-route search results and draws them on the map through the shared
 * drawer, drawing one optionally selected item separately. setAlongRouteData wipes the previous
 * markers, caches the new list, shows it and fits the camera. The cached list, the selection and a
 * visibility flag are shared state read by two checkers handed to the drawer. Hiding keeps the
 * cache so showAllAlongRouteInfo can redraw it; clearing drops it.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.prenav.PreNavManager;
import com.didi.hawaii.messagebox.prenav.overlay.drawer.PreNavDrawer;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.outer.model.CollisionMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AlongRouteDelegate extends BasePreNavOverlayDelegate {

    // 已存在的沿途搜点,new/recall
    private List<AlongRouteInfo> cacheAlongRouteInfos;
    private AlongRouteInfo selectedAlongRouteInfo;    // 已选中的沿途 item
    private boolean isVisible = false;


    /**
     * Passed with every normal marker; reports true only while data is cached and markers are
     * meant to be visible, reading the fields when called rather than when created.
     */
    private final PreNavDrawer.Checker normalChecker = new PreNavDrawer.Checker() {
        @Override
        public boolean check() {
            return cacheAlongRouteInfos != null && isVisible;
        }
    };
    /**
     * Like normalChecker, but it also needs a selected item, for the highlighted marker.
     */
    private final PreNavDrawer.Checker selectedChecker = new PreNavDrawer.Checker() {
        @Override
        public boolean check() {
            return cacheAlongRouteInfos != null && selectedAlongRouteInfo != null && isVisible;
        }
    };

    AlongRouteDelegate(PreNavManagerImpl preNavManagerImpl) {
        super(preNavManagerImpl);
    }

    void setAlongRouteData(List<AlongRouteInfo> data, @PreNavManager.AlongRouteType int type) {
        HWLog.i(TAG, "setAlongRouteData alongRouteType = " + type);
        if (data != null && data.size() > 0)
            for (AlongRouteInfo alongRouteInfo : data) {
                HWLog.i(TAG, "data: " + AlongRouteInfo.simpleToString(alongRouteInfo));
            }

        // Must run before the cache is replaced: clearing removes markers using the old list and
        // only then nulls it.
        clearAllAlongRouteInfo();

        cacheAlongRouteInfos = data;

        // Sets the visibility flag the checkers need; a null list draws nothing and an empty one
        // adds no markers.
        showAllAlongRouteInfo();

        switch (type) {
            // Recall results use the manager's two-argument overload with the type; any other
            // value falls back to the plain best-view fit.
            case PreNavManager.ALONG_ROUTE_RECALL:
                preNavManager.zoomToBestView(true, PreNavManager.ALONG_ROUTE_RECALL);
                break;
            default:
                preNavManager.zoomToBestView(true);
                break;
        }
    }

    void showAllAlongRouteInfo() {
        HWLog.i(TAG, "showAllAlongRouteInfo");
        isVisible = true;
        showAlongRouteInfos(cacheAlongRouteInfos);
    }

    void filterAlongRouteBrand(Set<String> brandSet) {
        if (cacheAlongRouteInfos == null) {
            HWLog.i(TAG, "filterAlongRouteBrand: not set data yet");
            return;
        }

        HWLog.i(TAG, "filterAlongRouteBrand: brandSet = " + brandSet);

        List<AlongRouteInfo> filterList;
        // A null or empty brand set means no filter, so every cached item is shown; otherwise only
        // non-null items whose brand code is in the set are kept.
        if (brandSet == null || brandSet.size() == 0)
            filterList = cacheAlongRouteInfos;
        else {
            // add those pass the filtering
            filterList = new ArrayList<>(cacheAlongRouteInfos.size());
            for (AlongRouteInfo alongRouteInfo : cacheAlongRouteInfos) {
                if (!AlongRouteInfo.isNull(alongRouteInfo)
                        && brandSet.contains(alongRouteInfo.baseInfo.brandCode)) {
                    filterList.add(alongRouteInfo);
                }
            }
        }

        // remove all first
        preNavDrawer.removeAlongRouteMarkers(cacheAlongRouteInfos);
        // re-show those pass the filtering
        showAlongRouteInfos(filterList);
    }

    void showSelectedAlongRouteInfo(AlongRouteInfo alongRouteInfo) {
        // Stored before drawing so selectedChecker sees a selection whenever the drawer consults
        // it.
        selectedAlongRouteInfo = alongRouteInfo;
        preNavDrawer.addSelectedAlongRoutePoint(alongRouteInfo, selectedChecker);
    }

    void clearSelectedAlongRouteInfo() {
        // Removal uses the old reference, so the field is nulled only afterwards.
        preNavDrawer.removeSelectedAlongRoutePoint(selectedAlongRouteInfo);
        selectedAlongRouteInfo = null;
    }

    void hideAllAlongRouteInfo() {
        HWLog.i(TAG, "hideAllAlongRouteInfo");
        isVisible = false;
        preNavDrawer.removeAlongRouteMarkers(cacheAlongRouteInfos);
        clearSelectedAlongRouteInfo();
    }

    /**
     * Returns null when no data is set. The drawer's list is copied, so appending the selected
     * marker leaves the drawer's list untouched.
     */
    List<CollisionMarker> getAllNormalAndSelectedMarkers() {
        if (cacheAlongRouteInfos == null) return null;

        final List<CollisionMarker> collisionMarkers =
                new ArrayList<>(preNavDrawer.getAlongRouteMarkers(cacheAlongRouteInfos));
        final CollisionMarker selectedMarker = preNavDrawer.getSelectedAlongRouteMarker(selectedAlongRouteInfo);
        if (selectedMarker != null) {
            collisionMarkers.add(selectedMarker);
        }
        return collisionMarkers;
    }

    private void showAlongRouteInfos(List<AlongRouteInfo> alongRouteInfos) {
        if (alongRouteInfos == null) return;

        for (final AlongRouteInfo alongRouteInfo : alongRouteInfos) {
            // Each marker gets its own listener that captures its item, so an icon tap reports
            // that exact item to the click handler; bubble taps are ignored.
            preNavDrawer.addAlongRoutePoint(alongRouteInfo, new OnMapMarkerClickListener() {
                @Override
                public void onMapMarkerIconClick(String markerId) {
                    preNavManager.preNavClickHandler.handleAlongRoutePointClick(alongRouteInfo);
                }

                @Override
                public void onMapMarkerBubbleClick(String markerId) {
                }
            }, normalChecker);
        }
    }

    void removeAlongRouteInfos(List<AlongRouteInfo> list) {
        preNavDrawer.removeAlongRouteMarkers(list);
    }

    void clearAllAlongRouteInfo() {
        HWLog.i(TAG, "clearAllAlongRouteInfo");
        // 清除所有沿途搜 point
        hideAllAlongRouteInfo();
        // reset cache list
        cacheAlongRouteInfos = null;
    }

    @Override
    public void resetMarkerState() {
        // 重置 已选中的沿途
        if (selectedAlongRouteInfo != null) {
            // Kept locally because clearSelectedAlongRouteInfo nulls the field.
            final AlongRouteInfo cacheSelected = this.selectedAlongRouteInfo;
            clearSelectedAlongRouteInfo();
            // 恢复 已选中沿途 到正常状态
            showAlongRouteInfos(Collections.singletonList(cacheSelected));
        }
    }

    @Override
    public void clear() {
        clearAllAlongRouteInfo();
    }
}
