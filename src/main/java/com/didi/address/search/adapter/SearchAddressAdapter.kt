/*
 * Backs an address search list with a list of RpcPoi and draws each entry as one of three row
 * kinds, chosen by its base_info.type. getView reuses a recycled row through the holder stored in
 * its tag, or else builds a new item view. It then rebinds click handlers that pass the row's POI,
 * its position and the current isRec flag to an OnItemSelectedListener. updateAddress only swaps
 * the data, so callers follow it with notifyDataSetChanged. The adapter is also a scroll listener
 * and hides the soft keyboard once scrolling starts.
 */
package com.didi.address.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.widget.itemview.CityItemView
import com.didi.address.search.widget.itemview.PoiItemView
import com.didi.address.search.widget.itemview.QueryItemView
import com.didi.address.widget.SweepView
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchAddressAdapter(val context: Context) : BaseAdapter(), AbsListView.OnScrollListener {

    /**
     * Kept as the same list the caller passed in, so later changes to that list show up at the
     * next refresh; null is handled by getItem as no item.
     */
    private var mAddresses: ArrayList<RpcPoi>? = null
    /**
     * Passed unchanged to every listener callback; for POI rows it also gates the delete
     * affordance together with isRecSupportDelete.
     */
    private var isRec = false
    private var mListener: OnItemSelectedListener? = null
    private var mTrackParameterForChild: RpcRecSug.TrackParameterForChild? = null
    /**
     * Only affects POI rows, where delete is enabled when both this and isRec are true; query rows
     * get isRec alone.
     */
    var isRecSupportDelete = true

    /**
     * Replaces data, mode and tracking parameter together without notifying the list.
     */
    fun updateAddress(isRec: Boolean, addresses: ArrayList<RpcPoi>?, trackParameterForChild: RpcRecSug.TrackParameterForChild?) {
        this.isRec = isRec
        mAddresses = addresses
        mTrackParameterForChild = trackParameterForChild
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        mListener = listener
    }

    /**
     * Returns null for a null list, an empty list or a position outside 0..size-1; getView relies
     * on this when it looks one row past the current one.
     */
    override fun getItem(position: Int): RpcPoi? {
        if (!mAddresses.isNullOrEmpty() && position >= 0 && position < mAddresses!!.size) {
            return mAddresses!![position]
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return CollectionUtil.size(mAddresses)
    }

    /**
     * Any exception from the base refresh is logged and swallowed instead of reaching the caller.
     */
    override fun notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged()
        } catch (e: Exception) {
            PoiBaseBamaiLog.i(TAG, "notifyDataSetChanged Exception : $e")
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val poiInfo = getItem(position)
        val nextPoi = getItem(position + 1)
        // Marks the row above a city row to get a bottom radius; for [poi, poi, city], position 1
        // gets BOTTOM_RADIUS_TYPE while positions 0 and 2 stay NO_RADIUS_TYPE.
        var tbRadiusType = NO_RADIUS_TYPE
        if (mAddresses != null) {
            if (position != mAddresses!!.size - 1 && nextPoi != null && getItemViewType(position + 1) == ITEM_CITY_TYPE) {
                tbRadiusType = BOTTOM_RADIUS_TYPE
            }
        }
        if (poiInfo != null) {
            when (getItemViewType(position)) {
                ITEM_POI_TYPE -> {
                    val holder: PoiViewHolder
                    if (convertView == null) {
                        convertView = PoiItemView(context)
                        holder = PoiViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        // A recycled view whose tag is not a PoiViewHolder is returned as it is,
                        // without binding this row's data.
                        if (convertView.tag == null || convertView.tag !is PoiViewHolder) {
                            PoiBaseLog.e(TAG, "SearchAddressAdapter getView itemView.tag is null !!!")
                            return convertView
                        }
                        holder = convertView.tag as PoiViewHolder
                    }
                    // Listeners are set again on every bind so that the captured poiInfo and
                    // position match the row now shown, not the one the view last held.
                    val itemView = holder.poiItemView
                    // A tap on the main container reports the "detail" type, child index -1 and no
                    // parent.
                    itemView.findViewById<LinearLayout>(R.id.item_container)
                            .setOnClickListener {
                                mListener?.onPoiItemSelected(isRec, poiInfo, mTrackParameterForChild, position,
                                        -1, "detail", null)
                            }
                    itemView.findViewById<SweepView>(R.id.sweep_view).setOnClickListener {
                        mListener?.onDeleteClicked(isRec, poiInfo, position)
                    }
                    // This area reports the jump type from extend_info instead of "detail", so it
                    // may be null.
                    itemView.findViewById<LinearLayout>(R.id.line_layout).setOnClickListener {
                        mListener?.onPoiItemSelected(isRec, poiInfo, mTrackParameterForChild, position, -1,
                                poiInfo?.extend_info?.jumpInfo?.type, null)
                    }
                    // Sub-POI taps report the child, its index within the sub list, and the row's
                    // POI as parent.
                    itemView.findViewById<SearchAddressSubPoiView>(R.id.view_subpoi)
                            .setOnItemClickLister(object : SearchAddressSubPoiView.OnItemClickListener {
                                override fun onItemClick(childPoi: RpcPoi?, index: Int) {
                                    mListener?.let { listener ->
                                        // 子点选中时用全称作为展示名
                                        if (!TextUtils.isEmpty(childPoi?.base_info?.fullname)) {
                                            // Changes the child's base_info in place, so the
                                            // fuller name stays as its display name after the
                                            // callback.
                                            childPoi!!.base_info.displayname = childPoi.base_info.fullname
                                        }
                                        listener.onPoiItemSelected(isRec, childPoi, mTrackParameterForChild,
                                                position, index, "detail", poiInfo)
                                    }
                                }
                            })
                    itemView.setPoiData(poiInfo,isRec && isRecSupportDelete, LEFT_ICON_SIZE, tbRadiusType)
                }
                ITEM_QUERY_TYPE -> {
                    val holder: QueryViewHolder
                    if (convertView == null) {
                        convertView = QueryItemView(context)
                        holder = QueryViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        // Unlike the POI branch, this cast has no tag check and expects the
                        // recycled view to come from a query row.
                        holder = convertView.tag as QueryViewHolder
                    }
                    val itemView = holder.queryItemView
                    itemView.findViewById<ConstraintLayout>(R.id.container_item_cl).setOnClickListener {
                        mListener?.onQueryItemSelected(isRec, poiInfo, position)
                    }
                    itemView.findViewById<SweepView>(R.id.sweep_view).setOnClickListener {
                        mListener?.onDeleteClicked(isRec, poiInfo, position)
                    }
                    itemView.setData(poiInfo, position, isRec, LEFT_ICON_SIZE)
                }
                ITEM_CITY_TYPE -> {
                    val holder: CityViewHolder
                    if (convertView == null) {
                        convertView = CityItemView(context)
                        holder = CityViewHolder(convertView)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as CityViewHolder
                    }
                    val itemView = holder.cityItemView
                    // City taps are forwarded only when base_info.clickable equals 1; other values
                    // and a missing base_info are ignored.
                    itemView.findViewById<ConstraintLayout>(R.id.container_item_cl)
                            .setOnClickListener {
                                if (poiInfo != null) {
                                    val poiBaseInfo = poiInfo.base_info
                                    if (poiBaseInfo != null) {
                                        if (poiBaseInfo.clickable == 1) {
                                            mListener?.onCityItemClicked(poiBaseInfo)
                                        }
                                    }
                                }
                            }
                    itemView.setData(poiInfo, position)
                }
            }
        }
        // Reached when the position has no item; a blank View is returned so the list never gets
        // null.
        if (convertView == null) {
            convertView = View(context)
            PoiBaseLog.e(TAG, "SearchAddressAdapter getView is null !!!")
        }
        return convertView
    }

    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    /**
     * Any type other than "city" or "query", including a missing item, falls back to the POI row,
     * so the result always stays within 0..VIEW_TYPE_COUNT-1.
     */
    override fun getItemViewType(position: Int): Int {
        var type = ITEM_POI_TYPE
        val item = getItem(position)
        when (item?.base_info?.type) {
            "city" -> type = ITEM_CITY_TYPE
            "query" -> type = ITEM_QUERY_TYPE
        }
        return type
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    /**
     * Any state other than idle, whether touch scrolling or a fling, hides the keyboard using the
     * list's window token.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE != scrollState) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * Holders are stored as view tags so getView can reach the typed item view without casting the
     * row again.
     */
    private inner class CityViewHolder constructor(itemView: View) {
        val cityItemView: CityItemView

        init {
            cityItemView = itemView as CityItemView
        }
    }

    private inner class PoiViewHolder constructor(itemView: View) {
        val poiItemView: PoiItemView

        init {
            this.poiItemView = itemView as PoiItemView
        }
    }

    private inner class QueryViewHolder constructor(itemView: View) {
        val queryItemView: QueryItemView

        init {
            queryItemView = itemView as QueryItemView
        }
    }

    /**
     * Every callback receives the row position; POI selection adds a child index, where -1 means
     * the row itself.
     */
    interface OnItemSelectedListener {
        fun onPoiItemSelected(isRec: Boolean, poiInfo: RpcPoi?, trackParameterForChild: RpcRecSug.TrackParameterForChild?, index: Int,
                              childIndex: Int, type: String?,parent:RpcPoi?)

        fun onQueryItemSelected(isRec: Boolean, poiInfo: RpcPoi?, index: Int)

        fun onCityItemClicked(baseInfo: RpcPoiBaseInfo)

        fun onDeleteClicked(isRec: Boolean, poiInfo: RpcPoi?, currentIndex: Int)
    }

    companion object {
        const val TAG = "SearchAddressAdapter"
        /**
         * Must equal the number of ITEM_*_TYPE values, because the list keeps one recycle pool per
         * type, indexed 0 to 2.
         */
        const val VIEW_TYPE_COUNT = 3
        const val ITEM_POI_TYPE = 0
        const val ITEM_QUERY_TYPE = 1
        const val ITEM_CITY_TYPE = 2
        /**
         * Row corner modes passed to PoiItemView.setPoiData.
         */
        const val NO_RADIUS_TYPE = 0
        const val TOP_RADIUS_TYPE = 1
        const val BOTTOM_RADIUS_TYPE = 2
        /**
         * 左侧图标大小
         */
        const val LEFT_ICON_SIZE = 48
    }
}
