/*
 * Connects a chat page's view to the IM message module. The IMBusinessParam given at construction
 * supplies the session and business ids for every load and send. onViewCreate builds the IMSession
 * that sessionType and bottomTabList read from. Lifecycle calls pass through to the attached view.
 * Every module callback reaches the view only through the null-checked getView(), so a result that
 * arrives after the view has gone is dropped.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import android.app.Activity
import android.content.Intent
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.access.IMBusinessConfig
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.action.IMActionItem
import com.didi.beatles.im.api.entity.IMSessionExtendInfo
import com.didi.beatles.im.basemvp.IIMPresenter
import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.IMMessageModule
import com.didi.beatles.im.module.IMSendMessageCallback
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack
import com.didi.beatles.im.protocol.model.IMBottomGuideConfig
import com.didi.beatles.im.utils.IMLog
import java.util.TreeSet

/**
 * The chat page's presenter: opens the parameters' session, loads its messages from the IM server
 * (the newest page first, newer ones on resume, older ones when the list is scrolled to its top)
 * and sends the texts typed into the bottom bar.
 * Voice, emoji, street-view and picture messages are not sent in this build (no recorder, emoji
 * panel, street-view plugin or picture upload), and no "more" actions are registered.
 */
class IMChatPagePresenter(val mIMBusinessParam: IMBusinessParam) : IIMPresenter<IMBaseChatPageView>() {

    /**
     * Null until onViewCreate assigns it, so sessionType and bottomTabList are null before then;
     * only this class can replace it.
     */
    var iMSession: IMSession? = null
        private set

    /**
     * Looked up once, at construction, for the parameters' business id; it may be null and is
     * never refreshed.
     */
    val businessConfig: IMBusinessConfig? =
        IMEngine.getInstance(IMContextInfoHelper.getContext()).getCurrentBusinessConfig(mIMBusinessParam.businessId)

    /** Messages seen on screen, for exposure reporting. */
    val omegaUpSet: MutableSet<IMMessage>? = TreeSet(OmegaUpSetComparator)

    val btmGuideConfigList: List<IMBottomGuideConfig>? = null

    val bottomTabList: List<IMSessionExtendInfo.BottomTabInfo>?
        get() = iMSession?.extendSessionInfo?.bottomTabs

    val sessionType: Int?
        get() = iMSession?.type

    private val messageModel: IMMessageModule = IMManager.getInstance().messageModel

    fun getBusinessId(): Int = mIMBusinessParam.businessId

    /**
     * Loads and sends take their ids from the parameters, not from iMSession, so they work even
     * before onViewCreate.
     */
    fun getIMSessionId(): Long = mIMBusinessParam.sessionId

    fun onViewCreate(width: Int?, height: Int?) {
        // A single chat with text input (mode 0), named after the peer.
        iMSession = IMSession().apply {
            sessionId = mIMBusinessParam.sessionId
            businessId = mIMBusinessParam.businessId
            sessionName = mIMBusinessParam.peerName
            extendSessionInfo = IMSessionExtendInfo(null, null, 0, null, null, 0, null)
        }
        // The session is assigned before the view's onViewCreate runs, so anything the view reads
        // through this presenter at that point already sees it.
        getView()?.onViewCreate(width, height)
    }

    fun onViewResume() {
        getView()?.onViewResume()
    }

    fun onViewPause() {
        getView()?.onViewPause()
    }

    fun onViewDestroy() {
        // Emptied here, so the set holds nothing once the page is destroyed.
        omegaUpSet?.clear()
        getView()?.onViewDestroy()
    }

    fun onBackPressed() {
        getView()?.onBackPressed()
    }

    /** The camera's picture (request 188) would be sent as a picture message: not sent here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        IMLog.i("IMChatPagePresenter onActivityResult requestCode=$requestCode: picture messages are not sent in this build")
    }

    /**
     * Position 0 of an initial load means the newest page; isLoadNew asks for everything after the
     * position, otherwise the page before it.
     */
    fun loadHistoryList(position: Long, isLoadNew: Boolean) {
        // Example: the first load is loadHistoryList(0, false), so mode is SEARCH_UP, from becomes
        // Long.MAX_VALUE and the count is PAGE_SIZE (20). The search therefore starts above every
        // message position. A later (position, false) call pages up from that position.
        val mode = if (isLoadNew) IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_DOWN else IMPluginDBSearchCallBack.SEARCHMODE.SEARCH_UP
        // Only an upward load treats 0 as "no anchor"; a load-new call passes 0 through unchanged.
        val from = if (!isLoadNew && position == 0L) Long.MAX_VALUE else position
        messageModel.loadMessages(getIMSessionId(), from, if (isLoadNew) -1 else PAGE_SIZE, mode,
            object : IMMessageModule.MessagesCallback {
                override fun onLoad(messages: List<IMMessage>) {
                    // The isLoadNew flag goes to the view along with the messages.
                    getView()?.onHistoryMessageLoad(messages, isLoadNew)
                }

                override fun onError(errMsg: String?) {
                    // A failed load is only logged; the view is not called.
                    IMLog.e("IMChatPagePresenter loadHistoryList fail: $errMsg")
                }
            })
    }

    /** The session list's last message: there is no session list in this build. */
    fun saveLastMsg(message: IMMessage) {
    }

    fun sendTextMessage(msg: String?, type: Int, wordType: Int, extra: Any?) {
        messageModel.sendTextMessage(getIMSessionId(), type, msg, 0, object : IMSendMessageCallback {
            override fun onSuccess(entity: IMMessage) {
                // On success the view gets the entity the module returns for the sent text.
                getView()?.refreshList(entity)
            }

            override fun onError(msgContent: String?, errNo: Int, errMsg: String?) {
                // A null errMsg is shown as an empty string rather than skipped.
                getView()?.showTips(0, errMsg ?: "")
            }
        })
    }

    fun resendMessage(message: IMMessage) {
        // Resending starts a new send from the old message's content and type only. The module's
        // new entity then reaches the view through refreshList, and the old message object is not
        // changed here.
        sendTextMessage(message.content, message.type, -1, null)
    }

    fun sendStreetViewMessage(type: Int) {
        IMLog.i("IMChatPagePresenter street-view messages are not sent in this build")
    }

    fun sendAudioMessage(path: String?, duration: Int) {
        IMLog.i("IMChatPagePresenter voice messages are not sent in this build")
    }

    fun sendEmoji(id: String?, emojiKey: String?, emojiDesc: String?) {
        IMLog.i("IMChatPagePresenter emoji messages are not sent in this build")
    }

    fun getSystemAction(activity: Activity): List<IMActionItem>? = emptyList()

    /** A network-controlled action shows only where the session allows it; the sessions here allow none. */
    fun enableMoreActionShow(item: IMActionItem): Boolean = item.moreActionNetControlItem?.isNetControl != true

    companion object {
        /**
         * Page size of an upward history load; load-new calls pass -1 instead.
         */
        private const val PAGE_SIZE = 20
    }
}
