/*
 * Renders one query-result row. The constructor inflates the normal item layout, and setData
 * enables expanding on the sweep view, binds displayname as a bold title and loads the left icon
 * at leftIconSize.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.address.R
import com.didi.address.util.UrlUtil
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.RpcPoi

import kotlinx.android.synthetic.main.address_search_normal_item.view.*

class QueryItemView: FrameLayout {


    constructor(context: Context?): super(context!!) {
        LayoutInflater.from(context).inflate(R.layout.address_search_normal_item, this)
    }

    fun setData(poiInfo: RpcPoi?, position: Int, isRec: Boolean, leftIconSize: Int) {
        sweep_view.setExpandable(true)
        tv_title.paint.apply {
            isFakeBoldText = true
        }
        // A null poi or base_info gives an empty title instead of "null".
        tv_title.text = if (poiInfo?.base_info?.displayname.isNullOrEmpty()) "" else poiInfo?.base_info?.displayname

        setLogo(poiInfo, iv_left_icon, leftIconSize)
    }

    // Requests poi_left_icon through UrlUtil.getGiftUrl, passing widthHeight as both width and
    // height, with the default POI icon shown while loading and on error. When address or
    // extend_info is null nothing loads, and the image view keeps what it already showed.
    private fun setLogo(address: RpcPoi?, imageView: ImageView, widthHeight: Int) {
        address?.extend_info?.let {
            GlideWrapper.with(context.applicationContext)
                .load(UrlUtil.getGiftUrl(it.poi_left_icon, widthHeight, widthHeight))
                .placeholder(R.drawable.dgp_search_icon_poi)
                .error(R.drawable.dgp_search_icon_poi)
                .into(imageView)
        }
    }

}
