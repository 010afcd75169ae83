/*
 * Sends two requests through the login network layer and caches each result in LoginStore: the
 * per-business login status list, sent with the current token, and the navigation id list, sent
 * without one. Both callbacks ignore failures and null responses, so the store keeps whatever it
 * held before.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class BizLoginStatusManager {
    /**
     * 拉取业务列表
     */
    public static void requestBizStatus(Context context) {
        GetAllBizStatusParam param = new GetAllBizStatusParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        // Nothing here checks that a token exists; ExternalFunction.requestBizStatus calls this
        // method only while a user is logged in.
        param.setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).getAllBizStatus(param, new RpcService.Callback<AllBizStatusResponse>() {
            @Override
            public void onSuccess(AllBizStatusResponse response) {
                if (response != null) {
                    LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    public static void requestAllNavList(Context context){
        // No ticket is set on this request, so it does not depend on the login state.
        NavIdListParam param = new NavIdListParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        LoginModel.getNet(context).getNavIdList(param, new RpcService.Callback<NavIdListResponse>() {
            @Override
            public void onSuccess(NavIdListResponse response) {
                if (response != null) {
                    // Only a non-null response replaces the saved navigation list.
                    LoginStore.getInstance().setAndSaveNavList(response.mAppData);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
