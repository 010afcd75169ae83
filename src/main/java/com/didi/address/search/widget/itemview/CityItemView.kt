/*
 * Renders one city row of an address search list. The constructor inflates the row layout and sets
 * the background, and setData then binds an RpcPoi's city name as a bold title. It also binds an
 * optional indicator text and an optional indicator icon, hiding each when its value is null or
 * empty.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.RpcPoi

import kotlinx.android.synthetic.main.address_search_city_item.view.*

class CityItemView : FrameLayout {

    constructor(context: Context?) : super(context!!) {
        LayoutInflater.from(context).inflate(R.layout.address_search_city_item, this)
        background = resources.getDrawable(R.color.address_search_background)
    }

    fun setData(poiInfo: RpcPoi?, position: Int) {
        container_item_cl.background = context.resources.getDrawable(R.drawable.address_item_radius_top_selector)
        // The first row gets no top margin and every later row gets 8dp converted to pixels;
        // nothing changes if the params are not MarginLayoutParams.
        if (position == 0) {
            (container_item_cl.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
        } else {
            (container_item_cl.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dip2px(context, 8f)
        }
        tv_title.paint.apply {
            isFakeBoldText = true
        }
        // A null poi or base_info gives an empty title instead of the text "null".
        tv_title.text = if (poiInfo?.base_info?.city_name.isNullOrEmpty()) "" else poiInfo?.base_info?.city_name
        if (poiInfo?.base_info?.indicatorText.isNullOrEmpty()) {
            tv_more.visibility = View.GONE
        } else {
            // The `!!` holds because isNullOrEmpty was false, so poiInfo and base_info are
            // non-null here.
            tv_more.text = poiInfo!!.base_info.indicatorText
            tv_more.visibility = View.VISIBLE
        }
        if (poiInfo?.base_info?.indicatorIcon.isNullOrEmpty()){
            iv_right_icon.visibility = View.GONE
        } else {
            GlideWrapper.with(context.applicationContext)
                .load(poiInfo!!.base_info?.indicatorIcon)
                .into(iv_right_icon)
            iv_right_icon.visibility = View.VISIBLE
        }


    }
}
