/*
 * Stand-in for the traffic report SDK's callback of a road event's detail request.
 */
package com.didi.sdk.keyreport.callback;

import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;

public interface FetchEventVoteDetailCallBack {
    void onSuccess(String eventId, EventVoteDetail result);

    void onFailure(String eventId, String msg);
}
