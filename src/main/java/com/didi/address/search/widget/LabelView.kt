/*
 * Builds one row of tappable quick-entry cells from the query list of a TopQueryInfo and reports
 * each tap through onLabelClickListener with the item and its list index. setLabelData clears the
 * container and decides visibility. It then calls createLabelView for each non-null item, which
 * inflates a cell, gives it an equal share of the screen width and fills in its title, title color
 * and icon. The finished row is attached to the container at the end. The listener is read only
 * when a cell is tapped, so it can be assigned before or after the data is set.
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
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

/**
 * quick_entrance
 */
class LabelView : LinearLayout {
    private var isLocalCollection = false
    /**
     * Receives the tapped item and its index in queryList. While this is null, taps do nothing.
     */
    var onLabelClickListener: OnLabelClickListener? = null

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    interface OnLabelClickListener {
        fun onLabelClicked(queryInfo: QueryItemInfo, index: Int)
    }

    /**
     * 设置智能快捷入口
     *
     * @param topQueryInfo
     * @param isShowLabel
     */
    fun setLabelData(topQueryInfo: TopQueryInfo?, isShowLabel: Boolean) {
        // Clearing first means repeated calls replace the cells instead of adding to them. If
        // topQueryInfo or its list is null or empty, the method ends with an empty container and
        // the visibility left as it was.
        findViewById<LabelView>(R.id.quick_entrance_layout).removeAllViews()
        if (null != topQueryInfo) {
            val queryList: List<QueryItemInfo?>? = topQueryInfo.queryList
            if (!queryList.isNullOrEmpty()) {
                // isShowLabel takes effect only when the list has entries, and false ends the
                // method with the container already cleared.
                setVisibility(if (isShowLabel) View.VISIBLE else View.GONE)
                if (!isShowLabel) {
                    return
                }
                val layout: LinearLayout = LinearLayout(context)
                layout.gravity = Gravity.CENTER_VERTICAL
                // lastIndex includes null entries, so the itemCount passed below is the full list
                // size. Null slots therefore still take up width: with four entries and one null,
                // each of the three real cells gets a quarter.
                val lastIndex = topQueryInfo.queryList.size - 1
                for (index in queryList.indices) {
                    val queryInfo = queryList[index] ?: continue
                    createLabelView(queryInfo, layout, index, lastIndex + 1)
                    if (index == lastIndex) {
                        findViewById<LabelView>(R.id.quick_entrance_layout).addView(layout)
                    }
                }
            }
        }
    }

    private fun createLabelView(queryInfo: QueryItemInfo?, layout: LinearLayout?, index: Int, itemCount: Int) {
        if (queryInfo == null || layout == null) {
            return
        }
        val inflater = LayoutInflater.from(context)
        val subLayout = inflater.inflate(R.layout.address_search_quick_entrance, null, false) as LinearLayout
        // Worked example: on a 1080 px screen at density 3, 16 dp is 48 px, and four items give
        // (1080 − 48) / 4 = 258 px per cell. Integer division drops any remainder.
        val itemWidth = (UiUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 16f)) / itemCount
        val layoutParams = LayoutParams(itemWidth,
                LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        subLayout.layoutParams = layoutParams
        // Each click lambda keeps its own queryInfo and index, so every cell reports its own item.
        subLayout.setOnClickListener {
            onLabelClickListener?.onLabelClicked(queryInfo, index)
        }

        // title
        if (!queryInfo.displayName.isNullOrEmpty()) {
            val title = subLayout.findViewById<TextView>(R.id.query_entrance_title)
            title.text = queryInfo.displayName
        }

        // title color
        if (!queryInfo.contentColor.isNullOrEmpty()) {
            val title = subLayout.findViewById<TextView>(R.id.query_entrance_title)
            // contentColor must be in a form Color.parseColor accepts, such as "#444444";
            // otherwise the call throws IllegalArgumentException.
            title.setTextColor(Color.parseColor(queryInfo.contentColor))
        }

        // icon svg图标获取不到的情况用本地普通图标
        if (!queryInfo.icon.isNullOrEmpty()) {
            // A remote icon is loaded as the ImageView's image, with the local entrance icon shown
            // while loading and on failure. The branches below set the view's background instead.
            val requestOptions: RequestWrapperBuilder<Drawable> = GlideWrapper.with(context.applicationContext)
                    .load(queryInfo.icon)
                    .placeholder(R.drawable.address_search_query_entrance_icon)
                    .error(R.drawable.address_search_query_entrance_icon)
            val queryEntranceIcon: ImageView = subLayout.findViewById(R.id.query_entrance_icon)
            requestOptions.into(queryEntranceIcon)
        } else if (isLocalCollection) {
            when (queryInfo.type) {
                "my_pos" -> {
                    val myLocation: ImageView = subLayout.findViewById(R.id.query_entrance_icon)
                    myLocation.background = ContextCompat.getDrawable(context, R.drawable.address_search_my_location_icon)
                }
                "poi_collect" -> {
                    val favorites: ImageView = subLayout.findViewById(R.id.query_entrance_icon)
                    favorites.background = ContextCompat.getDrawable(context, R.drawable.address_search_favorites_icon)
                }
            }
        } else {
            val queryEntranceIcon: ImageView = subLayout.findViewById(R.id.query_entrance_icon)
            queryEntranceIcon.background = ContextCompat.getDrawable(context, R.drawable.address_search_query_entrance_icon)
        }
        layout.addView(subLayout)
    }
}
