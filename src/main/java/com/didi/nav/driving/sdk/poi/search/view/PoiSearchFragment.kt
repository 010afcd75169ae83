/*
 * Fragment for a POI search results screen. It copies search parameters from its arguments into a
 * fragment-scoped view model, starts the suggestion request, and passes the view model's LiveData
 * events to a result container view. Observers are registered in onCreate, before onCreateView has
 * located the container, so every handler reaches the container through null-safe calls. Leaving
 * through back, the title bar or the shut-down button can post an UpdateBestViewEvent on the
 * default EventBus with the container's center and the saved zoom. Lifecycle callbacks forward
 * start, stop, show, hide and destroy to the view model and the container.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProviders
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.event.UpdateBestViewEvent
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.poi.search.viewmodel.PoiSearchViewModel
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.StatusBarUtils
import com.didi.nav.driving.sdk.widget.BackPresenter
import com.didi.nav.driving.sdk.widget.QuickActionView
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.map.web.base.BaseTitleBar
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.recsug.RpcRecSug
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class PoiSearchFragment : BaseFragment() {

    companion object {
        const val TAG = "PoiSearchFragment"

        const val DO_SEARCH_REASON_DEFAULT = 0
        const val DO_SEARCH_REASON_VOICEASSISTANT = 1

        const val EXTRA_SEARCH_PARAM = "extra_poi_search_param"

        const val EXTRA_QUERY = "extra_poi_search_query"
        const val EXTRA_SEARCH_FROM_PAGE = "extra_poi_search_form_page"
        const val EXTRA_SEARCH_REFER_PAGE = "extra_poi_search_refer_page"
        const val EXTRA_SEARCH_MAP_ZOOM = "extra_poi_search_map_zoom"

        /**
         * Writes into the bundle it is given, so the caller's bundle also gains the fragment-name
         * entry; a null argument gets a fresh bundle.
         */
        fun newInstance(bundle: Bundle?): PoiSearchFragment {
            val fragment = PoiSearchFragment()
            val mBundle = bundle ?: Bundle()
            mBundle.putString(
                "BUNDLE_KEY_FRAGMENT_NAME",
                PoiSearchFragment::class.java.simpleName
            )
            fragment.arguments = mBundle

            return fragment
        }
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), and first created when onCreate
     * touches it.
     */
    private val mViewModel: PoiSearchViewModel by lazy {
        ViewModelProviders.of(this).get(PoiSearchViewModel::class.java)
    }

    private lateinit var mLayoutRoot: View
    private lateinit var mTitleBar: BaseTitleBar
    private lateinit var mTopArea: View

    /**
     * Stays null until initView runs in onCreateView, after the observers are already registered.
     */
    private var mContainer: PoiSearchResultContainer? = null

    override fun getPageId(): String {
        return "poisearch"
    }

    override fun getReferPageId(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.setLastQuery("")
        // The observers use the fragment as lifecycle owner, so LiveData delivers values only once
        // the fragment is started, which comes after initView has set the container.
        bindEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.selfdriving_poi_search_frament, container, false)
        StatusBarUtils.setTransparentStatusBar(activity)
        initView(view)
        SelfDrivingProvider.getBaseProvider().enterDrvSearchScene()
        mViewModel?.run {
            // Arguments are read only when the view model has no query yet, so a view model that
            // already holds a search keeps its state.
            if (query.isNullOrBlank()) {
                arguments?.let { bundle ->
                    val ap: Serializable? = bundle.getSerializable(EXTRA_SEARCH_PARAM)
                    ap?.let {
                        addressParam = it as AddressParam<*, *>
                        addressParam.requestSearchType = 1
                        initBestViewLatLng()
                    }
                    fromPage = bundle.getString(EXTRA_SEARCH_FROM_PAGE, "")
                    referPage = bundle.getString(EXTRA_SEARCH_REFER_PAGE, "")
                    // A missing zoom extra falls back to 17.0.
                    mapZoom = bundle.getFloat(EXTRA_SEARCH_MAP_ZOOM, 17.0F)

                    MR2Log.i(
                        TAG,
                        "onCreateView addressParam = " + addressParam.toString()
                    )
                }
            }

            // Runs whether or not arguments were read, using whatever addressParam the view model
            // now holds and that param's own query.
            init(bizActivity)
            getSuggestPoiList(
                addressParam, addressParam.query
            )
            doBestView()
            showLogo()

            SelfDrivingOmega.trackSearchListSW(
                addressParam.query,
                fromPage
            )
        }

        MR2Log.i(TAG, "onCreateView done this=" + Integer.toHexString(this.hashCode()))
        return view
    }

    private fun initView(rootView: View) {
        mLayoutRoot = rootView.findViewById(R.id.selfdriving_poi_search_layout_root)
        mContainer = rootView.findViewById(R.id.poi_search_container)

        mTitleBar = rootView.findViewById<View>(R.id.selfdriving_poi_search_title) as BaseTitleBar
        mTitleBar.setShadowVisible(true)
        mTitleBar.setAction(3)
        mTitleBar.setEnvironment(null, object : BaseTitleBar.ITitleBarAbility {
            override fun doTitleBack(state: Int): Boolean {
                doButtonBack()
                return true
            }

            override fun doTitleAction(): Boolean {
                // Posting 0 reaches bindOpenRecAndSugEvent, which hands it to doSearch as the
                // search reason; it matches DO_SEARCH_REASON_DEFAULT.
                mViewModel.getOpenRecAndSugEvent().value = 0
                return true
            }

            override fun doTitleClose(): Boolean {
                doButtonBack()
                return true
            }
        })
        mContainer?.setTitleBar(mTitleBar)

        mTopArea = rootView.findViewById(R.id.selfdriving_poi_search_top_area)
        if (mTopArea != null) {
            // Top padding equals the status bar height, so the top area sits below the transparent
            // status bar set in onCreateView.
            mTopArea.setPadding(
                0,
                StatusBarUtils.getStatusBarHeight(rootView.context),
                0,
                0
            )
        }

        BackPresenter(rootView.findViewById(R.id.selfdriving_poi_search_back),
            object : BackPresenter.IBackAbility {
                override fun doBack() {
                    doButtonBack()
                }
            })

        val globalShutDownImBtn = rootView.findViewById<ImageButton>(R.id.selfdriving_widget_global_shut_down)
        globalShutDownImBtn.visibility = View.VISIBLE
        // Unlike doButtonBack, this posts the best-view event regardless of back stack depth
        // before closing the activity.
        globalShutDownImBtn.setOnClickListener{
            postUpdateBestViewEvent()
            globalShutDownActivity()
        }

        val quickActionView = rootView.findViewById<QuickActionView>(R.id.selfdriving_poi_search_quick_action)
        quickActionView.hideQuickContainer()

        mContainer?.initContainer(this, mViewModel, mTopArea)

        // Deferred with post so the container receives the root after the layout pass has run.
        mLayoutRoot.post {
            mContainer?.setContainerView(mLayoutRoot)
        }
    }

    private fun bindEvent() {
        bindLoadingEvent()
        bindRefreshEvent()
        bindMoreRequestEvent()
        bindErrorEvent()
        bindStartPoiDetailEvent()
        bindOpenRecAndSugEvent()
        bindFooterViewEvent()
        bindChangeModeEvent()
        bindRestoreDataEvent()
        bindModifyHeightEvent()
        MR2Log.i(TAG, "PoiSearchFragment onCreate bindView")
    }

    private fun bindModifyHeightEvent() {
        mViewModel.getModifyHeightEvent().observe(this, {
            mContainer?.resetMiddleStateHeight()
        })
    }

    private fun bindRestoreDataEvent() {
        mViewModel.getRestoreDataEvent().observe(this, {
            mContainer?.showSearchContentView()
            mContainer?.restoreToolBarData(it)
        })
    }

    private fun bindChangeModeEvent() {
        mViewModel.getChangeModeEvent().observe(this, {
            mContainer?.changeContainerMode(it)
        })
    }

    private fun bindFooterViewEvent() {
        mViewModel.getFooterViewEvent().observe(this, {
            mContainer?.setFooterViewText(it)
        })
    }

    private fun bindStartPoiDetailEvent() {
        mViewModel.getStartPoiDetailEvent().observe(this, {
            mViewModel.startPoiDetailFragment(it, null, this, it.poiSource)
        })
    }

    private fun bindOpenRecAndSugEvent() {
        mViewModel.getOpenRecAndSugEvent().observe(this, {
            if (mContainer != null) {
                mContainer?.closeToolBarFilterView()
                // The container's measured height goes into doSearch along with the query and the
                // reason; a true result means the page leaves through manualPageExit.
                if (mViewModel.doSearch(this, mViewModel.addressParam.query, it, mContainer!!.measuredHeight)) {
                    manualPageExit()
                }
            } else {
                MR2Log.i(TAG, "mContainer is null")
            }
        })
    }

    private fun bindLoadingEvent() {
        mViewModel.loadingEvent.observe(this, {
            mContainer?.let { container ->
                container.showLoadingView()
                // Keeps the title and search field in step with the query each time loading
                // starts.
                resetSearchText()
            }
        })
    }

    private fun bindErrorEvent() {
        mViewModel.errorEvent.observe(this, {
            if (it != null) {
                val container = mContainer
                if (container != null) {
                    if (mViewModel.isShowFilterContainer()) {
                        container.setToolBarAndLabels()
                    }
                    container.resetLoadingAndErrorHeight()
                    // A positive value is treated as a string resource id; 0 or a negative value
                    // shows an empty message.
                    container.showErrorView(if (it > 0) container.getString(it)
                    else "")
                    // After showing the error, the view model is moved to half-expanded and the
                    // search view is made clickable again.
                    mViewModel.changeToHalfExpanded()
                    container.setSearchViewClickable(true)
                }
            }
        })
    }

    private fun bindRefreshEvent() {
        mViewModel.refreshEvent.observe(this, {
            // Only RpcRecSug payloads refresh the list; any other value is ignored.
            if (it is RpcRecSug) {
                if (mContainer != null) {

                    mContainer?.showSearchContentView()
                    mContainer?.setToolBarAndLabels()
                    setData(it, false)
                    mContainer?.resetLastSelectedState()
                }
            }
        })
    }

    private fun bindMoreRequestEvent() {
        mViewModel.getLoadMoreEvent().observe(this, {
            if (mContainer != null) {
                setData(it, true)
            }
        })
    }

    /**
     * The rows come from the view model's getSugList(); rpcRecSug supplies only its tracking
     * parameters. isMoreRequest is true on the load-more path and false on refresh.
     */
    private fun setData(rpcRecSug: RpcRecSug, isMoreRequest: Boolean) {
        mContainer?.updateAddressContentView(false, rpcRecSug.trackParameter,
            mViewModel.getSugList(), isMoreRequest)
    }

    private fun doButtonBack() {
        checkUpdateBestViewEvent()
        activity?.onBackPressed()
    }

    private fun checkUpdateBestViewEvent() {
        // Posts only when this is the last back stack entry or there is none. A count of 1 posts
        // and a count of 2 does not. A missing activity counts as 0 and therefore posts.
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) <= 1) {
            postUpdateBestViewEvent()
        }
    }

    private fun postUpdateBestViewEvent() {
        val zoom: Float? = mViewModel.mapZoom
        // A null zoom skips the event entirely.
        if (zoom != null) {
            EventBus.getDefault().post(UpdateBestViewEvent(mContainer?.getBestViewCenterLatLng(), zoom))
        }
    }

    /**
     * System back runs the same best-view check as the on-screen buttons, then defers to the base
     * class instead of calling activity.onBackPressed.
     */
    override fun onBackPressed(): Boolean {
        checkUpdateBestViewEvent()
        return super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        mContainer?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mContainer?.onStop()
    }

    override fun onResumeImp() {
        super.onResumeImp()
        resetSearchText()
        mViewModel?.run {
            onResume(bizActivity)
        }
    }

    private fun resetSearchText() {
        val query: String? = mViewModel.addressParam.query
        // The title and field are written only when the query differs from the field's text, so
        // repeated calls after they match change nothing.
        if (query != mContainer?.getSearchText()) {
            mTitleBar.setTitle(query)
            mContainer?.setSearchText(query)
        }
    }

    override fun onPauseImp() {
        super.onPauseImp()
        mViewModel.onPause()
    }

    override fun onShow() {
        super.onShow()
        mContainer?.setToolBarClickable(true)
        // Location and orientation updates are requested on every show, before the view model's
        // own onShow runs.
        mViewModel.requestLocationAndOrientationUpdates()
        mViewModel.onShow(bizActivity, isHidden)
    }

    override fun onHide() {
        super.onHide()
        mViewModel.onHide(isHidden)
        mContainer?.let {
            // Search mode 1 uses the container's minimum height, and any other mode uses the
            // middle-state height; the chosen height goes to the view model to update the
            // middle-state center.
            val height = if (mViewModel.getSearchMode() == 1) {
                it.mMinHeight
            } else {
                it.mMiddleStateHeight
            }
            mViewModel.updateMiddleStateCenterLatLng(height)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with enterDrvSearchScene in onCreateView, so the search scene is entered and
        // exited once per view, not once per fragment instance.
        SelfDrivingProvider.getBaseProvider().exitDrvSearchScene()
        mViewModel?.onDestroy()
        mContainer?.onDestroy()
    }
}
