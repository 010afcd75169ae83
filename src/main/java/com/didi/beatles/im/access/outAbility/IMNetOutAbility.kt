/*
 * Passes a plugin message status report unchanged to the IMManager singleton, and the outcome
 * arrives only through the given callback.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.access.callback.IMReportMessageStatusCallback
import com.didi.beatles.im.manager.IMManager

object IMNetOutAbility {

    fun reportMessageStatus(productId: Int, pluginId: Int, optype: Int, detailMap: Map<String, Any>, path: String?, callback: IMReportMessageStatusCallback) {
        IMManager.getInstance().reportMessageStatus(productId, pluginId, optype, detailMap, path, callback)
    }
}
