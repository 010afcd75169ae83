/*
 * Map-theme item view: each constructor inflates one layout and caches three child views. The icon
 * comes either from a local resource id or from a URL loaded through GlideWrapper. The public
 * h5Url and type fields are set and read from outside, and nothing in this class's own methods
 * uses them.
 */
package com.didi.nav.driving.sdk.mapcoverage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R

/**
 * 地图主题item
 */
class MapThemeView : RelativeLayout {

    private var mIvIcon: ImageView
    private var mTvName: TextView
    private var mIvLogin: ImageView

    /**
     * These have the same names and types as MapThemeBean's h5Url and type, so a bean's values can
     * be copied straight onto the view.
     */
    var h5Url: String? = ""
    var type = 0

    constructor(context: Context) : super(context){
        // Inflation has to come before the findViewById calls below, because the child views exist
        // only once the layout is attached to this view.
        View.inflate(context, R.layout.selfdriving_coverage_map_them_item_view, this)

        mIvIcon = findViewById(R.id.iv_theme_icon)
        mTvName = findViewById(R.id.tv_theme_name)
        mIvLogin = findViewById(R.id.iv_theme_right_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.selfdriving_coverage_map_them_item_view, this)

        mIvIcon = findViewById(R.id.iv_theme_icon)
        mTvName = findViewById(R.id.tv_theme_name)
        mIvLogin = findViewById(R.id.iv_theme_right_arrow)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.selfdriving_coverage_map_them_item_view, this)

        mIvIcon = findViewById(R.id.iv_theme_icon)
        mTvName = findViewById(R.id.tv_theme_name)
        mIvLogin = findViewById(R.id.iv_theme_right_arrow)
    }

    /**
     * This sets the icon synchronously from a drawable resource and, unlike setThemeIcon, does not
     * go through GlideWrapper.
     */
    fun setThemeInfo(name: String?, resId: Int) {
        mTvName.text = name
        mIvIcon.setImageResource(resId)
    }

    fun setThemeName(name: String?) {
        mTvName.text = name
    }

    fun setThemeIcon(iconUrl: String?) {
        // The same default drawable is used as the placeholder and as the error image, so a failed
        // load looks the same as one still in progress.
        GlideWrapper.with(context.applicationContext).load(iconUrl).placeholder(R.drawable.selfdriving_map_theme_default)
                .error(R.drawable.selfdriving_map_theme_default).into(mIvIcon)
    }
}
