/*
 * Lets a web page start a login or a logout through LoginController. Neither call ever answers the
 * page's callback.
 */
package com.garmetro.charge.hybrid;

import android.widget.Toast;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.garmetro.charge.login.LoginController;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import org.json.JSONObject;

public class UserModule extends AbstractHybridModule {

    public UserModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("requestLogin")
    public void login(JSONObject param, CallbackFunction callbackFunction) {
        // Does nothing if the user is already logged in.
        if (LoginController.getInstance().isLoginNow()) {
            return;
        }
        LoginController.getInstance().login(getActivity(), null);
    }

    @JsInterface("requestLogout")
    public void logout(JSONObject param, CallbackFunction callbackFunction) {
        // Logs out only when a user is logged in, then shows a short toast confirming it.
        if (LoginController.getInstance().isLoginNow()) {
            LoginController.getInstance().logout(getActivity());
            Toast.makeText(getActivity(), "退出登录成功", Toast.LENGTH_SHORT).show();
        }
    }



}
