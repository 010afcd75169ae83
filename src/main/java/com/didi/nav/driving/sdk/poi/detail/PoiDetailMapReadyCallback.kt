/*
 * Sets up the map for a POI detail fragment once the map is ready. It registers the fragment for
 * map clicks, long clicks, gestures and clicks on cached markers, and stores the map on the
 * fragment. It then applies 3D, tilt, rotation and traffic settings, and attaches a traffic event
 * layer that hides the web panel and logo while its report dialog is shown. The fragment's mMap is
 * assigned first because the coverage presenter and the traffic layer both read it afterwards.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.view.View
import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.MapElementCache
import com.didi.nav.driving.sdk.base.map.OnMapReadyCallback
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.didi.nav.driving.sdk.util.TrafficEventLayer
import com.didi.nav.ui.utils.SelfDrivingReportFunctions

internal class PoiDetailMapReadyCallback constructor(private val fragment: PoiDetailBaseFragment) : OnMapReadyCallback {
    override fun onMapReady(iMap: IMap) {
        iMap.setOnMapClickListener(fragment)
        iMap.setOnMapLongClickListener(fragment)
        iMap.setOnMapGestureListener(fragment)
        // Needs to come before the lines below that pass fragment.mMap to the coverage presenter
        // and the traffic layer.
        fragment.mMap = iMap

        // If didiMap is null, every map setting is skipped, but listeners, location and the
        // traffic layer are still set up.
        val didiMap = iMap.didiMap
        if (didiMap != null) {
            // With coverage, tilt is always on, and the 3D type turns on buildings and rotation
            // with a 35° skew; otherwise the skew is 0. Without coverage, rotation and tilt are
            // both off.
            if (fragment.isSupportMapCoverage) {
                fragment.mMapCoveragePresenter.iMap = fragment.mMap
                val is3DMapType = fragment.mMapCoveragePresenter.is3DMapType()
                didiMap.set3DBuildingEnable(is3DMapType)
                didiMap.uiSettings.setTiltGesturesEnabled(true)
                didiMap.uiSettings.isRotateGesturesEnabled = is3DMapType
                if (is3DMapType) {
                    didiMap.setSkewAngle(35f)
                } else {
                    didiMap.setSkewAngle(0f)
                }
            } else {
                didiMap.uiSettings.isRotateGesturesEnabled = false
                didiMap.uiSettings.isTiltGesturesEnabled = false
            }
            didiMap.uiSettings.isZoomControlsEnabled = false
            didiMap.uiSettings.isCompassEnabled = false
            didiMap.setModNav(false)
            didiMap.setModDark(false)
            didiMap.setExtendIconVisible(false)
            didiMap.setTrafficEventIconCustomSize(1)
            didiMap.clearTrafficEventData()
            // Traffic is shown only when the user is logged in and the sidebar road-condition
            // setting is on.
            if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_DEFAULT)) {
                didiMap.isTrafficEnabled = SelfDrivingProvider.getBaseProvider().isSideBarRoadConditionEnabled
            } else {
                didiMap.isTrafficEnabled = false
            }

        }
        //给地图上的poi、marker等添加点击事件
        val elementCache: MapElementCache = iMap.elementCache
        // Only elements already in the cache at this moment get the fragment as their click
        // listener.
        for (element in elementCache.all.keys) {
            iMap.updateMarkerClickListener(element, fragment)
        }
        // The initial location comes from the last LatLng saved in preferences.
        val lastLatLng = SelfDrivingPref.getInstance().lastLatLng
        fragment.initMyLocaiton(lastLatLng)
        val trafficEventLayer = TrafficEventLayer(fragment.context, 7)
        trafficEventLayer.setIMap(fragment.mMap)

        // While the report dialog is visible the web panel and logo are hidden, and they come back
        // on hide; a null panel is skipped.
        trafficEventLayer.setDialogViewChangedListener(object : SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener {
            override fun show(location: LatLng?, dialogViewHeight: Int) {
                fragment.mapwebPanel?.visibility = View.GONE
                fragment.hideLogo()
            }

            override fun hide() {
                fragment.mapwebPanel?.visibility = View.VISIBLE
                fragment.showLogo()
            }

            override fun onTryAvoidEvent(event: String, eventType: Int, eventTitle: String) {

            }

            override fun onLayoutHeightChanged(location: LatLng?, height: Int, isMapCentered: Boolean) {

            }

        })
        fragment.trafficEventLayer = trafficEventLayer
        // Runs after the layer has been stored on the fragment.
        if (fragment.isSupportMapCoverage) {
            fragment.mMapCoveragePresenter.initTrafficEventSwitchState()
            fragment.mMapCoveragePresenter.initIllegalParkingSwitchState()
        }
    }
}
