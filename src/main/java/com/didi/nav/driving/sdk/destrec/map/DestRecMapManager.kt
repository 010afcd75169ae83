/*
 * Draws tagged destination collision markers, a single end marker and a single fence polygon on an
 * IMap, and keeps each collision marker's info by tag. Positions are read back from the map's
 * element cache by those tags. Removal walks the cached tags, then the fixed end-marker and fence
 * tags, before the cache is cleared.
 */
package com.didi.nav.driving.sdk.destrec.map

import android.content.Context
import android.graphics.Rect
import com.didi.map.outer.model.CollisionMarker
import com.didi.map.outer.model.LatLng
import com.didi.map.outer.model.Marker
import com.didi.map.outer.model.Polygon
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener

class DestRecMapManager(private val mContext: Context, private val mMap: IMap) {

    private val markerInfoCache = hashMapOf<String, DestMarkerInfo>()

    companion object{
        const val ZINDEX_DEFAULT_MARKER = 5
        // By value, the fence (3) sits below the end marker (4) and default markers (5), with the
        // locator highest at 8.
        const val ZINDEX_FENCE = 3f
        const val ZINDEX_LOCATOR = 8f
        const val ZINDEX_END_MARKER = 4

        private const val END_MARKER_TAG = "endmarker"
        private const val FENCE_TAG = "fence"
    }


    /**
     * Reusing a tag replaces its cache entry. Unlike the update path, a null iconUrl or text is
     * passed through as null rather than turned into an empty string.
     */
    fun addCollisionMarker(tag: String, markerInfo: DestMarkerInfo, listener: OnMapMarkerClickListener) {
        mMap.addCollisionIconTextMarker(mContext, tag, markerInfo.latitude, markerInfo.longitude,
            markerInfo.anchorU, markerInfo.anchorV, markerInfo.zIndex, markerInfo.iconUrl, markerInfo.iconResId, markerInfo.priority,
            markerInfo.text, markerInfo.isCollision, false, listener, null)
        markerInfoCache[tag] = markerInfo
    }

    fun updateCollisionMarker(tag: String, markerInfo: DestMarkerInfo, listener: OnMapMarkerClickListener){
        markerInfoCache[tag] = markerInfo
        mMap.updateCollisionIconTextMarker(mContext, tag, markerInfo.latitude, markerInfo.longitude, markerInfo.anchorU, markerInfo.anchorV,markerInfo.zIndex,
            markerInfo.iconUrl?:"", markerInfo.iconResId, markerInfo.priority, markerInfo.text?:"", markerInfo.isCollision, false, listener, null)
    }


    fun getDestMarkerInfo(tag: String): DestMarkerInfo? {
        return markerInfoCache[tag]
    }


    fun drawEndMarker(latitude: Double, longitude: Double){
        mMap.addMarker(mContext, END_MARKER_TAG, latitude, longitude, 0.5f, 0.5f, ZINDEX_END_MARKER,
            R.drawable.didinavi_end_marker_icon, null, null)
    }

    fun drawFence(bgColor: Int, strokeColor: Int, strokeWidth: Float, fencePoints: List<LatLng>){
        mMap.addPolygon(FENCE_TAG, fencePoints, strokeWidth, strokeColor, bgColor, ZINDEX_FENCE, null)
    }

    /**
     * Positions come in this order: cached tags still present as CollisionMarker, then the end
     * marker, then every fence vertex. Tags missing from the element cache are skipped, and if
     * nothing is drawn the list is empty.
     */
    fun getAllMapElementPositions(): List<LatLng> {
        val list = arrayListOf<LatLng>()
        markerInfoCache.keys.forEach {
            val element = mMap.getElementCache().getElement(it)
            if (element is CollisionMarker){
                list.add(element.position)
            }
        }

        val element = mMap.getElementCache().getElement(END_MARKER_TAG)
        if (element is Marker){
            list.add(element.position)
        }

        val fenceElement = mMap.getElementCache().getElement(FENCE_TAG)
        if (fenceElement is Polygon){
            list.addAll(fenceElement.points)
        }

        return list
    }


    fun removeAllMarker(){
        markerInfoCache.forEach { entry ->
            mMap.removeMarker(entry.key)
        }
        mMap.removeMarker(END_MARKER_TAG)
        mMap.removePolygon(FENCE_TAG)
        // The cache is cleared after the loop so that every cached tag is removed from the map
        // first, and later position queries no longer look them up.
        markerInfoCache.clear()
    }

    fun destroy(){
        // Padding is reset to zero on all four sides before the elements are removed.
        mMap.setCollisionGroupPadding(Rect(0,0,0,0))
        removeAllMarker()
    }
}
