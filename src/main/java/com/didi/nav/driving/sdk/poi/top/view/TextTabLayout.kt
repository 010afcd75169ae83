/*
 * Switches each tab label's font size and text color between selected and unselected, finding the
 * label by the tv_tab_text id inside the tab's custom view, and forwards selected or reselected
 * positions to the custom listener. Sizes start at 18 and 14 sp and can be overridden through
 * tabStyle; tabs are added unselected, and the first real selection restyles the tab added as
 * selected.
 */
package com.didi.nav.driving.sdk.poi.top.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.google.android.material.tabs.TabLayout

/**
 * 文字标签容器，按TabStyle设置选中与未选中的字号和颜色
 */
class TextTabLayout : BaseTabLayout, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    private var selectedFontSize = 18f
    private var unselectedFontSize = 14f

    private var initialSelectedTab: Tab? = null

    /**
     * Sizes are copied only at assignment, so set tabStyle before addTab; e.g. 16 selected and -1
     * unselected gives 16 and 14 sp. Tabs already added are not restyled.
     */
    var tabStyle: TabStyle? = null
        set(value) {
            field = value
            value?.let {
                // -1表示未设置字号，保留默认值
                if(it.tabSelectedTextSizeSp != -1f) {
                    selectedFontSize = it.tabSelectedTextSizeSp
                }
                if(it.tabUnSelectedTextSizeSp != -1f) {
                    unselectedFontSize = it.tabUnSelectedTextSizeSp
                }
            }
        }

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
            initialSelectedTab?.takeIf { it != tab }?.let { onTabUnselected(it) }
            initialSelectedTab = null
            // Safe calls mean a custom view without tv_tab_text is left unstyled, while the
            // listener still gets the position.
            val textView = tab.customView?.findViewById<TextView>(R.id.tv_tab_text)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedFontSize)

            tabStyle?.tabTextSelectedColor?.let {
                textView?.setTextColor(it)
            }

            onTabSelectedListener?.onTabSelected(tab.position)
        }
    }

    override fun onTabReselected(tab: Tab?) {
        tab?.let {
            onTabSelectedListener?.onTabSelected(tab.position)
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        tab?.let {
            val textView = tab.customView?.findViewById<TextView>(R.id.tv_tab_text)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedFontSize)

            tabStyle?.tabTextUnselectedColor?.let {
                textView?.setTextColor(it)
            }
        }
    }

    fun addTab(name: String, isSelected: Boolean) {
        // With a null root the layout's own layout_ attributes are not applied to the returned
        // view.
        val tab = inflate(context, R.layout.selfdriving_text_tab_view, null)
        val tabTextView = tab.findViewById<TextView>(R.id.tv_tab_text)

        tabTextView.text = name
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(isSelected) selectedFontSize else unselectedFontSize)

        if (isSelected) {
            tabStyle?.tabTextSelectedColor?.let {
                tabTextView.setTextColor(it)
            }
        } else {
            tabStyle?.tabTextUnselectedColor?.let {
                tabTextView.setTextColor(it)
            }
        }

        val tabItem= newTab()
        tabItem.customView=tab
        if (isSelected) initialSelectedTab = tabItem
        // Tabs are added unselected, so onTabSelected is not called here; the initial style is
        // applied above instead.
        addTab(tabItem, false)
    }
}
