/*
 * Adapts a list of RpcPoi results to an AbsListView: each row is built as a PoiSearchItemView, and
 * its clicks go to a single OnItemSelectedListener. updateAddress swaps the data, the
 * recommendation flag and the tracking parameter together but does not call notifyDataSetChanged,
 * so the caller has to do that before the list redraws. The adapter also acts as the list's scroll
 * listener and hides the soft keyboard once scrolling starts.
 */
package com.didi.nav.driving.sdk.poi.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.nav.driving.common.util.UiUtils
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.search.view.PoiSearchItemView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class PoiSearchAdapter(val context: Context) : BaseAdapter(), AbsListView.OnScrollListener {
    /**
     * The caller's list is kept by reference, so later changes to that list appear on the next
     * redraw.
     */
    private var mAddresses: ArrayList<RpcPoi>? = null
    private var mListener: OnItemSelectedListener? = null
    private var isRec: Boolean = false //表示渲染的数据是否是推荐
    private var mTrackParameterForChild: RpcRecSug.TrackParameterForChild? = null
    private var mPoiLeftIconSize = UiUtils.dip2px(context, 12f).toInt()

    /**
     * Click handlers read isRec and mTrackParameterForChild when a click happens, so a new call
     * here also changes what rows that are already bound report.
     */
    internal fun updateAddress(isRec: Boolean, addresses: ArrayList<RpcPoi>?, trackParameterForChild: RpcRecSug.TrackParameterForChild?) {
        this.isRec = isRec
        this.mAddresses = addresses
        this.mTrackParameterForChild = trackParameterForChild
    }

    internal fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.mListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        // Null here means the position is outside the current list, as getItem shows.
        val poiInfo = getItem(position)
        if (poiInfo == null) {
            return convertView!!
        }

        val itemType = getItemViewType(position)
        if (itemType == ITEM_POI_TYPE) {
            val viewHolder: PoiViewHolder
            // A new row stores its holder in the tag, so a recycled row can reuse it without
            // another cast or lookup.
            if (convertView == null) {
                convertView = PoiSearchItemView(this.context)
                viewHolder = PoiViewHolder(convertView)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView!!.tag as PoiViewHolder
            }

            val poiItemView = viewHolder.poiItemView
            // The listeners are reset on every bind so that the position and poiInfo they capture
            // belong to the row's current item after recycling.
            poiItemView.findViewById<LinearLayout>(R.id.item_container).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mListener != null) {
                        // A subIndex of -1 means the main POI, not a sub-POI, was chosen.
                        mListener!!.onPoiItemSelected(isRec, poiInfo, mTrackParameterForChild, position, -1, "detail", null)
                    }
                }
            })
            poiItemView.findViewById<LinearLayout>(R.id.line_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mListener != null) {
                        // The jump type comes from the POI's extend_info and may be null.
                        mListener!!.onPoiItemSelected(isRec, poiInfo, mTrackParameterForChild, position, -1, poiInfo?.extend_info?.jumpInfo?.type, null)
                    }
                }
            })
            poiItemView.findViewById<SearchAddressSubPoiView>(R.id.search_sub_poi).setOnItemClickLister(object : SearchAddressSubPoiView.OnItemClickListener {
                override fun onItemClick(poi: RpcPoi?, subPoiIndex: Int) {
                    if (mListener != null) {
                        // Copies the sub-POI's fullname into its displayname, which changes the
                        // shared object, and then reports the sub-POI together with the row's own
                        // POI as parent.
                        if (!TextUtils.isEmpty(poi?.base_info?.fullname)) {
                            poi?.base_info?.displayname = poi?.base_info?.fullname ?: ""
                        }
                        mListener!!.onPoiItemSelected(isRec, poi, mTrackParameterForChild, position, subPoiIndex, "detail", poiInfo)
                    }
                }
            })
            poiItemView.setPoiData(poiInfo)
        }
        return convertView!!
    }

    override fun getItem(position: Int): RpcPoi? {
        var poiInfo: RpcPoi? = null
        // Returns null for a null list, an empty list or an out-of-range position; for example,
        // with 3 items, position 3 gives null.
        if (mAddresses != null && !mAddresses!!.isEmpty()) {
            val size = mAddresses!!.size
            if (position >= 0 && size > position) {
                poiInfo = mAddresses!![position]
            }
        }
        return poiInfo
    }

    override fun getCount(): Int {
        return CollectionUtil.size(mAddresses)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_POI_TYPE
    }

    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // Any non-idle state, whether touch scrolling or a fling, hides the keyboard; the flag
        // value 0 requests no special hide behavior.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            val mInputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val token = view?.windowToken
            if (token != null && mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(token, 0)
            }
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    interface OnItemSelectedListener {
        /**
         * address is the chosen POI or sub-POI, subIndex is -1 unless a sub-POI was clicked, and
         * parent is set only for sub-POI clicks.
         */
        fun onPoiItemSelected(isRec: Boolean, address: RpcPoi?, trackParameterForChild: RpcRecSug.TrackParameterForChild?, position: Int, subIndex: Int, jumpType: String?, parent: RpcPoi?)
    }

    private class PoiViewHolder(itemView: View) {
        val poiItemView: PoiSearchItemView

        init {
            // Assumes the recycled view is a PoiSearchItemView; any other view fails with a
            // ClassCastException.
            this.poiItemView = itemView as PoiSearchItemView
        }

    }

    /**
     * Android requires every value from getItemViewType to be in the range 0 until
     * getViewTypeCount, so these two must change together.
     */
    companion object {
        const val ITEM_POI_TYPE = 0
        const val VIEW_TYPE_COUNT = 1
    }
}
