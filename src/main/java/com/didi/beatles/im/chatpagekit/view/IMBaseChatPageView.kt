/*
 * Defines the contract for a chat page view that a presenter and a hosting screen drive. Abstract
 * members cover the lifecycle, list refresh, top bar, back press and presenter wiring, so every
 * implementation must supply them. Open hooks for incoming messages, read status, history loading,
 * session changes, dialogs and tips do nothing unless overridden. A host registers a HostCallBack
 * so the view can ask it to close.
 */
package com.didi.beatles.im.chatpagekit.view

import android.app.Activity
import android.view.View

import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.basemvp.IIMView
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.views.dialog.IMDialog

abstract class IMBaseChatPageView : IIMView {

    /**
     * Stays null until setChatPageListener is called; a later call replaces the earlier callback.
     */
    protected var hostCallBack: HostCallBack? = null

    abstract fun getHost(): Activity?

    abstract fun getView(): View?

    abstract fun getMessageAdapter(): MessageAdapter?

    open fun msgListIsEmpty() {}

    /**
     * Does nothing while no callback is registered, so calling it before setChatPageListener has
     * no effect.
     */
    fun finishHost() {
        hostCallBack?.finishHost()
    }

    fun setChatPageListener(hostCallBack: HostCallBack) {
        this.hostCallBack = hostCallBack
    }

    open fun onReceive(messages: List<IMMessage>) {}

    open fun onReadStatusChange(messages: List<IMMessage>) {}

    open fun push(entityList: List<IMMessage>?) {}

    open fun onHistoryMessageLoad(messages: List<IMMessage>, isLoadNew: Boolean) {}

    open fun handleTakePhotoScheme() {}

    open fun handleSessionUpdate(mSession: IMSession?) {}

    open fun setRecommendInfo(recom: String?) {}

    open fun onSessionStatusChanged(mSession: IMSession?, bottomBarCanReInit: Boolean) {}

    open fun onSessionOptionResultFail() {}

    open fun showAddCustomWordDialog(text: String?, resource: Int, customWordNum: Int) {}

    open fun skipToMainActivity(url: String?) {}

    open fun handleBottomBarWhileSessionChanged(oldSession: IMSession?, newSession: IMSession) {}

    open fun openPicExternalPreviewActivity(position: Int, imageList: ArrayList<String>, waterMark: String?) {}

    open fun showBtsLocationDialog(locationAlter: String, callback: IMDialog.Callback) {}

    abstract fun onViewCreate(width: Int?, height: Int?)

    open fun onViewResume() {}

    open fun onViewPause() {}

    abstract fun onViewDestroy()

    abstract fun refreshList(entity: IMMessage)

    abstract fun onBackPressed()

    abstract fun updateItemState(messageEntity: IMMessage)

    abstract fun refreshTopUI(imSession: IMSession?)

    abstract fun setPresenter(presenter: IMChatPagePresenter)

    open fun showTips(iconResId: Int, text: String) {}

    abstract fun unLockRecycleHeight()

    /**
     * Implemented by the host so the view can close it without holding a reference to the host.
     */
    interface HostCallBack {
        fun finishHost()
    }
}
