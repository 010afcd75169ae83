/*
 * Implements the speech repository by forwarding each request to the DolphinApi singleton, with no
 * state, caching or retry of its own.
 */
package com.didi.nav.driving.sdk.speechsquare.repository

import com.didi.nav.driving.sdk.net.DolphinApi
import com.didi.nav.driving.sdk.speechsquare.model.SpeechInfoRequest
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didichuxing.foundation.rpc.RpcService

class SpeechRepository : ISpeechRepository {

    override fun getSpeechPackageInfo(request: SpeechInfoRequest,
                                      callBack: RpcService.Callback<SpeechResponse>) {
        // The caller's callback is passed through unchanged, so DolphinApi alone decides when and
        // how it is invoked.
        DolphinApi.getInstance().getSpeechPackageInfo(request, callBack)
    }
}
