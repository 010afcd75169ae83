/*
 * Serves comment reads by passing the parameter map and callback straight to the injected
 * RpcServiceComment.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didichuxing.foundation.rpc.RpcService

class UserExpCommentRepository(private val rpcServiceComment: RpcServiceComment) :
    IUserExpCommentRepository {
    override fun fetchCommentList(
        params: HashMap<String, Any>,
        callBack: RpcService.Callback<ExpCommentResult>
    ) {
        // The interface's fetchCommentList goes to the service method named fetchExpCommentList.
        rpcServiceComment.fetchExpCommentList(params, callBack)
    }

    override fun fetchCommentConfig(
        params: HashMap<String, Any>,
        callBack: RpcService.Callback<ExpCommentConfig>
    ) {
        // The configuration request is passed through the same way, with no caching, so each call
        // reaches the service.
        rpcServiceComment.fetchCommentConfig(params, callBack)
    }
}
