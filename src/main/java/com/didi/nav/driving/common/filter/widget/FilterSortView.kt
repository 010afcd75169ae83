/*
 * Renders one filter button of a filter bar and opens either a single-choice or a multi-choice
 * dropdown popup under it, depending on the multiChoice value stored by setData. setData must run
 * before the other calls, because close, isOpened and restorePopView all branch on that stored
 * value. showPopView switches the button to its open look, notifies the view listener and builds
 * the matching popup the first time only. Each popup's dismiss listener switches the look back and
 * calls onCloseFilterView. On the single-choice path a selection rewrites the title and remembers
 * the previous one, so restoreSelectedInfo can put it back.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.pop.FilterMultiplePop
import com.didi.nav.driving.common.filter.widget.pop.FilterSinglePop
import com.didi.nav.driving.common.util.PoiSelectUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSortView : FrameLayout {

    companion object {
        /**
         * Values of FilterItemInfo.multiChoice: 0 selects the single-choice popup and 1 the
         * multi-choice one; for any other value no popup opens and isOpened returns false.
         */
        const val POP_TYPE_SINGE: Int = 0
        const val POP_TYPE_MULTI: Int = 1

        /**
         * Vertical gap in dp between the bottom of this view and the popup, converted to pixels by
         * UiUtils.dip2px each time a popup is shown.
         */
        const val POP_Y_LOCATION: Float = 7f
    }

    /**
     * Created on the first single-choice open and reused after that, so its dismiss and selection
     * callbacks keep the arguments of that first call.
     */
    var popView: FilterSinglePop? = null

    /**
     * Has the same lazy, reused lifetime as popView, for the multi-choice popup.
     */
    var multiplePopView: FilterMultiplePop? = null

    /**
     * Copied from the data in setData; until then it stays 0, which is treated as single-choice.
     */
    private var multiChoice = 0

    /**
     * Holds the title text captured just before a single-choice selection overwrites it; it stays
     * empty until the first selection, and restoreSelectedInfo then has nothing to restore.
     */
    private var lastSelectedName = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.address_search_choose_view, this)
        // Width 0 with weight 1 gives each button an equal share of a horizontal LinearLayout
        // parent such as ToolBarView; addView without params keeps these layout params.
        val layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        this.layoutParams = layoutParams
    }

    fun setData(data: FilterItemInfo) {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = data.name
        multiChoice = data.multiChoice
        // The badge is only changed here for multi-choice data.
        setFilterCount(data)
    }

    /**
     * 展开工具栏
     * @param onFilterView show和hide方法触发
     * @param data 数据源
     * @param paramName
     * @param maxLevel 最大支持联选几级，由下发协议决定
     * @param defaultText 恢复默认状态时的显示内容
     * @param onFilterSelectedListener 点击弹窗的选中回调
     */
    fun showPopView(
        onFilterView: OnFilterViewListener,
        data: FilterItemInfo,
        paramName: String,
        maxLevel: Int,
        defaultText: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        //防止展开过程，显示搜索框
        PoiSelectUtils.hideInputWindow(context, this)
        setTitleTextColor(R.color.dolphin_common_text_filter_selector)
        setDrawable(R.drawable.address_search_filter_up_arrow)
        onFilterView.onShowFilterView()
        //展开的方式2种，①直接显示②选择显示内容
        val title = if (data.showAble) {
            data.name
        } else {
            defaultText
        }
        // maxLevel and the fallback title are used only by the single-choice popup.
        when (data.multiChoice) {
            POP_TYPE_SINGE ->
                showSinglePopView(onFilterView, data, paramName, maxLevel, title, onFilterSelectedListener)
            POP_TYPE_MULTI ->
                showMultiplePopVIew(data, paramName, onFilterSelectedListener, onFilterView)
        }
    }

    fun restorePopView() {
        when (multiChoice) {
            POP_TYPE_SINGE -> {
                restoreSelectedInfo()
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.let {
                    // The badge follows the popup's own last selected count, not the data's
                    // selected flags, and it is set before the popup restores its last selection.
                    val selectedCount = it.lastSelectedNum()
                    if (selectedCount > 0) {
                        findViewById<TextView>(R.id.tv_filter_num).text = "$selectedCount"
                        findViewById<TextView>(R.id.tv_filter_num).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_filter_num).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                    }
                    it.restoreLastSelectedInfo()
                }
            }
        }
    }

    private fun showMultiplePopVIew(
        data: FilterItemInfo,
        paramName: String,
        onFilterSelectedListener: OnFilterSelectedListener,
        onFilterView: OnFilterViewListener
    ) {
        // initData and the dismiss listener are set only once; every later open just pushes the
        // new valueList through updateData.
        if (multiplePopView == null) {
            multiplePopView = FilterMultiplePop(context)

            multiplePopView?.apply {
                initData(data, context, paramName, onFilterSelectedListener)
                setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                        setDrawable(R.drawable.address_search_filter_down_arrow)
                        // Recounts the selected flags of the data captured on the first open, so
                        // the badge shows what was chosen in the popup.
                        setFilterCount(data)
                        onFilterView.onCloseFilterView()
                    }
                })
            }
        }
        multiplePopView?.let {
            it.updateData(data.valueList)
            it.isOpened = true
        }
        multiplePopView?.showAsDropDown(this, 0, UiUtils.dip2px(context, POP_Y_LOCATION))
    }

    /**
     * 展开单选弹窗
     */
    private fun showSinglePopView(
        onFilterView: OnFilterViewListener,
        data: FilterItemInfo,
        paramName: String,
        maxLevel: Int,
        defaultText: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        if (popView == null) {
            popView = FilterSinglePop(context)
            popView?.let {
                it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                        setDrawable(R.drawable.address_search_filter_down_arrow)
                        onFilterView.onCloseFilterView()
                    }
                })
                var containerLayout =
                    it.contentView.findViewById<LinearLayout>(R.id.ll_filter_container)
                // The container and the component list are emptied before setData fills them, so
                // the popup starts with no leftover item views.
                containerLayout.removeAllViews()
                it.clearComponentList()
                val bgColor = ContextCompat.getColor(context, R.color.dolphin_common_filter_bg)
                it.originDataList = data.valueList
                it.setData(
                    data.valueList,
                    context,
                    bgColor,
                    paramName,
                    maxLevel,
                    1,
                    onFilterSelectedListener,
                    object : FilterSelectedListener {
                        override fun onUpdateInfo(
                            itemData: FilterItemInfo,
                            parentSelectedData: FilterItemInfo?
                        ) {
                            // Saved before the title changes, so restoreSelectedInfo can undo this
                            // selection.
                            lastSelectedName = findViewById<TextView>(R.id.tv_title).text.toString()
                            //如果需要在弹窗显示选中item的内容则更新
                            if (itemData.showAble) {
                                // data.name is rewritten together with the title, so a later
                                // showPopView with showAble true passes this name on as the
                                // fallback.
                                data.name = itemData.name
                                findViewById<TextView>(R.id.tv_title).text = itemData.name
                            } else {
                                //不需要显示选中的内容
                                //是联选的话则显示父节点的内容
                                val parentSelected = parentSelectedData
                                // Example: an item with showAble false under a parent named "A"
                                // with showAble true sets the title to "A"; with no parent, or a
                                // parent that can't be shown, the fallback text is used.
                                if (parentSelected != null && parentSelected.showAble) {
                                    data.name = parentSelected.name
                                    findViewById<TextView>(R.id.tv_title).text = parentSelected.name
                                } else {
                                    //否则恢复默认显示内容
                                    data.name = defaultText
                                    findViewById<TextView>(R.id.tv_title).text = defaultText
                                }
                            }
                        }
                    })
            }
        } else {
            //防止多次更改条件，再次展开数据不刷新
            popView?.updateComponentData(data.valueList)
        }

        popView?.let {
            it.isOpened = true
            it.showAsDropDown(this, 0, UiUtils.dip2px(context, POP_Y_LOCATION))
        }
    }

    /**
     * Counts valueList entries flagged selected: 3 selected shows the badge "3" and hides the
     * arrow, while 0 selected or a null valueList hides the badge and shows the arrow.
     * Single-choice data leaves both views unchanged.
     */
    private fun setFilterCount(data: FilterItemInfo) {
        if (data.multiChoice == 1) {
            var count = 0
            data.valueList?.forEach {
                if (it.selected) {
                    count++
                }
            }
            if (count > 0) {
                findViewById<TextView>(R.id.tv_filter_num).text = "$count"
                findViewById<TextView>(R.id.tv_filter_num).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_filter_num).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The arrow image is set as the view's background, not its source.
     */
    private fun setDrawable(id: Int) {
        findViewById<ImageView>(R.id.iv_arrow).background =
            ContextCompat.getDrawable(context, id)
    }

    private fun setTitleTextColor(id: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(
            ContextCompat.getColor(
                context,
                id
            )
        )
    }

    /**
     * Does nothing if the matching popup was never created.
     */
    fun close() {
        when (multiChoice) {
            POP_TYPE_SINGE -> {
                popView?.closePop()
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.closePop()
            }
        }
    }

    /**
     * Returns false until the matching popup has been created and opened.
     */
    fun isOpened(): Boolean {
        return when (multiChoice) {
            POP_TYPE_SINGE -> {
                popView?.isOpened ?: false
            }
            POP_TYPE_MULTI -> {
                multiplePopView?.isOpened ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Restores the single popup's selected index and the title saved before the last selection; a
     * blank saved title leaves the current title as it is.
     */
    fun restoreSelectedInfo() {
        popView?.restoreSelectedIndex()
        if (lastSelectedName.isNotBlank()) {
            findViewById<TextView>(R.id.tv_title).text = lastSelectedName
        }
    }

    /**
     * Affects only the multi-choice popup and does nothing before that popup exists.
     */
    fun resetLastSelectedState() {
        multiplePopView?.resetLastSelectedState()
    }

    /**
     * Called by the single-choice popup with the chosen item and its parent, which is null when
     * there is none; it is used to rewrite the title.
     */
    interface FilterSelectedListener {
        fun onUpdateInfo(itemData: FilterItemInfo, parentSelectedData: FilterItemInfo?)
    }
}
