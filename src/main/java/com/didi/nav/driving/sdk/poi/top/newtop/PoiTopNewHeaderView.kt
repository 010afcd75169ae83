/*
 * Shows a header with a city name, a recommendation line and a remote title image, and hosts a tab
 * strip. Once inflation finishes, the child views are looked up by id. Callers then set the tab
 * style, fill the tabs and register listeners, and each of these calls is passed on to the
 * PoiTabLayout. updateTitleInfo sets the text at once but defers the image load to a posted
 * runnable. When the image arrives, the image view's width is resized to keep the image's
 * proportions at the view's height.
 */
package com.didi.nav.driving.sdk.poi.top.newtop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.view.PoiTabLayout
import kotlin.math.roundToInt

class PoiTopNewHeaderView : RelativeLayout {

    private var ivTitleIcon: ImageView? = null
    private var tvCity: TextView? = null
    private var tvRecommend: TextView? = null
    /**
     * Readable from outside so callers can reach the tab strip directly; it stays null until
     * onFinishInflate runs, and every forwarding call here does nothing while it is null.
     */
    var poiTabLayout: PoiTabLayout? = null
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If an id is absent from the inflated layout, the field stays null and later calls skip
        // that view silently.
        poiTabLayout = findViewById(R.id.tab_header_sub_tab)
        ivTitleIcon = findViewById(R.id.iv_header_title_icon)
        tvCity = findViewById(R.id.tv_title_top_city)
        tvRecommend = findViewById(R.id.tv_title_bottom_recommend)
    }

    fun setTabStyle(tabStyle: TabStyle?) {
        poiTabLayout?.tabStyle = tabStyle
    }

    fun initTabs(tabs: List<PoiTopTab>) {
        poiTabLayout?.run {
            // Existing tabs are cleared first, so repeated calls replace the tabs rather than
            // append to them; an empty list leaves no tabs.
            removeAllTabs()
            for (item in tabs) {
                addTab(item.tabName, item.isSelected)
            }
        }
    }

    fun addOnCustomTabSelectedListener(onTabSelectedListener: BaseTabLayout.OnCustomTabSelectedListener?) {
        poiTabLayout?.addOnCustomTabSelectedListener(onTabSelectedListener)
    }

    fun addOnCustomScrollChangedListener(onScrollChangeListener: BaseTabLayout.OnCustomTabScrollChangedListener?) {
        poiTabLayout?.addOnCustomTabScrollChangedListener(onScrollChangeListener)
    }

    fun updateTitleInfo(cityName: String?, recommend: String?, bgUrl: String?) {
        tvCity?.text = cityName
        tvRecommend?.text = recommend

        // Posting defers the work until the view has been laid out, so it.height is measured by
        // the time the scale is computed.
        post {
            ivTitleIcon?.let {
                val tmpContext = context
                // Loading into a destroyed activity is skipped.
                if (tmpContext is Activity && tmpContext.isDestroyed) {
                    return@post
                }

                // 按高等比缩放更新图片
                GlideWrapper.with(tmpContext).load(bgUrl)
                    .placeholder(R.drawable.selfdriving_poi_top_title_default_bg)
                    .error(R.drawable.selfdriving_poi_top_title_default_bg)
                    .listener(object : RequestWrapperListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (it.scaleType != ImageView.ScaleType.FIT_XY) it.scaleType = ImageView.ScaleType.FIT_XY
                            val lp: ViewGroup.LayoutParams = it.layoutParams ?: return false
                            if(resource == null) return false
                            // With a view height of 120, vertical padding of 10 + 10 and a
                            // drawable 200 wide and 50 high, the scale is 100 / 50 = 2, so the
                            // width becomes 400 plus the horizontal padding.
                            val scale = (it.height - it.paddingTop - it.paddingBottom).toFloat() / resource.intrinsicHeight
                            lp.width = (resource.intrinsicWidth * scale).roundToInt() + it.paddingLeft + it.paddingRight  // .roundToInt() kotlin自有扩展方法，四舍五入
                            it.layoutParams = lp
                            // Returning false lets the library still place the drawable into the
                            // view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideWrapperException?,
                            model: Any?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(it)
            }
        }
    }
}
