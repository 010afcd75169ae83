/*
 * Stand-in for the auth SDK's verify API contract (the pay server's verify requests).
 */
package com.didi.payment.auth.open.api;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.rpc.RpcService;

public interface IVerifyApi {

    void requestChannelList(RpcService.Callback<VerifyBean> callback);

    void requestChannelList(String productLine, int unifiedProductId, boolean withBusinessChannelList, int price,
                            RpcService.Callback<VerifyBean> callback);

    void requestChannelBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback);

    void requestIdentityVerify(int channelId, int tripId, int type, String value, RpcService.Callback<IdentityBean> callback);

    void requestIdentityVerify(int channelId, int unifiedProductId, RpcService.Callback<IdentityBean> callback);
}
