/*
 * Defines the car-circle operations: posting an experience comment and adding or removing a like
 * ("great"), each answered through a callback.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest
import com.didichuxing.foundation.rpc.RpcService

interface IUserExpCarCircleRepository {

    fun postExpComment(
        request: ExpPostCommentRequest,
        callBack: RpcService.Callback<ExpPostCommentEntry>
    )

    /**
     * Adding and removing share one request type and one result type, so callers can handle both
     * results in the same way.
     */
    fun addExpGreat(request: ExpGreatRequest, callBack: RpcService.Callback<ExpPostCommentEntry>)
    fun delExpGreat(request: ExpGreatRequest, callBack: RpcService.Callback<ExpPostCommentEntry>)
}
