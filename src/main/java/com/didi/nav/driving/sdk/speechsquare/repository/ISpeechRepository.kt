/*
 * Declares how speech package info is fetched: a request goes in, and the result comes back later
 * through an RpcService callback instead of a return value.
 */
package com.didi.nav.driving.sdk.speechsquare.repository

import com.didi.nav.driving.sdk.speechsquare.model.SpeechInfoRequest
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didichuxing.foundation.rpc.RpcService

interface ISpeechRepository {

    fun getSpeechPackageInfo(request: SpeechInfoRequest, callBack: RpcService.Callback<SpeechResponse>)
}
