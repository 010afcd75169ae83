/*
 * Fulfils the car-circle contract by forwarding each request object and callback, unchanged, to
 * the injected RpcServiceCarCircle, one service method per operation.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest
import com.didichuxing.foundation.rpc.RpcService

class UserExpCarCircleRepository(private val rpcServiceCarCircle: RpcServiceCarCircle) :
    IUserExpCarCircleRepository {
    override fun postExpComment(
        request: ExpPostCommentRequest,
        callBack: RpcService.Callback<ExpPostCommentEntry>) {
        // The repository keeps no state, so two posts in a row both reach the server.
        rpcServiceCarCircle.postExpComment(request, callBack)
    }

    override fun addExpGreat(
        request: ExpGreatRequest,
        callBack: RpcService.Callback<ExpPostCommentEntry>
    ) {
        // The add and remove calls go to two separate service methods, so each one sends only its
        // own request.
        rpcServiceCarCircle.addExpGreat(request, callBack)

    }

    override fun delExpGreat(
        request: ExpGreatRequest,
        callBack: RpcService.Callback<ExpPostCommentEntry>
    ) {
        // Removing a like works the same way as adding one, apart from which service method it
        // calls.
        rpcServiceCarCircle.delExpGreat(request, callBack)

    }

}
