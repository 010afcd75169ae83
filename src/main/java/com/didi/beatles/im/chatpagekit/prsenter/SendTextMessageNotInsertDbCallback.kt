/*
 * Send callback that logs each result and relays it to an optional access callback on the UI
 * thread, as a status code, the content and an error message.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback
import com.didi.beatles.im.module.IMSendMessageCallback
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.utils.I
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.UiThreadHandler

class SendTextMessageNotInsertDbCallback(private val callback: IMAccessSendMessageCallback?) : IMSendMessageCallback {
    override fun onSuccess(entity: IMMessage) {
        IMLog.d("IMChatPagePresenter", I.t("[sendTextMessageNotInsertDb]  onSuccess"))
        if (callback != null) {
            // Success is reported as status 0 with the entity's content and a null error message.
            UiThreadHandler.post(Runnable { callback.onSendStatusChanged(0, entity.content, null) })
        }
    }

    override fun onError(msgContent: String, errNo: Int, errMsg: String) {
        IMLog.d("IMChatPagePresenter", I.t("[sendTextMessageNotInsertDb] onError  errNo=", errNo, " |errMsg=", errMsg, " |msgContent=", msgContent))
        if (callback != null) {
            // On failure the error number is passed on as the status, together with the original
            // content and the error message.
            UiThreadHandler.post(Runnable { callback.onSendStatusChanged(errNo, msgContent, errMsg) })
        }
    }

}
