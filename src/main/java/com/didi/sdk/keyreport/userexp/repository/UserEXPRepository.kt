/*
 * Carries out event-vote reads by handing each call straight to the injected RpcServiceEventVote,
 * without changing or caching anything.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didichuxing.foundation.rpc.RpcService

class UserEXPRepository(private val rpcServiceEventVote: RpcServiceEventVote): IUserEXPRepository {
    override fun fetchEventVoteDetail(
        params: HashMap<String, Any>,
        callBack: RpcService.Callback<EventVoteDetail>
    ) {
        // The callback is the RPC service's own, so success and failure arrive exactly as that
        // service reports them.
        rpcServiceEventVote.fetchEventVoteDetail(params, callBack)
    }



}
