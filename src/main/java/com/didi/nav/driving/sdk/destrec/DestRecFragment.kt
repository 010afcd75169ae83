/*
 * Builds a FrameLayout with a bottom card of DestItemView rows and, once the map is ready, a
 * DestRecMapManager holding the end marker and one collision marker per place. The card rows and
 * the markers are both built from places(), so index i is the same place in both, and mSelected
 * ties them together. Any selection change redraws every marker. Going to navigation and finishing
 * are handed to EntranceNaviAbility.
 */
package com.didi.nav.driving.sdk.destrec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.base.map.MapAdapter
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener
import com.didi.nav.driving.sdk.destrec.map.DestMarkerInfo
import com.didi.nav.driving.sdk.destrec.map.DestRecMapManager
import com.didi.nav.driving.sdk.destrec.model.DestRecParam
import com.didi.nav.driving.sdk.destrec.viewmodel.DestRecModel
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.sdk.common.utils.MR2Log

/**
 * The destination recommendation page (status 5 of the self-driving host), opened when a
 * navigation ends near its destination: lists the places the navigation page handed over in
 * DestRecModel.destRecData (e.g. parking near the end), marks them on the map, and starts a new
 * navigation to the chosen one, which continues the trip (same trip id, start time and start).
 * Finishing goes on to the trip summary when the navigation page asked for it, else back.
 */
class DestRecFragment : BaseFragment() {

    companion object {
        private const val TAG = "DestRecFragment"
        /**
         * A marker tag is this prefix followed by the place's list index; the click handler strips
         * the prefix to get the index back.
         */
        private const val MARKER_TAG_PREFIX = "dest_rec_"

        fun newInstance(): DestRecFragment {
            return DestRecFragment()
        }
    }

    private var mParam: DestRecParam? = null
    private var mCard: DestBaseView? = null
    private var mMapManager: DestRecMapManager? = null
    /**
     * Index into places(); it starts at the first place. It is not checked against the list size.
     */
    private var mSelected = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.isClickable = false
        val card = DestRecPortraitView(inflater.context)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = android.view.Gravity.BOTTOM
        root.addView(card, lp)
        mCard = card
        // Read once when the view is created. A missing model or value leaves mParam null, which
        // gives an empty list and makes both buttons do nothing.
        mParam = getBizActivity().getViewModel(DestRecModel::class.java)?.destRecData?.value
        card.initConfig(0, object : IViewControllerListener {
            override fun onGoToNav() {
                startNaviTo(mSelected)
            }

            override fun onFinishNav() {
                finishRec()
            }
        })
        showItems()
        getBizActivity().getMapAsync { didiMap ->
            if (!isAdded) return@getMapAsync
            val map = MapAdapter.getMap(didiMap)
            val manager = DestRecMapManager(requireContext(), map)
            mMapManager = manager
            mParam?.endNaviPoi?.point?.let { manager.drawEndMarker(it.latitude, it.longitude) }
            drawMarkers()
        }
        return root
    }

    /**
     * Keeps only entries with base_info. A null param, null result or null entry all give an empty
     * list, never null.
     */
    private fun places() = mParam?.rpcRecSug?.result?.filter { it?.base_info != null } ?: emptyList()

    private fun showItems() {
        val card = mCard ?: return
        card.removeAllItems()
        places().forEachIndexed { index, poi ->
            val item = DestItemView(requireContext())
            item.setData(poi, index)
            item.onItemClickListener = object : DestItemView.OnItemClickListener {
                override fun onItemClick(destItemView: DestItemView) {
                    selectItem(index)
                }

                override fun onRightJump(destItemView: DestItemView) {
                    startNaviTo(index)
                }
            }
            card.addItem(item)
        }
        // Marks the current selection again after the rows are rebuilt.
        card.showSelectItem(mSelected)
    }

    private fun drawMarkers() {
        val manager = mMapManager ?: return
        places().forEachIndexed { index, poi ->
            val base = poi.base_info
            // The selected index gets the selected marker. places().size - index gives earlier
            // places larger numbers, for example 3, 2, 1 for three places.
            val info = DestMarkerInfo(MARKER_TAG_PREFIX + index, index == mSelected, base.lat, base.lng, 0.5f, 1f,
                DestRecMapManager.ZINDEX_DEFAULT_MARKER, null, null, places().size - index, base.displayname, true)
            manager.addCollisionMarker(info.tag, info, object : OnMapMarkerClickListener {
                override fun onMapMarkerIconClick(markerTag: String) {
                    // A tag whose suffix is not a number is ignored.
                    selectItem(markerTag.removePrefix(MARKER_TAG_PREFIX).toIntOrNull() ?: return)
                }

                override fun onMapMarkerBubbleClick(markerTag: String) {
                    // Tapping the bubble does the same as tapping the icon.
                    onMapMarkerIconClick(markerTag)
                }
            })
        }
    }

    private fun selectItem(index: Int) {
        mSelected = index
        mCard?.showSelectItem(index)
        // Removing all markers also removes the end marker, so it is drawn again before the place
        // markers.
        mMapManager?.removeAllMarker()
        mParam?.endNaviPoi?.point?.let { mMapManager?.drawEndMarker(it.latitude, it.longitude) }
        drawMarkers()
    }

    /** Navigates on to the chosen place, as the same trip (from = 1: after a recommendation). */
    private fun startNaviTo(index: Int) {
        val param = mParam ?: return
        // An index outside the list, or a missing param, starts nothing.
        val poi = places().getOrNull(index) ?: return
        MR2Log.i(TAG, "startNaviTo " + poi.base_info.displayname)
        EntranceNaviAbility.startNavi(this, pageId, param.naviType, param.tripId, param.refer, param.lightRefer,
            param.startNaviTimeSec, param.lastDrivedDistance, 1, param.startNaviPoi,
            PoiInfo.build(poi, false), null, "", "")
    }

    private fun finishRec() {
        val param = mParam
        // The param decides whether finishing opens the trip summary for this trip or just goes
        // back.
        if (param != null && param.shouldSwitchToTripFinish) {
            EntranceNaviAbility.startTripFinishPage(this, param.tripId, param.startNaviTimeSec, param.endtNaviTimeSec,
                param.startNaviPoi, param.endNaviPoi, param.isFullNavi, false, pageId, true)
        } else {
            getBizActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        mMapManager?.destroy()
        // Null after destroy so that later selectItem and drawMarkers calls do nothing.
        mMapManager = null
        super.onDestroyView()
    }

    override fun getPageId(): String {
        return "dest_rec"
    }

    override fun getReferPageId(): String {
        // Empty string when no param was handed over.
        return mParam?.referPage ?: ""
    }
}
