/*
 * Shows a ranked list of places split into tabs, filling it from the view model's response and
 * keeping the page chrome in step with scrolling. Arguments give the cid, request id and origin
 * page, and the list is requested once the observers are in place. Each response is kept in
 * mPoiTopResponse and rebuilds two tab bars: the pinned mTopTab and a copy in the RecyclerView
 * header. Both bars share TabSelectListener and onTabScrollChangeListener, so selection and
 * horizontal scroll match across them. Item clicks, tab changes and scroll stops all send
 * analytics built from the visible tabs and the visible POIs of the selected tab.
 */
package com.didi.nav.driving.sdk.poi.top.oldtop

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.DrivingLog
import com.didi.nav.driving.sdk.base.utils.ImmersiveStateBarUtil
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.view.PoiTabLayout
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopViewModel
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.imageloader.GlideSimpleTarget
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.sdk.util.Utils
import kotlin.math.max

/**
 *  描述：poi top 列表页
 */
class PoiTopFragment : BaseFragment() {
    /**
     * Background image above the list, filled by Glide from the response's topImageUrl.
     */
    private lateinit var ivTopBg: ImageView
    private lateinit var mTopTab: PoiTabLayout
    private var rvLayoutManager: LinearLayoutManager? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var rlTitleBarContainer: RelativeLayout

    /**
     * Scroll distance of the header (position 0) over which the title bar fades in; set in dip in
     * onCreateView because the conversion needs a context.
     */
    private var OVERLAP_MAX_SLIDE_DISTANCE = 0
    /**
     * Offset at which the fade starts: PERCENT of the distance above, so at density 3, 141dp =
     * 423px and the fade starts at 380px.
     */
    private var SLIDE_ANIM_START_DISTANCE = 0
    /**
     * Fraction of OVERLAP_MAX_SLIDE_DISTANCE scrolled before the title bar starts to appear.
     */
    private val PERCENT = 0.9f
    /**
     * Top margin range of the rounded list background; it shrinks from the MAX value toward 0 as
     * the header scrolls up, and takes the MIN value once the header is far off screen.
     */
    private var ROUNDED_BG_MAX_DISTANCE = 0
    private var ROUNDED_BG_MIN_DISTANCE = 0
    private lateinit var vListBg: View
    private lateinit var tvTopTitle: TextView
    /**
     * Offset passed to scrollToPositionWithOffset so that the first POI row lands just below the
     * title bar.
     */
    private var TITLE_BAR_HEIGHT = 0

    private lateinit var flBack: FrameLayout
    private lateinit var llLoadView: LinearLayout
    private lateinit var vStub: ViewStub
    /**
     * Stays null until the ViewStub is first inflated; later errors reuse the same view.
     */
    private var mLoadErrView: View? = null
    /**
     * True until the first response is handled, so the first-exposure event is scheduled only
     * once.
     */
    private var isPageFirstSw = true

    private var mFromPage: String = ""
    private var mPoiTopAdapter: PoiTopAdapter? = null
    /**
     * Cached state of the back icon, so switchBackIconWhiteColor sets a drawable only when the
     * colour really changes.
     */
    private var curBackIconIsWhite = true
    /**
     * Last response; getPoiDetailByPos, the tab listener and all tracking read from it, so they
     * return empty results or do nothing until it arrives.
     */
    private var mPoiTopResponse: PoiTopListResponse? = null
    /**
     * Scoped to this fragment; LazyThreadSafetyMode.NONE skips synchronisation, so it must only be
     * read from the main thread.
     */
    private val mViewModel: PoiTopViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this)[PoiTopViewModel::class.java]
    }


    companion object {
        private const val TAG = "PoiTopFragment"
        private const val BUNDLE_KEY_FROM_PAGE = "from_page"
        private const val BUNDLE_KEY_CID = "cid"
        private const val BUNDLE_KEY_REQUEST_ID = "trace_id"

        /**
         * Null arguments are stored as is; onCreateView reads them back with an empty string as
         * the default.
         */
        fun newInstance(referPage: String?, cid: String?, requestId: String?): PoiTopFragment {
            val fragment = PoiTopFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_FROM_PAGE, referPage)
            args.putString(BUNDLE_KEY_CID, cid)
            args.putString(BUNDLE_KEY_REQUEST_ID, requestId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Page id used by BaseFragment for this page.
     */
    override fun getPageId(): String? {
        return "poi_top_list"
    }

    override fun getReferPageId(): String? {
        return ""
    }

    /**
     * Order matters here: isFromHaiTunHome must be set before initView, which reads it to decide
     * whether the call-car button shows, and cid and requestId are put on the view model before
     * initDataObserver starts requestTopList.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val contentView: View = inflater.inflate(R.layout.fragment_poi_top, container, false)
        // Adjusts the layout for the status bar before any sizes are measured.
        ImmersiveStateBarUtil.fitStatusBar(this, true, container, null)
        val context = context
        OVERLAP_MAX_SLIDE_DISTANCE = UtilsFunction.dip(context, 141.0f)
        // Worked example: 423 * 0.9 = 380.7, truncated to 380 by toInt.
        SLIDE_ANIM_START_DISTANCE = (OVERLAP_MAX_SLIDE_DISTANCE * PERCENT).toInt()
        ROUNDED_BG_MAX_DISTANCE = UtilsFunction.dip(context, 196.0f)
        ROUNDED_BG_MIN_DISTANCE = UtilsFunction.dip(context, 80.0f)
        TITLE_BAR_HEIGHT = UtilsFunction.dip(context, 134.0f)
        mViewModel.cid = arguments?.getString(BUNDLE_KEY_CID) ?: ""
        mViewModel.requestId = arguments?.getString(BUNDLE_KEY_REQUEST_ID) ?: ""
        mFromPage = arguments?.getString(BUNDLE_KEY_FROM_PAGE) ?: ""
        // Only the "homepage" origin counts; it changes the back behaviour, the click target for
        // items and hides the call-car button.
        isFromHaiTunHome = mFromPage == "homepage"
        initView(contentView)
        initDataObserver()
        DrivingLog.i(
            TAG,
            "onCreateView,Cid=" + mViewModel.cid + ",RequestId=" + mViewModel.requestId
        )
        return contentView
    }



    /**
     * Binds all views, wires the adapter and both tab bars to separate TabSelectListener
     * instances, and sets up click, back and double-tap handling.
     */
    private fun initView(rootView: View) {
        mRecyclerView = rootView.findViewById(R.id.rv_poi_top_recycler_view)
        mTopTab = rootView.findViewById(R.id.ptl_poi_top_tab_bar)
        flBack = rootView.findViewById(R.id.fl_poi_top_back)
        ivBackIcon = rootView.findViewById(R.id.iv_back_icon)
        rlTitleBarContainer = rootView.findViewById(R.id.rl_poi_top_title_bar)
        tvTopTitle = rootView.findViewById(R.id.tv_poi_top_title)
        ivTopBg = rootView.findViewById(R.id.iv_poi_top_bg)
        vListBg = rootView.findViewById(R.id.v_poi_top_list_bg)

        llLoadView = rootView.findViewById(R.id.ll_poi_top_loading_view)
        vStub = rootView.findViewById(R.id.vs_load_err_view)
        // Vertical layout manager kept in a field, because the scroll, tracking and tab code all
        // query it for visible positions and child views.
        rvLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setLayoutManager(rvLayoutManager)
        val poiTopAdapter = PoiTopAdapter(context, mViewModel)
        mPoiTopAdapter = poiTopAdapter
        // The adapter's listener is marked false (header tab bar) and the pinned bar's listener
        // true, which decides in onTabSelected whether to mirror the selection or scroll the list.
        mPoiTopAdapter?.onTabListener = TabSelectListener(false)
        mRecyclerView.setAdapter(mPoiTopAdapter)
        mRecyclerView.addOnScrollListener(onScrollListener)
        mTopTab.addOnCustomTabSelectedListener(TabSelectListener(true))
        // Users who come from the homepage don't get the call-car button.
        mPoiTopAdapter?.isShowButtonCallCar = !isFromHaiTunHome
        // Both callbacks get a position that getPoiDetailByPos looks up in the selected tab's
        // poiList.
        mPoiTopAdapter?.onItemClickListener = (object : PoiTopAdapter.OnItemClickListener {
            override fun onCallCarClick(pos: Int) {
                // A fast second click returns before both the navigation and the tracking call.
                if (Utils.isFastDoubleClick()) {
                    return
                }
                val poiDetail = getPoiDetailByPos(pos)
                if (poiDetail != null) {
                    DrivingLog.i(TAG, "go to call car,lng=" + poiDetail.lng + ",lat=" + poiDetail.lat)
                    SelfDrivingProvider.getRouterProvider().startAnyCarSendOrderPage(
                        context, null, null, poiDetail.lat, poiDetail.lng)
                }
                // Tracked even when no POI is found at pos; the tracker then gets empty id and
                // name.
                trackPoiTopCardOrCallCarCk(pos, false)
            }

            // Opens the POI detail page: the in-app navigation entry for homepage users, otherwise
            // the router page with cid and request id passed as extras.
            override fun onItemClick(pos: Int) {
                if (Utils.isFastDoubleClick()) {
                    return
                }
                val poiDetail = getPoiDetailByPos(pos)
                if (poiDetail != null) {
                    if (isFromHaiTunHome) {
                        val data = PoiInfo()
                        data.id = poiDetail.poiId
                        data.latitude = poiDetail.lat
                        data.longitude = poiDetail.lng
                        // A null city id becomes 0, because PoiInfo.cityId is set from a non-null
                        // value.
                        data.cityId = poiDetail.cityId ?: 0
                        data.name = poiDetail.name
                        EntranceNaviAbility.startPoiDetail(
                            activity, data, "poi_top_list",
                            "poi_top_list", 4098,
                            null, null, data.name, false, null
                        )
                    } else {
                        SelfDrivingProvider.getRouterProvider().startPoiDetailWSharkPage(
                            context,
                            poiDetail.lat,
                            poiDetail.lng,
                            poiDetail.name,
                            null,
                            poiDetail.poiId,
                            poiDetail.cityId,
                            "poi_top_list",
                            Bundle().apply {
                                putString("EXTRA_CID", mViewModel.cid)
                                putString("EXTRA_REQUEST_ID", mViewModel.requestId)
                            })
                    }
                }
                // Tracked after the navigation is started, with isPoiCardCk true to mark a card
                // click rather than a call-car click.
                trackPoiTopCardOrCallCarCk(pos, true)
            }
        })
        // An empty click listener makes the title bar clickable, so taps on it are consumed and
        // don't reach the list beneath.
        rlTitleBarContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //up no op
            }
        })
        // Back button and system back both go through back(), which tracks the exit before
        // leaving.
        flBack.setOnClickListener { back() }
        // Double tap on the title does what a pinned-tab selection does: it shows the title bar
        // fully and scrolls so that the first POI row sits under it.
        val detector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    rlTitleBarContainer.alpha = 1f
                    // Position 1 is the first row after the header; the offset keeps it clear of
                    // the title bar.
                    rvLayoutManager?.scrollToPositionWithOffset(1, TITLE_BAR_HEIGHT)
                    return super.onDoubleTap(e)
                }
            })
        // The touch listener returns true for every event, so the title consumes all touches and
        // only the gesture detector acts on them.
        tvTopTitle.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    detector.onTouchEvent(event)
                }
                return true
            }
        })
    }

    /**
     * Runs back() first, then lets BaseFragment handle the event.
     */
    override fun onBackPressed(): Boolean {
        back()
        return super.onBackPressed()
    }

    /**
     * Reports page exposure with the time the page was shown, as kept by BaseFragment; onHide
     * sends the same event.
     */
    override fun onStop() {
        super.onStop()
        SelfDrivingOmega.track65PageEx(
            mViewModel.cid,
            mViewModel.requestId,
            mPoiTopResponse?.traceId,
            "poi_top_list",
            null,
            pageShowTime
        )
        DrivingLog.i(
            TAG,
            "onStop trackSixFivePageEx 埋点:mCid=" + mViewModel.cid + ",mRequestId=" + mViewModel.requestId
                    + ",traceId=" + mPoiTopResponse?.traceId + ",duration=" + pageShowTime + "list_page"
        )
    }

    /**
     * Same exposure report as in onStop, for when the fragment is hidden without being stopped.
     */
    override fun onHide() {
        super.onHide()
        SelfDrivingOmega.track65PageEx(
            mViewModel.cid,
            mViewModel.requestId,
            mPoiTopResponse?.traceId,
            "poi_top_list",
            null,
            pageShowTime
        )
        DrivingLog.i(
            TAG,
            "onHide trackSixFivePageEx 埋点:mCid=" + mViewModel.cid + ",mRequestId=" + mViewModel.requestId
                    + ",traceId=" + mPoiTopResponse?.traceId + ",duration=" + pageShowTime + "list_page"
        )
    }

    /**
     * Drives the title bar fade, back icon colour and the list background margin from how far the
     * header has scrolled, and pauses image loading while the list moves.
     */
    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                rvLayoutManager?.apply {
                    // Position 0 is the header; it is null once the header is no longer attached,
                    // which the else branch treats as fully scrolled.
                    val firstItem: View? = findViewByPosition(0)
                    val layoutParams = vListBg.layoutParams
                    if (firstItem != null) {
                        // The header's top goes negative as it scrolls up, so the absolute value
                        // is the distance scrolled.
                        val offset: Float = Math.abs(firstItem.top).toFloat()
                        if (offset >= SLIDE_ANIM_START_DISTANCE) {
                            switchBackIconWhiteColor(false)
                            // Worked example at density 3: (401.5 - 380) / (423 - 380) = 0.5, so
                            // the title bar is half visible, reaching 1 at 423px.
                            rlTitleBarContainer.alpha =
                                (offset - SLIDE_ANIM_START_DISTANCE) / (OVERLAP_MAX_SLIDE_DISTANCE - SLIDE_ANIM_START_DISTANCE)
                        } else {
                            switchBackIconWhiteColor(true)
                            rlTitleBarContainer.apply { alpha = 0f }
                        }

                        // The margin is changed only if the background sits in a ConstraintLayout;
                        // other layout params are left alone.
                        if (layoutParams is ConstraintLayout.LayoutParams) {
                            if (offset <= 1) {
                                layoutParams.topMargin = ROUNDED_BG_MAX_DISTANCE
                            } else if (offset <= ROUNDED_BG_MAX_DISTANCE) {
                                // Worked example at density 3: ROUNDED_BG_MAX_DISTANCE is 588px,
                                // so a 100px offset gives a 488px margin, moving the background up
                                // with the header.
                                layoutParams.topMargin = ROUNDED_BG_MAX_DISTANCE - offset.toInt()
                            } else {
                                layoutParams.topMargin = ROUNDED_BG_MIN_DISTANCE
                            }
                            vListBg.apply {
                                this.layoutParams = layoutParams
                            }
                        }

                        //回到顶部时，彻底隐藏Fragment蒙层
                        if (offset <= 1) {
                            // At the top the title bar is fully hidden, whatever the fade above
                            // gave.
                            rlTitleBarContainer.apply { alpha = 0f }
                        }
                    } else {
                        // Header is gone: dark back icon, minimum margin and an opaque title bar;
                        // the margin is reassigned only when it differs, to avoid needless layout
                        // passes.
                        switchBackIconWhiteColor(false)

                        if (layoutParams is ConstraintLayout.LayoutParams && layoutParams.topMargin != ROUNDED_BG_MIN_DISTANCE) {
                            layoutParams.topMargin = ROUNDED_BG_MIN_DISTANCE
                            vListBg.apply {
                                this.layoutParams = layoutParams
                            }
                        }
                        rlTitleBarContainer.apply { alpha = 1f }
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }

            // Pauses Glide while dragging or settling and resumes it when the list stops; skipped
            // once the activity is gone or destroyed.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (activity == null || activity!!.isDestroyed) {
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        context?.let{
                            GlideWrapper.with(it).resumeRequests()
                            // A scroll that comes to rest is also reported as an up/down slide of
                            // the sub-list.
                            trackPoiTopSubListSlideUpAndDown()
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> context?.let {
                            GlideWrapper.with(it).pauseRequests()
                        }
                    RecyclerView.SCROLL_STATE_SETTLING ->  context?.let{
                            GlideWrapper.with(it).pauseRequests()
                        }
                }
            }
        }


    /**
     * Ignored while the fragment is being removed or is detached, so a late response touches no
     * views.
     */
    private fun handlePoiTopResponse(response: PoiTopListResponse) {
        if (isRemoving || isDetached) {
            return
        }
        mPoiTopResponse = response
        tvTopTitle.text = response.data?.topTitle
        // Tab colours come from the response; each colour that fails to parse falls back to the
        // given default (white, black, gray, gray).
        response.data?.topTabAttrs?.let {
            mTopTab.tabStyle = (
                TabStyle(
                    it.selectedTextColor.parseColor(Color.WHITE),
                    it.unselectedTextColor.parseColor(Color.BLACK),
                    it.selectedBgColor.parseColor(Color.GRAY),
                    it.unselectedBgColor.parseColor(Color.GRAY)
                )
            )
        }

        // The header tab bar in the adapter gets its own style from tabAttrs, separate from the
        // pinned bar's topTabAttrs.
        response.data?.tabAttrs?.let {
            mPoiTopAdapter?.tabStyle = (
                TabStyle(
                    it.selectedTextColor.parseColor(Color.WHITE),
                    it.unselectedTextColor.parseColor(Color.BLACK),
                    it.selectedBgColor.parseColor(Color.GRAY),
                    it.unselectedBgColor.parseColor(Color.GRAY)
                )
            )
        }

        mPoiTopAdapter?.titleIconUrl = response.data?.topTitleUrl
        // handle tab and list
        mViewModel.clearTabs()
        // View model tabs and pinned tabs are cleared before the rebuild, so a second response
        // (for example after retry) doesn't add tabs twice.
        mTopTab.removeAllTabs()
        // Each topList entry becomes one tab at the same index in both the view model and the
        // pinned bar; only index 0 starts selected, and a null name becomes an empty string.
        response.data?.topList?.let {
            val len = it.size
            for (index in 0 until len) {
                val element = it[index]
                val tabName = element.topName ?: ""
                mViewModel.addPoiTab(PoiTopTab(tabName, index, index == 0))
                mTopTab.addTab(tabName, index == 0)
            }

            // The list opens on the first tab's POIs; if that tab has no poiList the adapter keeps
            // its old data.
            if (it.isNotEmpty()) {
                it.firstOrNull()?.let { topPoiList ->
                    topPoiList.poiList?.let { poiList ->
                        mPoiTopAdapter?.updateData(poiList)
                    }
                }
                // Tab 0 is already marked selected in the view model, so a listener call from this
                // select returns at the isSelected check.
                mTopTab.getTabAt(0)?.select()
            }
        }

        // A blank URL is skipped; the bitmap is set on ivTopBg only after Glide delivers it.
        response.data?.topImageUrl?.let {
            if (it.isNotBlank()) {
                context?.let { context ->
                    GlideWrapper.with(context).asBitmap()
                        .load(it)
                        .into(object : GlideSimpleTarget<Bitmap>(it) {
                            public override fun onResourceReady(resource: Bitmap) {
                                super.onResourceReady(resource)
                                ivTopBg.apply {
                                    setImageBitmap(resource)
                                }
                            }
                        })
                }
            }
        }

        // The gradient is applied only when both the start and the end colour parse; the
        // background drawable is cast to GradientDrawable.
        val startColor = response.data?.background?.startColor?.let {
            it.parseColor()
        }

        val endColor = response.data?.background?.endColor?.let {
            it.parseColor()
        }

        if (startColor != null && endColor != null) {
            vListBg.apply {
                background?.let {
                    (it as GradientDrawable).colors = intArrayOf(startColor, endColor)
                }
            }
        }

        // Registered on both the pinned bar and the adapter, so scrolling either tab bar moves the
        // other.
        mTopTab.addOnCustomTabScrollChangedListener(onTabScrollChangeListener)
        mPoiTopAdapter?.onScrollChangedListener = onTabScrollChangeListener

        // The first-exposure event waits for the next layout pass, so the visible positions it
        // reads belong to the new data.
        if (isPageFirstSw) {
            isPageFirstSw = false
            mRecyclerView.viewTreeObserver?.apply {
                // 布局完成后的回调，进行埋点
                addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on its first call, so the event fires once.
                        mRecyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        trackPoiTopFirstSw()
                    }
                })
            }
        }
    }

    /**
     * Shows or hides the loading view; the data observer hides it once a response is handled.
     */
    private fun switchToLoadingView(toShow: Boolean) {
        if (toShow) {
            llLoadView.visibility = View.VISIBLE
        } else {
            llLoadView.visibility = View.GONE
        }
    }

    /**
     * Inflates the error view on first use, then shows it with a dark back icon.
     */
    private fun switchToLoadErrView() {
        if (mLoadErrView == null) {
            // A ViewStub can only be inflated once, so the result is kept and reused.
            mLoadErrView = vStub.inflate()
        }
        switchBackIconWhiteColor(false)
        mLoadErrView?.visibility = View.VISIBLE
        // The retry listener is set again on each call, replacing the last one.
        mLoadErrView?.findViewById<LinearLayout?>(R.id.ll_load_retry)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Retry asks for the list again, hides the error, restores the white icon and
                    // shows loading until the next response or error arrives.
                    if (!Utils.isFastDoubleClick()) {
                        mViewModel.requestTopList()
                        mLoadErrView?.visibility = View.GONE
                        switchBackIconWhiteColor(true)
                        switchToLoadingView(true)
                    }
                }
            })
    }

    /**
     * Observes data and error through viewLifecycleOwner, so updates stop when the view is
     * destroyed, then starts the first request.
     */
    private fun initDataObserver() {
        // A response is handled before the loading view is hidden, so the list is filled when
        // loading disappears.
        mViewModel.poiData.observe(viewLifecycleOwner, object : Observer<PoiTopListResponse> {
            override fun onChanged(t: PoiTopListResponse) {
                if (t != null) {
                    handlePoiTopResponse(t)
                    // handle gone loading view
                    switchToLoadingView(false)
                }
            }
        })

        mViewModel.loadErr.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // Only a false value shows the error view; true does nothing here.
                if (!t!!) {
                    switchToLoadErrView()
                }
            }
        })
        // The request is started only while the fragment has a context.
        if (context != null) {
            mViewModel.requestTopList()
        }
    }

    /**
     * poi top 页面首次曝光埋点，与页面显示进行强绑定
     */
    private fun trackPoiTopFirstSw() {
        // Sends the selected tab, the visible tab names and ranks, and the visible POI ids and
        // indexes of the selected tab; a ClassCastException is logged and the event dropped.
        rvLayoutManager?.apply {
            try {
                val selectedTab = mViewModel.getSelectedTab()
                // Every tracking method builds the same two comma-joined pairs: visible tabs from
                // getVisibleTabs and visible POIs from getVisiblePoiIdAndIndexList.
                val visibleTabPair: Pair<String, String> = getVisibleTabs()
                val visiblePoiIds: Pair<String, String> =
                    getVisiblePoiIdAndIndexList(selectedTab?.pos ?: 0)
                val (subListName, subListRank) = visibleTabPair
                val (module, moduleRank) = visiblePoiIds
                SelfDrivingOmega.trackPoiTopFirstSw(
                    mFromPage,
                    mViewModel.cid,
                    mViewModel.requestId,
                    mPoiTopResponse?.traceId ?: "",
                    selectedTab?.tabName,
                    selectedTab?.pos ?: 0,
                    subListName,
                    subListRank,
                    module,
                    moduleRank
                )
            } catch (e: ClassCastException) {
                DrivingLog.e(TAG, "trackPoiTopFirstSw:$e")
            }
        }
    }

    /**
     * poi top 页面点击埋点
     * @param selectedPoiIndex 选中的poi
     * @param isPoiCardCk true：点击poi卡片导航  false：点击叫车打车
     */
    fun trackPoiTopCardOrCallCarCk(selectedPoiIndex: Int, isPoiCardCk: Boolean) {
        // Same data as the first-exposure event plus the clicked POI's id, name and index and
        // whether the card or call-car was tapped.
        rvLayoutManager?.apply {
            try {
                val selectedTab = mViewModel.getSelectedTab()
                val visibleTabPair: Pair<String, String> = getVisibleTabs()
                val visiblePoiIds: Pair<String, String> =
                    getVisiblePoiIdAndIndexList(selectedTab?.pos ?: 0)

                // Empty id and name are sent when the index has no POI in the selected tab.
                val (pid, pname) = getPoiDetailByPos(selectedPoiIndex)?.run {
                    Pair(poiId ?: "", name ?: "")
                } ?: Pair("", "")

                val (subListName, subListRank) = visibleTabPair
                val (module, moduleRank) = visiblePoiIds
                SelfDrivingOmega.trackPoiTopCardOrCallCarCk(
                    mFromPage,
                    mViewModel.cid,
                    mViewModel.requestId,
                    mPoiTopResponse?.traceId ?: "",
                    selectedTab?.tabName,
                    selectedTab?.pos ?: 0,
                    subListName,
                    subListRank,
                    module,
                    moduleRank,
                    pid,
                    pname,
                    selectedPoiIndex,
                    isPoiCardCk
                )
            } catch (e: ClassCastException) {
                DrivingLog.e(TAG, "trackPoiTopCardOrCallCarCk:$e")
            }
        }
    }

    /**
     * poi top 副列表点击切换埋点
     */
    fun trackPoiTopSubListCk(subTabIndex: Int) {
        // Uses the tab at subTabIndex, the one just chosen, rather than reading the selection from
        // the view model.
        rvLayoutManager?.apply {
            try {
                // A missing tab sends a null name and falls back to position 0.
                val subTab = mViewModel.getTab(subTabIndex)
                val visibleTabPair: Pair<String, String> = getVisibleTabs()
                val visiblePoiIds: Pair<String, String> =
                    getVisiblePoiIdAndIndexList(subTab?.pos ?: 0)

                val (subListName, subListRank) = visibleTabPair
                val (module, moduleRank) = visiblePoiIds
                SelfDrivingOmega.trackPoiTopSubListCk(
                    mFromPage,
                    mViewModel.cid,
                    mViewModel.requestId,
                    mPoiTopResponse?.traceId ?: "",
                    subTab?.tabName,
                    subTab?.pos ?: 0,
                    subListName,
                    subListRank,
                    module,
                    moduleRank,
                )
            } catch (e: ClassCastException) {
                DrivingLog.e(TAG, "trackPoiTopFirstSw:$e")
            }
        }
    }

    /**
     * poi top list pager页面左右滑动
     */
    private fun trackPoiTopSubListSlideLeftAndRight() {
        // Called when a tab bar's horizontal scroll comes to rest; sends the selected tab and the
        // visible tabs and POIs.
        rvLayoutManager?.apply {
            try {
                val selectedTab = mViewModel.getSelectedTab()
                val visibleTabPair: Pair<String, String> = getVisibleTabs()
                val visiblePoiIds: Pair<String, String> =
                    getVisiblePoiIdAndIndexList(selectedTab?.pos ?: 0)

                val (subListName, subListRank) = visibleTabPair
                val (module, moduleRank) = visiblePoiIds
                SelfDrivingOmega.trackPoiTopSubListSlideLeftAndRight(
                    mViewModel.cid,
                    mViewModel.requestId,
                    mPoiTopResponse?.traceId ?: "",
                    selectedTab?.tabName,
                    selectedTab?.pos ?: 0,
                    subListName,
                    subListRank,
                    module,
                    moduleRank
                )
            } catch (e: ClassCastException) {
                DrivingLog.e(TAG, "trackPoiTopSubListSlideUpAndDown:$e")
            }
        }

    }

    /**
     * poi top 副列表上下滑动
     */
    private fun trackPoiTopSubListSlideUpAndDown() {

        // Called when the vertical list comes to rest; sends the same fields as the left/right
        // event.
        rvLayoutManager?.apply {
            try {
                val selectedTab = mViewModel.getSelectedTab()
                val visibleTabPair: Pair<String, String> = getVisibleTabs()
                val visiblePoiIds: Pair<String, String> =
                    getVisiblePoiIdAndIndexList(selectedTab?.pos ?: 0)

                val (subListName, subListRank) = visibleTabPair
                val (module, moduleRank) = visiblePoiIds
                SelfDrivingOmega.trackPoiTopSubListSlideUpAndDown(
                    mViewModel.cid,
                    mViewModel.requestId,
                    mPoiTopResponse?.traceId ?: "",
                    selectedTab?.tabName,
                    selectedTab?.pos ?: 0,
                    subListName,
                    subListRank,
                    module,
                    moduleRank
                )
            } catch (e: ClassCastException) {
                DrivingLog.e(TAG, "trackPoiTopSubListSlideUpAndDown:$e")
            }
        }
    }

    /**
     * 获取当前可见的poi列表
     * @param selectedTabPos 对应副列表的位置
     * @return 返回可见poi id 列表和位置 第一个指可见poi id列表 第二个指可见索引列表
     */
    private fun getVisiblePoiIdAndIndexList(selectedTabPos: Int): Pair<String, String> {

        // Returns empty strings when there is no list or the tab index is out of range.
        val topList = mPoiTopResponse?.data?.topList
        if (topList.isNullOrEmpty() || topList.size <= selectedTabPos) {
            return Pair("", "")
        }

        rvLayoutManager?.apply {
            // 注意rv中有一个header须减去
            val firstVisibleItem = max(0, findFirstVisibleItemPosition() - 1)
            val lastVisibleItem = max(0, findLastVisibleItemPosition() - 1)

            // Returns empty strings if the first index is past the last, which shouldn't happen
            // after the clamping above.
            if (firstVisibleItem > lastVisibleItem) {
                return Pair("", "")
            }

            var poiIds = ""
            var poiIndexes = ""
            // Worked example: adapter positions 0 to 3 visible give rows 0 to 2, so three POIs a,
            // b and c yield ("a,b,c", "0,1,2").
            val visiblePoiList = topList[selectedTabPos].poiList
            if (visiblePoiList != null && firstVisibleItem <= lastVisibleItem) {
                for (i in firstVisibleItem..lastVisibleItem) {
                    // Rows past the end of the tab's poiList are skipped, since the adapter may
                    // show positions that the response list doesn't cover.
                    if (i < visiblePoiList.size) {
                        val poiDetail = visiblePoiList[i]
                        if (poiDetail != null) {
                            // The first POI starts both strings without a leading comma; each
                            // later one is appended after a comma.
                            if (poiIds.isEmpty()) {
                                poiIds = poiDetail.poiId ?: ""
                                poiIndexes = i.toString()
                            } else {
                                poiIds = "$poiIds,${poiDetail.poiId}"
                                poiIndexes = "$poiIndexes,$i"
                            }
                        }
                    }

                }
            }
            // Returned from inside apply, so the empty pair below is reached only when there is no
            // layout manager.
            return Pair(poiIds, poiIndexes)
        }
        return Pair("", "")
    }

    /**
     * 获取当前可见的列表
     */
    private fun getVisibleTabs(): Pair<String, String> {
        // Indexes come from the pinned tab bar; they are turned into comma-joined names and
        // positions, as in "A,B" and "0,1".
        val list = mTopTab.getVisibleTabIndexes()
        if (list.isNullOrEmpty()) {
            return Pair("", "")
        }
        var listNames = ""
        var listRanks = ""
        // Indexes that the view model has no tab for are skipped.
        for (index in list) {
            val tab = mViewModel.getTab(index)
            if (tab != null) {
                if (listNames.isEmpty()) {
                    listNames = tab.tabName ?: ""
                    listRanks = tab.pos.toString()
                } else {
                    listNames = "$listNames,${tab.tabName}"
                    listRanks = "$listRanks,${tab.pos}"
                }
            }
        }
        return Pair(listNames, listRanks)
    }

    /**
     * Maps a row index to its POI in the selected tab's list, or null when there is no response,
     * no list, or the index is out of range.
     */
    private fun getPoiDetailByPos(poiIndex: Int): PoiDetail? {
        val selectedTab = mViewModel.getSelectedTab()
        val topList = mPoiTopResponse?.data?.topList
        // With no selected tab, tab 0 is used.
        if (topList.isNullOrEmpty() || (selectedTab?.pos ?: 0) >= topList.size) {
            return null
        }

        val visiblePoiList = topList[selectedTab?.pos ?: 0].poiList
        if (visiblePoiList.isNullOrEmpty() || poiIndex >= visiblePoiList.size) {
            return null
        }
        return visiblePoiList[poiIndex]
    }

    /**
     * Finds the header's tab bar, but only while the header is the first attached child; once it
     * scrolls off, child 0 is a POI row and null is returned.
     */
    fun getTabInListHead(): PoiTabLayout? {
        rvLayoutManager?.apply {
            // getChildAt counts attached views, not adapter positions, so index 0 is whatever row
            // is on top.
            val childView = getChildAt(0)
            if (childView != null) {
                val vh = mRecyclerView.getChildViewHolder(childView)
                if (vh != null && vh is PoiTopAdapter.VHHeader) {
                    return vh.poiTopHeaderView?.poiTabLayout
                }
            }
        }
        return null
    }

    /**
     * Shared by both tab bars: any horizontal scroll is copied to the other bar, and a scroll that
     * stops is tracked.
     */
    var onTabScrollChangeListener: BaseTabLayout.OnCustomTabScrollChangedListener =
        object : BaseTabLayout.OnCustomTabScrollChangedListener {
        // Starts at -1 so the first scroll event always propagates.
        var lastScrollX = -1
        override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Kept in the view model on every event, even when the value hasn't changed.
            mViewModel.topTabScrollX = scrollX
            // A repeated value is ignored, so if the scrollTo calls below report the same value
            // back, the copying stops there.
            if (lastScrollX != scrollX) {
                lastScrollX = scrollX
                mTopTab.scrollTo(scrollX, 0)
                getTabInListHead()?.apply {
                    this.scrollTo(scrollX, 0)
                }
            }
        }

        // Only a scroll that has come to rest is tracked as a left/right slide.
        override fun onScrollChange(state: Int) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                //左右滑动埋点
                trackPoiTopSubListSlideLeftAndRight()
            }
        }
    }

    /**
     * isTopTab is true for the pinned bar and false for the header bar in the list; it decides
     * which follow-up runs after a selection.
     */
    inner class TabSelectListener(var isTopTab: Boolean) : BaseTabLayout.OnCustomTabSelectedListener {

        override fun onTabSelected(pos: Int) {
            // An index past the view model's tabs is logged and ignored.
            if (mViewModel.tabs.size <= pos) {
                DrivingLog.d(TAG, "onTabSelected position 不在tabs集合中!")
                return
            }
            val poiTopTab: PoiTopTab = mViewModel.tabs[pos]
            // Selecting the current tab again does nothing; this also ends any callback caused by
            // the mirrored select below.
            if (poiTopTab.isSelected) {
                return
            }
            // The selection is stored before the data swap, so getSelectedTab and
            // getPoiDetailByPos already see the new tab.
            mViewModel.selectedTab(pos)

            val topList = mPoiTopResponse?.data?.topList
            if (topList.isNullOrEmpty() || topList.size <= pos) {
                return
            }
            topList[pos].poiList?.apply {
                mPoiTopAdapter?.updateData(this)
                // For a selection in the header bar, the pinned bar is made to match: same tab
                // selected and same horizontal scroll, read before select can change it.
                if (!isTopTab) {
                    rvLayoutManager?.apply {
                        val childView = getChildAt(0)
                        if (childView != null) {
                            val vh = mRecyclerView.getChildViewHolder(childView)
                            if (vh != null && vh is PoiTopAdapter.VHHeader) {
                                vh.poiTopHeaderView?.apply {
                                    poiTabLayout?.apply {
                                        // Read from the header bar before selecting, so the pinned
                                        // bar ends up at the header bar's position.
                                        val lastScrollX = poiTabLayout?.scrollX ?: 0
                                        // Reached only while the header is the first attached
                                        // child; if the header is off screen the pinned bar is not
                                        // updated here.
                                        mTopTab.getTabAt(pos)?.select()
                                        //与列表头部tab的滑动距离保持一致
                                        mTopTab.scrollTo(lastScrollX, 0)
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs once after the new rows are laid out, so the scroll and the tracked visible
                // items belong to the new tab.
                mRecyclerView.viewTreeObserver?.apply {
                    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mRecyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            // For a pinned-bar selection the list jumps to the first POI under an
                            // opaque title bar, and the header bar takes the pinned bar's scroll.
                            if (isTopTab) {
                                rvLayoutManager?.apply {
                                    rlTitleBarContainer.alpha = 1f
                                    scrollToPositionWithOffset(1, TITLE_BAR_HEIGHT)
                                    getTabInListHead()?.apply {
                                        scrollTo(mTopTab.scrollX, 0)
                                    }
                                }
                            }
                            // Tracked for both bars, after layout, with the selected index.
                            trackPoiTopSubListCk(pos)
                        }
                    })
                }
            }
        }

    }

    /**
     * Swaps the back icon between white and black drawables, calling setImageResource only when
     * the colour changes.
     */
    private fun switchBackIconWhiteColor(isWhite: Boolean) {
        if (curBackIconIsWhite != isWhite) {
            curBackIconIsWhite = isWhite
            ivBackIcon.setImageResource(
                if (isWhite)
                    R.drawable.selfdriving_shadow_icon_back_white
                else
                    R.drawable.selfdriving_shadow_icon_back_black
            )
        }
    }

    /**
     * Back arrow inside flBack; its drawable tracks the scroll state and the error view.
     */
    private lateinit var ivBackIcon: ImageView

    /**
     * Tracks the exit, then finishes the activity for homepage users or asks the router to return
     * to the previous page.
     */
    private fun back() {
        SelfDrivingOmega.track65PoiContentAndTopPageBack(
            mViewModel.cid,
            mViewModel.requestId,
            mPoiTopResponse?.traceId,
            "poi_top_list"
        )
        DrivingLog.i(
            TAG,
            "trackSixFivePoiContentAndTopPageBack:mCid=" + mViewModel.cid + ",mRequestId=" + mViewModel.requestId
                    + ",traceId=" + mPoiTopResponse?.traceId + ",list_page"
        )
        if (isFromHaiTunHome) {
            activity?.apply {
                finish()
            }
        } else {
            SelfDrivingProvider.getRouterProvider().backAppPrePage(context)
        }
    }

    /**
     * Set in onCreateView from the origin page, before initView reads it.
     */
    private var isFromHaiTunHome: Boolean = false


}
