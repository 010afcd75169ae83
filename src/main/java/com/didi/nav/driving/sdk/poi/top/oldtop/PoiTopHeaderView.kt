/*
 * Header row of the place ranking list: a tab bar plus a title icon whose width is fitted to the
 * loaded image. Both child views are looked up once inflation finishes, and every method reaches
 * them through null-safe calls. As a result, calls made before that point do nothing. Tab style,
 * tabs and listeners are forwarded straight to the `PoiTabLayout`. The icon is loaded by URL, and
 * its view is resized when the image arrives.
 */
package com.didi.nav.driving.sdk.poi.top.oldtop

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.view.PoiTabLayout

import kotlin.math.roundToInt

class PoiTopHeaderView : RelativeLayout {
    var poiTabLayout: PoiTabLayout? = null
        private set
    private var ivTitleIcon: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Fills the child references from the inflated layout; until this runs, all public methods are
     * silent no-ops.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        poiTabLayout = findViewById<PoiTabLayout>(R.id.tab_header_tab_bar)
        ivTitleIcon = findViewById<ImageView>(R.id.iv_header_title_icon)
    }


    fun setTabStyle(tabStyle: TabStyle?) {
        poiTabLayout?.tabStyle = tabStyle
    }

    /**
     * Clears the existing tabs first, then adds one tab per entry in list order, each with its own
     * selected flag.
     */
    fun initTabs(tabs: List<PoiTopTab>) {
        poiTabLayout?.let {
            it.removeAllTabs()
            tabs.forEach { topTab ->
                it.addTab(topTab.tabName, topTab.isSelected)
            }
        }
    }

    fun addOnCustomTabSelectedListener(onTabSelectedListener: BaseTabLayout.OnCustomTabSelectedListener?) {
        poiTabLayout?.addOnCustomTabSelectedListener(onTabSelectedListener)
    }

    fun addOnCustomScrollChangedListener(onScrollChangeListener: BaseTabLayout.OnCustomTabScrollChangedListener?) {
        poiTabLayout?.addOnCustomTabScrollChangedListener(onScrollChangeListener)
    }

    /**
     * Loads the icon into `ivTitleIcon` and widens the view so the image keeps its aspect ratio at
     * the view's current height.
     */
    fun updateTitleIcon(url:String?){
        //url为空时不加载
        if(url.isNullOrEmpty()){
           return
        }
        // The load is queued with `post`, so it runs later on the UI thread instead of inside the
        // calling bind.
        post {
            ivTitleIcon?.run {
                GlideWrapper.with(this@PoiTopHeaderView.context)
                    .load(url)
                    .listener(object : RequestWrapperListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            isFirstResource: Boolean
                        ): Boolean {
                            //转成FIT_XY
                            if (scaleType != ImageView.ScaleType.FIT_XY) {
                                scaleType = ImageView.ScaleType.FIT_XY
                            }

                            // Example: view height 60 with no vertical padding and a 90×30 image
                            // gives scale 60/30 = 2 and width 2×90 = 180, plus the left and right
                            // padding.
                            val lp = layoutParams
                            if (lp != null && resource != null) {
                                //ImageView的高度 - 上下补白
                                val imageHeight = height - paddingTop - paddingBottom
                                //将图片的高度放大至ImageView的高度
                                val scale = imageHeight * 1.0f / resource.intrinsicHeight
                                //利用缩放比例计算出放大后的图的宽度+水平补白
                                val imageWidth = (scale * resource.intrinsicWidth).roundToInt() + paddingLeft + paddingRight
                                // Only the width is changed; the height stays as laid out, and
                                // FIT_XY fills the resized box.
                                lp.width = imageWidth
                                layoutParams = lp
                            }
                            // Both callbacks return false and do not consume the result.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideWrapperException?,
                            model: Any?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(this)
            }
        }
    }
}
