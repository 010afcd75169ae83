/*
 * Builds a secondary quick-entry row from a TopQueryInfo. When the server list is empty, it falls
 * back to locally built "my location" and "favorites" entries. setQuickEntranceData clears the
 * container and hides the view when isRec is false or no entries remain; otherwise it creates one
 * equally wide cell per entry through createQueryEntrance. It sets isLocalCollection before
 * building cells, and createQueryEntrance reads that flag to choose local icons for the fallback
 * types. Taps are reported through onClickQuickEntryListener with the item and its index.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

/**
 * address_search_sub_quick_entrance
 */
class QuickEntryView : LinearLayout {

    companion object {
        /**
         * Title color given to home and company entries when createQueryEntrance renames them.
         */
        private const val CONTENT_COLOR = "#444444"
        /**
         * Stored as countPerLine on the fallback info. The cell width here comes from the list
         * size, not from this value.
         */
        private const val DEFAULT_COLUMN = 2

    }

    /**
     * True only while the current entries are the locally built fallback.
     */
    private var isLocalCollection = false
    var onClickQuickEntryListener: OnQuickEntryClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnQuickEntryClickListener{
        fun onQuickEntryClicked(queryInfo: QueryItemInfo, index: Int)
    }

    fun setQuickEntranceData(queryInfo: TopQueryInfo?, home: RpcPoi?, company: RpcPoi?, isRec: Boolean, isShowLocation: Boolean, isShowCollection: Boolean) {
        findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).removeAllViews()
        // When isRec is false, the view is emptied and hidden no matter what the other arguments
        // are.
        setVisibility(if (isRec) View.VISIBLE else View.GONE)
        if (!isRec) {
            return
        }
        var info = queryInfo
        // A null argument is replaced by an empty TopQueryInfo so the fallback below has an object
        // to fill.
        if (null == info) {
            info = TopQueryInfo()
        }
        // If the caller passed a non-null info with an empty list, its queryList and countPerLine
        // are overwritten on that same object.
        if (info?.queryList.isNullOrEmpty()) {
            isLocalCollection = true
            val queryList: ArrayList<QueryItemInfo> = ArrayList()
            // Fallback order is location first, then favorites. With both flags false the list
            // stays empty and the view is hidden below.
            if (isShowLocation) {
                val locationQuery = QueryItemInfo()
                locationQuery.displayName = context?.resources?.getString(R.string.address_my_location)
                locationQuery.type = "my_pos"
                queryList.add(locationQuery)
            }
            if (isShowCollection) {
                val favoritesQuery = QueryItemInfo()
                favoritesQuery.displayName = context?.resources?.getString(R.string.address_favorites)
                favoritesQuery.type = "poi_collect"
                queryList.add(favoritesQuery)
            }
            info?.countPerLine = DEFAULT_COLUMN
            info?.queryList = queryList
        } else {
            isLocalCollection = false
        }
        val isEmptyResult = info?.queryList.isNullOrEmpty()
        // Visibility is set a second time, so the final state reflects whether any entry exists
        // after the fallback.
        setVisibility(if (isEmptyResult) View.GONE else View.VISIBLE)
        if (isEmptyResult) {
            return
        }
        info = info?.apply {
            val layout: LinearLayout = LinearLayout(context)
            // Computed once for the whole row. The count is at least 1 here because empty lists
            // returned above.
            val itemWidth = calcItemWidth(this.queryList.size)
            for (index in this.queryList.indices) {
                // createQueryEntrance skips null entries, but they still count toward the width.
                createQueryEntrance(this.queryList[index], home, company, layout, index, itemWidth)
            }
            findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).addView(layout)
        }
    }

    private fun calcItemWidth(count: Int): Int {
        // Worked example: on a 1080 px screen at density 3, 12 dp is 36 px and 16 dp is 48 px, so
        // two fallback entries give (1080 − 36 − 48) / 2 = 498 px each.
        return (UiUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 12f) - DisplayUtils.dip2px(context, 16f)) / count
    }

    private fun createQueryEntrance(queryInfo: QueryItemInfo?, home: RpcPoi?, company: RpcPoi?, layout: LinearLayout?, index: Int, width: Int) {
        if (queryInfo == null || layout == null) {
            return
        }
        val inflater = LayoutInflater.from(context)
        val subLayout = inflater.inflate(R.layout.address_search_sub_quick_entrance, null, false) as LinearLayout
        val layoutParams = LayoutParams(width,
                DisplayUtils.dip2px(context, 40f))
        layoutParams.gravity = Gravity.CENTER
        subLayout.layoutParams = layoutParams
        subLayout.setOnClickListener {
            onClickQuickEntryListener?.onQuickEntryClicked(queryInfo, index)
        }

        // When homeCompanySwitch is 0, home and company entries with a saved place (non-null
        // base_info) get fixed titles and CONTENT_COLOR. This overwrites the QueryItemInfo's own
        // displayName and contentColor, so the change stays in the list after the cell is built.
        if (CollectionManager.instance.homeCompanySwitch == 0) {
            if ((home?.base_info != null) && ("home" == queryInfo.type)) {
                queryInfo.displayName = "家"
                queryInfo.contentColor = CONTENT_COLOR
            } else if ((company?.base_info != null) && ("company" == queryInfo.type)) {
                queryInfo.displayName = "公司"
                queryInfo.contentColor = CONTENT_COLOR
            }
        }

        // title
        if (!queryInfo.displayName.isNullOrEmpty()) {
            val title = subLayout.findViewById<TextView>(R.id.sub_query_entrance_title)
            title.text = queryInfo.displayName
        }

        // title color
        if (!queryInfo.contentColor.isNullOrEmpty()) {
            val title = subLayout.findViewById<TextView>(R.id.sub_query_entrance_title)
            // contentColor must be in a form Color.parseColor accepts; otherwise the call throws
            // IllegalArgumentException.
            title.setTextColor(Color.parseColor(queryInfo.contentColor))
        }

        // icon svg图标获取不到的情况用本地普通图标
        if (!queryInfo.icon.isNullOrEmpty()) {
            // A remote icon goes into the ImageView's image, with the entrance icon as placeholder
            // and error image. The branches below set the background instead.
            val requestOptions: RequestWrapperBuilder<Drawable> = GlideWrapper.with(context.applicationContext)
                    .load(queryInfo.icon)
                    .placeholder(R.drawable.address_search_query_entrance_icon)
                    .error(R.drawable.address_search_query_entrance_icon)
            val queryEntranceIcon: ImageView = subLayout.findViewById(R.id.sub_query_entrance_icon)
            requestOptions.into(queryEntranceIcon)
        } else if (isLocalCollection) {
            // Fallback entries get their own local icons, and any other type in a local list gets
            // no icon.
            when (queryInfo.type) {
                "my_pos" -> {
                    val myPiont: ImageView = subLayout.findViewById(R.id.sub_query_entrance_icon)
                    myPiont.background = ContextCompat.getDrawable(context, R.drawable.address_search_my_location_icon)
                }
                "poi_collect" -> {
                    val collectIcon: ImageView = subLayout.findViewById(R.id.sub_query_entrance_icon)
                    collectIcon.background = ContextCompat.getDrawable(context, R.drawable.address_search_favorites_icon)
                }
            }
        } else {
            val queryEntranceIcon: ImageView = subLayout.findViewById(R.id.sub_query_entrance_icon)
            // Server entries without an icon URL use this default icon, which differs from the one
            // used for the local fallback entries.
            queryEntranceIcon.background = ContextCompat.getDrawable(context, R.drawable.address_search_king_kong_icon)
        }
        layout.addView(subLayout)
    }
}
