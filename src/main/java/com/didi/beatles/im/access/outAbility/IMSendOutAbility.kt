/*
 * Offers two ways to send a text message: a named command run by the host that IMHostLoader
 * returns, or a direct call on the IMManager singleton.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.protocol.host.IMHostLoader

object IMSendOutAbility {

    fun sendTextMessageNotInsertDb(content: String, sourceMid: Long, extra: Any, callback: IMAccessSendMessageCallback) {
        // The host is picked by the command name send_text_message_not_insert_db and receives the
        // remaining arguments in this order.
        IMHostLoader.getHost().invoke("send_text_message_not_insert_db", content, sourceMid, extra, callback)
    }

    fun sendTextMessage(businessParam: IMBusinessParam?, content: String?, msgType: Int, msgSource: Int, extra: Any?, callback: IMAccessSendMessageCallback?) {

        // msgType comes before content in the manager's parameter order.
        IMManager.getInstance().sendTextMessage(businessParam, msgType, content, msgSource, extra, callback)
    }

}
