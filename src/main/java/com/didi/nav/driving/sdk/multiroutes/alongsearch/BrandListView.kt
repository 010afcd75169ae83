/*
 * Shows at most two brands as tappable icon-and-label tiles and reports the current selection to a
 * listener on every tap. setData rebuilds all child views and clears the selection, so selection
 * state lives only in selectBrandList and in each tile's selected flag. A tap toggles the tile,
 * adds or removes its brand, then sends the brand codes as a set and the names as a list in tap
 * order.
 */
package com.didi.nav.driving.sdk.multiroutes.alongsearch

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.net.model.Brand
import com.didi.nav.driving.sdk.widget.ClipCornersLinearLayout
import com.didi.nav.driving.sdk.widget.IconTextView
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction

class BrandListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClipCornersLinearLayout(context, attrs, defStyleAttr) {

    init {
        // Centers each tile and divider horizontally within the layout.
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Brands in the order they were selected; setData empties it without firing the callback.
     */
    private val selectBrandList = mutableListOf<Brand>()

    /**
     * onChange also fires when the last tile is deselected, with an empty set and list; duplicate
     * codes collapse in the set.
     */
    interface OnSelectBrandChangedListener {
        fun onChange(brandCodes: Set<String?>, brandNames: List<String?>)
    }

    /**
     * Null or empty input hides the whole view; otherwise only the first two brands get tiles.
     */
    fun setData(brands: List<Brand>?, callback: OnSelectBrandChangedListener?) {
        MR2Log.i("BrandListView", "brand list : " + brands?.toString())
        removeAllViews()
        selectBrandList.clear()
        if (brands.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // For example, five brands give two tiles and one divider.
        brands.take(2).forEachIndexed { index, brand ->
            IconTextView(context).apply {
                // Fixed tile size of 35 by 40 dp, converted to pixels by UtilsFunction.dip.
                layoutParams =
                    ViewGroup.MarginLayoutParams(UtilsFunction.dip(this.context, 35), UtilsFunction.dip(this.context, 40))
                isSelected = false
                normalTextColor = ContextCompat.getColor(context, R.color.selfdriving_widget_icon_text_color_normal)
                setText(brand.brandName)
                setCover(ContextCompat.getDrawable(context, R.drawable.selfdriving_route_along_search_brand_cover))
                // The placeholder drawable stays in ivIcon until the brand icon loads.
                GlideWrapper.with(this).load(brand.icon)
                    .placeholder(R.drawable.selfdriving_route_along_search_brand_placeholder)
                    .into(this.ivIcon)
                setOnClickListener {
                    // The flag is flipped before the list is updated, so the callback sees the new
                    // state.
                    isSelected = !isSelected
                    if (isSelected) {
                        selectBrandList.add(brand)
                    } else {
                        // remove drops the first equal Brand, since data class equality compares
                        // all three fields.
                        selectBrandList.remove(brand)
                    }
                    callback?.onChange(selectBrandList.map { it.brandCode }.toSet(),
                        selectBrandList.map { it.brandName })
                }
            }.let { addView(it) }
            // divider only between the shown brands
            if (index != minOf(brands.size, 2) - 1) {
                // The 27 by 0.5 dp divider follows every tile except the last one shown: none for
                // one brand, one after the first for two or more.
                View(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(UtilsFunction.dip(this.context, 27), UtilsFunction.dip(this.context, 0.5f))
                    setBackgroundColor(Color.parseColor("#E0E0E0"))
                }.let { addView(it) }
            }
        }

    }

}
