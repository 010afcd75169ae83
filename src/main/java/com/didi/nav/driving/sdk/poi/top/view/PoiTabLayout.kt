/*
 * Recolors tab backgrounds and text from tabStyle as tabs gain and lose selection, and forwards
 * selected and reselected positions to the custom listener. Every constructor registers the view
 * as its own TabLayout selection listener; addTab builds the custom TextView and styles it itself,
 * and the first real selection restyles the tab that was added as selected.
 */
package com.didi.nav.driving.sdk.poi.top.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.google.android.material.tabs.TabLayout

/**
 * 标签容器，按TabStyle设置选中与未选中的样式
 */
class PoiTabLayout : BaseTabLayout, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    var tabStyle: TabStyle? = null

    private var initialSelectedTab: Tab? = null

    constructor(context: Context) : super(context) {
        addOnTabSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnTabSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: Tab?) {
        tab?.let {
            // TabLayout never treated the initial tab as selected, so it will not unselect it;
            // restyle it here unless the user picked that same tab, then forget it so this runs
            // only once.
            initialSelectedTab?.takeIf { it != tab }?.let { onTabUnselected(it) }
            initialSelectedTab = null
            // These casts throw if a tab's custom view is not a TextView or its background is not
            // a GradientDrawable.
            val textView = tab.customView as TextView
            val bg = textView.background as GradientDrawable

            // A null tabStyle or color leaves the color from inflation or the previous state
            // unchanged.
            tabStyle?.tabBgSelectedColor?.let {
                bg.setColor(it)
            }

            tabStyle?.tabTextSelectedColor?.let {
                textView.setTextColor(it)
            }

            onTabSelectedListener?.onTabSelected(tab.position)
        }
    }

    override fun onTabReselected(tab: Tab?) {
        tab?.let {
            // Reselection reports the position again, so the listener cannot tell it from a new
            // selection.
            onTabSelectedListener?.onTabSelected(tab.position)
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        tab?.let {
            val textView = tab.customView as TextView
            val bg = textView.background as GradientDrawable

            tabStyle?.tabBgUnselectedColor?.let {
                bg.setColor(it)
            }

            tabStyle?.tabTextUnselectedColor?.let {
                textView.setTextColor(it)
            }
        }
    }

    /**
     * Applies the initial style itself because the tab is added with setSelected false, so
     * onTabSelected is not called for it; a tab added as selected is remembered so that the
     * next selection restyles it as unselected.
     */
    fun addTab(name: String, isSelected: Boolean) {
        // Inflated with this layout as parent for its layout params but not attached; the tab
        // holds it as its custom view.
        val tab = LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_top_list_item_tab_view, this, false)

        (tab as TextView).let {
            it.text = name
            val bg = it.background as GradientDrawable
            if (isSelected) {
                tabStyle?.tabBgSelectedColor?.let {
                    bg.setColor(it)
                }

                tabStyle?.tabTextSelectedColor?.let {
                    tab.setTextColor(it)
                }
            } else {

                tabStyle?.tabBgUnselectedColor?.let {
                    bg.setColor(it)
                }

                tabStyle?.tabTextUnselectedColor?.let {
                    tab.setTextColor(it)
                }
            }
        }

        val tabItem= newTab()
        tabItem.customView=tab
        if (isSelected) initialSelectedTab = tabItem
        addTab(tabItem, false)
    }
}
