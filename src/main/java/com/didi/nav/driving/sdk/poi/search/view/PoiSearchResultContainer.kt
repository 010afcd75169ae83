/*
 * Shows POI search results in a CoordinatorLayout bottom sheet: a search bar, an optional filter
 * toolbar and brand label row, a result list with a paging footer, and loading and error states,
 * all driven by a PoiSearchViewModel. The constructors inflate and wire the layout, but most
 * methods read mViewModel, so initContainer must run first with a non-null fragment. The sheet
 * moves between a minimum height, a list-mode height and the full container height. Several
 * methods recompute mMiddleStateHeight and mDistance, adjust the parent's top margin and slide the
 * sheet. Touch overrides track vertical drags, and a BestViewPresenter fits the map to the results
 * across lifecycle calls.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import com.didi.address.widget.TouchListView
import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.didi.nav.driving.common.filter.widget.FilterLabelContainer
import com.didi.nav.driving.common.filter.widget.ToolBarView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.getMarginTop
import com.didi.nav.driving.sdk.base.utils.setMarginTop
import com.didi.nav.driving.sdk.base.utils.setSize
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.poi.search.PoiSearchConstant
import com.didi.nav.driving.sdk.poi.search.adapter.PoiSearchAdapter
import com.didi.nav.driving.sdk.poi.search.viewmodel.PoiSearchViewModel
import com.didi.nav.driving.sdk.widget.BestView
import com.didi.nav.driving.sdk.widget.BestViewPresenter
import com.didi.nav.driving.sdk.widget.SearchView
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.map.web.base.BaseBottomSheetBehavior
import com.didi.sdk.map.web.base.BaseBottomSheetCallback
import com.didi.sdk.map.web.base.BaseTitleBar
import com.didi.sdk.map.web.utils.SelfDisplayUtils
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class PoiSearchResultContainer : FrameLayout {
    /**
     * Reused buffer for the list's on-screen position, filled on each onInterceptTouchEvent; index
     * 1 holds the y coordinate that touches are compared against.
     */
    private val mListScreenLocation = IntArray(2)

    /**
     * Set by setContainerView. While it is null, getContainerHeight falls back to the screen
     * height and resetMiddleStateHeight does nothing.
     */
    private var mContainerView: View? = null

    /**
     * 列表模式高度
     */
    internal var mMiddleStateHeight = 0

    /**
     * Minimum (collapsed) sheet height in pixels, 170 dp converted by each constructor; when a
     * touch is released at or below it, the more-map bar is shown.
     */
    internal var mMinHeight = 0

    /**
     * Subtracted from the loading and error view height in resetLoadingAndErrorHeight unless the
     * mode is STATE_EXPANDED; this class only reads it.
     */
    internal var mTopViewHeight = 0

    /**
     * Usually half the space the container leaves beside the list-mode height, e.g. a 2000 px
     * container and a 1100 px middle height give 450. initContainer instead uses half of the
     * middle height and passes that value to BestViewStrategy.
     */
    internal var mDistance = 0

    /**
     * Title bar height captured by setTitleBar after layout; it is both the base of the top-margin
     * offset in setMarginTop and the travel range of mAnimatorTitleBar.
     */
    private var mTitleBarMeasuredHeight = 0

    /**
     * This class never starts it; playAnimation sets its play time so that the title bar's
     * translationY follows the sheet's top.
     */
    private var mAnimatorTitleBar: ObjectAnimator? = null

    /**
     * Created once, then cleared and refilled on later setLabelData calls rather than recreated.
     */
    private var labelContainer: FilterLabelContainer? = null

    /**
     * Size of the negative top margin that setMarginTop last applied to the parent
     * CoordinatorLayout.
     */
    private var mContainerPadding = 0

    private var mBestViewPresenter: BestViewPresenter? = null

    /**
     * Footer row that every constructor adds to the result list; mFooterView and
     * mFooterProgressView are its text and spinner, and setFooterViewText switches them.
     */
    private lateinit var mFooterContainer: View

    private lateinit var mFooterView: TextView

    private lateinit var mFooterProgressView: ProgressBar

    /**
     * Assigned only in initContainer; reading it earlier, including from the click listeners the
     * constructors install, throws UninitializedPropertyAccessException.
     */
    internal lateinit var mViewModel: PoiSearchViewModel

    private lateinit var mSearchListAdapter: PoiSearchAdapter

    /**
     * Inflates the result layout into this frame and sets the minimum height. It wires the
     * more-map bar, the back action, the best-view presenter and the error retry, then adds the
     * paging footer before initAddressAdapter attaches the adapter. The other two constructors
     * repeat these steps unchanged.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.selfdriving_poi_search_result, this)
        mMinHeight = SelfDisplayUtils.dip2px(getContext(), 170f)

        // Tapping the more-map bar only reports a tracking event.
        findViewById<TextView>(R.id.more_bottom).setOnClickListener {
            mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_CK, false)
        }

        // The top container's height is known only after layout, so the posted task sets the
        // bottom space's top margin to that height plus 22 dp; e.g. a 300 px container at density
        // 3 gives 366 px.
        findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).post {
            findViewById<View>(R.id.container_bottom_space).setMarginTop(
                findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).height + SelfDisplayUtils.dip2px(
                    getContext(),
                    22f
                )
            )
        }
        // On this page the search bar acts as a back button: it finishes through the view model
        // and then reports which back event applies.
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).setOnSearchClickListener(View.OnClickListener {
            mViewModel.finish()
            // Mode 3 is the same value as STATE_EXPANDED. It reports the new-place back event, and
            // every other mode reports the result-page back event.
            if (mViewModel.getSearchMode() == 3) {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_NEWPLACE_BACK_CK, false)
            } else {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_BACK_CK, false)
            }
        })

        val view = findViewById<View>(R.id.selfdriving_poi_saerch_bestview) as BestView
        mBestViewPresenter = BestViewPresenter(view, object : BestViewPresenter.IBestViewAbility {
            // Starts from 50 on every side and enlarges only the top, by the toolbar height plus
            // DRIVING_CALLCAR_SEARCH_TOP_HEIGHT. toolBarHeight is read from mViewModel, so this
            // depends on initContainer having run.
            override fun getBestViewPadding(): Padding {
                val padding = Padding(50f, 50f, 50f, 50f)
                padding.top += mViewModel.toolBarHeight + DRIVING_CALLCAR_SEARCH_TOP_HEIGHT
                return padding
            }

            override fun getBestViewBottomMargin(): Int {
                return SelfDisplayUtils.dip2px(getContext(), DRIVING_PADDING_BOTTOM.toFloat())
            }

            // The best-view button and layout changes fit the results as the page's BestViewAbility does.
            override fun doBestView(scene: Int) = BestViewAbility(this@PoiSearchResultContainer).doBestView(scene)
        }).also {
            it.setAutoBestViewWhenForegroundEnabled(true)
            it.setAutoBestViewOnGlobalLayoutEnabled(true)
        }

        findViewById<PoiSearchErrorView>(R.id.error_view)
            .setErrorListener(object : PoiSearchErrorView.ErrorListener {
                // The retry first calls showErrorView(null), which keeps the current error text
                // and leaves sliding disabled, then requests the search again with both flags
                // false.
                override fun onErrorClick() {
                    showErrorView(null)
                    mViewModel.requestPoiSearch(false, false)
                }
            })


        // Inflated against the list so the footer gets list layout params, with attachToRoot false
        // because addFooterView attaches it.
        mFooterContainer = LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_search_footer_view,
            findViewById<TouchListView>(R.id.search_result), false)
        mFooterView = mFooterContainer.findViewById(R.id.tv_footer)
        mFooterProgressView = mFooterContainer.findViewById(R.id.selfdriving_poi_search_progressbar)
        val listView = findViewById<TouchListView>(R.id.search_result)
        listView.addFooterView(mFooterContainer)
        initAddressAdapter()
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.selfdriving_poi_search_result, this)
        mMinHeight = SelfDisplayUtils.dip2px(getContext(), 170f)

        findViewById<TextView>(R.id.more_bottom).setOnClickListener {
            mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_CK, false)
        }

        findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).post {
            findViewById<View>(R.id.container_bottom_space).setMarginTop(
                findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).height + SelfDisplayUtils.dip2px(
                    getContext(),
                    22f
                )
            )
        }
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).setOnSearchClickListener(View.OnClickListener {
            mViewModel.finish()
            if (mViewModel.getSearchMode() == 3) {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_NEWPLACE_BACK_CK, false)
            } else {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_BACK_CK, false)
            }
        })

        val view = findViewById<View>(R.id.selfdriving_poi_saerch_bestview) as BestView
        mBestViewPresenter = BestViewPresenter(view, object : BestViewPresenter.IBestViewAbility {
            override fun getBestViewPadding(): Padding {
                val padding = Padding(50f, 50f, 50f, 50f)
                padding.top += mViewModel.toolBarHeight + DRIVING_CALLCAR_SEARCH_TOP_HEIGHT
                return padding
            }

            override fun getBestViewBottomMargin(): Int {
                return SelfDisplayUtils.dip2px(getContext(), DRIVING_PADDING_BOTTOM.toFloat())
            }

            // The best-view button and layout changes fit the results as the page's BestViewAbility does.
            override fun doBestView(scene: Int) = BestViewAbility(this@PoiSearchResultContainer).doBestView(scene)
        }).also {
            it.setAutoBestViewWhenForegroundEnabled(true)
            it.setAutoBestViewOnGlobalLayoutEnabled(true)
        }

        findViewById<PoiSearchErrorView>(R.id.error_view)
            .setErrorListener(object : PoiSearchErrorView.ErrorListener {
                override fun onErrorClick() {
                    showErrorView(null)
                    mViewModel.requestPoiSearch(false, false)
                }
            })


        mFooterContainer = LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_search_footer_view,
            findViewById<TouchListView>(R.id.search_result), false)
        mFooterView = mFooterContainer.findViewById(R.id.tv_footer)
        mFooterProgressView = mFooterContainer.findViewById(R.id.selfdriving_poi_search_progressbar)
        val listView = findViewById<TouchListView>(R.id.search_result)
        listView.addFooterView(mFooterContainer)
        initAddressAdapter()
    }

    /**
     * Same setup again, for XML inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.selfdriving_poi_search_result, this)
        mMinHeight = SelfDisplayUtils.dip2px(getContext(), 170f)

        findViewById<TextView>(R.id.more_bottom).setOnClickListener {
            mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_CK, false)
        }

        findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).post {
            findViewById<View>(R.id.container_bottom_space).setMarginTop(
                findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).height + SelfDisplayUtils.dip2px(
                    getContext(),
                    22f
                )
            )
        }
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).setOnSearchClickListener(View.OnClickListener {
            mViewModel.finish()
            if (mViewModel.getSearchMode() == 3) {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_NEWPLACE_BACK_CK, false)
            } else {
                mViewModel.uTrackerReport(EventId.E_0Y_POI_SEARCHRESULT_BACK_CK, false)
            }
        })

        val view = findViewById<View>(R.id.selfdriving_poi_saerch_bestview) as BestView
        mBestViewPresenter = BestViewPresenter(view, object : BestViewPresenter.IBestViewAbility {
            override fun getBestViewPadding(): Padding {
                val padding = Padding(50f, 50f, 50f, 50f)
                padding.top += mViewModel.toolBarHeight + DRIVING_CALLCAR_SEARCH_TOP_HEIGHT
                return padding
            }

            override fun getBestViewBottomMargin(): Int {
                return SelfDisplayUtils.dip2px(getContext(), DRIVING_PADDING_BOTTOM.toFloat())
            }

            // The best-view button and layout changes fit the results as the page's BestViewAbility does.
            override fun doBestView(scene: Int) = BestViewAbility(this@PoiSearchResultContainer).doBestView(scene)
        }).also {
            it.setAutoBestViewWhenForegroundEnabled(true)
            it.setAutoBestViewOnGlobalLayoutEnabled(true)
        }

        findViewById<PoiSearchErrorView>(R.id.error_view)
            .setErrorListener(object : PoiSearchErrorView.ErrorListener {
                override fun onErrorClick() {
                    showErrorView(null)
                    mViewModel.requestPoiSearch(false, false)
                }
            })


        mFooterContainer = LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_search_footer_view,
            findViewById<TouchListView>(R.id.search_result), false)
        mFooterView = mFooterContainer.findViewById(R.id.tv_footer)
        mFooterProgressView = mFooterContainer.findViewById(R.id.selfdriving_poi_search_progressbar)
        val listView = findViewById<TouchListView>(R.id.search_result)
        listView.addFooterView(mFooterContainer)
        initAddressAdapter()
    }

    /**
     * Releases the best-view presenter when the view leaves the window; onDestroy separately
     * cancels the title bar animator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBestViewPresenter?.destroy()
    }

    /**
     * The adapter is created from the view's context and attached after the footer. Item selection
     * is wired later, in initContainer, because it needs the view model and the fragment.
     */
    private fun initAddressAdapter() {
        val activity = context
        mSearchListAdapter = PoiSearchAdapter(activity)
        val listView = findViewById<TouchListView>(R.id.search_result)
        listView.adapter = mSearchListAdapter
    }

    /**
     * Replaces the list data and redraws. A fresh search (isMoreRequest false) scrolls back to the
     * first row, while a load-more keeps the current scroll position.
     */
    internal fun updateAddressContentView(
        isRec: Boolean, trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        addresses: ArrayList<RpcPoi>?, isMoreRequest: Boolean = false,
    ) {
        mSearchListAdapter.updateAddress(isRec, addresses, trackParameterForChild)
        mSearchListAdapter.notifyDataSetChanged()
        if(!isMoreRequest){
            findViewById<TouchListView>(R.id.search_result).smoothScrollToPosition(0)
        }

        // After the next layout, this checks whether the list height plus the ll_container height
        // is below the list-mode height while the sheet is not expanded. If so, the list-mode
        // height shrinks to fit the content; e.g. 600 + 200 = 800 < 1100 makes 800 the new middle
        // height.
        post {
            val listViewHeight = findViewById<TouchListView>(R.id.search_result).height
            val toolbarHeight = findViewById<LinearLayout>(R.id.ll_container).height
            val contentHeight = listViewHeight + toolbarHeight
            if (contentHeight < mMiddleStateHeight && mViewModel.getSearchMode() != STATE_EXPANDED) {
                resetMiddleStateHeight(contentHeight)
            }
        }
    }

    /**
     * Must run before anything that reads mViewModel, and a null fragment returns before
     * mViewModel is set. It sets a 40 dp toolbar height and installs this view's
     * BaseBottomSheetBehavior with automatic state sliding off and a callback built from topView.
     * It then queues the first list-mode layout.
     */
    internal fun initContainer(fragment: Fragment?, poiSearchViewModel: PoiSearchViewModel, topView: View) {
        if (fragment == null) return
        mViewModel = poiSearchViewModel
        mViewModel.toolBarHeight = SelfDisplayUtils.dip2px(getContext(), 40f)
        mViewModel.setBottomSheetBehavior(
            BaseBottomSheetBehavior.from(this) as BaseBottomSheetBehavior<*>)
        mViewModel.getBottomSheetBehavior()?.setAutoStateSlideEnabled(false)
        mViewModel.getBottomSheetBehavior()?.setBottomSheetCallback(initBottomSheetCallback(topView))

        mBestViewPresenter?.view?.let {
            // Runs once the best-view view is laid out. It builds the scale padding (left, top
            // plus toolbar height, right, zero bottom) and the city's map offset factor for the
            // strategy below.
            it.post {
                val scalePadding = Padding(
                    SelfDisplayUtils.dip2px(fragment.context, DRIVING_PADDING_LEFT.toFloat()),
                    SelfDisplayUtils.dip2px(
                        fragment.context,
                        DRIVING_PADDING_TOP.toFloat()
                    ) + poiSearchViewModel.toolBarHeight,
                    SelfDisplayUtils.dip2px(
                        fragment.context,
                        DRIVING_PADDING_RIGHT.toFloat()
                    ),
                    0
                )
                val factor = SelfDisplayUtils.getMapOffsetFactor(
                    poiSearchViewModel.curCity,
                    fragment.context
                )
                val curPoi = poiSearchViewModel.curPoiModel
                // A POI with the detail option, or no current POI, is tracked as level 1; any
                // other POI uses its own level. That level then indexes the dp table of list-mode
                // heights.
                if (curPoi?.option == PoiSearchViewModel.OPTION_DETAIL || curPoi == null) {
                    poiSearchViewModel.trackSelectPoiLevel = 1
                } else {
                    poiSearchViewModel.trackSelectPoiLevel = curPoi.level
                }
                mMiddleStateHeight = SelfDisplayUtils.dip2px(
                    fragment.context,
                    ViewConst.mMiddleStateHeightPropArray.get(poiSearchViewModel.trackSelectPoiLevel)
                        .toFloat()
                )
                // Here mDistance is half the middle height, not half the leftover container space
                // as in setContainerView.
                mDistance = mMiddleStateHeight / 2
                // Runs at once inside the posted task. The strategy's boolean result is inverted
                // into the slide call's second argument. The sheet height, the initial height and
                // the scroll-to-bottom load-more flag are then recorded on the view model.
                val containerLetRunnable = Runnable {
                    val execute = BestViewStrategy()
                        .build()
                        .setBottomSheetParams(mMiddleStateHeight, mDistance)
                        .setPaddingParams(scalePadding)
                        .setMapOffsetFactorParams(factor)
                        .setMapContext(fragment)
                        .setBestViewCallback(poiSearchViewModel.mapView?.map
                                as BestViewStrategy.IVisibleRegionCallback).execute()
                    poiSearchViewModel
                        .smoothSlideToHeightInternal(mMiddleStateHeight, !execute)
                    poiSearchViewModel.bottomSheetHeight = mMiddleStateHeight
                    poiSearchViewModel.initialBottomSheetHeight = mMiddleStateHeight
                    poiSearchViewModel.setNeedRequestMoreScrolledBottom(true)
                }
                containerLetRunnable.run()
            }
        }
        // Posted to the same view after the task above, so it runs after that task has set
        // mMiddleStateHeight.
        mBestViewPresenter?.view?.let { it.post(BestViewSizeTask(it, this, poiSearchViewModel, topView, fragment)) }
        findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).post(TopContainerMeasureTask(this))
        MR2Log.i(TAG, "createViewModel by Fragment")
        mSearchListAdapter.setOnItemSelectedListener(object : PoiSearchAdapter.OnItemSelectedListener {
            override fun onPoiItemSelected(searchMode: Boolean,
                                           poiModel: RpcPoi?, poi: RpcRecSug.TrackParameterForChild?,
                                           index: Int, type: Int, batchId: String?,
                                           lastselectpoi: RpcPoi?) {
                // Toolbar items are disabled while a selection is processed; setToolBarAndLabels
                // enables them again.
                setToolBarClickable(false)
                // Passes the POI wrapped as a PoiInfo, its search id, the row index and type, and
                // the sub-label and query type taken from the POI's base info, with the source tag
                // "search".
                mViewModel.selectedPoi(
                    batchId, fragment, null, PoiInfo.build(poiModel, false),
                    lastselectpoi, false,
                    poiModel?.searchId, true, "search", index,
                    type, PoiSearchConstant.getSubPoiLabel(poiModel?.base_info?.poi_tag_select),
                    PoiSearchConstant.getQueryType(poiModel?.base_info?.queryType)
                )
            }
        })
    }

    /**
     * Only the first child of the toolbar container is touched, and only if it is a ToolBarView;
     * an empty container or another view type is ignored.
     */
    internal fun setToolBarClickable(isClickable: Boolean) {
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            val toolBarView = findViewById<FrameLayout>(R.id.ll_toolbar_container)[0] as? ToolBarView
            toolBarView?.setItemClickable(isClickable)
        }
    }

    /**
     * Takes the container's current height as the reference and sets list mode to 55% of it, e.g.
     * 2000 px gives 1100 and an mDistance of 450. The top margin is applied as if no toolbar or
     * labels existed, the sheet slides to list mode, and the loading and error views are resized
     * before the list's scroll listener is attached.
     */
    internal fun setContainerView(containerView: View) {
        val containerViewHeight = containerView.height
        mContainerView = containerView
        mMiddleStateHeight = (containerViewHeight * MIDDLE_STATE_SCALE).toInt()
        mDistance = (containerViewHeight - mMiddleStateHeight)/2
        mViewModel.bottomSheetHeight = mMiddleStateHeight
        setMarginTop(true)
        smoothSlideToHeight(mMiddleStateHeight)
        mViewModel.middleStateHeight = resetLoadingAndErrorHeight()
        findViewById<TouchListView>(R.id.search_result).setOnScrollListener(mViewModel.onScrollListener())
    }

    /**
     * Falls back to the screen height until setContainerView stores a container;
     * changeContainerMode uses this value as the expanded target.
     */
    fun getContainerHeight(): Int {
        return mContainerView?.height ?: SelfDisplayUtils.getScreenHeight(context)
    }

    /**
     * Height for the loading and error views: the sheet height, minus mTopViewHeight unless
     * expanded, plus the toolbar height when the filter container shows without a brand list; e.g.
     * 1100 - 150 + 120 = 1070. Callers store the returned value as the view model's middle state
     * height.
     */
    fun resetLoadingAndErrorHeight(): Int {
        val currentHeight = mViewModel.bottomSheetHeight - (if (mViewModel.getSearchMode() == STATE_EXPANDED) 0 else mTopViewHeight) + if (mViewModel.isShowFilterContainer() && mViewModel.getBrandList() == null) mViewModel.toolBarHeight else 0
        findViewById<LinearLayout>(R.id.loading_layout)?.also {
            it.setSize(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight)
        }
        findViewById<PoiSearchErrorView>(R.id.error_view)?.also {
            it.setSize(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight)
        }
        return currentHeight
    }

    /**
     * 关闭外露popview
     */
    internal fun closeToolBarFilterView() {
        // Index 0 is cast to ToolBarView without a check, so that slot must hold one whenever the
        // container has children.
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            (findViewById<FrameLayout>(R.id.ll_toolbar_container).getChildAt(0) as ToolBarView).closePopViews()
        }
    }

    /**
     * 设置 toolBar 和标签数据
     */
    internal fun setToolBarAndLabels() {
        if (mViewModel != null) {
            // The order matters. The margin and list-mode height are settled first. The toolbar
            // and labels are then rebuilt, the toolbar is re-enabled after a selection disabled
            // it, and the visibilities are applied from the new data.
            setMarginTop(noToolBarAndLabels())
            setSearchViewClickable()
            setToolBarData(mViewModel)
            setToolBarClickable(true)
            setLabelData(mViewModel)
            setViewsVisibility(mViewModel)
        }
    }

    private fun setViewsVisibility(viewModel: PoiSearchViewModel) {
        // The divider row shows when there is a brand list or the sheet is expanded, and any
        // partial fade is reset to full opacity whenever it shows.
        val isLabelShow = viewModel.getBrandList() != null || mViewModel.getSearchMode() == STATE_EXPANDED

        if (isLabelShow) {
            if (findViewById<View>(R.id.line_container).alpha < 1f) {
                findViewById<View>(R.id.line_container).alpha = 1f
            }
        }
        findViewById<View>(R.id.line_container).visibility = if (isLabelShow) View.VISIBLE else View.GONE

        // 设置底部 space 高度
        val defaultHeight = when {
            // 只显示外露 toolbar 时底部垂直方向 space 为 16dp
            (viewModel.getBrandList() == null) && !viewModel.getToolBarList().isNullOrEmpty() -> 16f
            else -> 7f
        }
        // The bottom space is 16 dp when only the toolbar is present and 7 dp otherwise, e.g. 48
        // px versus 21 px at density 3. It is hidden entirely when there is neither a toolbar nor
        // labels.
        findViewById<View>(R.id.container_bottom_space)
            .layoutParams.height = SelfDisplayUtils.dip2px(context, defaultHeight)


        findViewById<View>(R.id.container_bottom_space).visibility = if (noToolBarAndLabels()) View.GONE else View.VISIBLE
    }

    /**
     * 设置toolBar数据
     */
    private fun setToolBarData(viewModel: PoiSearchViewModel) {
        // A null or empty toolbar list removes and hides the toolbar. Otherwise the toolbar is
        // rebuilt only when the filter container is shown; when it is not, an existing toolbar is
        // left as it is.
        val toolBarList = viewModel.getToolBarList()
        if (toolBarList == null || toolBarList.isEmpty()) {
            setToolBarViewGone()
            MR2Log.i(TAG, "setToolBarData ToolBarView Gone")
        } else {

            if (viewModel.isShowFilterContainer()) {
                if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
                    // The old toolbar is dropped so that index 0 holds the current ToolBarView,
                    // which other methods cast.
                    findViewById<FrameLayout>(R.id.ll_toolbar_container).removeAllViews()
                }
                val toolBarView = ToolBarView(context).also {
                    it.setToolBarData(viewModel.getToolBarList(),
                        viewModel.getOnFilterSelectedListener(),
                        object : OnFilterViewListener {
                            // The open filter state is mirrored by fl_filter_bg, which is visible
                            // while a pop view is open and gone once it closes.
                            override fun onShowFilterView() {
                                //显示筛选条件打开状态
                                findViewById<FrameLayout>(R.id.fl_filter_bg).visibility = View.VISIBLE
                            }

                            override fun onCloseFilterView() {
                                findViewById<FrameLayout>(R.id.fl_filter_bg).visibility = View.GONE
                            }
                        })
                    // A touch on the backdrop closes an open pop view and consumes the event. With
                    // nothing open it returns false, so the touch passes on.
                    findViewById<FrameLayout>(R.id.fl_filter_bg).setOnTouchListener(View.OnTouchListener { _, _ ->
                        if (it.isShowFilterView()) {
                            it.closePopViews()
                            findViewById<FrameLayout>(R.id.fl_filter_bg).visibility = View.GONE
                            return@OnTouchListener true
                        } else {
                            return@OnTouchListener false
                        }
                    })
                }
                findViewById<FrameLayout>(R.id.ll_toolbar_container).addView(toolBarView)
                findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility = View.VISIBLE
            }
            MR2Log.i(TAG, "setToolBarData ToolBarView VISIBLE")
        }
    }

    /**
     * 设置label数据
     */
    private fun setLabelData(viewModel: PoiSearchViewModel) {
        // A missing brand list or an empty value list hides the label row. Otherwise the reused
        // label container is cleared, refilled and put back as the scroll view's only child.
        val brandList = viewModel.getBrandList()

        if (brandList?.valueList == null || brandList.valueList!!.isEmpty()) {
            setLabelViewGone()
            MR2Log.i(TAG, "setLabelViewGone LabelView GONE")
        } else {
            if (labelContainer == null) {
                labelContainer = FilterLabelContainer(context)
            } else {
                labelContainer?.removeAllViews()
            }
            labelContainer?.setData(viewModel.getBrandList(), viewModel.getOnFilterSelectedListener())
            // HorizontalScrollView accepts a single child, and the reused labelContainer must be
            // detached from its old parent before addView, so any existing child is removed first.
            if (findViewById<HorizontalScrollView>(R.id.hsv_container).childCount > 0) {
                findViewById<HorizontalScrollView>(R.id.hsv_container).removeAllViews()
            }
            findViewById<HorizontalScrollView>(R.id.hsv_container).addView(labelContainer)
            findViewById<HorizontalScrollView>(R.id.hsv_container).visibility = View.VISIBLE
            MR2Log.i(TAG, "setToolBarData LabelView VISIBLE")
        }
    }

    /**
     * Only acts when the parent is a CoordinatorLayout. It pulls the panel up by a negative top
     * margin equal to the title bar height, plus the toolbar height when there is no toolbar or
     * labels, and adjusts the list-mode height by the change. E.g. title 100 and toolbar 120 give
     * a padding of 220, so from margin 0 the height gains 220; a later padding of 100 from margin
     * -220 adds -220 + 100 = -120.
     */
    private fun setMarginTop(noToolBarAndLabels: Boolean) {
        (parent as? CoordinatorLayout)?.also {
            mContainerPadding = mTitleBarMeasuredHeight
            if (noToolBarAndLabels) {
                mContainerPadding += mViewModel.toolBarHeight
            }

            val marginTop = it.getMarginTop()
            // Skipped when the current margin already equals the negated padding, so repeated
            // calls do not adjust the height twice.
            if (mContainerPadding != -marginTop) {
                it.setMarginTop(-mContainerPadding)
                mMiddleStateHeight += marginTop
                mMiddleStateHeight += mContainerPadding
                mDistance = (getContainerHeight() - mMiddleStateHeight)/2
                // mDistance is recomputed from the new middle height, but the sheet slides only in
                // list mode, so a collapsed or expanded sheet keeps its place.
                if (mViewModel.getSearchMode() == STATE_HALF_EXPANDED) {
                    smoothSlideToHeight(mMiddleStateHeight)
                }
            }
        }
    }

    /**
     * 设置 searchView 是否可点击
     */
    fun setSearchViewClickable() {
        // The search bar accepts clicks only once the top container is fully opaque;
        // dispatchTouchEvent calls this on every touch release.
        val isClickable = findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).alpha >= 1f
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).isClickable = isClickable
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).setSearchViewClickable(isClickable)
    }

    internal fun setSearchViewClickable(isClickable: Boolean){
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).isClickable = isClickable
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).setSearchViewClickable(isClickable)
    }

    /**
     * 按参数名还原 toolBar 和标签的选中数据
     */
    fun restoreToolBarData(paramName: String) {
        // Restores the selection by parameter name in both the toolbar and the label row, each
        // only if index 0 holds the expected type.
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            (findViewById<FrameLayout>(R.id.ll_toolbar_container)[0] as? ToolBarView)?.also {
                it.restoreData(paramName)
            }
        }
        if (findViewById<HorizontalScrollView>(R.id.hsv_container).childCount > 0) {
            (findViewById<HorizontalScrollView>(R.id.hsv_container)[0] as? FilterLabelContainer)?.also {
                it.restoreLabels(paramName)
            }
        }
    }

    /**
     * 还原 toolBar 上次选中状态
     */
    fun resetLastSelectedState() {
        // The parameter name comes from the view model's getRestoreParamName.
        if (findViewById<FrameLayout>(R.id.ll_toolbar_container).childCount > 0) {
            (findViewById<FrameLayout>(R.id.ll_toolbar_container)[0] as? ToolBarView)?.also {
                it.resetLastSelectedState(mViewModel.getRestoreParamName())
            }
        }
    }

    /**
     * The views are also removed, so later index-0 lookups in the toolbar container find it empty.
     */
    private fun setToolBarViewGone() {
        findViewById<FrameLayout>(R.id.ll_toolbar_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.ll_toolbar_container).removeAllViews()
    }

    private fun setLabelViewGone() {
        findViewById<HorizontalScrollView>(R.id.hsv_container).visibility = View.GONE
        findViewById<HorizontalScrollView>(R.id.hsv_container).removeAllViews()
    }
    /**
     * 显示列表内容
     */
    internal fun showSearchContentView() {
        // Across these three methods, dataState 2 marks content, 1 marks error and 0 marks
        // loading; only the content state enables sheet sliding.
        mViewModel.getBottomSheetBehavior()?.setSlideEnabled(true)
        mViewModel.dataState = 2
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<PoiSearchErrorView>(R.id.error_view).visibility = View.GONE
        findViewById<TouchListView>(R.id.search_result).visibility = View.VISIBLE
        findViewById<View>(R.id.container_bottom_space).visibility = View.VISIBLE
    }

    /**
     * 显示异常状态
     * errorMessage == null 则使用默认状态
     */
    internal fun showErrorView(errorMessage: String?) {
        // A null message keeps whatever text the error view already shows. The list, the bottom
        // space and the divider row are all hidden.
        mViewModel.getBottomSheetBehavior()?.setSlideEnabled(false)
        mViewModel.dataState = 1
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<TouchListView>(R.id.search_result).visibility = View.GONE
        findViewById<View>(R.id.container_bottom_space).visibility = View.GONE
        findViewById<View>(R.id.line_container).visibility = View.GONE
        findViewById<PoiSearchErrorView>(R.id.error_view).visibility = VISIBLE
        errorMessage?.also {
            findViewById<PoiSearchErrorView>(R.id.error_view).showError(errorMessage)
        }
    }

    /**
     * 显示loading
     */
    internal fun showLoadingView() {
        mViewModel.getBottomSheetBehavior()?.setSlideEnabled(false)
        mViewModel.dataState = 0
        findViewById<PoiSearchErrorView>(R.id.error_view).visibility = View.GONE
        findViewById<View>(R.id.container_bottom_space).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        // With the filter container shown, the toolbar and labels are removed during loading. In
        // expanded mode with a toolbar list, the margin is recomputed with the toolbar height
        // added, because the toolbar was just removed.
        if (mViewModel.isShowFilterContainer()) {
            setToolBarViewGone()
            setLabelViewGone()
            if (mViewModel.getSearchMode() == STATE_EXPANDED &&
                !mViewModel.getToolBarList().isNullOrEmpty()) {
                setMarginTop(true)
            }
        }
    }

    /**
     * 跨域页面更多地图栏 展示/隐藏控制
     */
    internal fun setBottomViewVisibility(visibility: Int) {
        // Writes only when the value differs; dispatchTouchEvent calls this on every move and
        // release.
        if (getBottomViewVisibility() != visibility) {
            findViewById<TextView>(R.id.more_bottom).visibility = visibility
        }
    }

    private fun getBottomViewVisibility(): Int {
        return findViewById<TextView>(R.id.more_bottom).visibility
    }

    /**
     * Bottom sheet events go to a ResultBottomSheetCallback built with this container and the top
     * view.
     */
    private fun initBottomSheetCallback(topView: View): BaseBottomSheetCallback {
        return ResultBottomSheetCallback(this, topView, context)
    }

    /**
     * True only when the toolbar list is null or empty and getBrandList returns null; an empty
     * brand list still counts as labels here.
     */
    fun noToolBarAndLabels(): Boolean {
        return (mViewModel.getToolBarList().isNullOrEmpty()) && (mViewModel.getBrandList() == null)
    }

    /**
     * Sets the title bar animator's play time from the panel's top. For a top t between 0 and the
     * title height h, the play time is h - t; e.g. h 100 and t 40 give 60 of 100. A negative top,
     * or one at or beyond h, resets the animator to its start value of -h.
     */
    fun playAnimation() {
        val translateHeight = mTitleBarMeasuredHeight
        val curTop = top
        if (curTop < 0 || translateHeight <= curTop) {
            mAnimatorTitleBar?.currentPlayTime = 0
        } else {
            mAnimatorTitleBar?.currentPlayTime = (mTitleBarMeasuredHeight - top).toLong()
        }
    }

    /**
     * 同步状态和高度
     */
    internal fun changeContainerMode(mode: Int) {
        // The view model's mode is updated before the slide. Collapsed mode uses the minimum
        // height and shows the more-map bar, while list mode and expanded mode hide it. Any other
        // value only updates the mode.
        mViewModel.setSearchMode(mode)
        when (mode) {
            //缩小
            STATE_COLLAPSED -> {
                smoothSlideToHeight(mMinHeight)
                setBottomViewVisibility(View.VISIBLE)
            }
            //列表模式
            STATE_HALF_EXPANDED -> {
                smoothSlideToHeight(mMiddleStateHeight)
                setBottomViewVisibility(View.GONE)
            }
            //伪全屏
            STATE_EXPANDED -> {
                smoothSlideToHeight(getContainerHeight())
                setBottomViewVisibility(View.GONE)
            }
        }
    }

    /**
     * 代表模式打开
     */
    fun smoothSlideToMinHeight() {
        // Collapses the sheet, shows the more-map bar and asks the view model for a best view with
        // scene 0.
        smoothSlideToHeight(mMinHeight)
        setBottomViewVisibility(View.VISIBLE)
        mViewModel.doBestView(0)
    }

    /**
     * 设置高度
     */
    fun smoothSlideToHeight(height: Int) {
        // All slides go through the view model, which holds the bottom sheet behavior installed in
        // initContainer.
        mViewModel.smoothSlideToHeight(height)
    }

    internal fun setTitleBar(titleBar: BaseTitleBar) {
        // Starts as a 0-to-0 animator with zero duration until the bar is measured.
        mAnimatorTitleBar = ObjectAnimator.ofFloat(titleBar, "TranslationY", 0f, 0f)
        mAnimatorTitleBar?.duration = 0
        titleBar.post(object : Runnable {
            override fun run() {
                // After layout, a new measured height h turns the animator into a -h-to-0
                // animation lasting h milliseconds, so play times from 0 to h cover the whole
                // range. The reset puts the bar at -h.
                titleBar.measuredHeight.also {
                    if (it >= 0 && mTitleBarMeasuredHeight != it) {
                        mTitleBarMeasuredHeight = it
                        mAnimatorTitleBar?.setFloatValues(-it.toFloat(), 0f)
                        mAnimatorTitleBar?.duration = it.toLong()
                        mAnimatorTitleBar?.currentPlayTime = 0
                    }
                }
            }
        })
    }

    internal fun setFooterViewText(text: String) {
        if (mFooterContainer == null || mFooterView == null || mFooterProgressView == null) {
            return
        }
        // The recognised keys are loading, loading_complete, no_more_result and preciseSearch; any
        // other text leaves the footer unchanged. Every key except preciseSearch clears the
        // footer's click listener.
        when (text) {
            "loading" -> {
                mFooterView.text = getString(R.string.selfdriving_poi_search_loading)
                mFooterView.visibility = View.VISIBLE
                mFooterContainer.visibility = View.VISIBLE
                mFooterProgressView.visibility = View.VISIBLE
                mFooterContainer.setOnClickListener(null)
            }
            "loading_complete" -> {
                mFooterView.visibility = View.GONE
                mFooterContainer.visibility = View.GONE
                mFooterProgressView.visibility = View.GONE
                mFooterContainer.setOnClickListener(null)
            }
            "no_more_result" -> {
                mFooterView.text = getString(R.string.selfdriving_poi_search_no_more_results)
                mFooterView.visibility = View.VISIBLE
                mFooterContainer.visibility = View.VISIBLE
                mFooterProgressView.visibility = View.GONE
                mFooterContainer.setOnClickListener(null)
            }
            "preciseSearch" -> {
                // Shows the view model's precise-search message and hides the footer when that
                // message is null or blank. Tapping the footer requests more results and sets the
                // scrolled-to-bottom request flag again.
                val text = mViewModel.getPreciseSearchMsg()
                val visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
                if (!text.isNullOrBlank()) {
                    mFooterView.text = text
                }
                mFooterView.visibility = visibility
                mFooterContainer.visibility = visibility
                mFooterProgressView.visibility = View.GONE
                mFooterContainer.setOnClickListener {
                    mViewModel.requestMorePoi(true)
                    mViewModel.setNeedRequestMoreScrolledBottom(true)
                }
            }
        }
    }

    /**
     * Does nothing until setContainerView has stored a container. A height of zero or less falls
     * back to 55% of the container, e.g. 2000 gives 1100 and an mDistance of 450, while 800 from
     * updateAddressContentView gives an mDistance of 600. The margin, slide and loading/error
     * heights are then redone as in setContainerView, except that the margin follows the actual
     * toolbar and label state.
     */
    internal fun resetMiddleStateHeight(height: Int = 0) {
        //更新 middle 高
        mContainerView?.height?.also {
            var currentMiddleStateHeight = height
            if (currentMiddleStateHeight <= 0) {
                currentMiddleStateHeight = (it * MIDDLE_STATE_SCALE).toInt()
            }
            mMiddleStateHeight = currentMiddleStateHeight
            mDistance = (it - mMiddleStateHeight)/2
            mViewModel.bottomSheetHeight = mMiddleStateHeight
            setMarginTop(noToolBarAndLabels())
            smoothSlideToHeight(mMiddleStateHeight)
            mViewModel.middleStateHeight = resetLoadingAndErrorHeight()
        }
    }

    internal fun getString(id: Int): String {
        return context.resources.getString(id)
    }

    /**
     * setSearchText and getSearchText both go through the search bar's searchHint property.
     */
    internal fun setSearchText(text: String?) {
        findViewById<SearchView>(R.id.selfdriving_poi_search_view).searchHint = text
    }

    internal fun getSearchText(): String {
        return findViewById<SearchView>(R.id.selfdriving_poi_search_view).searchHint
    }

    /**
     * Y of the last down event, reset to 0 on release and cancel.
     */
    private var mLastTouchY = 0f
    /**
     * Rounded vertical offset from the down point, positive when the finger moved down.
     * onInterceptTouchEvent reads it and clears it after taking a gesture.
     */
    private var mIncrementY = 0

    /**
     * True when the last intercepted touch lay below the list's top edge on screen.
     */
    internal var canScrollListView = true

    /**
     * Updates the drag state before calling super, which runs onInterceptTouchEvent, so
     * mIncrementY is current when it is read there. Every event still goes on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Adds 0.5 before truncating, so 12.3 becomes 12 and -3.7 becomes -3. Any
                // resulting upward move hides the more-map bar.
                mIncrementY = (0.5f + (ev.y - mLastTouchY)).toInt()

                if (mIncrementY < 0) {
                    setBottomViewVisibility(View.GONE)
                }
            }
            MotionEvent.ACTION_UP -> {
                mIncrementY = (0.5f + (ev.y - mLastTouchY)).toInt()
                mLastTouchY = 0f
                //如果面板高处于最小状态，正常显示代表模式 底部有更多地图
                if (mViewModel.bottomSheetHeight <= mMinHeight) {
                    setBottomViewVisibility(View.VISIBLE)
                } else {
                    setBottomViewVisibility(View.GONE)
                }
                // After release, the search bar's clickability is refreshed from the header's
                // current opacity.
                setSearchViewClickable()
            }
            MotionEvent.ACTION_CANCEL -> {
                mLastTouchY = 0f
                mIncrementY = 0
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            findViewById<TouchListView>(R.id.search_result).getLocationOnScreen(mListScreenLocation)
            //判断触摸点是否在 listView 范围内
            val listViewTop = mListScreenLocation[1].toFloat()
            canScrollListView = listViewTop < ev.rawY
            // The gesture is taken from the list only when the first visible item is 0, the touch
            // is below the list top and the drag went down. mIncrementY is cleared so the same
            // delta is not reused. Once this returns true, ViewGroup sends the children
            // ACTION_CANCEL and routes the rest of the gesture to this view's onTouchEvent.
            if (mViewModel.firstVisibleItem == 0 && listViewTop < ev.rawY && mIncrementY > 0) {
                mIncrementY = 0
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        const val TAG = "PoiSearchResultContainer"

        /**
         * Modes 1 to 3 are the values that changeContainerMode and the view model's search mode
         * use. MIDDLE_STATE_SCALE sets list mode to 55% of the container height.
         */
        const val STATE_COLLAPSED = 1

        const val STATE_HALF_EXPANDED = 2

        const val STATE_EXPANDED = 3

        private const val MIDDLE_STATE_SCALE = 0.55

    }

    /**
     * Forwards the host's start and stop to the best-view presenter.
     */
    fun onStart() {
        mBestViewPresenter?.onStart()
    }

    fun onStop() {
        mBestViewPresenter?.onStop()
    }

    fun onDestroy() {
        mAnimatorTitleBar?.cancel()
    }

    /**
     * Uses the list-mode height in every mode except collapsed, where the minimum height applies
     * instead.
     */
    fun getBestViewCenterLatLng(): LatLng? {
        mViewModel?.let {
            val height = if (it.getSearchMode() != STATE_COLLAPSED) mMiddleStateHeight else mMinHeight
            return it.getBestViewCenterLatLng(height)
        }
        return null
    }

}
