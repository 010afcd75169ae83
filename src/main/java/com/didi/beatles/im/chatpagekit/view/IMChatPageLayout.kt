/*
 * Builds and runs a chat page view. It inflates the page layout, connects a RecyclerView to a
 * MessageAdapter, and picks a bottom input bar, a title bar and a top operation view from the
 * presenter's session and business config. setPresenter must be called before onViewCreate,
 * because mPresenter is lateinit and every init step reads it. The presenter sends results back
 * through onHistoryMessageLoad, onReceive, push and the session callbacks, while the scroll, touch
 * and bottom-bar listeners call the presenter to load history and send messages. onViewResume and
 * onViewPause register and unregister a headset receiver around a history reload, and
 * onViewDestroy releases the bar, the adapter, the dialog and pending popup-hide messages.
 */
package com.didi.beatles.im.chatpagekit.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.action.IMActionItem
import com.didi.beatles.im.access.core.IMStageFeedBack
import com.didi.beatles.im.access.style.IMStyleManager
import com.didi.beatles.im.access.style.custom.IMCustomContext
import com.didi.beatles.im.access.style.custom.IMCustomResBuilder
import com.didi.beatles.im.access.style.custom.IMCustomResHelper
import com.didi.beatles.im.access.style.custom.IMCustomViewHelper
import com.didi.beatles.im.activity.IMPictureExternalPreviewActivity
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMConfig
import com.didi.beatles.im.api.entity.IMSessionExtendInfo
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.common.IMBtsAudioHelper
import com.didi.beatles.im.common.IMBtsAudioPlayer
import com.didi.beatles.im.common.IMChatHelper
import com.didi.beatles.im.common.IMLifecycleHandler
import com.didi.beatles.im.common.audio.IMFileHelper
import com.didi.beatles.im.data.IMInnerData
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.manager.IMStageFeedBackListerManager
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.omega.IMMsgOmega
import com.didi.beatles.im.omega.IMTraceError
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.omega.OmegaUtil
import com.didi.beatles.im.picture.IMPictureSelector
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.protocol.host.IMActionInvokeEnv
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn
import com.didi.beatles.im.protocol.model.IMBottomGuideConfig
import com.didi.beatles.im.protocol.model.IMTabActionItem
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMExpoMtaManager
import com.didi.beatles.im.utils.IMField
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMParamUtil
import com.didi.beatles.im.utils.IMRTLUtils
import com.didi.beatles.im.utils.IMTextUtil
import com.didi.beatles.im.utils.IMViewUtil
import com.didi.beatles.im.utils.UiThreadHandler
import com.didi.beatles.im.views.IMDialogFactory
import com.didi.beatles.im.views.IMRecommendEmojiView
import com.didi.beatles.im.views.IMTipsToast
import com.didi.beatles.im.views.NotifyBarView
import com.didi.beatles.im.views.bottombar.IMBaseBottomBar
import com.didi.beatles.im.views.bottombar.IMConversationBottomBar
import com.didi.beatles.im.views.buttonView.IMTopOperationView
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog
import com.didi.beatles.im.views.dialog.IMDialog
import com.didi.beatles.im.views.eggs.IMEggsLayout
import com.didi.beatles.im.views.popup.IMMessageOperatePopup
import com.didi.beatles.im.views.titlebar.CommonTitleBar
import com.didi.beatles.im.views.widget.IMLoadingView
import com.didi.beatles.im.views.widget.IMSimpleGuideView

import java.lang.ref.WeakReference
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.HashMap

/**
 * The host activity is held only through a WeakReference, so each method reads it again and skips
 * its work once it has been cleared. mSource goes to the bottom bar, to the adapter's trace extra
 * and to the tracking events.
 */
class IMChatPageLayout(
        val activity: WeakReference<Activity>,
        private val mSource: Int
) : IMBaseChatPageView() {

    private var mRootView: FrameLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mContentView: View? = null
    private var mBottomBar: IMBaseBottomBar? = null
    /**
     * Set only by setPresenter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: IMChatPagePresenter
    private var mAdapter: MessageAdapter? = null

    /**
     * One-shot gate for collapsing the bottom bar. The touch handler and the drag handler each
     * shrink the bar once and clear this flag, and only the delayed runnable in
     * scrollToBottomListItem sets it back to true.
     */
    @Volatile
    private var mShouldShrinkBottomBar = true
    private var mLoadingView: View? = null
    private var mTitleBar: CommonTitleBar? = null
    private var imCustomContext: IMCustomContext? = null
    /**
     * Kept so that onViewDestroy can dismiss the location dialog if it is still showing.
     */
    private var btsDialog: IMDialog? = null
    /**
     * Passed to IMDialog.show in showBtsLocationDialog; stays null if the activity was already
     * gone during onViewCreate.
     */
    private var mController: IMLifecycleHandler.Controller? = null
    private var mNotifyBarView: NotifyBarView? = null
    private var mAudioStreamReceiver: HeadsetPlugReceiver? = null
    private var mTopView: IMTopOperationView? = null
    /**
     * When true, the next onViewResume skips the history reload and resets this flag. It is set
     * before the page hands off to an action, a tab action or the picture preview.
     */
    private var isSkipLoadOnResume = false
    private var mCusResBuilder: IMCustomResBuilder? = null
    private var mRecommendEmojiView: IMRecommendEmojiView? = null
    /**
     * Becomes true after the first onViewResume; only after that do action and tab-action
     * invocations set isSkipLoadOnResume.
     */
    private var isFirstInit = false
    /**
     * The voice-channel popup created by showToast; set back to null when showToast or the
     * HIDE_VOICE_CHANNEL_TOAST message dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Keeps the phone guide bubble from showing more than once for this layout instance, even when
     * refreshTitleBar runs again.
     */
    private var isMenuGuideShow = false
    /***无消息提示**/
    private var mNoMsgIv: ImageView? = null
    private var mNoMsgTv: TextView? = null
    private var mEggsLayout: IMEggsLayout? = null

    /**
     * Handles only HIDE_VOICE_CHANNEL_TOAST, which dismisses the popup 2000 ms after showToast
     * posts it. It also runs the delayed runnables from scrollToBottomListItem and switchBranch.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HIDE_VOICE_CHANNEL_TOAST -> if (popupWindow != null && popupWindow!!.isShowing) {
                    try {
                        popupWindow?.dismiss()
                        popupWindow = null
                    } catch (e: Exception) {
                        IMLog.e(e)
                    }
                }
            }
        }
    }

    /**
     * Attached to the RecyclerView. It always returns false, so the touch still reaches the list
     * for scrolling. On the first ACTION_DOWN while the gate is open, it collapses the bottom bar
     * and closes the gate.
     */
    var onTouchListener: View.OnTouchListener = View.OnTouchListener { v, event ->
        if (!mShouldShrinkBottomBar) {
            return@OnTouchListener false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (mBottomBar != null) {
                // 收缩底部栏
                mBottomBar?.shrinkBottomBarByRecycle()
                mShouldShrinkBottomBar = false
                IMLog.d(TAG, "onTouchListener")
            }
        }
        false
    }

    /**
     * The custom context and the resource builder are created first because initViews and the
     * title and bar setup read them. The remaining steps run only when initViews returns true.
     */
    override fun onViewCreate(width: Int?, height: Int?) {
        IMLog.d(TAG, "onViewCreate()")
        val session = mPresenter.iMSession
        val businessParam = mPresenter.mIMBusinessParam
        imCustomContext = IMCustomContext(session, businessParam)
        mCusResBuilder = IMCustomResHelper.get(mPresenter.businessConfig)
        // initBottomBar must run after initViews, because it uses mLoadingView, mContentView,
        // mRecommendEmojiView and mRootView found there. If initViews fails, nothing else is set
        // up.
        if (initViews(width, height)) {
            initTopView()
            initOpenNotifyBar()
            initBottomBar(BOTTOM_BAR_FLAG_IM)
            initSensor()
            initTitleBar()
            reportOmegaSource()
            initDialogControl()
        }
    }

    private fun initDialogControl() {
        IMLog.d(TAG, "initDialogControl()")
        val activity = activity.get()
        if (activity != null) {
            // attach is skipped when the activity has already been collected, which leaves
            // mController null.
            mController = IMLifecycleHandler.attach(activity)
        }
    }

    private fun initTitleBar() {
        IMLog.d(TAG, "initTitleBar()")
        // Picks the layout: a business custom title view uses the common layout; otherwise the
        // GLOBAL_PSG style gets its own layout and any other style calls initResource. The early
        // return when the view is missing also ends the mutual call with refreshTitleBar, which
        // only calls back here while mTitleBar is null.
        mTitleBar = if (mRootView != null) {
            mRootView?.findViewById<CommonTitleBar>(R.id.im_title_bar)
        } else null
        if (mTitleBar == null) {
            return
        }
        val titleCusView = if (imCustomContext != null) IMCustomViewHelper.createIMTitleCusView(mPresenter.businessConfig, imCustomContext) else null
        mTitleBar?.setTitleCusView(titleCusView)
        if (titleCusView != null) {
            mTitleBar?.resetLayout(R.layout.im_common_title_bar)
        } else {
            if (IMStyleManager.getCurBusinessStyle() === IMStyleManager.Style.GLOBAL_PSG) {
                mTitleBar?.resetLayout(R.layout.im_common_title_bar_global_psg)
            } else {
                mTitleBar?.initResource()
            }
        }
        // The back arrow hides the keyboard before finishing the host.
        mTitleBar?.setLeftBackListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeSoftInput()
                finishHost()
            }
        })
        mTitleBar?.setTitleConfig(mPresenter.businessConfig)
        refreshTitleBar()
    }

    private fun refreshTitleBar() {
        if (mTitleBar == null) {
            initTitleBar()
        }
        // Title, subtitle and right button all come from the presenter's session; nothing changes
        // when the session is null.
        val session = mPresenter.iMSession
        if (session != null) {
            IMLog.d(TAG, "refreshTitleBar type = " + session.type + "  num = " + session.groupNum)
            if (TextUtils.isEmpty(session.sessionName)) {
                setDefaultTitle()
            } else {
                // Type 2 sessions append groupNum, so the name "Trip" with groupNum 3 becomes
                // "Trip(3)". Other types get the bare name plus a title-path tracking call.
                if (session.type == 2) {
                    mTitleBar?.setTitle(session.sessionName + "(" + session.groupNum + ")")
                } else {
                    OmegaUtil.trackTitleNamePath(null, session, 3)
                    mTitleBar?.setTitle(session.sessionName)
                }
            }
            var extendSessionInfo: IMSessionExtendInfo? = session.extendSessionInfo
            if (extendSessionInfo != null) {
                if (!TextUtils.isEmpty(extendSessionInfo.titleExtendInfo)) {
                    mTitleBar?.setSubTitle(extendSessionInfo.titleExtendInfo)
                }
            }
            extendSessionInfo = if (session.extendSessionInfo != null) session.extendSessionInfo else null
            val exSlink = extendSessionInfo?.slink
            // The personal icon shows for type 2 sessions or when the extend info has a non-empty
            // slink. Otherwise the right image is hidden and the phone button may replace it.
            if (session.type == 2 || !TextUtils.isEmpty(exSlink)) {
                mTitleBar?.setRightImg(R.drawable.im_home_nav_my)
                mTitleBar?.rightTextView?.contentDescription = IMResource.getString(R.string.im_accessibility_personal)
            } else {
                mTitleBar?.hideRightImg()
                if (!TextUtils.isEmpty(mPresenter.mIMBusinessParam.phoneNum) || mPresenter.mIMBusinessParam.showChatTitleRightIcon) {
                    applyPhoneLocalConfig()
                }
            }
        }
    }

    private fun setDefaultTitle() {
        // Type 4 sessions without a name get the details default title; all others get the default
        // user name, and a tracking call records that fallback.
        if (mPresenter.iMSession != null && mPresenter.iMSession?.type == 4) {
            mTitleBar?.setTitle(IMResource.getString(R.string.im_details_activity_default_title))
        } else {
            OmegaUtil.trackTitleNamePath(IMResource.getString(R.string.bts_user_default_name), mPresenter.iMSession, 4)
            mTitleBar?.setTitle(IMResource.getString(R.string.bts_user_default_name))
        }
    }

    private fun applyPhoneLocalConfig() {
        val businessConfig = mPresenter.businessConfig
        // Returns when there is no phone number and either the business config is null or the
        // right-icon flag is off. A non-empty phone number alone is therefore enough to show the
        // call icon.
        if (TextUtils.isEmpty(mPresenter.mIMBusinessParam.phoneNum)
                && (businessConfig == null || !mPresenter.mIMBusinessParam.showChatTitleRightIcon)) {
            return
        }
        mTitleBar?.setRightImg(IMResource.getDrawableID(R.drawable.im_titlebar_call_phone))
        // A click calls both business hooks in order: onClickPhone with the number, then
        // onChatTitleRightIconClick with the right image view. Both are skipped when the config is
        // null or the activity is gone.
        mTitleBar?.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = activity.get()
                if (activity != null) {
                    businessConfig?.onClickPhone(activity, mPresenter.mIMBusinessParam.phoneNum)
                    businessConfig?.onChatTitleRightIconClick(activity, mTitleBar?.rightImg)
                }
            }
        })

        if (!isMenuGuideShow) {
            // The guide bubble needs a non-empty guide text, and the preference must report that
            // the phone guide has not been shown for the current uid.
            if (!TextUtils.isEmpty(mPresenter.mIMBusinessParam.phoneFuncGuide)
                    && !IMPreference.getInstance(IMContextInfoHelper.getContext()).isPhoneGuideShow(IMContextInfoHelper.getUid())) {
                isMenuGuideShow = true
                IMSimpleGuideView.Builder(IMContextInfoHelper.getContext())
                        .isShowForkView(true)
                        .setGuideText(mPresenter.mIMBusinessParam.phoneFuncGuide)
                        .setTargetView(mTitleBar?.rightTextView)
                        .setOutsideTouchable(true)
                        .setMaxWordNumSingleLine(16)
                        .setLayoutGravity(2)
                        .setGrivaty(Gravity.LEFT)
                        .setDismissListener(PopupWindow.OnDismissListener { })
                        .create()
                        .show()
            }
        }
    }

    override fun setPresenter(presenter: IMChatPagePresenter) {
        // Only stores the presenter; every other method depends on this having been called first.
        mPresenter = presenter
    }

    override fun onViewResume() {
        IMLog.d(TAG, "onViewResume()")
        // The receiver registered here is unregistered in onViewPause.
        registerHeadsetReceiver()
        mNotifyBarView?.refresh()
        if (!isSkipLoadOnResume) {
            IMLog.d(TAG, "[onViewResume] loadHistoryList")
            // Reloads from the adapter's highest position. A position of 0 passes false as the
            // second argument and any other position passes true; onReceive always passes true and
            // the top-of-list load passes false. Nothing loads when mAdapter is null.
            val position = mAdapter?.getListMaxPosition()
            if (position != null) {
                mPresenter.loadHistoryList(position, position != 0L)
            }
        } else {
            // A skip flag set by an action or by the picture preview suppresses exactly one
            // reload.
            isSkipLoadOnResume = false
        }
        isFirstInit = true
    }

    override fun onViewPause() {
        val activity = activity.get()
        // Unread-clear listeners are notified only when the host is a FragmentActivity.
        if (activity is FragmentActivity) IMStageFeedBackListerManager.notifyListeners(activity, IMStageFeedBack.IMStage.IM_CLEAR_UN_READ_COUNT_AFTER, null)
        mBottomBar?.onPause()
        // The last adapter message is saved through the presenter inside a try, so a failure there
        // still lets the receiver and audio cleanup below run.
        try {
            val chatRecord = if (mAdapter != null) mAdapter!!.getLastMessage() else null
            if (chatRecord != null) {
                mPresenter.saveLastMsg(chatRecord)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        unRegisterHeadsetReceiver()
        IMBtsAudioHelper.stopPlaying()
        IMBtsAudioHelper.cancelRecording()
        IMTipsToast.cancelAll()
    }

    override fun onViewDestroy() {
        // Pending popup-hide messages go first, so the handler no longer touches the popup after
        // teardown.
        if (handler.hasMessages(HIDE_VOICE_CHANNEL_TOAST)) {
            handler.removeMessages(HIDE_VOICE_CHANNEL_TOAST)
        }
        if (mBottomBar != null) {
            mBottomBar?.onDestroy()
            mBottomBar = null
        }
        IMBtsAudioHelper.releaseSensorModle()
        // The adapter is also removed from the IMManager singleton, which was given it in
        // initViews.
        if (mAdapter != null) {
            mAdapter?.clearData()
            IMManager.getInstance().setmMessageAdapter(null)
            mAdapter = null
        }
        mRecyclerView?.clearOnScrollListeners()
        IMMsgOmega.getInstance().destory()
        IMMessageOperatePopup.onDestory()
        if (btsDialog != null) {
            btsDialog!!.dismiss()
        }
        btsDialog = null
        hostCallBack = null
        IMExpoMtaManager.getInstance().clearExpoEvents()
    }

    private fun initSensor() {
        // Voice channel changes reported by the audio player are shown through showToast, using
        // the message and image resources given.
        IMBtsAudioHelper.initSensorModle(object : IMBtsAudioPlayer.onVoiceChannelChangeListener {
            override fun onVoiceChannelChange(message: Int, imgResource: Int) {
                showToast(message, imgResource)
            }
        })
    }

    private fun closeSoftInput() {
        // Hides the keyboard for the focused view's window. Any exception, including one from a
        // cleared activity reference, is logged and ignored.
        try {
            val imm = activity.get()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.get()?.currentFocus != null) {
                imm.hideSoftInputFromWindow(activity.get()?.currentFocus?.applicationWindowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            IMLog.e(TAG, "[closeSoftInput]", e)
        }
    }

    override fun getHost(): Activity? {
        return activity.get()
    }

    override fun getMessageAdapter(): MessageAdapter? {
        return mAdapter
    }

    override fun refreshList(chatRecord: IMMessage) {
        IMLog.d(TAG, "[refreshList]")
        // Wraps the single message in a list, appends it and scrolls to the last position; for
        // example, itemCount 8 scrolls to 7. There is no scroll when the adapter is empty or null.
        val chatRecords = ArrayList<IMMessage>()
        chatRecords.add(chatRecord)
        mAdapter?.addItem(chatRecords)
        val size = mAdapter?.itemCount
        if (size != null && size > 0) {
            mRecyclerView?.scrollToPosition(size - 1)
        }
    }

    override fun updateItemState(messageEntity: IMMessage) {
        mAdapter?.updateItemState(messageEntity)
    }

    /**
     * 初始化View
     */
    private fun initViews(width: Int?, height: Int?): Boolean {
        // Returns false, leaving the page unbuilt, when the activity is gone or the layout has no
        // RecyclerView; in the second case the host is also finished.
        IMLog.d(TAG, "initViews()")
        if (activity.get() == null) {
            IMLog.d(TAG, "activity get is null")
            return false
        }
        mRootView = LayoutInflater.from(activity.get()).inflate(R.layout.im_activity_message, null) as? FrameLayout
        IMLog.d(TAG, "[initViews] width=$width , height=$height")
        // An explicit size is applied only when both width and height are given.
        if (width != null && height != null) {
            val params = FrameLayout.LayoutParams(width, height)
            params.height = height
            params.width = width
            mRootView?.layoutParams = params
        }
        mRecyclerView = mRootView?.findViewById<View>(R.id.im_conversation_recyclerview) as? RecyclerView
        if (mRecyclerView == null) {
            IMLog.d(TAG, "[initViews] mRecyclerView is null")
            finishHost()
            return false
        }
        mContentView = mRootView?.findViewById(R.id.im_content_view)
        mEggsLayout = mRootView?.findViewById(R.id.im_eggs_layout)
        mRecommendEmojiView = mRootView?.findViewById<View>(R.id.im_conversation_recommond_view) as? IMRecommendEmojiView //推荐语区域
        mLoadingView = mRootView?.findViewById(R.id.im_detailes_loading_view)
        val activityLayout = mRootView?.findViewById<View>(R.id.bts_im_layout) as? LinearLayout
        // The list background colour comes from the business skin when it supplies one, otherwise
        // from the default colour.
        val messagePageBgSkin = mCusResBuilder?.messagePageBgSkin
        val mRecyclerViewBgColorRes = messagePageBgSkin?.getRecyclerViewBgColorRes()
        if (mRecyclerViewBgColorRes != null) {
            activityLayout?.setBackgroundColor(IMResource.getColor(mRecyclerViewBgColorRes))
        } else {
            activityLayout?.setBackgroundColor(IMResource.getColor(R.color.im_nomix_activity_bg_color))
        }
        // Layout changes of this container drive mLayoutChangeListener, which scrolls to the
        // bottom when the container's bottom edge rises far enough.
        activityLayout?.addOnLayoutChangeListener(mLayoutChangeListener)
        mAdapter = MessageAdapter(activity.get(), mAdapterListener, 20, mPresenter.getBusinessId(), mPresenter.iMSession, imCustomContext)
        // Registered on the IMManager singleton here; onViewDestroy clears that registration.
        IMManager.getInstance().setmMessageAdapter(mAdapter)
        val businessConfig = mPresenter.businessConfig
        mAdapter?.isShowPeerAvatar(businessConfig != null && businessConfig.isShowPeerAvatar)
        mAdapter?.setSessionInfo(if (mPresenter.iMSession != null) mPresenter.iMSession!!.supportMsgReadStatus else false, if (mPresenter.iMSession != null) mPresenter.iMSession!!.supportTranslate else false)
        mAdapter?.updateRenderCardEnv(mPresenter.getIMSessionId(), IMParamUtil.getTraceOrderId(mPresenter.mIMBusinessParam, mPresenter.iMSession), IMParamUtil.getTraceExtra(mPresenter.mIMBusinessParam, mSource))
        val linearLayoutManager = LinearLayoutManager(activity.get())
        mRecyclerView?.layoutManager = linearLayoutManager
        mRecyclerView?.setOnTouchListener(onTouchListener)
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = null
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Every state change hides the adapter's popup. Dragging collapses the bottom bar once
            // through the shared gate. On idle, audio is loaded for the visible range; when the
            // first visible item is position 0 and the adapter allows it, history is loaded from
            // the adapter's lowest position with the flag false.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                mAdapter?.hidePopup()
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mShouldShrinkBottomBar && mBottomBar != null) {
                    mBottomBar?.shrinkBottomBarByRecycle()
                    mShouldShrinkBottomBar = false
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    if (firstVisibleItemPosition != null && lastVisibleItemPosition != null) {
                        mAdapter?.loadAudio(firstVisibleItemPosition, lastVisibleItemPosition)
                    }
                    if (mAdapter != null && mAdapter!!.canLoadHistory() && firstVisibleItemPosition != null
                            && firstVisibleItemPosition == 0) {
                        val position = mAdapter?.getListMinPosition()
                        if (position != null) {
                            mPresenter.loadHistoryList(position, false)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Each scroll adds every visible item except type 107 to the presenter's
                // omegaUpSet. The loop is wrapped so that any error is only logged.
                try {
                    val firstVisibleItemPosition = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    if (firstVisibleItemPosition != null && lastVisibleItemPosition != null) {
                        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                            if (mAdapter != null) {
                                val item = mAdapter?.getItem(i)
                                if (item != null && item.type != 107) {
                                    mPresenter.omegaUpSet?.add(item)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    IMLog.d(TAG, "mRecyclerView onScrolled() fail:" + e.message)
                }
            }
        })
        mNoMsgIv = mRootView?.findViewById<View>(R.id.im_no_msg_iv) as ImageView
        mNoMsgTv = mRootView?.findViewById<View>(R.id.im_no_msg_tv) as TextView
        // Type 4 sessions start in the empty state: the no-message image and text are shown, and
        // the list and eggs layout are hidden. onHistoryMessageLoad reverses this when messages
        // arrive.
        if (mPresenter.iMSession != null && mPresenter.sessionType != null && mPresenter.sessionType == 4) {
            IMViewUtil.show(mNoMsgIv)
            IMViewUtil.show(mNoMsgTv)
            mRecyclerView?.setVisibility(View.GONE)
            mEggsLayout?.setVisibility(View.GONE)
            mNoMsgIv?.setImageResource(IMResource.getDrawableID(R.drawable.im_nomix_no_history_msg))
            mNoMsgTv?.setText(IMResource.getString(R.string.im_nomix_no_history_msg_text))
            IMLog.d(TAG, "IMview has set bg")
        } else {
            IMViewUtil.hide(mNoMsgIv)
            IMViewUtil.hide(mNoMsgTv)
            mRecyclerView?.setVisibility(View.VISIBLE)
            mEggsLayout?.setVisibility(View.VISIBLE)
            IMLog.d(TAG, "IMview bg gone mSession = " + mPresenter.sessionType)
        }
        // Pages that are not type 4 may get a single-chat background resource; ids of 0 or below
        // are ignored.
        if (mPresenter.sessionType == null || mPresenter.sessionType != 4) {
            try {
                val cusResBuilder = IMCustomResHelper.get(mPresenter.businessConfig)
                val singleChatBackgroundRes = cusResBuilder.singleChatBackgroundRes
                if (singleChatBackgroundRes > 0) {
                    mRootView?.setBackgroundResource(singleChatBackgroundRes)
                }
            } catch (e: Exception) {
                IMLog.e(TAG, e)
            }

        }
        return true
    }

    private fun initTopView() {
        IMLog.d(TAG, "initTopView()")
        mTopView = mRootView?.findViewById<View>(R.id.im_top_operation_view) as IMTopOperationView
        // The top view is initialised only when both the session and the custom context exist.
        val session = mPresenter.iMSession
        if (session != null) {
            if (imCustomContext != null) {
                mTopView?.init(session, imCustomContext!!)
            }
        }
    }

    private fun initOpenNotifyBar() {
        IMLog.d(TAG, "initOpenNotifyBar()")
        // Only looks the notify bar up; onViewResume refreshes it.
        mNotifyBarView = mRootView?.findViewById<NotifyBarView>(R.id.im_notify_bar_view)
    }

    private fun initBottomBar(bottomBarType: Int) {
        IMLog.d(TAG, "initBottomBar bottomBarType=$bottomBarType")
        var bottomBarType = bottomBarType
        val session = mPresenter.iMSession
        // Type 4 sessions get no bar: any existing one is detached and dropped. For other
        // sessions, an existing bar gets onDestroyView before a new one is built.
        if (session != null && session.type == 4) {
            if (mBottomBar != null) {
                mBottomBar!!.dettachFromParent()
                mBottomBar = null
            }

            return
        } else if (mBottomBar != null) {
            mBottomBar!!.onDestroyView()
            mBottomBar = null
        }
        // With no session, no extend info, or input mode 2 while both the session's and
        // IMInnerData's recommendation strings are empty, the spinner is shown with its text
        // hidden and no bar is built. onSessionOptionResultFail later swaps the spinner for the
        // text.
        if (session == null || session.extendSessionInfo == null
                || (session.extendSessionInfo.input == 2
                                && TextUtils.isEmpty(session.recommendString)
                                && TextUtils.isEmpty(IMInnerData.getInstance().getRecommendInfo(session.sessionId)))) {
            mLoadingView?.setVisibility(View.VISIBLE)
            val icon: IMLoadingView?
            val text: View?
            icon = mLoadingView?.findViewById<View>(R.id.im_detailes_loading_icon) as? IMLoadingView
            if (icon != null) {
                icon.setVisibility(View.VISIBLE)
            }
            if (icon != null) {
                icon.startLoading()
            }
            text = mLoadingView?.findViewById<TextView>(R.id.im_detailes_loading_text)
            if (text != null) {
                text.setVisibility(View.GONE)
            }
            return
        }
        if (mLoadingView != null && mLoadingView!!.isShown) {
            mLoadingView!!.setVisibility(View.GONE)
        }
        // An IM request is re-derived from the input mode, and input 2 turns it into BTS. So
        // initBottomBar(BOTTOM_BAR_FLAG_IM) on an input-2 session still builds the BTS bar, while
        // a BTS request is kept as is.
        if (bottomBarType == BOTTOM_BAR_FLAG_IM) {
            val inputStatus = if (session.extendSessionInfo != null) session.extendSessionInfo.input else 0
            bottomBarType = if (inputStatus == 2) BOTTOM_BAR_FLAG_BTS else BOTTOM_BAR_FLAG_IM
        }

        var className: String? = null
        // Only BTS requests read bottomBarClass from the business config.
        if (bottomBarType == BOTTOM_BAR_FLAG_BTS) {
            val businessConfig = mPresenter.businessConfig
            className = businessConfig?.bottomBarClass
            IMLog.d("IMBottomBar", "拿到的类名" + className)
        }
        val imCusView = if (imCustomContext != null) IMCustomViewHelper.createIMMessagePageBottomCusView(mPresenter.businessConfig, imCustomContext) else null
        val messagePageBottomBarClassName = if (imCusView != null) imCusView.getClassName() else null

        val mActivity = activity.get()

        // Class choice, in priority order: a custom view's class name; then the default
        // IMConversationBottomBar when no business class is set; then the business class, falling
        // back to the default when instantiate returns null. The custom class has no fallback, and
        // no bar is made without an activity.
        if (messagePageBottomBarClassName != null) {
            IMLog.d(TAG, "[initBottomBar] use IMMessagePageBottomBarCusView messagePageBottomBarClassName = $messagePageBottomBarClassName")
            if (mActivity != null) {
                mBottomBar = IMBaseBottomBar.instantiate(mActivity, messagePageBottomBarClassName)
            }
        } else if (TextUtils.isEmpty(className)) {
            IMLog.d(TAG, "[initBottomBar] use default IMBaseBottomBar")
            if (mActivity != null) {
                mBottomBar = IMBaseBottomBar.instantiate(mActivity, IMConversationBottomBar::class.java)
            }
        } else {
            IMLog.d(TAG, "[initBottomBar] use getBusinessConfig className = $className")
            if (mActivity != null) {
                mBottomBar = IMBaseBottomBar.instantiate(mActivity, className)
                if (mBottomBar == null) {
                    mBottomBar = IMBaseBottomBar.instantiate(mActivity, IMConversationBottomBar::class.java) // 没找到类就用默认的
                }
            }
        }

        val businessConfig = mPresenter.businessConfig
        // Bar data is set only when a business config exists.
        if (mBottomBar != null && businessConfig != null) {
            mBottomBar!!.setBottomBarData(session, mPresenter.mIMBusinessParam, businessConfig, mPresenter.getBusinessId())
        }
        mBottomBar?.setActivityFrom(mSource)
        if (mBottomBar != null) {
            val content = mRootView?.findViewById<View>(R.id.bts_im_layout) as? LinearLayout
            mBottomBar!!.attachToParent(if (content != null) content else null)
        }
        mBottomBar?.setBottomBarListener(mBottomBarListener)
        // Only the default conversation bar receives the emotion input detector and the
        // recommended emoji view.
        if (mBottomBar is IMConversationBottomBar && activity.get() != null) {
            (mBottomBar as IMConversationBottomBar?)!!.bindEmotionInputDetector(activity.get(), mContentView)
            (mBottomBar as IMConversationBottomBar?)!!.setRecommendEmojiView(mRecommendEmojiView)
        }
        // On the new bar: onActivityCreate first, then the current session status, then the
        // session's recommendation string.
        mBottomBar?.onActivityCreate()
        mBottomBar?.onStatusChanged(session)
        mBottomBar?.setRecommendInfo(session.recommendString) //设置推荐内容
    }

    override fun showAddCustomWordDialog(text: String?, resource: Int, customWordNum: Int) {
        // Freezes the content height before the dialog opens; it stays frozen until
        // unLockRecycleHeight runs. No dialog is shown without a commonWordType or an activity.
        lockRecycleHeight()
        val commonWordType = mPresenter.businessConfig?.commonWordType
        if (commonWordType != null && activity.get() != null) {
            val context = activity.get()
            IMAddCommonWordDialog.show(context, mPresenter.getBusinessId(), text, resource, commonWordType, customWordNum)
        }
    }

    override fun showBtsLocationDialog(locationAlter: String, callback: IMDialog.Callback) {
        val activity = activity.get()
        if (activity != null) {
            btsDialog = IMDialogFactory.getConfirmDialog(
                    activity,
                    IMResource.getDrawableID(R.drawable.im_dialog_icon_location),
                    locationAlter,
                    IMResource.getString(R.string.alert_ok),
                    IMResource.getString(R.string.alert_cancel),
                    callback)
            // Shown only for a FragmentActivity host, because it needs the support
            // FragmentManager.
            if (activity is FragmentActivity && btsDialog != null) {
                btsDialog?.show(mController, activity.getSupportFragmentManager(), "show_location")
            }
        }
    }

    override fun unLockRecycleHeight() {
        if (mContentView == null) return
        // Restores height 0 with weight 1, the LinearLayout setup that makes the view fill the
        // remaining space; this undoes lockRecycleHeight.
        val params = mContentView?.layoutParams as? LinearLayout.LayoutParams
        if (params != null) {
            params.height = 0
        }
        if (params != null) {
            params.weight = 1.0f
        }
        mContentView?.layoutParams = params
    }

    private fun lockRecycleHeight() {
        if (mContentView == null) return
        // Pins the content view to its current pixel height with weight 0. For example, a 1200 px
        // view gets height 1200 and stops resizing with its siblings.
        val height = mContentView!!.height
        val params = mContentView!!.layoutParams as LinearLayout.LayoutParams
        if (height != null) {
            params.height = height
            params.weight = 0.0f
            mContentView!!.layoutParams = params
        }
    }

    override fun handleBottomBarWhileSessionChanged(oldSession: IMSession?, newSession: IMSession) {
        // Compares the input mode of the old and new session, using -1 when extend info is
        // missing. A null old session ends the call at once.
        if (null == oldSession) return
        val o = if (oldSession.extendSessionInfo != null) oldSession.extendSessionInfo.input else -1
        val n = if (newSession.extendSessionInfo != null) newSession.extendSessionInfo.input else -1
        IMLog.d("IMBottombar", "handle bar oldstatus $o   newStatus $n")
        if (mBottomBar == null) {
            // With no bar, input 0 or 1 builds an IM bar and input 2 a BTS bar; other values build
            // nothing. The source event is reported either way, and the status update below still
            // runs.
            if (n == 0 || n == 1) {
                this.initBottomBar(BOTTOM_BAR_FLAG_IM)
            } else if (n == 2) {
                this.initBottomBar(BOTTOM_BAR_FLAG_BTS)
            }
            reportOmegaSource()
        } else {
            // An input mode that moves into 2, or out of 2 (or out of unknown, -1), rebuilds the
            // bar.
            if ((o == -1 || o == 0 || o == 1) && n == 2) {
                initBottomBar(BOTTOM_BAR_FLAG_BTS)
                return
            } else if ((o == -1 || o == 2) && (n == 0 || n == 1)) {
                initBottomBar(BOTTOM_BAR_FLAG_IM)
                return
            }
        }
        // Status and any non-empty recommendation go to whatever bar exists now.
        val session = mPresenter.iMSession
        if (session != null) {
            mBottomBar?.onStatusChanged(session)
            if (!TextUtils.isEmpty(session.recommendString)) {
                mBottomBar?.setRecommendInfo(session.recommendString)
            }
        }
    }

    private fun scrollToBottomListItem() {
        // Jumps to the last item. After 500 ms it scrolls a further 1500 px, which RecyclerView
        // clamps at its end, and reopens the shrink gate so the next touch or drag may collapse
        // the bar again.
        val size = mAdapter?.itemCount
        if (size != null && size > 0) {
            mRecyclerView?.scrollToPosition(size - 1)
        }
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (mRecyclerView != null) {
                    mRecyclerView?.scrollBy(0, 1500)
                }
                mShouldShrinkBottomBar = true
            }
        }, 500)
    }

    /**
     * Passes bottom bar events to the presenter; the action callbacks also decide whether the bar
     * collapses.
     */
    private val mBottomBarListener = object : IMBaseBottomBar.BottomBarListener {
        override fun onTextMessageSend(msg: String?, type: Int, wordType: Int) {
            // wordType 3 sends a street-view message with the fixed argument 339 instead of the
            // text.
            if (wordType == 3) {
                mPresenter.sendStreetViewMessage(339)
            } else {
                mPresenter.sendTextMessage(msg, type, wordType, null)
            }

        }

        override fun sendTextMessage(msg: String?, type: Int, extra: Any?) {
            // Before a plain text send, the top-view guide is shown when the preference allows it,
            // and the preference is marked as shown.
            if (mTopView != null && IMPreference.getInstance(IMContextInfoHelper.getContext()).shouldShowTopGuide()) {
                IMPreference.getInstance(IMContextInfoHelper.getContext()).hasShowTopViewGuide()
                if (null != mTopView) {
                    mTopView?.showGuideView(IMResource.getString(R.string.im_top_view_guide_text))
                }
            }
            mPresenter.sendTextMessage(msg, type, -1, extra)
        }

        override fun sendVoiceMessage(audioPath: String?, duration: Long) {
            val totalFilePath = IMFileHelper.getAudioFilePath(audioPath)
            // Clamps the duration to AUDIO_RECORD_MAX_DURATION, divides by 1000 and truncates;
            // 12800 becomes 12 when the cap is larger.
            var recordDuration = (Math.min(duration.toDouble(), IMChatHelper.AUDIO_RECORD_MAX_DURATION.toDouble()) / 1000).toInt()
            mPresenter.sendAudioMessage(totalFilePath, recordDuration)
        }

        override fun onEditFocus() {
            scrollToBottomListItem()
        }

        override fun handleEvent() {
            IMBtsAudioHelper.stopPlaying()
        }

        override fun sendEmoji(id: String?, emojiKey: String?, emojiDesc: String?) {
            mPresenter.sendEmoji(id, emojiKey, emojiDesc)
        }

        override fun showAddCustomWordDialog(text: String?, source: Int, num: Int) {
            // The num argument is not used; customWordNum is always -1 here.
            this@IMChatPageLayout.showAddCustomWordDialog(text, source, -1)
        }

        override fun getSystemAction(): List<IMActionItem>? {
            var activity = activity.get()
            return if (activity != null) {
                mPresenter.getSystemAction(activity)
            } else null
        }

        override fun interceptMoreAction(actionItems: List<IMActionItem>?): List<IMActionItem>? {
            // A null input returns null. Items with a moreActionNetControlItem are kept only if
            // enableMoreActionShow accepts them, and items without one are always kept.
            if (actionItems == null) {
                IMLog.d("[interceptMoreAction] actionItems is null")
                return null
            }
            val list = mutableListOf<IMActionItem>()
            actionItems.forEach {
                if (it.moreActionNetControlItem != null) {
                    //服从会话信息指引
                    if (mPresenter.enableMoreActionShow(it)) {
                        list.add(it)
                    }
                } else {
                    list.add(it)
                }
            }
            return list
        }

        override fun invokeAction(item: IMActionItem?, invokeEnv: IMActionInvokeEnv?): IMActionInvokeReturn? {
            if (item != null && activity.get() != null) {
                // Only after the first resume does an action make the next reload skip. A wrapped
                // item.item returns a result; otherwise the item itself is invoked and the result
                // stays null.
                if (isFirstInit) {
                    isSkipLoadOnResume = true
                }
                var result: IMActionInvokeReturn? = null
                if (null != item.item) {
                    result = item.item.invokeAction(activity.get(), invokeEnv)
                } else {
                    item.invokeAction(activity.get(), mPresenter.iMSession, mPresenter.mIMBusinessParam)
                }

                // A null result, or one without containView, collapses the bar.
                if (null == result?.containView) {
                    mBottomBar?.shrinkBottomBar()
                }

                return result
            }
            return null
        }

        override fun getBottomGuideConfigList(): List<IMBottomGuideConfig>? {
            return mPresenter.btmGuideConfigList
        }

        override fun getBottomTabList(): List<IMSessionExtendInfo.BottomTabInfo>? {
            return mPresenter.bottomTabList
        }

        override fun invokeTabAction(item: IMTabActionItem?, invokeEnv: IMActionInvokeEnv): IMActionInvokeReturn? {
            if (item != null) {
                // Same flow as invokeAction. With no activity the result is null, so the bar
                // collapses.
                if (isFirstInit) {
                    isSkipLoadOnResume = true
                }
                var result: IMActionInvokeReturn? = activity.get()?.let { activity ->
                    item.invokeAction(activity, invokeEnv)
                }
                if (null == result?.containView) {
                    mBottomBar?.shrinkBottomBar()
                }
                return result
            }
            return null
        }
    }

    /**
     * Scrolls to the bottom when the container's bottom edge rises by more than a third of the
     * window height. For a 1800 px window, h is 600, so a bottom moving from 1700 to 1000 (700)
     * triggers it. Layouts where either bottom is 0 are ignored.
     */
    private val mLayoutChangeListener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (activity.get() == null) return@OnLayoutChangeListener
        val h = IMViewUtil.getWindowHeight(activity.get()) / 3
        if (oldBottom == 0 || bottom == 0) {
            return@OnLayoutChangeListener
        }
        if (oldBottom - bottom > h) {
            scrollToBottomListItem()
        }
    }

    private val mAdapterListener = object : MessageAdapter.MessageAdapterListener {
        // Custom-word requests from list items always pass customWordNum -1.
        override fun showAddCustomWordDialog(text: String?, source: Int) {
            this@IMChatPageLayout.showAddCustomWordDialog(text, source, -1)
        }

        override fun onResendMessage(chatRecord: IMMessage?) {
            if (chatRecord != null) {
                mPresenter.resendMessage(chatRecord)
            }
        }

        override fun interceptMessageUrl(url: String?): Boolean {
            if (mPresenter.businessConfig != null) {
                // A URL tap counts as consumed only when the business config returns true; with no
                // config, the adapter handles it.
                if (mPresenter.businessConfig?.interceptMessageUrl(activity.get(), mPresenter.iMSession, url) == true) {
                    return true
                }
            }
            return false
        }

        override fun displayEggs(info: IMConfig.EggsInfo) {
            mEggsLayout?.displayEggs(info)
        }
    }

    private fun registerHeadsetReceiver() {
        try {
            // A new receiver is created on each resume and cleared in onViewPause. Registration
            // errors are only printed.
            mAudioStreamReceiver = HeadsetPlugReceiver()
            val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
            activity.get()?.registerReceiver(mAudioStreamReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 显示语音通道切换提示
     */
    internal fun showToast(message: Int, imgResource: Int) {
        // Only one popup shows at a time, so any showing one is dismissed first. The new one needs
        // the container attached to a window and an activity that isn't finishing.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
            popupWindow = null
        }
        val parentV = mRootView?.findViewById<View>(R.id.bts_im_layout)
        if (parentV?.windowToken != null && activity.get() != null && !activity.get()!!.isFinishing) {
            val layoutInflater = activity.get()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val contentView = layoutInflater.inflate(R.layout.bts_im_change_voice_mode_toast, null)
            popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

            val tipTV = contentView.findViewById<View>(R.id.toast_message) as TextView
            val toastImg = contentView.findViewById<View>(R.id.toast_img) as ImageView
            tipTV.text = IMResource.getString(message)
            toastImg.setImageResource(imgResource)
            // Not focusable, so the popup doesn't take key input from the page.
            popupWindow?.isFocusable = false
            // RTL layouts anchor top-left, others top-right, both 77 dp below the container's top.
            if (IMRTLUtils.isRTLLayout()) {
                popupWindow?.animationStyle = R.style.btsVoiceChangeStyleRTL
                if (activity.get() != null) {
                    popupWindow?.showAtLocation(parentV, Gravity.TOP or Gravity.LEFT, 0, IMViewUtil.dp2px(activity.get(), 77f))
                }
            } else {
                popupWindow?.animationStyle = R.style.btsVoiceChangeStyle
                if (activity.get() != null) {
                    popupWindow?.showAtLocation(parentV, Gravity.TOP or Gravity.RIGHT, 0, IMViewUtil.dp2px(activity.get(), 77f))
                }
            }
            // The handler dismisses this popup after 2000 ms.
            handler.sendEmptyMessageDelayed(HIDE_VOICE_CHANNEL_TOAST, 2000)
        }
    }

    override fun setRecommendInfo(recom: String?) {
        // Ignored when no bar exists, for example on type 4 sessions or while the loading spinner
        // is showing.
        if (mBottomBar != null) {
            mBottomBar?.setRecommendInfo(recom)
        }
    }

    override fun onReceive(messages: List<IMMessage>) {
        // New messages are not inserted directly. History is reloaded on the UI thread from the
        // adapter's highest position with the flag true, and the result arrives through
        // onHistoryMessageLoad.
        UiThreadHandler.post(object : Runnable {
            override fun run() {
                val position = mAdapter?.getListMaxPosition()
                if (position != null) {
                    mPresenter.loadHistoryList(position, true)
                }
            }
        })
    }

    override fun onHistoryMessageLoad(messages: List<IMMessage>, isLoadNew: Boolean) {
        handler.sendEmptyMessage(GET_MESSAGE_FINISH)
        // Empty results are passed to the adapter as null, with no scroll.
        if (IMTextUtil.isEmpty(messages) || messages.isEmpty()) {
            mAdapter?.loadHistoryList(null, isLoadNew)
            return
        }
        if(mNoMsgIv !=null && mNoMsgIv!!.isShown){
            // IMread消息是empty的会展示noMsg bg，这里进行一次替换
            IMLog.d("IMview", "hide nomsg show review")
            mNoMsgIv?.setVisibility(View.GONE)
            mNoMsgTv?.setVisibility(View.GONE)
            mRecyclerView?.setVisibility(View.VISIBLE)
            mEggsLayout?.setVisibility(View.VISIBLE)
        }
        val lastVisibleItemPosition = (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
        val added = mAdapter?.loadHistoryList(messages, isLoadNew)
        // Scrolls to the bottom for new messages, when nothing was visible (-1), or when the
        // adapter or layout manager gave no value. Otherwise it shifts by the number added minus
        // 2: 10 added with last visible 5 scrolls to 13.
        if (isLoadNew || lastVisibleItemPosition != null && lastVisibleItemPosition == -1 || added == null
                || lastVisibleItemPosition == null) {
            // 1.获取新消息需要
            // 2.首次加载消息需要
            // 3.加载的是空数据
            scrollToBottomListItem()
        } else {
            mRecyclerView?.scrollToPosition(added.size + lastVisibleItemPosition - 2)
        }
    }

    override fun onReadStatusChange(messages: List<IMMessage>) {
        IMLog.i("IMMessageReadStatusManager", "update msgs has send")
        mAdapter?.changeMsgReadStatus(messages)
    }

    override fun onSessionStatusChanged(mSession: IMSession?, bottomBarCanReInit: Boolean) {
        IMLog.d(TAG, "[onSessionStatusChanged]")
        // An existing bar only gets the new status. Without one, and when allowed, the passed
        // session gets a default extend info with input 0. That lets initBottomBar pass its
        // loading check and build an IM bar, provided this is the presenter's session object.
        if (mBottomBar != null) {
            mBottomBar?.onStatusChanged(mSession)
        } else {
            if (bottomBarCanReInit) {
                mSession?.setExtendSessionInfo(IMSessionExtendInfo(null, null, 0, null, null, 0, null))
                initBottomBar(BOTTOM_BAR_FLAG_IM)
            }
        }
    }

    override fun onSessionOptionResultFail() {
        if (mLoadingView != null) {
            // Replaces the spinner from initBottomBar's loading branch with the loading text.
            mLoadingView?.findViewById<View>(R.id.im_detailes_loading_icon)?.visibility = View.GONE
        }
        if (mLoadingView != null) {
            mLoadingView?.findViewById<View>(R.id.im_detailes_loading_text)?.visibility = View.VISIBLE
        }
    }

    override fun getView(): View? {
        return mRootView
    }

    override fun handleSessionUpdate(mSession: IMSession?) {
        // A null session is ignored. Otherwise the session goes into the custom context and the
        // adapter's read-status, translate and card-render settings.
        if (null == mSession) return
        imCustomContext?.session = mSession
        mAdapter?.setSessionInfo(mSession.supportMsgReadStatus, mSession.supportTranslate)
        mAdapter?.updateRenderCardEnv(mSession.sessionId, IMParamUtil.getTraceOrderId(mPresenter.mIMBusinessParam, mSession), IMParamUtil.getTraceExtra(mPresenter.mIMBusinessParam, mSource))
    }


    override fun onBackPressed() {
        // The bottom bar may consume the back press first; otherwise the host is finished, and
        // failures are logged and traced.
        if (mBottomBar != null && mBottomBar!!.onBackPressed()) {
            return
        }
        try {
            finishHost()
        } catch (e: Exception) {
            IMLog.e(e)
            IMTraceError.trackError("im_message_aty_back_fail", e)
        }

    }

    override fun showTips(iconResId: Int, text: String) {
        // Uses the application context; the icon and text are set on the toast after show is
        // called.
        val applicationContext = IMContextInfoHelper.getContext()
        val tips = IMTipsToast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        tips.show()
        IMTipsToast.setIcon(tips, iconResId)
        IMTipsToast.setText(tips, text)
    }

    private fun reportOmegaSource() {
        val session = mPresenter.iMSession
        // Nothing is reported without a session and its extend info.
        if (session?.extendSessionInfo == null) return
        //--------------------上报给omega数据----------------------
        val omegaMap = HashMap<String, Any?>()
        omegaMap["prod"] = mPresenter.getBusinessId()
        // uid is the peer id with the bit of 0x1000000000000L (bit 48) cleared.
        omegaMap["uid"] = IMSession.getPeerId(session!!.userIds) and 0x1000000000000L.inv()
        omegaMap["app"] = activity.get()?.getPackageName()
        omegaMap["sou"] = mSource
        omegaMap["order_id"] = imCustomContext?.getOrderId()
        omegaMap["route_id"] = imCustomContext?.getRouteId()
        if (session != null) {
            // type is 1 when peerUid shifted right by 48 equals 1, else 2.
            omegaMap["type"] = if (session!!.peerUid shr 48 == 1L) 1 else 2
        }
        omegaMap["input"] = session?.extendSessionInfo?.input
        OmegaUtil.trackIMEvent("ddim_xq_all_detail_ck", omegaMap)
        // Type 4 sessions report a different business event with different fields.
        if (session != null && session!!.type == 4) {
            IMTraceUtil.addBusinessEvent("ddim_service_item_sw")
                    .add("product_id", session?.businessId)
                    .add("no_appid", session?.peerUid)
                    .add("send_uid", session?.peerUid)
                    .add("from", mSource)
                    .report()
        } else {
            IMTraceUtil.addBusinessEvent("ddim_message_dialog_sw")
                    .add("product_id", session?.businessId)
                    .add("client_type", IMContextInfoHelper.getPackageName())
                    .add("send_uid", session?.peerUid)
                    .add("from", mSource)
                    .add("order_id", IMParamUtil.getTraceOrderId(mPresenter.mIMBusinessParam, session))
                    .report()
        }
    }

    override fun openPicExternalPreviewActivity(position: Int, imageList: ArrayList<String>, waterMark: String?) {
        // Set unconditionally, so coming back from the preview does not reload history.
        isSkipLoadOnResume = true
        if (activity.get() != null) {
            IMPictureExternalPreviewActivity.startActivity(activity.get(), position, imageList, waterMark)
        }
    }

    override fun skipToMainActivity(url: String?) {
        if (url != null) {
            // Starts the main activity first; switchBranch opens the URL's target 500 ms later.
            startMainActivity()
            switchBranch(url)
        }
    }

    private fun startMainActivity() {
        if (IMContextInfoHelper.getAppMainClass() == null) return
        val activity = activity.get()
        if (activity != null) {
            val intent = Intent(activity, IMContextInfoHelper.getAppMainClass())
            // CLEAR_TOP finishes any activities above an existing main activity instance in the
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    private fun switchBranch(url: String) {
        try {
            // Parses url as an intent URI. Component and selector are cleared and the four
            // URI-permission grant flags removed, so the intent resolves through ACTION_VIEW and
            // its data only. Malformed URIs are logged.
            val intent = Intent.parseUri(url, 0)
            intent.component = null
            intent.selector = null
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            intent.action = Intent.ACTION_VIEW
            // The activity is read again when the delayed runnable runs, and start errors are
            // logged.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        val context = activity.get()
                        context?.startActivity(intent)
                    } catch (e: Exception) {
                        IMLog.e(TAG, "switchBranch", e)
                    }

                }
            }, 500)
        } catch (e: URISyntaxException) {
            IMLog.e(TAG, "switchBranch", e)
        }

    }

    override fun msgListIsEmpty() {
        // The same empty state type 4 sessions get in initViews; onHistoryMessageLoad hides it
        // when messages arrive.
        mNoMsgIv?.setVisibility(View.VISIBLE)
        mNoMsgTv?.setVisibility(View.VISIBLE)
        mRecyclerView?.setVisibility(View.GONE)
        mEggsLayout?.setVisibility(View.GONE)
        mNoMsgIv?.setImageResource(IMResource.getDrawableID(R.drawable.im_nomix_no_history_msg))
        mNoMsgTv?.setText(IMResource.getString(R.string.im_nomix_no_history_msg_text))
        IMLog.d("IMview", "has set empty bg")

    }

    override fun push(entityList: List<IMMessage>?) {
        // Hides any message popup before adding, and scrolls to the bottom even when the adapter
        // is null.
        if (mAdapter != null) {
            mAdapter?.hidePopup()
            mAdapter?.addItem(entityList)
        }
        scrollToBottomListItem()
    }

    override fun refreshTopUI(imSession: IMSession?) {
    }

    private class HeadsetPlugReceiver : BroadcastReceiver() {
        /**
         * Any ACTION_HEADSET_PLUG broadcast, plug or unplug, stops playback. Because this
         * broadcast is sticky, each registration in onViewResume also delivers the current state
         * once.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (DEBUG) {
                IMLog.d(IMField.getTag(TAG),
                        "onReceive() called with: context = [$context], intent = [$intent]")
            }
            IMBtsAudioHelper.stopPlaying()
        }


    }

    private fun unRegisterHeadsetReceiver() {
        // A second call does nothing, because the field is cleared after unregistering.
        if (mAudioStreamReceiver != null) {
            activity.get()?.unregisterReceiver(mAudioStreamReceiver)
            mAudioStreamReceiver = null
        }
    }

    companion object {
        private val TAG = "IMChatPageLayout"
        private val DEBUG = IMField.DEBUG
        /**
         * HIDE_VOICE_CHANNEL_TOAST and GET_MESSAGE_FINISH are handler message ids; the two bottom
         * bar flags select IM or BTS in initBottomBar.
         */
        private val HIDE_VOICE_CHANNEL_TOAST = 7
        private val BOTTOM_BAR_FLAG_IM = 0
        private val BOTTOM_BAR_FLAG_BTS = 1
        private val GET_MESSAGE_FINISH = 2 // get history message finish
    }

    /**
     * handle pic schema
     */
    override fun handleTakePhotoScheme() {
        IMLog.d(TAG, "[handleTakePhotoScheme]")
        val context = activity.get()
        // Opens the camera through IMPictureSelector with compression on; nothing happens when the
        // activity is gone.
        if (context != null) IMPictureSelector.create(context)
                .openCamera()
                .maxImageSize(200)
                .glideOverride(160, 160)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(188)
    }
}
