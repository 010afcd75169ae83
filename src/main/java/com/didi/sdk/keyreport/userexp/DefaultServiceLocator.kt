/*
 * Backs UserParticipationServiceLocator by building the event-vote repository on top of an
 * RpcServiceEventVote.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context

import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

internal class DefaultServiceLocator : UserParticipationServiceLocator() {
    override fun getUserParticipationServiceLocator(context: Context): UserEXPRepository {
        // Unlike the other two locators, this one obtains its service through getRpcService1
        // rather than a dedicated getter.
        val rpcServiceEventVote: RpcServiceEventVote = NetworkParameter.getRpcService1(
            context,
            RpcServiceEventVote::class.java,
            "https://poi.map.eventvote.example"
        )
        // A new UserEXPRepository is made on every call.
        return UserEXPRepository(rpcServiceEventVote)
    }




}
