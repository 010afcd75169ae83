/*
 * Shows a two-tab list of voice packages: the first tab lists every package from the server,
 * grouped under headers after a banner, and the second lists packages that are already on the
 * device. Server data arrives through SpeechSquareViewModel's LiveData into handleSpeechResponse,
 * which rebuilds mDisplayPkgList and mPkgMap, resets each package's state in mStateManager, copies
 * the map into SpeechSquareManager.cachePkgMap, and then merges in the local SDK state before the
 * adapter is refreshed. Row taps, long-press dialog options and audition taps go to handlers that
 * drive SpeechDownloader and the TTS provider. The downloader callbacks update the same state
 * helper, and a finished download switches the voice to that package automatically. Page states
 * are 0 not downloaded, 1 downloading, 2 paused, 3 downloaded and 4 in use, and curUsedPkg tracks
 * the id that holds 4.
 */
package com.didi.nav.driving.sdk.speechsquare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.hawaii.navvoice.NavVoiceWrapper
import com.didi.map.lib.activity.IDolphinActivity
import com.didi.nav.driving.common.util.NetUtil
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.PageTimeActivity
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.spi.SelfDrivingTtsListener
import com.didi.nav.driving.sdk.base.utils.NetworkUtils
import com.didi.nav.driving.sdk.speechsquare.adapter.SpeechSquareAdapter
import com.didi.nav.driving.sdk.speechsquare.dialog.SpeechBottomDialog
import com.didi.nav.driving.sdk.speechsquare.dialog.TipDialog
import com.didi.nav.driving.sdk.speechsquare.download.SpeechDownloadListener
import com.didi.nav.driving.sdk.speechsquare.download.SpeechDownloader
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didi.nav.driving.sdk.speechsquare.view.SpeechStateButton
import com.didi.nav.driving.sdk.speechsquare.viewmodel.SpeechSquareViewModel
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.StatusBarUtils
import com.didi.nav.driving.sdk.widget.LoadingView
import com.didi.nav.sdk.common.data.DiDiTtsText
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.ui.DidiNaviStatus
import com.didi.nav.ui.eventbus.EventVoicePkgSwitch
import com.didi.nav.ui.utils.SelfDrivingTtsPlayer
import com.didi.sdk.util.Utils
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * 语音广场页面
 */
class SpeechSquareActivity : PageTimeActivity(), IDolphinActivity {

    /**
     * Intent extra keys shared by startActivity, which writes them, and initData, which reads them
     * back.
     */
    companion object {
        private const val TAG = "SpeechSquareActivity"

        private const val BUNDLE_KEY_FROM_PAGE = "from_page"
        private const val BUNDLE_KEY_EXTRA = "extra"

        //入口用这个方法
        @JvmStatic
        fun startActivity(activity: Activity, fromPage: String?, extra: String?) {
            // Null arguments are stored as empty strings, so initData reads non-null values when
            // the page is opened through this entry point.
            val intent = Intent(activity, SpeechSquareActivity::class.java)
            intent.putExtra(BUNDLE_KEY_FROM_PAGE, fromPage ?: "")
            intent.putExtra(BUNDLE_KEY_EXTRA, extra ?: "")
            activity.startActivity(intent)
        }
    }

    //长按弹出的操作dialog
    private var mBottomDialog: SpeechBottomDialog? = null

    private var tlTopTab: TabLayout? = null

    private var rvList: RecyclerView? = null

    private var mAdapter: SpeechSquareAdapter? = null

    private var mTvEmptyTips: TextView? = null

    private var mFlBack: FrameLayout? = null

    private var mLoadingBar: LoadingView? = null

    //语音下载回调
    private var mOnDownloadListener: SpeechDownloadListener? = null

    //广场页显示的数据，包括自定义头部banner 和 包含 一个header和一个列表的list
    private var mDisplayPkgList: MutableList<SpeechPackage> = ArrayList()

    //暂存广场页下载的语音数据 和 我的页面所需要的语音包数据
    private val mPkgMap: HashMap<Int, SpeechPackage> = HashMap()

    //我的页面所需要的语音包数据
    private var mMyPkgList: MutableList<SpeechPackage> = ArrayList()

    /**
     * Stays -1 until a response contains a default package, so any state update aimed at
     * mDefaultPkg before that targets id -1.
     */
    private var mDefaultPkg = -1

    //记录当前正在使用的语音包
    private var curUsedPkg: Int = 0

    /**
     * Used both for the entry tracking event in onCreate and as the refer page id.
     */
    private var mFromPage: String = ""

    private var mExtra: String = ""

    //页面是否前台显示标记
    private var mIsPageShow = true

    //tab页是否停在第一个
    private var mCurTabIsSquare = true

    /**
     * Tied to this activity through ViewModelProviders, and touched only from lifecycle and UI
     * callbacks here, so the lazy value is built without locking.
     */
    private val mViewModel: SpeechSquareViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(SpeechSquareViewModel::class.java)
    }
    /**
     * Holds the page state and download progress per voice id, and is shared with the adapter,
     * which receives it in initView.
     */
    private val mStateManager: SpeechStateHelper by lazy {
        SpeechStateHelper()
    }

    /**
     * Order matters: initData fills mFromPage before the tracking call, initView creates the views
     * and adapter that initListener attaches to, and bindEvent runs last so the first response
     * finds an adapter ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speech_square)
        StatusBarUtils.setTransparentStatusBar(this)
        ContextStore.setContext(this)
        SelfDrivingProvider.getTtsProvider().init()
        // Clears the shared audition marker so no row starts out drawn as playing.
        SpeechSquareManager.audition.resetPlayState()
        initData()
        initView()
        initListener()
        bindEvent()
        //埋线统计页面进入事件
        SelfDrivingOmega.trackSpeechSquareSw(mFromPage)
    }

    private fun initData() {
        // Also falls back to an empty string when the activity is started without these extras.
        mFromPage = intent?.extras?.getString(BUNDLE_KEY_FROM_PAGE) ?: ""
        mExtra = intent?.extras?.getString(BUNDLE_KEY_EXTRA) ?: ""
    }

    private fun initView() {
        tlTopTab = findViewById(R.id.tl_top_tab)
        rvList = findViewById(R.id.rv_speech_list)
        mTvEmptyTips = findViewById(R.id.tv_empty_tips)
        mFlBack = findViewById(R.id.fl_poi_top_back)
        mLoadingBar = findViewById(R.id.pb_progress_bar)
        mAdapter = SpeechSquareAdapter(this, mStateManager)
        rvList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList?.adapter = mAdapter
        //添加tab
        tlTopTab?.newTab()?.let {
            it.text = getString(R.string.selfdriving_speech_square)
            tlTopTab?.addTab(it)
        }
        tlTopTab?.newTab()?.let {
            it.text = getString(R.string.selfdriving_speech_square_my_speech)
            tlTopTab?.addTab(it)
        }
    }

    private fun initListener() {
        mFlBack?.setOnClickListener {
            finish()
        }
        tlTopTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Hides the previous tab's empty tip first; each switch function shows it again if
                // its own list is empty.
                hideEmptyTips()
                when {
                    tab?.position == 1 -> {
                        onSwitchToMyTab()
                    }
                    tab?.position == 0 -> {
                        onSwitchToSquare()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        mAdapter?.onItemClickListener = (object : SpeechSquareAdapter.OnItemClickListener {
            override fun onAuditionClick(index: Int, voiceId: Int) {
                MR2Log.i(TAG, "点击试听按钮!$voiceId")
                when {
                    // Tapping the package that is already playing stops it. Otherwise playback
                    // starts only if the network check passes, and the list is redrawn in every
                    // case.
                    SpeechSquareManager.audition.isPlaying(voiceId) -> {
                        //已经在播放，则停止
                        SpeechSquareManager.audition.resetPlayState()
                        SelfDrivingProvider.getTtsProvider().stopTts()
                        MR2Log.i(TAG, "停止试听!$voiceId")
                    }
                    checkHasNetAndToast() -> {
                        val spc = mPkgMap[voiceId]
                        val auditionLink = spc?.pkgLinkAudition ?: ""
                        MR2Log.i(TAG, "试听地址:$auditionLink")
                        //抢占播放，开始、错误、完成等在回调中处理
                        SelfDrivingProvider.getTtsProvider().stopTts()
                        SelfDrivingProvider.getTtsProvider().playPriorUrl(auditionLink, speechSynthesizerListener)
                        // Marks this id with play state 102 right away. onSpeechStart later sets
                        // the same state again without passing an id.
                        SpeechSquareManager.audition.updatePlayState(voiceId, 102)
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onItemLongClick(btn: SpeechStateButton, index: Int, voiceId: Int) {
                // The current page state is passed to the dialog so it can offer the options that
                // match it.
                val oldState = mStateManager.getState(voiceId)
                showBottomDialog(btn, index, voiceId, oldState)
                MR2Log.i(TAG, "状态${voiceId},$oldState")
            }

            override fun onOptionBtnClick(btn: SpeechStateButton, index: Int, voiceId: Int) {
                //如果是快速点击，就不处理
                if (Utils.isFastDoubleClick()) {
                    return
                }
                // The action depends on the state stored for this id; see handleStateBtnClick.
                handleStateBtnClick(btn, index, voiceId)
            }
        })

        mOnDownloadListener = object : SpeechDownloadListener {
            override fun onProgress(voiceId: Int, percent: Int): Boolean {
                // Progress only goes to the state helper; this callback does not refresh the
                // adapter. Every callback here returns true.
                mStateManager.notifyProgress(voiceId, percent)
                return true
            }

            override fun onPause(voiceId: Int): Boolean {
                MR2Log.i(TAG, "语音广场页面下载暂停:$voiceId")
                mStateManager.updateState(voiceId, 2)
                mAdapter?.notifyDataSetChanged()
                return true
            }

            override fun onSuccess(voiceId: Int): Boolean {
                // Closes the long-press dialog only when it belongs to this same id, because its
                // options were built for the state before the download finished.
                if (mBottomDialog?.isShowing() == true && mBottomDialog?.voiceId == voiceId) {
                    mBottomDialog?.dismiss()
                }
                // Must be set to 3 before handleUsedClick, which switches only from state 3.
                // Passing isAuto=true skips the click tracking.
                mStateManager.updateState(voiceId, 3)
                MR2Log.i(TAG, "下载完成自动设置语音,$voiceId,${mStateManager.getState(voiceId)}")
                //处理自动使用逻辑
                handleUsedClick(voiceId, true)
                return true
            }

            override fun onFailed(voiceId: Int): Boolean {
                // A failed download goes back to state 0, so the button offers download again. The
                // toast depends on mIsPageShow, which onResume and onPause keep up to date.
                mStateManager.updateState(voiceId, 0)
                mAdapter?.notifyDataSetChanged()
                //页面前台显示时才弹toast
                if (mIsPageShow) {
                    SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_download_failed))
                }
                return true
            }
        }
        // Paired with the unregister call in onDestroy.
        SpeechDownloader.register(mOnDownloadListener)
    }

    private fun bindEvent() {
        // Observers are bound to this activity's lifecycle, so no callbacks arrive after it is
        // destroyed.
        mViewModel.getSpeechData().observe(this, {
            handleSpeechResponse(it)
        })
        mViewModel.getLoadErrData().observe(this, {
            when (it) {
                // Only the value false hides the loader and shows the no-data tip; any other value
                // does nothing.
                false -> {
                    mLoadingBar?.hide()
                    showEmptyTips(getString(R.string.selfdriving_speech_square_no_data))
                }
                else -> {}
            }
        })
        // The loader shown here is hidden again by either observer above.
        mLoadingBar?.show()
        mViewModel.getPackageList()
    }

    //处理网络数据 分组标题的也算进去
    private fun handleSpeechResponse(data: SpeechResponse) {
        mLoadingBar?.hide()
        // A null or empty type list clears both caches, but execution still continues to the cache
        // copy and the expiry check. With an empty map, checkPackageExpired takes its expired
        // branch for every local package.
        if (data.pkgTypeList.isNullOrEmpty()) {
            showEmptyTips(getString(R.string.selfdriving_speech_square_no_data))
            mPkgMap.clear()
            mDisplayPkgList.clear()
        } else {
            // 首先清空之前的缓存
            mPkgMap.clear()
            // Clearing first keeps a repeated response from appending to old data. Example: a
            // banner, group A with p1 and p2, and an empty group B give [banner, header A, p1,
            // p2]; B adds neither a header nor rows.
            mDisplayPkgList.clear()
            //获取Banner数据，始终放在首位
            mDisplayPkgList.add(mViewModel.getBannerSpeechPackage(data.banner))
            //获取tab标签数据 以及 对应的语音包数据
            data.pkgTypeList?.forEach {
                //需要过滤掉空的组
                if (!it.pkgList.isNullOrEmpty()) {
                    //先添加组标题
                    mDisplayPkgList.add(mViewModel.getGroupSpeechPackage(it.pkgTypeName
                            ?: ""))
                }
                // Packages are keyed by pkgId. A duplicate id in a later group replaces the
                // earlier map entry, but both rows stay in the display list. If several packages
                // are default, the last one sets mDefaultPkg and curUsedPkg.
                it.pkgList?.forEach { sp ->
                    mPkgMap[sp.pkgId] = sp
                    //是默认包时更新缓存状态
                    if (sp.isDefaultPkg()) {
                        //设定默认包id
                        mDefaultPkg = sp.pkgId
                        //设置下默认为当前使用的包
                        curUsedPkg = sp.pkgId
                        // These states are provisional. checkPackageExpired overwrites them with
                        // the local SDK state before the adapter sees them.
                        mStateManager.updateState(sp.pkgId, 4)
                    } else {
                        //所有的语音包默认状态
                        mStateManager.updateState(sp.pkgId, 0)
                    }
                }
                //添加列表数据
                mDisplayPkgList.addAll(it.pkgList ?: ArrayList())
            }
        }
        //更新下单例缓存数据
        SpeechSquareManager.cachePkgMap.clear()
        // The shared map is replaced only after this response's map has been fully built.
        SpeechSquareManager.cachePkgMap.putAll(mPkgMap)
        //单独做一次过期处理
        checkPackageExpired()
        //检查完成 在更新数据
        mAdapter?.updateData(mDisplayPkgList)
    }

    //切到tab广场，刷新广场数据
    private fun onSwitchToSquare() {
        mCurTabIsSquare = true
        // Reuses the list built by the last response; switching tabs sends no new request.
        mAdapter?.updateData(mDisplayPkgList)
        if (mDisplayPkgList.isEmpty()) {
            showEmptyTips(getString(R.string.selfdriving_speech_square_no_data))
        } else {
            rvList?.scrollToPosition(0)
        }
    }

    //切到tab我的，过滤已下载 刷新我的数据
    private fun onSwitchToMyTab() {
        mCurTabIsSquare = false
        // Only packages whose SDK download state is 1, 2, 4 or 5 are considered for this tab.
        val ids = mViewModel.getNavLocalPackages()
        mMyPkgList.clear()
        ids?.forEach { info ->
            //过滤本地语音包状态
            if (info.downloadState == 1 ||
                    info.downloadState == 2 ||
                    info.downloadState == 4 ||
                    info.downloadState == 5) {
                //只展示服务端拉取到的语音包
                val pkg = mPkgMap[info.pkgId]
                // Local packages that the server no longer returns are left off the list, but
                // their states below are still updated.
                if (pkg != null) {
                    mMyPkgList.add(pkg)
                }
                //同步语音包显示 处理
                var pkgState = parseSpeechState(info.downloadState)
                //当前使用的语音包特殊处理
                if (info.pkgId == SelfDrivingProvider.getTtsProvider().getShouldVoiceId()) {
                    curUsedPkg = info.pkgId
                    mStateManager.updateState(mDefaultPkg, 3)
                    pkgState = 4
                }
                // Progress is stored before the state, for the same id.
                mStateManager.updateProgress(info.pkgId, info.downloadProgress)
                mStateManager.updateState(info.pkgId, pkgState)
            }
        }
        //检查完成 在更新数据
        mAdapter?.updateData(mMyPkgList)
        if (mMyPkgList.isEmpty()) {
            showEmptyTips(getString(R.string.selfdriving_speech_square_no_downloaded_package))
        } else {
            rvList?.scrollToPosition(0)
        }
    }

    //过期处理：本地存在但服务端已不返回的语音包视为过期
    private fun checkPackageExpired() {
        //同步语音包显示 处理
        val ids = mViewModel.getNavLocalPackages()
        MR2Log.i(TAG, "获取SDK结果${ids?.size ?: 0}")
        ids?.forEach { info ->
            //当前使用id
            val currUseId = NavVoiceWrapper.getInstance().shouldUseId
            // Packages still returned by the server get the same state mapping and current-package
            // handling as in onSwitchToMyTab.
            if (mPkgMap.containsKey(info.pkgId)) {
                val pkg = mPkgMap[info.pkgId]
                if (pkg != null) {
                    var pkgState = parseSpeechState(info.downloadState)
                    //当前使用的语音包特殊处理
                    if (info.pkgId == currUseId) {
                        curUsedPkg = info.pkgId
                        mStateManager.updateState(mDefaultPkg, 3)
                        pkgState = 4
                    }
                    mStateManager.updateProgress(info.pkgId, info.downloadProgress)
                    mStateManager.updateState(pkg.pkgId, pkgState)
                }
            } else {//实际已过期,清除数据
                // If the expired package is the one in use, the page marks the default package as
                // in use, drops the expired id's state, and switches to the default voice with -1,
                // the same id handleUsedClick uses for the default.
                if (info.pkgId == currUseId) {
                    curUsedPkg = mDefaultPkg
                    mStateManager.updateState(curUsedPkg, 4)
                    mStateManager.delState(info.pkgId)
                    //切回默认包
                    SelfDrivingProvider.getTtsProvider().switchVoice(-1)
                }
                //删除无效包
                SelfDrivingProvider.getTtsProvider().deleteVoicePackage(info.pkgId)
            }
        }
        // Clears the list returned by the view model in place once it has been read.
        ids?.clear()
    }

    override fun onResume() {
        super.onResume()
        // mIsPageShow gates the toasts in the download callbacks and in handleUsedClick.
        mIsPageShow = true
    }
    override fun onPause() {
        super.onPause()
        mIsPageShow = false
    }

    //处理下载按钮的点击
    private fun handleStateBtnClick(btn: SpeechStateButton, index: Int, voiceId: Int) {
        // States 4 and any other value fall through without action, so tapping the in-use package
        // does nothing.
        when (mStateManager.getState(voiceId)) {
            //下载数据
            0 -> {
                handleDownloadClick(btn, voiceId)
            }
            //下载中 暂停
            1 -> {
                handlePauseClick(btn, voiceId)
            }
            //暂停中 继续下载
            2 -> {
                handleResumeClick(btn, voiceId)
            }
            //已下载，使用
            3 -> {
                handleUsedClick(voiceId, false)
            }
        }
    }

    //长按展示bottom dialog
    private fun showBottomDialog(btn: SpeechStateButton, index: Int, voiceId: Int, state: Int) {
        // A new dialog is built on each long press and replaces the reference, which onSuccess and
        // onDestroy read. Each option runs its handler and then dismisses the dialog.
        mBottomDialog = SpeechBottomDialog()
        mBottomDialog?.onOptionalListener = (object : SpeechBottomDialog.OnOptionalListener {
            override fun onDeleteClick(id: Int) {
                handleDeleteClick(btn, index, id)
                mBottomDialog?.dismiss()
            }

            override fun onCancelClick(id: Int) {
                handleCancelClick(btn, index, id)
                mBottomDialog?.dismiss()
            }

            override fun onDownloadClick(id: Int) {
                handleDownloadClick(btn, id)
                mBottomDialog?.dismiss()
            }

            override fun onPauseClick(id: Int) {
                handlePauseClick(btn, id)
                mBottomDialog?.dismiss()
            }

            override fun onContinueClick(id: Int) {
                handleResumeClick(btn, id)
                mBottomDialog?.dismiss()
            }

            override fun onUseClick(id: Int) {
                handleUsedClick(id, false)
                mBottomDialog?.dismiss()
            }

        })
        // The title falls back to an empty name when the id is not in the current map.
        val pkg = mPkgMap[voiceId]
        val pkgName = pkg?.pkgName ?: ""
        mBottomDialog?.showDialog(this, pkgName, voiceId, state)
    }

    //展示语音包列表为空的提示
    private fun showEmptyTips(info: String) {
        mTvEmptyTips?.text = info
        mTvEmptyTips?.visibility = View.VISIBLE
    }

    //隐藏语音包列表为空的提示
    private fun hideEmptyTips() {
        mTvEmptyTips?.visibility = View.GONE
    }

    //检查是否有网 提示toast
    private fun checkHasNetAndToast(): Boolean {
        // Returns false with a warning toast whenever NetUtil.isMobileConnected reports no
        // connection; callers then stop.
        if (!NetUtil.isMobileConnected(ContextStore.getContext())) {
            SelfDrivingProvider.getToastProvider().showShortWarningToast(getString(R.string.selfdriving_speech_square_check_net_retry))
            return false
        }
        return true
    }

    //点击 取消 处理
    private fun handleCancelClick(btn: SpeechStateButton, index: Int, voiceId: Int) {
        // The button and the stored state are reset directly, without refreshing the adapter.
        SpeechDownloader.cancelDownload(voiceId)
        //本地缓存状态同步
        mStateManager.updateState(voiceId, 0)
        //状态文本同步
        btn.switchState(0)
    }

    //点击 删除 处理
    private fun handleDeleteClick(btn: SpeechStateButton, index: Int, voiceId: Int) {
        //本地缓存数据
        val pkgConfig = mPkgMap[voiceId]
        // Checks run in order: an in-use package is refused, then the default package, and only
        // state 3 reaches the confirmation. States 0, 1 and 2 fall through with no action.
        val state = mStateManager.getState(voiceId)
        //已使用不能删除
        if (state == 4) {
            SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_no_delete_used_package))
            mBottomDialog?.dismiss()
            return
        }
        //默认语音包不能删除
        if (pkgConfig?.isDefault == 1) {
            SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_no_delete_default_package))
            mBottomDialog?.dismiss()
            return
        }
        //二次删除确认弹窗
        if (state == 3) {
            val tipDialog = TipDialog()
            tipDialog.setOnCancelClickListener(View.OnClickListener {
                tipDialog.dismiss()
            })
            tipDialog.setOnConfirmClickListener(View.OnClickListener {
                SelfDrivingProvider.getTtsProvider().deleteVoicePackage(voiceId)
                mStateManager.updateState(voiceId, 0)
                // On the square tab the row stays and only redraws as state 0. On the downloaded
                // tab the row is removed and the shortened list is passed to the adapter again.
                if (mCurTabIsSquare) {
                    mAdapter?.notifyDataSetChanged()
                } else {
                    //删除我的列表指定语音包的条目
                    delPkgFromMyPkgList(voiceId)
                    mAdapter?.updateData(mMyPkgList)
                }
                tipDialog.dismiss()
            })
            tipDialog.show(this, "确定删除${mPkgMap[voiceId]?.pkgName ?: ""}语音包")
        }
    }

    //删除我的列表指定语音包的条目
    private fun delPkgFromMyPkgList(id: Int) {
        // Removes only the first matching entry and returns at once, so iteration stops right
        // after the list changes.
        mMyPkgList.forEach {
            if (it.pkgId == id) {
                mMyPkgList.remove(it)
                return
            }
        }
    }

    //点击使用 处理
    private fun handleUsedClick(voiceId: Int, isAuto: Boolean) {
        //本地缓存数据
        val pkgConfig = mPkgMap[voiceId]
        // Acts only from state 3; otherwise only the tracking below may run.
        if (mStateManager.getState(voiceId) == 3) {
            //如果是默认包，切换id传-1
            val changeId = if (pkgConfig != null && pkgConfig.isDefaultPkg()) {
                -1
            } else {
                voiceId
            }
            val switchRet = SelfDrivingProvider.getTtsProvider().switchVoice(changeId)
            // Only a return value of 0 counts as success; any other value takes the failure
            // branch.
            if (switchRet == 0) {
                //切换状态，将之前的设置为已下载，指定的变为使用
                if (DidiNaviStatus.isNaviRunning()) {
                    EventBus.getDefault().post(EventVoicePkgSwitch())
                }
                // The old package is demoted before the new one is promoted. Example: curUsedPkg
                // 10, voiceId 25 gives 10→3, 25→4 and curUsedPkg 25.
                mStateManager.updateState(curUsedPkg, 3)
                mStateManager.updateState(voiceId, 4)
                //更新当前使用的包id
                curUsedPkg = voiceId
                if (mIsPageShow) {
                    //页面前台显示才提示
                    SelfDrivingProvider.getToastProvider().showShortCompletedToast("${pkgConfig?.pkgName
                            ?: ""}设置成功")
                }
                //播放提示语前先停止当前播报
                SelfDrivingProvider.getTtsProvider().stopTts()
                // With no setTips, a synthesized "<name>设置成功" line is spoken. Otherwise setTips is
                // played as a URL through speechSynthesizerListener, so its start and finish also
                // touch the audition state.
                if (pkgConfig?.setTips.isNullOrEmpty()) {
                    SelfDrivingTtsPlayer.onVoiceBroadcast(DiDiTtsText("${pkgConfig?.pkgName ?: ""}设置成功"))
                } else {
                    SelfDrivingProvider.getTtsProvider().playPriorUrl(pkgConfig?.setTips, speechSynthesizerListener)
                }
            } else {//未成功
                if (mIsPageShow) {
                    //切换失败 提示
                    SelfDrivingProvider.getToastProvider().showShortWarningToast(getString(R.string.selfdriving_speech_square_set_failed))
                }
            }
            mAdapter?.notifyDataSetChanged()
            MR2Log.i(TAG, "handleUsedClick->切换语音包Id:$changeId,结果:$switchRet")
        }
        // Only user-initiated switches are tracked; the automatic switch after a download is not.
        if (!isAuto) {
            //埋点
            SelfDrivingOmega.trackVoicePackageSetResultBt(voiceId, isAuto)
        }
    }

    //点击恢复下载 处理
    private fun handleResumeClick(btn: SpeechStateButton, voiceId: Int) {
        //检查网络，并且吐司提示
        if (!checkHasNetAndToast()) {
            return
        }
        // Resuming requires state 2 and runs after the network check. Off Wi-Fi, the state and
        // button change only after the user confirms the dialog.
        if (mStateManager.getState(voiceId) != 2) {
            MR2Log.i(TAG, "恢复下载:VoiceId=$voiceId,状态错误")
            return
        }
        if (!NetworkUtils.isWifi(ContextStore.getContext())) {
            /*
            non-wifi下，二次弹框点击去下载，才开始下载；否则不处理
             */
            val tipDialog = TipDialog()
            tipDialog.setOnConfirmClickListener(View.OnClickListener {
                SpeechDownloader.resumeDownload(voiceId)
                //本地缓存状态同步
                mStateManager.updateState(voiceId, 1)
                //状态文本同步
                btn.switchState(1)
                MR2Log.i(TAG, "恢复下载:VoiceId=$voiceId")
                tipDialog.dismiss()
            })
            tipDialog.setOnCancelClickListener(View.OnClickListener {
                tipDialog.dismiss()
            })
            tipDialog.show(this, getString(R.string.selfdriving_speech_square_no_wifi_tips))
        } else {
            //wifi下直接下载
            SpeechDownloader.resumeDownload(voiceId)
            //本地缓存状态同步
            mStateManager.updateState(voiceId, 1)
            //状态文本同步
            btn.switchState(1)
            MR2Log.i(TAG, "恢复下载:VoiceId=$voiceId")
        }
    }

    private fun handlePauseClick(btn: SpeechStateButton, voiceId: Int) {
        // Pausing is allowed only from state 1.
        if (mStateManager.getState(voiceId) != 1) {
            //非下载中状态
            return
        }
        SpeechDownloader.pauseDownload(voiceId)
        //本地缓存状态同步
        mStateManager.updateState(voiceId, 2)
        //状态文本同步
        btn.switchState(2)
    }

    //按需下载
    private fun handleDownloadClick(btn: SpeechStateButton, voiceId: Int) {
        //埋点：点击下载事件
        SelfDrivingOmega.trackVoicePackageDownloadCk(voiceId)
        //检查网络，并且吐司提示
        if (!checkHasNetAndToast()) {
            return
        }
        //本地缓存数据
        val pkg = mPkgMap[voiceId]
        // An id missing from the map shows the failure toast and leaves the state unchanged.
        if (pkg == null) {
            SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_download_failed))
            return
        }
        if (!NetworkUtils.isWifi(ContextStore.getContext())) {
            /*
            non-wifi下，二次弹框点击去下载，才开始下载；否则不处理
             */
            val tipDialog = TipDialog()
            tipDialog.setOnConfirmClickListener(View.OnClickListener {
                val code = SpeechDownloader.startDownload(pkg.pkgId, pkg.pkgSdkSrc, pkg.speechSpeed, pkg.speechVolume, pkg.roleName, pkg.pkgVersion, pkg.pkgLink, pkg.pkgFileInfoList)
                MR2Log.i(TAG, "下载启动:VoiceId=$voiceId,结果:$code")
                // A non-negative code means the download started. A negative code resets the state
                // to 0 and refreshes the whole list.
                if (code >= 0) {
                    //本地缓存状态同步
                    mStateManager.updateState(voiceId, 1)
                    //状态文本同步
                    btn.switchState(1)
                } else {
                    //本地缓存状态同步
                    mStateManager.updateState(voiceId, 0)
                    mAdapter?.notifyDataSetChanged()
                    SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_download_failed))
                }
                tipDialog.dismiss()
            })
            tipDialog.setOnCancelClickListener(View.OnClickListener { tipDialog.dismiss() })
            tipDialog.show(this, getString(R.string.selfdriving_speech_square_no_wifi_tips))
        } else {
            //wifi下直接下载
            val code = SpeechDownloader.startDownload(pkg.pkgId, pkg.pkgSdkSrc, pkg.speechSpeed, pkg.speechVolume, pkg.roleName, pkg.pkgVersion, pkg.pkgLink, pkg.pkgFileInfoList)
            MR2Log.i(TAG, "下载启动:VoiceId=$voiceId,结果:$code")
            if (code >= 0) {
                //本地缓存状态同步
                mStateManager.updateState(voiceId, 1)
                //状态文本同步
                btn.switchState(1)
            } else {
                //本地缓存状态同步
                mStateManager.updateState(voiceId, 0)
                mAdapter?.notifyDataSetChanged()
                SelfDrivingProvider.getToastProvider().showShortErrorToast(getString(R.string.selfdriving_speech_square_download_failed))
                MR2Log.i(TAG, "handleDownloadClick->语音包下载失败ID:$voiceId,code:$code")
            }
        }
    }

    /**
     * Shared by audition playback and the set-success tip in handleUsedClick. Finish and error
     * reset the audition marker, while stop and cancel only log, leaving the marker as it is.
     */
    val speechSynthesizerListener: SelfDrivingTtsListener = object : SelfDrivingTtsListener {
        override fun onSpeechFinish(text: String?) {
            //播放完成，重置试听状态
            SpeechSquareManager.audition.resetPlayState()
            mAdapter?.notifyDataSetChanged()
            MR2Log.i(TAG, "播放结束")
        }

        override fun onSpeechError(errorText: String?) {
            //播放错误，打印log并重置试听状态
            MR2Log.i(TAG, "播放错误:${SpeechSquareManager.audition.playingVoiceId}")
            SpeechSquareManager.audition.resetPlayState()
            mAdapter?.notifyDataSetChanged()
        }

        override fun onSpeechStart(text: String?) {
            // Sets play state 102 through a named argument without passing a voice id.
            SpeechSquareManager.audition.updatePlayState(playState = 102)
            mAdapter?.notifyDataSetChanged()
            MR2Log.i(TAG, "播放开始")
        }

        override fun onSpeechStop() {
            MR2Log.i(TAG, "播放停止:${SpeechSquareManager.audition.playingVoiceId}")
        }

        override fun onSpeechCancel(text: String?) {
            MR2Log.i(TAG, "播放取消")
        }
    }

    /**
     * The value comes from the from_page extra, or an empty string.
     */
    override fun getReferPageId(): String {
        return mFromPage
    }

    /**
     * A fixed page id for this screen.
     */
    override fun getPageId(): String {
        return "voicepack"
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消弹窗
        if (mBottomDialog?.isShowing() == true) {
            mBottomDialog?.dismiss()
        }
        //取消试听
        SelfDrivingProvider.getTtsProvider().cancelPriorVoice()
        //解绑下载回调
        SpeechDownloader.unregister(mOnDownloadListener)
        //清理资源
        SpeechSquareManager.release(false)
    }

    //SDK语音包状态转换为页面状态
    private fun parseSpeechState(sdkPkgState: Int): Int {
        // Maps SDK states to page states: 1→3, 2 and 4→2, 3 and 5→1, and any other value→0.
        return when (sdkPkgState) {
            1 -> 3
            2, 4 -> 2
            3, 5 -> 1
            else -> 0
        }
    }

}
