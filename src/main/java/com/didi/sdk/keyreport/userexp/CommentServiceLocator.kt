/*
 * Supplies the comment repository by obtaining an RpcServiceComment from NetworkParameter for a
 * fixed base address.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

internal class CommentServiceLocator : UserExpCommentServiceLocator(){

    override fun getCommentServiceLocator(context: Context): UserExpCommentRepository {
        val rpcServiceComment: RpcServiceComment = NetworkParameter.getCommentRpcService(context, RpcServiceComment::class.java, "https://eco-map.comment.example/")
        // Every call returns a new UserExpCommentRepository wrapping the service just returned.
        return UserExpCommentRepository(rpcServiceComment)
    }
}
