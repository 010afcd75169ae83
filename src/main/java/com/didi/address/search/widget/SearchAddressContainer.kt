/*
 * Hosts the address search screen: an input field, a tool bar and brand label row, quick entrance
 * rows, a header of prefill query rows, and a POI list whose footer holds history actions.
 * Construction inflates the layout and attaches the listeners that read the view model only when
 * they fire. createViewModel must be called with a Fragment before text watching, back and cancel
 * clicks, and list scrolling are wired. Data moves from the view model into the update and set
 * methods, which set visibility, padding and rounded top backgrounds. User input returns through
 * the text watcher, the item click listener and the quick entrance handlers as view model calls,
 * and the voice assistant follows the host's onPause, onResume and onDestroyView.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.didi.address.R
import com.didi.address.search.adapter.SearchAddressAdapter
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.AddressTrack
import com.didi.address.util.PoiSelectUtils
import com.didi.address.util.StatusBarUtils
import com.didi.address.widget.EditTextErasable
import com.didi.hawaii.utils.DisplayUtils
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.FilterLabelContainer
import com.didi.nav.driving.common.filter.widget.ToolBarView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.nav.driving.sdk.base.utils.setMarginBottom
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

import kotlinx.android.synthetic.main.address_search_footer_view.view.*
import kotlinx.android.synthetic.main.address_search_list_container.view.*
import kotlinx.android.synthetic.main.address_search_tips_view.view.*

class SearchAddressContainer : FrameLayout {

    companion object {
        private const val TAG = "SearchAddressContainer"
        /**
         * Joins the display names of the prefill rows into the single string sent by
         * trackSelfDrivingSugFillSW in setQueryRecData.
         */
        const val SPLITTER = "@#"
    }

    // Holds the list's on-screen x and y, refreshed on each updateAddressContentView;
    // onInterceptTouchEvent reads only index 1, the top edge. Until the first update both values
    // are 0.
    private val mListScreenLocation = intArrayOf(0, 0)
    // Stays null unless initVoiceAssistantView runs with voice assistant support, so every call on
    // it is null-safe and does nothing in way-point mode or when support is off.
    private var assistantPresenter: IOrangeAssistantPresenter? = null

    // First read in initAddressAdapter during initView, so the adapter exists from construction
    // on.
    private val mAddressListAdapter: SearchAddressAdapter by lazy {
        SearchAddressAdapter(context)
    }

    // Picks, query rows, deletes and city rows of the list go through the item click listener.
    private val mOnItemClickListener = SearchAddressItemClickListener(this)

    // The search key searches the word (on a results page, the request that may skip to the result
    // page) and hides the keyboard.
    private val mSearchAddressEditorActionListener: TextView.OnEditorActionListener =
        SearchAddressEditorActionListener(this)

    // Kept as a field so selectAllWithoutRequest can remove and re-add this same instance. It is
    // only attached in setListener, so text set before createViewModel triggers no query.
    internal val searchAddressTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Every text change, typed or set in code, sends an "input" query and searches, so code that must
        // change the text without a request has to detach this watcher first (see
        // selectAllWithoutRequest).
        override fun afterTextChanged(s: Editable?) {
            // Empty text shows the voice assistant and any text hides it.
            setVoiceAssistantViewVisible(s)
            // queryAction gets the untrimmed text, with null turned into "", while queryDelay gets
            // the trimmed text or null; typing " cafe " logs " cafe " but searches "cafe".
            mViewModel?.queryAction(s?.toString() ?: "", "input")
            mViewModel?.queryDelay(s?.toString()?.trim())
        }
    }

    // Null until createViewModel receives a non-null Fragment, so calls on it are null-safe;
    // quickEntranceClicked checks it before using !!.
    internal var mViewModel: SearchAddressViewModel? = null
    // Assigned in initView, which both constructors call, so it is set before any public method
    // can run.
    private lateinit var mFooterView: View
    // Created on the first non-empty brand list and reused afterwards; setToolBarData empties it
    // with removeAllViews before it is given new data.
    private var labelContainer: FilterLabelContainer? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    // Applies a tapped prefill query. In searchMode 0 on a results page, the text is set without
    // firing the watcher and a skip request is sent, with true when addressParam.query is null or
    // blank; off a results page the text is set normally and the cursor placed at the end. Any
    // other searchMode sends the word to the way-point container. Every path then reports a
    // "click" query action.
    internal fun onQueryItemSelected(poiBaseInfo: RpcPoiBaseInfo) {
        mViewModel?.apply {
            if (addressParam.searchMode == 0) {
                if (isSearchResult()) {
                    selectAllWithoutRequest(poiBaseInfo.displayname)
                    requestSkipSearchResult(
                        poiBaseInfo.displayname,
                        addressParam.query.isNullOrBlank()
                    )
                } else {
                    // This setText goes through searchAddressTextWatcher, so an "input"
                    // queryAction and a delayed query run before the "click" action below.
                    edit_search_address.setText(poiBaseInfo.displayname)
                    edit_search_address.setSelection(poiBaseInfo.displayname.length)
                }
            } else {
                poiBaseInfo.displayname?.apply {
                    this@SearchAddressContainer.updateQuery(this)
                }
            }
            queryAction(poiBaseInfo.displayname,"click")
        }
    }

    // Runs after a list item is deleted. The footer is recomputed only when cacheRecList is null
    // or empty, and the adapter is redrawn directly, so the rounded corner views are left as they
    // were.
    fun updateByDelete() {
        val addressAdapter = mAddressListAdapter
        if (mViewModel?.cacheRecList.isNullOrEmpty()) {
            updateFooterViewStatus()
        }
        addressAdapter.notifyDataSetChanged()
    }

    // Inflates the container into this view, adds the tips header and the footer to list_content,
    // and sets the click, touch and editor listeners. The handlers read mViewModel when they fire,
    // so taps before createViewModel reach no view model call.
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.address_search_list_container, this)

        // The header and footer are added before initAddressAdapter sets the adapter; ListView on
        // older Android versions accepts header and footer views only in that order.
        var headerView = LayoutInflater.from(context).inflate(
            R.layout.address_search_tips_view,
            list_content,
            false
        ) as ViewGroup
        list_content.addHeaderView(headerView)

        mFooterView = LayoutInflater.from(context).inflate(
            R.layout.address_search_footer_view,
            list_content,
            false
        ) as ViewGroup
        list_content.addFooterView(mFooterView)

        // The track event is sent before the fast-click check, so rapid repeat taps are still
        // tracked. A tap that passes marks the next recommend request as a "more" request, then
        // asks for the list with the current addressParam.
        more_history.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                AddressTrack.trackSelfDrivingRecItemMoreCk(mViewModel?.addressParam)
                if (PoiSelectUtils.isFastClick()) {
                    return
                }
                mViewModel?.let {
                    it.isMoreRequest = true
                    it.getRecommendPoiList(it.addressParam)
                }

            }
        })

        // As with more_history, tracking comes before the fast-click check. History is cleared
        // only after the confirmation dialog's positive button.
        clear_history.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                //神马打点
                mViewModel?.let {
                    AddressTrack.trackSelfDrivingRecDeleteCk(it.addressParam, it.searchId)
                }

                if (PoiSelectUtils.isFastClick()) {
                    return
                }
                showDialog()
            }
        })

        tv_unfold.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (PoiSelectUtils.isFastClick()) {
                    return
                }
                mViewModel?.apply {
                    doShowFoldList()
                }
            }

        })
        // Clearing the field also drops the recommend data and the last query in the view model,
        // and closes any open tool bar filter popup.
        edit_search_address.setClearListener(object : EditTextErasable.ClearListener {
            override fun onClear() {
                mViewModel?.apply {
                    // 点击清空按钮，清空推荐数据并重置上次的查询词
                    clearRecData()
                    resetLastQuery()
                }
                closeToolBarFilterView()
                AddressTrack.trackSelfDrivingSugClearCK(mViewModel?.addressParam)
            }
        })

        // Returning false lets the EditText still handle the touch (cursor, keyboard).
        // Focusability is restored first because hideSoftInput turns it off.
        edit_search_address.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                setSearchAddressFocusable(true)
                closeToolBarFilterView()
                return false
            }
        })

        // Both rows call quickEntranceClicked; only the sub row passes true, which is what makes
        // it report trackRecTabCK.
        quick_entrance_layout.onLabelClickListener = object : LabelView.OnLabelClickListener {
            override fun onLabelClicked(queryInfo: QueryItemInfo, index: Int) {
                quickEntranceClicked(queryInfo, index, false)
            }
        }
        sub_quick_entrance_layout.onClickQuickEntryListener = object :
            QuickEntryView.OnQuickEntryClickListener {
            override fun onQuickEntryClicked(queryInfo: QueryItemInfo, index: Int) {
                quickEntranceClicked(queryInfo, index, true)
            }
        }



        edit_search_address.setOnEditorActionListener(mSearchAddressEditorActionListener)
        initAddressAdapter()
    }

    // Hides the unfold button and the whole footer, then redraws through this class's
    // notifyDataSetChanged so the rounded corner views are updated too.
    fun showFoldList() {
        tv_unfold.visibility = View.GONE
        mFooterView.visibility = View.GONE
        notifyDataSetChanged()
    }

    // Only index 0 is closed and cast to ToolBarView; setToolBarData is what adds a child there,
    // and it adds one ToolBarView only when the container is empty.
    fun closeToolBarFilterView() {
        if (ll_toolbar_container.childCount > 0) {
            val toolBarView = ll_toolbar_container.getChildAt(0)
            (toolBarView as ToolBarView).closePopViews()
        }
    }

    // Builds a confirmation dialog from string resources. Both buttons dismiss it; only the
    // positive one clears history in the view model and sends the final delete track event.
    private fun showDialog() {
        this.context ?: return
        val sugDeleteDialog = SearchDialog(this.context)
        sugDeleteDialog.setMessage(this.context.getString(R.string.address_search_whether_to_clear_history_text))
            .setPositive(this.context.getString(R.string.address_search_clear_now_text))
            .setNegative(this.context.getString(R.string.address_search_cancle))
            .setImageResId(-1)
            .withOnClickBottomListener(object : SearchDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    mViewModel?.apply {
                        // 清除历史词条
                        clearHistory()
                        AddressTrack.trackSelfDrivingRecFinallyDeleteCk(addressParam, searchId)
                    }
                    sugDeleteDialog?.dismiss()
                }

                override fun onNegativeClick() {
                    sugDeleteDialog?.dismiss()
                }
            }).show()
    }

    // Runs from createViewModel. The scroll listener set here takes the place of the adapter that
    // initAddressAdapter set, because a ListView keeps one OnScrollListener. The text watcher is
    // attached last, after createViewModel has prefilled any query.
    private fun setListener() {
        mViewModel?.apply {
            close_btn.setOnClickListener(onClickListener())
            tv_cancel.setOnClickListener(onClickListener())
            fl_search_back.setOnClickListener(onClickListener())
            list_content.setOnScrollListener(mViewModel?.getOnScrollListener())

        }
        edit_search_address.addTextChangedListener(searchAddressTextWatcher)
    }

    // TextUtils.isEmpty counts null and "" as empty; a string of spaces counts as text and hides
    // the assistant.
    fun setVoiceAssistantViewVisible(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            assistantPresenter?.onShow()
            PoiBaseBamaiLog.i(TAG, "sug text is null, voice assistant onShow")
        } else {
            assistantPresenter?.onHide()
            PoiBaseBamaiLog.i(TAG, "sug text is not null, voice assistant onHide")
        }
    }

    // Registers the item click listener and sets the adapter on list_content, first as its scroll
    // listener too; setListener later replaces that scroll listener.
    private fun initAddressAdapter() {
        val addressAdapter = mAddressListAdapter
        addressAdapter.setOnItemSelectedListener(mOnItemClickListener)
        list_content.adapter = addressAdapter
        list_content.setOnScrollListener(addressAdapter)
    }

    /**
     * 设置顶部提示文案
     */
    fun setAddressSugTips(tipsBean: TipsInfo?) {
        // The colors are parsed only when content is non-empty; an empty or missing color leaves
        // the view's own. Color.parseColor throws on a malformed color string.
        if (tipsBean != null && !TextUtils.isEmpty(tipsBean.content)) {
            notice_view.text = tipsBean.content
            if (!TextUtils.isEmpty(tipsBean.content_color)) {
                notice_view.setTextColor(Color.parseColor(tipsBean.content_color))
            }
            if (!TextUtils.isEmpty(tipsBean.background_color)) {
                notice_view.setBackgroundColor(Color.parseColor(tipsBean.background_color))
            }
            notice_view.visibility = View.VISIBLE
        } else {
            notice_view.visibility = View.GONE
        }
    }


    // The view model is scoped to the fragment, so repeated calls with one fragment get the same
    // instance. A non-empty addressParam.query is put into the field before setListener attaches
    // the watcher, so the prefill sends no query. With needClearQuery the view model's query is
    // cleared and the text selected, so the first keystroke replaces it. A null fragment leaves
    // the container untouched.
    fun createViewModel(targetFragment: Fragment?) {
        if (targetFragment != null) {
            this.mViewModel = ViewModelProviders.of(targetFragment).get(SearchAddressViewModel::class.java)
            this.mViewModel?.apply {
                val query = this.addressParam?.query
                if (query?.isNotEmpty() == true) {
                    edit_search_address.setText(mViewModel?.addressParam?.query)
                    edit_search_address.setSelection(mViewModel?.addressParam?.query?.length ?: 0)
                    //更新mViewModel的query为空
                    if (mViewModel?.addressParam?.needClearQuery == true) {
                        mViewModel?.clearQuery()
                        edit_search_address.selectAll()
                    }
                    edit_search_address.isSelected = false
                }
            }
            setListener()
            initWayPointViews(targetFragment)
            PoiBaseBamaiLog.i(TAG, "createViewModel by Fragment")
        }
    }

    // 神马语音助手相关
    private fun initVoiceAssistantView() {
        mViewModel?.apply {
            if (addressParam.isSupportVoiceAssistant) {
                val extend = Bundle()
                extend.putString(
                    "param_caller",
                    addressParam.callerId
                )
                assistantPresenter =
                    OrangePresenterFactory.makePresenter(
                        this@SearchAddressContainer.context,
                        "rec_page",
                        extend
                    )

                PoiBaseBamaiLog.i(TAG, "voice assistant bindView, onCreate")
                assistantPresenter?.bindView(voice_assistant_view)
                val initParams =
                    IOrangeAssistantPresenter.InitParamsBuilder.create()
                        .container(voice_assistant_attach_layout)
                        .hostCallBack(assistantHostCallBack())
                        .actionExecutor(assistantActionExecutorResult())
                        .build()

                assistantPresenter?.onCreate(initParams)
            }
        }
    }

    // A searchMode above 0 switches to the way-point layout: the text field and cancel are hidden,
    // the header margin is narrowed, and way_point_container gets its own view model from the same
    // fragment and its data. Any other case shows the normal input and sets up the voice
    // assistant, so the assistant is created only there.
    private fun initWayPointViews(targetFragment: Fragment?) {
        if (mViewModel?.addressParam != null && mViewModel?.addressParam?.searchMode !!> 0) {
            edit_search_address.visibility = View.GONE
            tv_cancel.visibility = View.GONE
            way_point_container.visibility = View.VISIBLE
            changeWayPointSize()
            if (targetFragment != null) {
                way_point_container?.createViewModel(targetFragment)
            }
            // 设置途经点数据
            way_point_container.setWayPointData()
            PoiBaseBamaiLog.i(TAG, "initWayPointViews onShow searchMode =" + mViewModel?.addressParam?.searchMode)
        } else {
            edit_search_address.visibility = View.VISIBLE
            tv_cancel.visibility = View.VISIBLE
            way_point_container.visibility = View.GONE
            initVoiceAssistantView()
            PoiBaseBamaiLog.i(TAG, "initWayPointViews gone")
        }
    }

    // 途经点条件下调整view样式
    private fun changeWayPointSize() {
        search_header_layout.setMarginBottom(DisplayUtils.dip2px(context, 4F))
    }

    // Hides the progress and error views and shows the list; it does not change list data or
    // corners.
    fun showAddressContentView() {
        progress_bar_layout.visibility = View.GONE
        empty_view_error.visibility = View.GONE
        list_content.visibility = View.VISIBLE
    }


    // Delete support is passed to the adapter before the new rows, so they render with it. After
    // the footer, redraw and corners, the list's screen position is recorded for the touch check.
    // Only non-recommend results scroll back to the top; recommend refreshes keep the position.
    fun updateAddressContentView(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        addresses: ArrayList<RpcPoi>?,
        isMoreRequest: Boolean = false
    ) {
        mViewModel?.addressParam?.let {
            mAddressListAdapter.isRecSupportDelete = it.isRecSupportDelete
        }
        mAddressListAdapter.updateAddress(isRec, addresses, trackParameterForChild)
        updateFooterViewStatus()
        notifyDataSetChanged()
        // Taken after the data change, so it gives the list top at this moment; later layout
        // shifts are not seen until the next update.
        list_content.getLocationOnScreen(mListScreenLocation)
        if (!isRec) {
            list_content.smoothScrollToPosition(0)
        }
    }

    // The tool bar is shown only outside search results and is built once: if the container
    // already has a child, it is made visible but keeps its earlier data. The brand label row is
    // rebuilt on every call. Both steps end with setDivideVisibility.
    fun setToolBarData() {
        mViewModel?.apply {
            if (!isSearchResult()) {
                val toolBarDataList = toolBarList
                if (toolBarDataList.isNullOrEmpty()) {
                    setToolBarViewGone()
                    PoiBaseBamaiLog.i(TAG, "setToolBarData ToolBarView Gone")
                } else {
                    ll_toolbar_container.visibility = View.VISIBLE
                    if (ll_toolbar_container.childCount == 0) {
                        val toolBarView = ToolBarView(context)
                        toolBarView.setToolBarData(
                            toolBarList,
                            onFilterSelectedListener,
                            object : OnFilterViewListener {

                                override fun onShowFilterView() {
                                    fl_filter_bg.visibility = View.VISIBLE
                                }

                                override fun onCloseFilterView() {
                                    fl_filter_bg.visibility = View.GONE
                                }
                            })

                        fl_filter_bg.setOnClickListener { toolBarView.closePopViews() }
                        ll_toolbar_container.addView(toolBarView)
                    }
                    PoiBaseBamaiLog.i(TAG, "setToolBarData ToolBarView VISIBLE")
                }
            }

            val brandDataList = brandList?.valueList
            if (brandDataList.isNullOrEmpty()) {
                setLabelViewGone()
                PoiBaseBamaiLog.i(TAG, "setLabelViewGone LabelView GONE")
            } else {
                if (labelContainer == null) {
                    labelContainer = FilterLabelContainer(context)
                } else {
                    labelContainer?.removeAllViews()
                }
                // On a results page brand taps go to onBrandSelectedListener; elsewhere they share
                // onFilterSelectedListener with the tool bar.
                labelContainer?.setData(
                    brandList,
                    if (isSearchResult()) onBrandSelectedListener else onFilterSelectedListener
                )

                if (hsv_container.childCount > 0) {
                    hsv_container.removeAllViews()
                }
                val layoutParams =
                    hsv_container.layoutParams as LinearLayout.LayoutParams
                // Vertical padding in dp: 7 and 7 on a results page, 9 and 9 when there is no tool
                // bar list, and 7 top with 9 bottom when a tool bar is present, matching its
                // bottom spacing.
                if (isSearchResult()) {
                    hsv_container.setPadding(
                        hsv_container.paddingLeft,
                        DisplayUtils.dip2px(context, 7F),
                        hsv_container.paddingRight,
                        DisplayUtils.dip2px(context, 7F)
                    )
                } else {
                    //有toolBar时LabelView底部边距和toolBar一致
                    if (toolBarList.isNullOrEmpty()) {
                        hsv_container.setPadding(
                            hsv_container.paddingLeft,
                            DisplayUtils.dip2px(context, 9F),
                            hsv_container.paddingRight,
                            DisplayUtils.dip2px(context, 9F)
                        )
                    } else {
                        hsv_container.setPadding(
                            hsv_container.paddingLeft,
                            DisplayUtils.dip2px(context, 7F),
                            hsv_container.paddingRight,
                            DisplayUtils.dip2px(context, 9F)
                        )
                    }
                }
                hsv_container.layoutParams = layoutParams
                hsv_container.addView(labelContainer)

                // With no tool bar list the label row takes the rounded top background; otherwise
                // it gets the normal item background.
                val backgroundRes = if (toolBarList.isNullOrEmpty()) {
                    R.drawable.address_container_top_radius_bg
                } else {
                    R.drawable.address_item_normal_bg
                }
                hsv_container.background = ContextCompat.getDrawable(context, backgroundRes)
                hsv_container.visibility = View.VISIBLE
                PoiBaseBamaiLog.i(TAG, "setToolBarData LabelView VISIBLE")
            }

            setDivideVisibility()
        }
    }

    // Hides and empties the tool bar and label rows, then recomputes the divider and ll_container.
    fun setViewsGone() {
        setToolBarViewGone()
        setLabelViewGone()
        setDivideVisibility()
    }

    // Removing the children means the next setToolBarData builds a fresh ToolBarView with current
    // data.
    private fun setToolBarViewGone() {
        if (ll_toolbar_container.visibility == View.VISIBLE) {
            ll_toolbar_container.visibility = View.GONE
        }

        if (ll_toolbar_container.childCount > 0) {
            ll_toolbar_container.removeAllViews()
        }
    }

    // The label container itself is kept in labelContainer and added back on the next non-empty
    // brand list.
    private fun setLabelViewGone() {
        hsv_container.visibility = View.GONE
        hsv_container.removeAllViews()
    }

    // Looks for any visible child of ll_container other than the divider. If one is found, the
    // divider and ll_container are shown; otherwise both are hidden. With the tool bar and labels
    // both gone only the divider is left, so ll_container is hidden.
    fun setDivideVisibility() {
        var isContainerHasChildView = false
        if (ll_container.childCount > 0) {
            for (i in 0 until ll_container.childCount) {
                val childView = ll_container.getChildAt(i)
                if (childView.visibility == View.VISIBLE && childView.id != R.id.divide) {
                    isContainerHasChildView = true
                    break
                }
            }
        }

        divide.visibility = if (isContainerHasChildView) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ll_container.visibility = if (isContainerHasChildView) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 更新FooterView的显示状态
     */
    private fun updateFooterViewStatus() {
        // True only when a view model exists, isRec is set and showRecList is non-empty; with no
        // view model the result is false.
        val needShowRecList: Boolean = mViewModel?.run {
            this.isRec && !this.showRecList.isNullOrEmpty()
        } ?: false

        container_footer.run {
            if(needShowRecList){
                // With five cached items the more button and its line are shown; with none both
                // are gone.
                var isMoreRecShow = if(mViewModel?.cacheRecList.isNullOrEmpty())View.GONE else View.VISIBLE
                more_history.visibility = isMoreRecShow
                more_line.visibility = isMoreRecShow
                clear_line.visibility = View.VISIBLE
                tv_unfold?.visibility = View.GONE
                clear_history.visibility =
                    when {
                        needShowRecList -> mViewModel?.run {
                            if (this.addressParam.isRecSupportDelete) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        } ?: View.GONE
                        else -> View.GONE
                    }
                visibility = View.VISIBLE
            } else {
                more_history.visibility = View.GONE
                more_line.visibility = View.GONE
                clear_line.visibility = View.GONE
                clear_history.visibility = View.GONE
                if(mViewModel?.sugFoldList.isNullOrEmpty()){
                    tv_unfold.visibility = View.GONE
                    visibility = View.GONE
                }else{
                    tv_unfold.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                }
            }
        }
    }



    // Hides the list, the error view and both quick entrance rows, then recomputes ll_container
    // before its visibility picks the progress background: the normal background when ll_container
    // is shown, the rounded top one when it is not.
    fun showAddressProgressView() {
        empty_view_error.visibility = View.GONE
        list_content.visibility = View.GONE
        if (quick_entrance_layout.visibility == View.VISIBLE) {
            quick_entrance_layout.visibility = View.GONE
        }

        if (sub_quick_entrance_layout.visibility == View.VISIBLE) {
            sub_quick_entrance_layout.visibility = View.GONE
        }

        setDivideVisibility()

        val drawableRes = if (ll_container.visibility == View.VISIBLE) {
            R.drawable.address_item_normal_bg
        } else {
            R.drawable.address_container_top_radius_bg
        }
        progress_bar_layout.background = ContextCompat.getDrawable(context, drawableRes)
        progress_bar_layout.visibility = View.VISIBLE
    }

    // Shows the error view with the no-result message. Unlike showAddressErrorView it leaves the
    // background, corner views and icon as they were.
    fun showNoSearchAddressView() {
        progress_bar_layout.visibility = View.GONE
        list_content.visibility = View.GONE
        empty_view_error.visibility = View.VISIBLE
        empty_view_error.showError(resources.getString(R.string.address_sug_no_result_text))
    }

    // With the sub quick entrance not visible the error view takes the rounded top background;
    // otherwise the corner views are hidden and the normal background is used. The icon shows
    // unless isDisPlayIcon is false.
    fun showAddressErrorView(errorMessage: String?, isDisPlayIcon: Boolean = true) {
        progress_bar_layout.visibility = View.GONE
        list_content.visibility = View.GONE
        if (checkEmptyPageShowRadius()) {
            empty_view_error.setBackgroundResource(R.drawable.address_container_top_radius_bg)
        } else {
            search_list_left_top.visibility = View.GONE
            search_list_right_top.visibility = View.GONE
            empty_view_error.setBackgroundResource(R.drawable.address_item_normal_bg)
        }
        empty_view_error.visibility = View.VISIBLE
        empty_view_error.showError(errorMessage)
        image_error.visibility = if (isDisPlayIcon) View.VISIBLE else View.GONE
    }

    fun setTipsLayoutViewShow(isShow: Boolean) {
        notice_view?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // A non-empty hint wins. Otherwise addressType 1 gets the starting-point hint and every other
    // type gets the general hint.
    fun setHint(addressType: Int, hint: String?) {
        if (hint.isNullOrEmpty()) {
            if (1 == addressType) {
                edit_search_address.hint = resources.getString(R.string.address_search_starting_point_hint)
            } else {
                edit_search_address.hint = resources.getString(R.string.address_search_text_hint)
            }
        } else {
            edit_search_address.hint = hint
        }
    }

    // Both flags change together. hideSoftInput passes false; the touch listener and showSoftInput
    // pass true.
    fun setSearchAddressFocusable(isFocusable: Boolean) {
        edit_search_address.isFocusable = isFocusable
        edit_search_address.isFocusableInTouchMode = isFocusable
    }

    // Makes the field focusable and requests focus; it makes no InputMethodManager call itself.
    fun showSoftInput() {
        setSearchAddressFocusable(true)
        edit_search_address.requestFocus()
    }

    // Focusability is removed first, then the keyboard is hidden for this window. Nothing is
    // hidden while the view is detached and windowToken is null.
    fun hideSoftInput() {
        setSearchAddressFocusable(false)
        val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val windowToken = this.windowToken
        if (windowToken != null) {
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * 设置预填词列表
     * @param dataList 预填词的数据集合
     */
    fun setQueryRecData(dataList: List<RpcPoi>?) {
        header_container.removeAllViews()
        val view = header_container
        if (!dataList.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
        } else {
            return
        }
        val builder = StringBuffer()
        val maxIndex = dataList.size - 1
        dataList.forEachIndexed { index, rpcPoi ->
            builder.append(rpcPoi.base_info?.displayname)
            if (maxIndex != index) {
                builder.append(SPLITTER)
            }
        }
        AddressTrack.trackSelfDrivingSugFillSW(mViewModel?.addressParam, builder.toString())
        // Each row is inflated with list_content for its layout params but not attached there; it
        // is added to header_container at the end of the loop.
        dataList.forEachIndexed { index, poi ->
            val rv = (LayoutInflater.from(context).inflate(
                R.layout.address_search_query_item,
                list_content,
                false
            ) as RelativeLayout)

            // return@let only skips the text and click listener for a missing or empty name; the
            // row is still added, without a click handler.
            poi.base_info?.displayname?.let {
                if (it.isNullOrEmpty()) {
                    return@let
                }
                rv.findViewById<TextView>(R.id.sug_query_name).run {
                    text = it
                }
                rv.setOnClickListener {
                    onQueryItemSelected(poi.base_info)
                }
            }

            poi.extend_info?.let {
                // With the application context, Glide ties these loads to the application's
                // lifetime, not the activity's. The default POI icon serves as both placeholder
                // and error image.
                GlideWrapper.with(this@SearchAddressContainer.context.applicationContext)
                    .load(it.pre_logo_url)
                    .placeholder(R.drawable.dgp_search_icon_poi)
                    .error(R.drawable.dgp_search_icon_poi)
                    .into(rv.findViewById(R.id.sug_query_icon) as ImageView)
            }

            view.addView(rv)
        }
    }


    // isRec is true when there is no view model.
    fun setLabelData(data: TopQueryInfo?) {
        quick_entrance_layout.setLabelData(data, mViewModel?.isRec ?: true)
    }

    // Without a view model the location and collection flags are false and home and company are
    // null. Tracking fires only if the layout is visible after it has taken the data.
    fun setSubQuickEntranceData(data: TopQueryInfo?) {
        val isShowLocation = mViewModel?.addressParam?.isShowLocation ?: false
        val isShowCollection = mViewModel?.addressParam?.isShowCollection ?: false
        val homeInfo = mViewModel?.home
        val companyInfo = mViewModel?.company
        sub_quick_entrance_layout.setQuickEntranceData(
            data,
            homeInfo,
            companyInfo,
            mViewModel?.isRec ?: true,
            isShowLocation,
            isShowCollection
        )
        if (sub_quick_entrance_layout.visibility == View.VISIBLE) {
            mViewModel?.trackRecTabSW(data)
        }
    }

    // Fast repeat taps are dropped. The home, company, my_pos, poi_collect and top_list types each
    // return early, so only other types reach the timing track at the end. Other types fill in the
    // search word: on a results page without firing the watcher, followed by a skip request;
    // elsewhere setText runs the watcher's query and the text is selected.
    private fun quickEntranceClicked(
        quickEntrance: QueryItemInfo,
        index: Int,
        isSubQuickEntrance: Boolean
    ) {
        if (PoiSelectUtils.isFastClick()) {
            return
        }

        if (mViewModel != null) {
            // 子快捷入口点击时上报
            if (isSubQuickEntrance) {
                AddressTrack.trackRecTabCK(mViewModel?.addressParam, quickEntrance.type)
            }
            when (quickEntrance.type) {
                "home" -> {
                    // The second argument is true when no home has been set (base_info is null).
                    // The company branch below does the same with its own values.
                    mViewModel?.selectHomeOrCompany(
                        this@SearchAddressContainer.context,
                        mViewModel?.home?.base_info == null,
                        mViewModel!!.home,
                        3,
                        3002
                    )
                    return
                }
                "company" -> {
                    mViewModel?.selectHomeOrCompany(
                        this@SearchAddressContainer.context,
                        mViewModel?.company?.base_info == null,
                        mViewModel!!.company,
                        4,
                        3003
                    )
                    return
                }
                "my_pos" -> {
                    // The permission check runs only when the context is a FragmentActivity.
                    // selectMyLocation is called whether or not the permission dialog event was
                    // sent.
                    context?.let {
                        if (it is FragmentActivity &&
                            !LocationPermissionHelper.isHasLocationPermission(it as FragmentActivity)
                        ) {
                            mViewModel?.sendLocationPermissionDialogEvent()
                        }
                    }

                    mViewModel?.selectMyLocation()
                    return
                }

                "poi_collect" -> {
                    hideSoftInput()
                    mViewModel?.openCollectionPageEvent?.value = true
                    AddressTrack.trackSelfDrivingRecFavouriteCK(mViewModel?.addressParam)
                    return
                }

                "top_list" -> {
                    val topListInfo = mViewModel?.topListInfo
                    mViewModel?.jumpToPoi(quickEntrance.type, null, isRec = true, topListInfo = topListInfo)
                    return
                }
                else -> {
                    if(mViewModel?.isSearchResult() == true){
                        selectAllWithoutRequest(quickEntrance.displayName)
                        mViewModel?.requestSkipSearchResult(quickEntrance.displayName, true)
                    }else{
                        edit_search_address.setText(quickEntrance.displayName)
                        edit_search_address.selectAll()
                    }
                }
            }

            // Time since the view model's startTime, in milliseconds as text; a start 2500 ms ago
            // gives "2500".
            val clickCost = (System.currentTimeMillis() - mViewModel!!.startTime).toString()
            AddressTrack.trackSelfDrivingRecTabCk(
                mViewModel?.addressParam,
                index,
                clickCost
            )
        }
    }

    // A blank word only selects the current text and changes nothing. Otherwise the watcher is
    // detached around setText, so no "input" query or search is sent, and the voice assistant is
    // updated by hand because the watcher skipped it. This path replaces the text but does not
    // select it.
    fun selectAllWithoutRequest(queryInfo: String) {
        if(queryInfo.isBlank()){
            edit_search_address.selectAll()
        }else{
            edit_search_address.removeTextChangedListener(searchAddressTextWatcher)
            edit_search_address.setText(queryInfo)
            setVoiceAssistantViewVisible(queryInfo)
            edit_search_address.addTextChangedListener(searchAddressTextWatcher)
        }
    }

    private fun selectAll() {
        edit_search_address.selectAll()
    }


    /**
     * 单点搜索页选择结果，设置到途经点
     */
    fun handleWayPointsData(poiBaseInfo: RpcPoiBaseInfo?) {
        poiBaseInfo?.let {
            way_point_container.handleSelectWayPoints(it)
        }
    }


    // 更新正在编辑的途经点
    fun updateEditingWayPoint(indexOfContainer: Int) {
        way_point_container.updateEditingWayPoint(indexOfContainer)
    }

    // 修改query
    fun updateQuery(query: String) {
        way_point_container.updateQuery(query)
    }

    fun onPause() {
        assistantPresenter?.onPause()
        PoiBaseBamaiLog.i(TAG, "voice assistant onPause")
    }

    // If the field already has text, the assistant is hidden, focus is restored and the text
    // selected, so a new keystroke replaces the old query.
    fun onResume() {
        assistantPresenter?.onResume()
        PoiBaseBamaiLog.i(TAG, "voice assistant onResume")

        if (!TextUtils.isEmpty(edit_search_address.text)) {
            assistantPresenter?.onHide()
            showSoftInput()
            selectAll()
            PoiBaseBamaiLog.i(TAG, "sug text is not null, voice assistant onHide")
        }
    }

    // Ends the assistant and clears the adapter's item listener, so the adapter no longer holds
    // this container through mOnItemClickListener.
    fun onDestroyView() {
        PoiBaseBamaiLog.i(TAG, "voice assistant onDestroyView")
        assistantPresenter?.onDestroy()
        mAddressListAdapter.setOnItemSelectedListener(null)
    }

    // For each touch, records whether it lands below the list's top edge: with the list top at
    // y=400, rawY 520 sets canScrollListView true and 300 sets it false. Before the first
    // updateAddressContentView the top is 0. The event itself is never intercepted here.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.run {
            val value = ev.rawY
            val listTopValue = mListScreenLocation[1].toFloat()

            mViewModel?.canScrollListView = value > listTopValue
        }
        return super.onInterceptTouchEvent(ev)
    }

    // The margin is the status bar height plus 20dp, for example 72px plus 60px at density 3,
    // giving 132px. The layout params changed are those of the parent CoordinatorLayout, not this
    // view's; nothing changes if the parent is not a CoordinatorLayout or its params have no
    // margins.
    fun setMarginTop() {
        val statusBarHeight =
            StatusBarUtils.getStatusBarHeight(
                context?.applicationContext
            ) + DisplayUtils.dip2px(context, 20f)
        val group: CoordinatorLayout? = parent as? CoordinatorLayout
        group?.run {
            val layoutParams = layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams
                marginLayoutParams.topMargin = statusBarHeight
                setLayoutParams(marginLayoutParams)
            }
        }
    }

    val editText: EditText
        get() = edit_search_address

    // Redraws the list, then shows the rounded corner views only when checkIsFirstShowRadius
    // holds.
    fun notifyDataSetChanged() {
        mAddressListAdapter.notifyDataSetChanged()
        if (checkIsFirstShowRadius()) {
            search_list_left_top.visibility = View.VISIBLE
            search_list_right_top.visibility = View.VISIBLE
        } else {
            search_list_left_top.visibility = View.GONE
            search_list_right_top.visibility = View.GONE
        }
    }

    // Goes through the text watcher, so it sends an "input" query and a search like typing does.
    internal fun setText(text: CharSequence) {
        edit_search_address.setText(text)
    }

    // True only when the adapter has items and neither the sub quick entrance nor the label row is
    // visible.
    private fun checkIsFirstShowRadius(): Boolean {
        return if (mAddressListAdapter.count > 0) {
            if (sub_quick_entrance_layout.visibility == View.VISIBLE || hsv_container.visibility == View.VISIBLE) {
                return false
            }

            return true
        } else {
            false
        }
    }

    // True whenever the sub quick entrance is GONE or INVISIBLE.
    private fun checkEmptyPageShowRadius(): Boolean {
        return sub_quick_entrance_layout.visibility != View.VISIBLE
    }
}
