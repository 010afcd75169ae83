/*
 * Connects a map's traffic-event icons to the shared ReportManagerV2 vote bottom view for one
 * page. A tap on an icon passes a remote switch check, a status filter, a repeat-tap filter and a
 * review-state filter, then asks ReportManagerV2 to show the popup. The popup's callbacks keep one
 * highlighted marker in sync and hide or restore the matching map icon. Lifecycle methods forward
 * to ReportManagerV2 and toggle map refresh and traffic visibility. Map click handlers close an
 * open bottom view and report whether they consumed the click. setIMap must be called before any
 * marker can be drawn.
 */
package com.didi.nav.driving.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.didi.map.core.element.MapTrafficIcon
import com.didi.map.outer.model.AnchorBitmapDescriptor
import com.didi.map.outer.model.BitmapDescriptorFactory
import com.didi.map.outer.model.LatLng
import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.safe2Long
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.MapDrawMarker
import com.didi.nav.ui.R
import com.didi.nav.ui.utils.ReportManagerV2
import com.didi.nav.ui.utils.SelfDrivingReportFunctions
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.util.ImageUtil
import kotlin.annotation.AnnotationRetention

/**
 * context may be null; page is expected to be PAGE_HOME or PAGE_POI_DETAIL and selects labels and
 * report parameters.
 */
class TrafficEventLayer(private val context: Context?, @TrafficLayerPage private val page: Int) {

    /**
     * Source retention keeps this marker annotation out of the compiled classes, so it documents
     * the allowed page values without any runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TrafficLayerPage

    private var iMap: IMap? = null
    private var dialogViewChangedListener: SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener? = null
    /**
     * Set when the user opens event details from the popup; onStop reads it once and resets it so
     * that leaving for details does not close the bottom view.
     */
    private var isGotoEventDetailActivity = false

    fun getIMap(): IMap? {
        return iMap
    }

    fun setIMap(iMap: IMap?) {
        this.iMap = iMap
    }

    fun getDialogViewChangedListener(): SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener? {
        return dialogViewChangedListener
    }

    fun setDialogViewChangedListener(listener: SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener?) {
        dialogViewChangedListener = listener
    }

    fun onStart() {

    }

    /**
     * 点击事件图标事件响应
     */
    fun onTrafficIconClick(mapTrafficIcon: MapTrafficIcon?) {
        // The readable page name is used only in log lines.
        val pageName = pageName(page)
        if (!ApolloUtils.isTrafficLayerEnable()) {
            MR2Log.i(TAG, "Page :$pageName,  click Traffic icon, but apollo is disabled! $mapTrafficIcon")
            return
        }
        if (mapTrafficIcon == null) {
            MR2Log.i(TAG, "Page :$pageName, click Traffic icon, but mapTrafficIcon is null!")
            return
        }
        val blockBubbleStatus = mapTrafficIcon.blockBubbleStatus
        // The two statuses the log names as school or hospital still get a click report but never
        // open the popup.
        if (blockBubbleStatus == 3 || blockBubbleStatus == 4) {
            MR2Log.i(TAG, "onTrafficIconClick, SCHOOL or HOSPITAL, return and omega click event")
            ReportManagerV2.omegaTrafficEventClick(2, 2, "", mapTrafficIcon)
            return
        }
        MR2Log.i(TAG, "Page :$pageName, onTrafficIconClick:$mapTrafficIcon")

        // 重复点击不执行
        var reportManagerV2 = ReportManagerV2.getInstance()
        val eventInfo = reportManagerV2.eventVoteBottomViewEventInfo
        if (eventInfo != null) {
            MR2Log.i(TAG, "onTrafficIconClick before:eventInfo:$eventInfo")
            // A tap on the icon whose popup is already showing is ignored: the ids are compared as
            // strings, and subId must match. Extend icons are always allowed through.
            if (eventInfo.eventId == mapTrafficIcon.id.toString() && mapTrafficIcon.subId == eventInfo.subId && !eventInfo.isExtendIcon) {
                MR2Log.i(TAG, "onTrafficIconClick click the same ret")
                return
            }
        }

        // 审核中不可见
        if (!mapTrafficIcon.state && context != null) {
            SelfDrivingProvider.getToastProvider().showShortInfoToast(context.getString(R.string.didinavi_map_icon_reviewing))
            return
        }

        // 上报事件layer下的点击事件
        val pageType = if (page == PAGE_HOME) "homepage" else "poi_detail"
        // hasBubble is 1 only when the icon has a non-empty image URL, which is also sent as the
        // bubble content.
        val hasBubble = if (!TextUtils.isEmpty(mapTrafficIcon.imgUrl)) 1 else 0
        val bubbleContent = mapTrafficIcon.imgUrl
        val showEvent = ReportManagerV2.getTrafficAttrsForNew(
                2, page, "",
                mapTrafficIcon.type, mapTrafficIcon.id, pageType, hasBubble, 0, bubbleContent, 1, "")

        reportManagerV2 = ReportManagerV2.getInstance()
        // The context must be an Activity here because of the cast. The listener below drives
        // marker and icon state as the popup changes.
        reportManagerV2.reportPopupShow(context as Activity, null, false, 1, mapTrafficIcon.type, mapTrafficIcon.id,
                mapTrafficIcon.subId, mapTrafficIcon.imgUrl, "",
                object : IBottomPopupWindowDialog.OnEventVoteViewChangedListener {
                    // The previous highlight is swapped for a new marker at the icon, and the
                    // map's own icon is hidden so the two do not overlap. The outer listener then
                    // gets the position and popup height.
                    override fun onShowNew(eventId: String?, iHeight: Int) {
                        MR2Log.i("onTrafficIconClick", "Page :$pageName, onShowNew eventId:$eventId, height:$iHeight")
                        removeCurrentSelectedEventMarker()
                        addOnSelectedEventMarker(mapTrafficIcon.latLng, mapTrafficIcon.type)
                        //更新点图标状态为不可见
                        getIMap()?.updateTrafficItemShowState(eventId.safe2Long(), mapTrafficIcon.subId, false)
                        getDialogViewChangedListener()?.show(mapTrafficIcon.latLng, iHeight)
                    }

                    // The replaced event restores its icon using its own eventId and subId, not
                    // the currently clicked icon's.
                    override fun onHideOld(eventInfo: IBottomPopupWindowDialog.EventInfo?) {
                        MR2Log.i("onTrafficIconClick", "Page :$pageName, onHideOld eventInfo:$eventInfo")
                        removeCurrentSelectedEventMarker()
                        eventInfo?.let {
                            //更新点图标状态为可见
                            getIMap()?.updateTrafficItemShowState(it.eventId.safe2Long(), it.subId, true)
                        }
                    }

                    // When the popup closes fully, the icon is shown again using the given eventId
                    // and the clicked icon's subId, and the outer listener is told to hide.
                    override fun onHideAll(eventId: String?) {
                        MR2Log.i("onTrafficIconClick", "Page :$pageName, onHideAll eventId:$eventId")
                        removeCurrentSelectedEventMarker()
                        //更新点图标状态为可见
                        getIMap()?.updateTrafficItemShowState(eventId.safe2Long(), mapTrafficIcon.subId, true)
                        getDialogViewChangedListener()?.hide()
                    }

                    override fun onLayoutHeightChanged(eventId: String?, iHeight: Int) {
                        MR2Log.i("onTrafficIconClick", "Page :$pageName, onLayoutHeightChanged eventId:$eventId, height:$iHeight")
                        getDialogViewChangedListener()?.onLayoutHeightChanged(mapTrafficIcon.latLng, iHeight, false)
                    }

                    // Read by onStop to keep the popup across the detail screen.
                    override fun onShowEventDetail(eventId: String?) {
                        isGotoEventDetailActivity = true
                    }
                }, false, false,
                false, false, false, 0, false, null, showEvent, 0,
                0, false, -1)

        // Sent after the popup request, with this layer's page.
        ReportManagerV2.omegaTrafficEventClick(2, page, "", mapTrafficIcon)
    }

    fun removeCurrentSelectedEventMarker() {
        // All selected markers share one key, so removing by that key clears the only highlight.
        getIMap()?.removeMarker(TRAFFIC_EVENT_MARKER)
    }

    /**
     * Returns false when no map is set. Otherwise it returns the map's result.
     */
    fun addOnSelectedEventMarker(position: LatLng, type: Int, listener: OnMapMarkerClickListener? = null): Boolean {
        val bitmap: Bitmap = BitmapDescriptorFactory.fromResource(MapDrawMarker.getTrafficIcon(type)).getBitmap(context)
        // Anchor (0.5, 1.0) puts the bitmap's bottom centre on the event position.
        val descriptors = listOf(BitmapDescriptorFactory.fromBitmapWithAnchor(scaleToFitDensity(bitmap), 0.5f, 1.0f))
        // Display priority 99 and zIndex 90 are passed as is, and collision is on by default.
        return addCollisionMarker(TRAFFIC_EVENT_MARKER, descriptors, position, 99, 90, listener = listener)
    }

    /**
     * The scale is density / 3. For example, density 2 gives about 0.667, so a 90×90 bitmap
     * becomes 60×60. Density 3 or a null context returns the bitmap unchanged.
     */
    private fun scaleToFitDensity(bitmap: Bitmap): Bitmap {
        return context?.let {
            val density = it.resources.displayMetrics.density
            val scale = density / 3
            if (scale != 1f) {
                ImageUtil.scale(bitmap, bitmap.width.toFloat() * scale, bitmap.height.toFloat() * scale, ImageView.ScaleType.CENTER_CROP, true)
            } else {
                bitmap
            }
        } ?: bitmap
    }

    private fun addCollisionMarker(marker: String, anchorBitmapDescriptors: List<AnchorBitmapDescriptor?>, latLng: LatLng, displayPriority: Int, zIndex: Int, isCollision: Boolean = true, collisionType: Int = 16, listener: OnMapMarkerClickListener? = null, data: Any? = null): Boolean {
        // Without a map the call is skipped and false is returned.
        return iMap?.addCollisionMarker(context, marker, latLng.latitude, latLng.longitude, zIndex, anchorBitmapDescriptors, displayPriority, isCollision, collisionType, listener, data)
                ?: false
    }

    /**
     * Auto refresh of the dynamic map is paused only when the traffic layer switch is on.
     * ReportManagerV2 is paused either way.
     */
    fun onPause() {
        ReportManagerV2.getInstance().onPause()
        if (ApolloUtils.isTrafficLayerEnable()) {
            getIMap()?.setDynamicMapAutoRefresh(false)
        }
    }

    fun onResume() {
        ReportManagerV2.getInstance().onResume()
        if (ApolloUtils.isTrafficLayerEnable()) {
            getIMap()?.setDynamicMapAutoRefresh(true)
        }
    }

    /**
     * The traffic layer is hidden on stop when the switch is on. The popup itself is handled
     * below.
     */
    fun onStop() {
        if (ApolloUtils.isTrafficLayerEnable()) {
            getIMap()?.setTrafficMapVisible(false)
        }
        // 如果是后台，不隐藏底部气泡面板
        if (AppStateMonitor.getInstance().appState != AppStateMonitor.AppState.BACKGROUND) {
            // 跳转到事件详情页，不要隐藏了
            if (isGotoEventDetailActivity) {
                isGotoEventDetailActivity = false
                return
            }
            // 关闭投票底部view
            val reportManagerV2 = ReportManagerV2.getInstance()
            if (reportManagerV2.isEventVoteBottomViewOpen) {
                ReportManagerV2.getInstance().hideEventVoteBottomView(false)
            }
        }
    }

    /**
     * Returns true when a tap closed an open bottom view, so the caller can treat the tap as
     * consumed.
     */
    fun handleOnMapClick(): Boolean {
        // 关闭投票底部view
        val reportManagerV2 = ReportManagerV2.getInstance()
        if (reportManagerV2.isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
            return true
        }
        return false
    }

    /**
     * Same rule as map clicks: close if open, and report whether anything was closed.
     */
    fun handleOnMapElementClick(): Boolean {
        val reportManagerV2 = ReportManagerV2.getInstance()
        if (reportManagerV2.isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
            return true
        }
        return false
    }

    /**
     * A long press is only reported as consumed while the view is open. It does not close the
     * view.
     */
    fun handleOnMapLongClick(): Boolean {
        val reportManagerV2 = ReportManagerV2.getInstance()
        return reportManagerV2.isEventVoteBottomViewOpen()
    }

    /**
     * Marker icon taps close an open bottom view first and report true when they did.
     */
    fun handleOnMapMarkerIconClick(): Boolean {
        val reportManagerV2 = ReportManagerV2.getInstance()
        if (reportManagerV2.isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
            return true
        }
        return false
    }

    /**
     * Bubble taps follow the same close-if-open rule.
     */
    fun handleOnMapMarkerBubbleClick(): Boolean {
        val reportManagerV2 = ReportManagerV2.getInstance()
        if (reportManagerV2.isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
            return true
        }
        return false
    }

    /**
     * 销毁交通路况布局
     */
    fun onDestroy() {
        // The references are dropped first, so the popup callbacks fired by the hide below find no
        // map or listener.
        iMap = null
        dialogViewChangedListener = null
        ReportManagerV2.getInstance().hideEventVoteBottomView(false)
        ReportManagerV2.clear()
    }

    companion object {
        private const val TAG = "TrafficEventLayer"
        private const val TRAFFIC_EVENT_MARKER = "traffic"

        const val PAGE_HOME = 1
        const val PAGE_POI_DETAIL = 7

        @JvmStatic
        fun pageName(@TrafficLayerPage page: Int): String {
            return when (page) {
                PAGE_HOME -> "home page"
                PAGE_POI_DETAIL -> "poi page"
                else -> "unknown page"
            }
        }
    }
}
