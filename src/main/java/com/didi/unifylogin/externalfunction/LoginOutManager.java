/*
 * Logs the current user out. It sends a sign-off request with the token and a reason, and without
 * waiting for the reply it records a log-out event, clears the stored login and notifies each
 * registered log-out listener. It then fetches the available login types and saves them, with
 * their time, in LoginStore. Nothing happens when no user is logged in.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class LoginOutManager {
    private static final String TAG = "LoginOutManager";

    public void loginOut(Context context) {
        // The one-argument form always reports the reason "kickOffbyOther".
        loginOut(context, "kickOffbyOther");
    }

    public void loginOut(Context context, String reason) {
        if(!OneLoginFacade.getStore().isLoginNow()){
            LoginLog.write("loginOut but cur is not login");
            return;
        }
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum());
        // The token is read here, before loginOutClean runs below, so the sign-off request still
        // carries it.
        param.setTicket(LoginStore.getInstance().getToken()).setSignOutReason(reason);
        LoginModel.getNet(context).signOff(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                LoginLog.write("loginOut respone "+response.errno);
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write("loginOut failure: "+e.getMessage());
            }
        });
        // omgea 登出
        LoginOmegaUtil loginOmegaUtil = new LoginOmegaUtil("pub_pas_login_log_out_sw");
        loginOmegaUtil.send();
        // Local state is cleared at once, however the sign-off request ends. The listeners run
        // after the clean, so they observe the logged-out store.
        LoginStore.getInstance().loginOutClean();
        for (LoginListeners.LoginOutListener logoutListener : ListenerManager.getLoginOutListeners()) {
            logoutListener.onSuccess();
        }

        LoginLog.writeWithStackTrace(TAG, "loginOut , reason is : " + reason);
        // Fetched after logging out; the request sends no ticket.
        getLoginType(context);
    }


    private void getLoginType(Context context) {
        LoginTypeParam param = new LoginTypeParam(context);
        LoginModel.getNet(context).getLoginType(param, new RpcService.Callback<LoginTypeResponse>() {
            @Override
            public void onSuccess(LoginTypeResponse response) {
                if (response == null){
                    return;
                }

                // A null response or a non-zero errno leaves the stored login types and their
                // request time unchanged; only errno 0 replaces both.
                if (response.errno != 0) {
                    LoginLog.write(TAG,"loginOut - getLoginType response " + response.errno);
                } else {
                    LoginLog.write(TAG, "loginOut - getLoginType success " + response.errno);
                    LoginStore.getInstance().setAvailableLoginType(response.getLoginTypeList());
                    LoginStore.getInstance().setLoginTypeRequestTime(response.getTime());
                }
            }

            @Override
            public void onFailure(IOException e) {
                LoginLog.write(TAG, "loginOut - getLoginType failure " + e.getMessage());
            }
        });
    }
}
