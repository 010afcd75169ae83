/*
 * Hosts the address search page as a fragment whose panel is a draggable bottom sheet that closes
 * the page when collapsed. onCreateView copies launch data from the fragment arguments or the host
 * intent into SearchAddressViewModel, registers observers for the view model's LiveData events,
 * and then builds the view and keyboard helper. Each observer forwards a view-model event to
 * SearchAddressContainer, so the view model decides what to show and the container renders it.
 * Closing either finishes the host activity or pops the back stack, depending on
 * addressParam.isActivityMode. Callbacks registered under addressParam.openAddressKey are removed
 * again in onDestroy.
 */
package com.didi.address.search

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.collection.CollectionActivity
import com.didi.address.collection.CollectionManager
import com.didi.address.search.provider.ClosePageCallback
import com.didi.address.search.provider.SearchProvider
import com.didi.address.search.result.SearchCallbackProvider
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.search.widget.SearchAddressContainer
import com.didi.address.search.widget.ToggleLayout
import com.didi.address.util.AddressTrack
import com.didi.address.util.PoiSelectUtils
import com.didi.address.util.StatusBarUtils
import com.didi.map.sdk.assistant.ui.keyboard.OnSoftKeyBoardChangeListener
import com.didi.map.sdk.assistant.ui.keyboard.SoftKeyBoardHelper
import com.didi.nav.driving.sdk.base.PageTimeFragment
import com.didi.sdk.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.util.ParamUtil
import java.io.Serializable

/**
 * 输入地址搜索界面
 *
 */
class SearchAddressFragment : PageTimeFragment() {
    /**
     * Stays null until init() runs; every use goes through ?. so events that arrive earlier leave
     * the view untouched.
     */
    internal var mAddressContainer: SearchAddressContainer? = null
    /**
     * Created on first access and scoped to this fragment through ViewModelProviders.of(this), so
     * every observer and lifecycle method shares one instance.
     */
    internal val mViewModel: SearchAddressViewModel by lazy { ViewModelProviders.of(this).get(SearchAddressViewModel::class.java) }
    internal var mBottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Holds the most recently started background fade so onDestroy can cancel it; each new fade
     * replaces the reference.
     */
    internal var mObjectAnimator: ObjectAnimator? = null
    private var mSoftKeyBoardHelper: SoftKeyBoardHelper? = null

    /**
     * Drives the page from the bottom sheet: collapsing closes the page, dragging hides input, and
     * sliding fades the background layout.
     */
    private val mBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Offset from the previous onSlide call, used to tell an upward drag from a downward one.
        private var lastSlideOffset = 0f
        // True while the offset is at or above LIMIT, so the fade-out starts only once per
        // crossing below it.
        private var isHideBackground = true
        // Set when the background has been faded out, so the fade-in runs once on the way back up.
        private var isDisplayBackground = false

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // 收起时记录取消打点并关闭页面
                    val type = if (TextUtil.isEmpty(mViewModel.addressParam.query)) "rec" else "sug"
                    AddressTrack.trackSelfDrivingSearchCancelCK(mViewModel.addressParam, type, 2)
                    finishActivity()
                }
                // Any drag closes the keyboard and the filter view first so they do not follow the
                // moving sheet.
                BottomSheetBehavior.STATE_DRAGGING -> {
                    mAddressContainer?.hideSoftInput()
                    mAddressContainer?.closeToolBarFilterView()
                    // If the list is scrolled away from its first item, the sheet is forced back
                    // to expanded, so a downward drag scrolls the list instead of dismissing the
                    // page.
                    if (mViewModel.canScrollListView && mViewModel.mFirstVisibleItem != 0) {
                        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }

        // Worked trace with LIMIT 0.8 and DURATION 150: offset 0.9 → 0.7 fades alpha 0.7 → 0 over
        // 150 ms; further offsets below 0.8 do nothing; rising to 0.85 (above last 0.7) fades 0 →
        // 0.85; later offsets of 0.8 or more set alpha directly.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val layout = view!!.findViewById<FrameLayout>(R.id.background_layout)
            layout?.let {
                // slideOffset is a Float and LIMIT a Double; Kotlin's comparison operators accept
                // mixed numeric types here.
                if (slideOffset < LIMIT) {
                    if (isHideBackground) {
                        isHideBackground = false
                        isDisplayBackground = true
                        mObjectAnimator = ObjectAnimator.ofFloat(layout, "alpha", slideOffset, 0f);
                        mObjectAnimator?.duration = DURATION.toLong()
                        mObjectAnimator?.start()
                    }
                } else {
                    isHideBackground = true
                    // Only an upward drag after a fade-out animates back in; otherwise the alpha
                    // simply follows the offset.
                    if (isDisplayBackground && slideOffset > lastSlideOffset) {
                        isDisplayBackground = false
                        mObjectAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0f, slideOffset);
                        mObjectAnimator?.duration = DURATION.toLong()
                        mObjectAnimator?.start()
                        // Records the offset before the early return, because the return skips the
                        // update at the end of onSlide.
                        lastSlideOffset = slideOffset
                        return
                    } else {
                        // Posted so the alpha change runs on the view's message queue instead of
                        // inside the slide callback.
                        layout?.post { layout?.alpha = slideOffset }
                    }
                }
            }
            lastSlideOffset = slideOffset
        }
    }

    companion object {
        /**
         * 外部界面传入的Fragment名称
         */
        const val BUNDLE_KEY_FRAGMENT_NAME = "BUNDLE_KEY_FRAGMENT_NAME"
        /**
         * 背景透明度动画持续时间
         */
        const val DURATION = 150;
        /**
         * 背景透明度动画的滑动偏移限制
         */
        const val LIMIT = 0.8;

        private const val TAG = "SearchAddressFragment"

        /**
         * A null bundle yields a fragment with no arguments; onCreateView then falls back to the
         * host activity's intent.
         */
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment = SearchAddressFragment()
            bundle?.let {
                it.putString(BUNDLE_KEY_FRAGMENT_NAME, this::class.java.simpleName)
                fragment.arguments = it
            }
            return fragment
        }
    }

    /**
     * Falls back to an empty string when the caller supplied no lastPageId.
     */
    override fun getReferPageId(): String = mViewModel.addressParam.lastPageId ?: ""

    override fun getPageId(): String = "recommend"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.address_search_activity, container, false)
        // With neither arguments nor a host intent there is nothing to search for, so the page
        // closes and the bare layout is returned without binding events.
        if (arguments == null && activity?.intent == null) {
            finishActivity()
            return rootView
        }

        // 根据页面传进来的参数赋值viewModel
        if (arguments?.getSerializable("ExtraAddressParam") != null) {
            arguments?.let {
                val addressParam = it.getSerializable("ExtraAddressParam")
                if (addressParam != null) {
                    mViewModel.addressParam = addressParam as AddressParam<*, *>
                }
                //路由跳转过来的时候,会从 arguments 取对象
                val serializableExtraStart = it.getSerializable("search_params_start")
                if (serializableExtraStart != null) {
                    mViewModel.startWayPoint = serializableExtraStart as RpcPoiWithParent
                }
                val serializableExtraWayPoint = it.getSerializable("search_params_waypoint")
                if (serializableExtraWayPoint != null) {
                    mViewModel.wayPointList = serializableExtraWayPoint as ArrayList<RpcPoiWithParent>
                }
                val serializableExtraEnd = it.getSerializable("search_params_end")
                if (serializableExtraEnd != null) {
                    mViewModel.endWayPoint = serializableExtraEnd as RpcPoiWithParent
                }
            }
        } else {
            // 根据页面传进来的参数赋值viewModel
            if (activity?.intent != null) {
                activity?.intent?.let {
                    val addressParam = it.getSerializableExtra("ExtraAddressParam")
                    if (addressParam != null) {
                        mViewModel.addressParam = addressParam as AddressParam<*, *>
                    }
                    val serializableExtraStart = it.getSerializableExtra("search_params_start")
                    if (serializableExtraStart != null) {
                        mViewModel.startWayPoint = serializableExtraStart as RpcPoiWithParent
                    }
                    val serializableExtraWayPoint = it.getSerializableExtra("search_params_waypoint")
                    if (serializableExtraWayPoint != null) {
                        mViewModel.wayPointList = serializableExtraWayPoint as ArrayList<RpcPoiWithParent>
                    }
                    val serializableExtraEnd = it.getSerializableExtra("search_params_end")
                    if (serializableExtraEnd != null) {
                        mViewModel.endWayPoint = serializableExtraEnd as RpcPoiWithParent
                    }
                    PoiBaseBamaiLog.i(TAG, "onCreateView intent = $it")
                }
            }
        }
        // viewModel初始化
        mViewModel.init(fragmentManager)
        // 设置每页请求的数量
        mViewModel.addressParam.recCount = mViewModel.recRequestCount
        // 设置请求方式
        mViewModel.setRequestType()
        if (mViewModel.addressParam == null) {
            PoiBaseBamaiLog.i(TAG, "ViewModel.addressParam is null")
            finishActivity()
            return rootView
        }
        // When current and target address are one instance, target receives the clone() result
        // instead of that shared reference.
        if (mViewModel.addressParam?.currentAddress != null && mViewModel.addressParam?.currentAddress === mViewModel.addressParam?.targetAddress) {
            mViewModel.addressParam?.targetAddress = mViewModel.addressParam?.currentAddress?.clone()
        }
        // 设置字体大小
        if (mViewModel.addressParam.fontScale != 0f) {
            super.getResources()?.let {
                val configuration = Configuration()
                configuration.setToDefaults()
                configuration.fontScale = mViewModel.addressParam.fontScale
                it.updateConfiguration(configuration, it.displayMetrics)
            }
        }

        // The close callback is registered only when isClosePage is false and a non-blank key
        // exists; an external caller can then close this page through SearchProvider, and
        // onDestroy removes the registration.
        if (!mViewModel.addressParam.isClosePage) {
            if (!mViewModel.addressParam.openAddressKey.isNullOrBlank()) {
                SearchProvider.instance.setSearchPageCloseCallback(mViewModel.addressParam.openAddressKey, object : ClosePageCallback {
                    override fun onClosePage() {
                        finishActivity()
                    }
                })
            }
        }

        // Notifies any search callback registered under the same key; a missing callback is
        // skipped.
        SearchCallbackProvider.getSearchCallback(mViewModel.addressParam.openAddressKey)?.onSearchCreateView()
        if (mViewModel.addressParam.currentAddress != null
                && mViewModel.addressParam.currentAddress === mViewModel.addressParam.targetAddress) {
            mViewModel.addressParam.targetAddress = mViewModel.addressParam.currentAddress.clone()
        }
        StatusBarUtils.setTransparent(activity)
        //绑定事件
        bindEvent()
        // 初始化
        init(rootView)

        // 监听键盘
        initSoftKeyBoardHelper()

        return rootView
    }

    // 绑定事件
    private fun bindEvent() {
        //填充数据
        notifyDataSetChangedEvent()
        //Loading视图
        loadingEvent()
        //刷新sug数据
        refreshEvent()
        //删除历史后刷新数据
        deleteEvent()
        //更多数据请求
        moreRequestDataEvent()
        //显示错误视图
        errorEvent()
        //关闭输入搜索界面
        finishEvent()
        //登录
        loginEvent()
        //打开收藏页面
        openCollectionPageEvent()
        //搜索设置途径点
        selectWayPointEvent()
        //修改编辑的途经点
        updateEditingWayPointEvent()
        //设置输入框是否可用
        setInputFocusableEvent()
        //隐藏键盘
        setInputStatus()
        //显示历史记录
        bindShowFoldListEvent()
        //设置输入框内容
        bindSetTextEvent()
        //显示定位权限弹框
        bindLocationPermissionDialogEvent()

        PoiBaseBamaiLog.i(TAG, "bindEvent")

    }

    private fun bindSetTextEvent() {
        // Copies the text emitted by the view model into the search input.
        mViewModel.setTextEvent.observe(this, Observer {
            mAddressContainer?.setText(it)
        })
    }

    //填充数据
    private fun notifyDataSetChangedEvent() {
        // Redraws the container's list with data the view model has already updated.
        mViewModel.notifyDataSetChangedEvent.observe(this, Observer {
            mAddressContainer?.notifyDataSetChanged()
        })
    }


    /**
     *  显示历史记录
     */
    private fun bindShowFoldListEvent() {
        // Switches the container back to its content view before expanding the folded list.
        mViewModel.showFoldListEvent.observe(this, Observer {
            mAddressContainer?.let { historyView ->
                historyView.showAddressContentView()
                historyView.showFoldList()
            }
        })
    }

    /**
     * 显示定位权限请求弹框
     */
    private fun bindLocationPermissionDialogEvent() {
        mViewModel.showLocationPermissionEvent.observe(this, Observer {
            // Passes true for the second argument each time the view model asks for the location
            // permission prompt.
            mViewModel.locationPermissionHelper.checkPermissionAndPrompt(activity, true)
        })
    }

    /**
     * 隐藏输入法键盘
     */
    private fun setInputStatus() {
        // Any non-null value hides the keyboard; the value itself is not read.
        mViewModel.hideSoftInputEvent.observe(this, Observer {
            it?.let {
                mAddressContainer?.hideSoftInput()
            }
        })
    }

    /**
     * 设置输入框是否可用
     */
    private fun setInputFocusableEvent() {
        // A null value is ignored; otherwise it is passed on as the input's focusable state.
        mViewModel.setInputFocusable.observe(this, Observer {
            it?.let {
                mAddressContainer?.setSearchAddressFocusable(it)
            }
        })
    }

    /**
     *  修改编辑的途经点
     */
    private fun updateEditingWayPointEvent() {
        // Forwards the waypoint being edited to the container for display.
        mViewModel.updateEditingWayPoint.observe(this, Observer {
            mAddressContainer?.updateEditingWayPoint(it)
        })
    }

    /**
     *  搜索设置途径点
     */
    private fun selectWayPointEvent() {
        // Forwards the waypoint selection from the view model to the container, which handles the
        // data.
        mViewModel.selectWayPointEvent.observe(this, Observer {
            mAddressContainer?.handleWayPointsData(it)
        })
    }

    /**
     * 打开收藏地址
     */
    private fun openCollectionPageEvent() {
        mViewModel.openCollectionPageEvent.observe(this, Observer {
            // Ignored once the fragment is detached from its context.
            context ?: return@Observer
            val callback = mViewModel.addressParam.managerCallback
            // Logged-out users are sent through loginEvent, whose observer starts the login flow,
            // instead of opening favorites.
            if (!callback.isLogined()) {
                // 未登录跳转到登录
                mViewModel.loginEvent.value = true
                return@Observer
            }
            val intent = Intent(context!!.applicationContext, CollectionActivity::class.java)
            // A clone of the address param is handed to the favorites page with searchMode 0; for
            // addressType 5 the type is replaced with the waypoint type being edited, e.g. 5
            // becomes editingWayPointType.
            mViewModel.addressParam?.let { addressParam ->
                val param = addressParam.clone()
                //收藏页使用默认搜索模式
                param.searchMode = 0
                //地址类型为5时传入正在编辑的途经点类型
                if (param.addressType == 5) {
                    param.addressType = mViewModel.editingWayPointType
                }
                intent.putExtra("ExtraAddressParam", param as Serializable)
            }
            // manualPageExit here is paired with manualPageEnter in onActivityResult, bracketing
            // the time spent on the favorites page.
            startActivityForResult(intent, CollectionActivity.COLLECTION_REQUEST)
            manualPageExit()
        })
    }

    /**
     * 拉起登录接口
     */
    private fun loginEvent() {
        mViewModel.loginEvent.observe(this, Observer {
            val tempCameraPoi = mViewModel.addressParam?.currentAddress
            // Login starts only when a current address exists and the fragment has an activity;
            // its lat/lng and the package name are passed to toLogin.
            if (tempCameraPoi != null && activity != null) {
                mViewModel.addressParam?.managerCallback?.toLogin(
                        activity!!.applicationContext, tempCameraPoi.lat, tempCameraPoi.lng, activity!!.packageName)
            }
        })

    }

    /**
     * 关闭输入搜索界面
     */
    private fun finishEvent() {
        mViewModel.finishEvent.observe(this, Observer {
            // The keyboard is hidden for any value, but the page closes only when the value is
            // true.
            mAddressContainer?.hideSoftInput()
            if (it) {
                finishActivity()
            }
        })
    }

    /***
     * 请求空显示提示,
     */
    private fun errorEvent() {
        mViewModel.errorEvent.observe(this, Observer {
            if (null != it) {
                // The value is a string resource id; it is passed to getString for the message.
                val currentType = it.toInt()

                mAddressContainer?.let { container ->
                    container.setLabelData(mViewModel.topTabsInfo)
                    container.setSubQuickEntranceData(mViewModel.subTabList)
                    container.setToolBarData()
                    // The second argument is false only for the "no history" message and true for
                    // every other error text.
                    container.showAddressErrorView(getString(currentType),
                            currentType != R.string.address_search_no_history_text)
                }
            }
        })
    }

    /**
     * 删除历史记录
     */
    private fun deleteEvent() {
        mViewModel.deleteEvent.observe(this, Observer {
            mAddressContainer?.updateByDelete()
        })
    }

    /**
     *  滑动更新sug或者Rec的数据
     */
    private fun moreRequestDataEvent() {
        mViewModel.moreRequestDataEvent.observe(this, Observer {
            // Same update as refreshEvent but with true as the last argument and always
            // showRecList; refreshEvent passes false.
            mAddressContainer?.updateAddressContentView(mViewModel.isRec, it.trackParameter,
                    mViewModel.showRecList, true)
        })
    }

    /**
     * 刷新状态
     */
    private fun refreshEvent() {
        mViewModel.refreshEvent.observe(this, Observer {
            // Values that are not RpcRecSug are ignored.
            if (it is RpcRecSug) {
                mAddressContainer?.let { container ->
                    setToggleState()
                    container.showAddressContentView()
                    // Tips are shown only when tips_info exists; loadingEvent clears them when it
                    // emits false.
                    if (it.tips_info != null) {
                        container.setTipsLayoutViewShow(true)
                        container.setAddressSugTips(it.tips_info)
                    }
                    container.setLabelData(mViewModel.topTabsInfo)
                    container.setSubQuickEntranceData(it.subTabList)
                    container.setQueryRecData(it.queryResult)
                    container.setToolBarData()
                    container.updateAddressContentView(mViewModel.isRec, it.trackParameter,
                            if (mViewModel.isRec) mViewModel.showRecList else mViewModel.sugList, false)
                }
            }
        })
    }


    /**
     * The cloud sync toggle appears only for addressType 3 or 4 when not opened from "favorites";
     * e.g. type 3 from any other page with homeCompanySwitch 1 shows it enabled, and every other
     * case hides it.
     */
    private fun setToggleState() {
        val addressType = mViewModel.addressParam.addressType
        var toggleLayoutVisibility = View.GONE
        val toggleLayout = view!!.findViewById<ToggleLayout>(R.id.cloud_sync_layout)

        if ("favorites" != mViewModel.addressParam.lastPageId && (3 == addressType || 4 == addressType)) {
            toggleLayoutVisibility = View.VISIBLE
            val enable = CollectionManager.instance.homeCompanySwitch == 1
            val poiSelectParam = ParamUtil.getPoiSelectParamFromAddressParam(mViewModel.addressParam)
            view!!.findViewById<ToggleLayout>(R.id.cloud_sync_layout).setToggleButtonState(enable, poiSelectParam)
            view!!.findViewById<ToggleLayout>(R.id.cloud_sync_layout).setStyle("selector")
        }
        toggleLayout.visibility = toggleLayoutVisibility
    }

    /**
     *  请求时显示动效
     */
    private fun loadingEvent() {
        mViewModel.loadingEvent.observe(this, Observer {
            mAddressContainer?.let { container ->
                if (mViewModel.isRec) {
                    container.setViewsGone()
                }
                container.showAddressProgressView()
                // Only an explicit false clears the tips; null or true leaves them.
                if (it != null && !it) {
                    container.setAddressSugTips(null)
                }
            }
        })
    }

    /**
     * 关闭输入搜索界面
     */
    fun finishActivity() {
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            // Activity 模式下直接关闭宿主 Activity
            if (mViewModel.addressParam.isActivityMode) {
                // The flag is cleared before finishing, so a later call takes the back-stack
                // branch instead.
                mViewModel.addressParam.isActivityMode = false
                activity?.finish()

                // The custom exit animation is applied only when the host is
                // SearchAddressActivity.
                if (activity is SearchAddressActivity) {
                    activity?.overridePendingTransition(0, R.anim.poi_one_address_bottom_out)
                }
            } else {
                // Back-stack popping is posted through navigationImp; when navigationImp is null
                // nothing is popped.
                mViewModel.navigationImp?.safePost(Runnable {
                    fragmentManager.popBackStack()
                })
            }
        }
        PoiBaseBamaiLog.i(TAG, "finish")
    }

    override fun onPause() {
        super.onPause()
        mAddressContainer?.onPause()
        mViewModel.onPause()
        PoiBaseBamaiLog.i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()

        // Each resume re-expands the sheet, including the return from the favorites page.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        mAddressContainer?.onResume()
        mViewModel.onResume()
        // 非 Activity 模式下需要拉起键盘
        if (!mViewModel.addressParam.isActivityMode) {
            PoiSelectUtils.showInputMethodForEditText(context, mAddressContainer?.editText)
        }


        PoiBaseBamaiLog.i(TAG, "onResume")
    }

    // 软键盘
    private fun initSoftKeyBoardHelper() {
        mSoftKeyBoardHelper = SoftKeyBoardHelper()
        mSoftKeyBoardHelper?.attachSoftInput(mAddressContainer, object : OnSoftKeyBoardChangeListener {
            // When the keyboard closes in fragment mode, the root view takes focus and the view
            // model's key listener, so key events still reach it.
            override fun keyBoardHide(height: Int) {
                // 非 Activity 模式下键盘收起后监听按键
                if (!mViewModel.addressParam.isActivityMode) {
                    setOnKeyListener()
                }
            }

            override fun keyBoardShow(height: Int) {
            }
        })
    }

    private fun setOnKeyListener() {
        // Focusable-in-touch-mode is required for requestFocus to succeed on a plain layout view.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(mViewModel.getOnKeyListener())
    }

    private fun init(rootView: View) {
        val rootContainer = rootView.findViewById<CoordinatorLayout>(R.id.container_layout)
        mAddressContainer = rootContainer.findViewById(R.id.address_container)
        mAddressContainer?.setMarginTop()
        /* 可拖动的父布局 */
        mBottomSheetBehavior = BottomSheetBehavior.from(mAddressContainer as View)
        mBottomSheetBehavior?.setBottomSheetCallback(mBottomSheetCallback)

        // The container receives this fragment to create its view model before the keyboard and
        // hint are set up.
        mAddressContainer?.let { container ->
            //设置ViewModel
            container.createViewModel(this)
            //展示软键盘
            container.showSoftInput()
            //设置软键盘模式
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // 设置Hint
            val addressParam = mViewModel.addressParam
            // The hint depends on both the address type and any caller-supplied hint text.
            container.setHint(addressParam.addressType, addressParam.searchHint)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Resumes page timing stopped by manualPageExit before the favorites page opened.
        manualPageEnter()
        if (requestCode == CollectionActivity.COLLECTION_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chosen favorite is wrapped as the current POI of a new RpcPoiWithParent;
                // searchMode above 0 sets it as a waypoint, otherwise it is selected with -1,
                // false and true.
                val selected = data.getSerializableExtra("collection_selected")
                selected?.let {
                    val poi = it as RpcPoi
                    val rpcPoiWithParent = RpcPoiWithParent()
                    rpcPoiWithParent.currentPoi = poi
                    if(mViewModel.addressParam.searchMode > 0){
                        mViewModel.selectedWayPoint(rpcPoiWithParent)
                    } else {
                        mViewModel.selectedPoi(rpcPoiWithParent, -1, false, true)
                    }
                }
            }
        }
        PoiBaseBamaiLog.i(TAG, "onActivityResult requestCode=$requestCode,resultCode=$resultCode,data=${data?.toString()}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is told to tear down before the container detaches the keyboard helper
        // and releases its views.
        mViewModel.onDestroy()
        mAddressContainer?.let { container ->
            mSoftKeyBoardHelper?.detachSoftInput(container)
            container.onDestroyView()
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setSoftInputMode(mode: Int) {
        // Does nothing when the fragment has no activity or the activity has no window.
        activity?.let { activity ->
            activity.window?.let { window ->
                window.setSoftInputMode(mode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消动画
        mObjectAnimator?.cancel()
        mAddressContainer?.hideSoftInput()
        //取消handler 发送的message
        mViewModel.mHandler.removeCallbacksAndMessages(null)

        val addressParam = mViewModel.addressParam
        // Unregisters the close callback and search callback stored under openAddressKey in
        // onCreateView.
        SearchProvider.instance.removeClosePageCallback(addressParam.openAddressKey)
        SearchCallbackProvider.removeSearchCallback(addressParam.openAddressKey)

        PoiBaseBamaiLog.i(TAG, "onDestroy")
    }

}
