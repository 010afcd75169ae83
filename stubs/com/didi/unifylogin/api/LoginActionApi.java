/*
 * Stand-in for the login SDK's action API: opens the login pages for a login, a phone change, a
 * new password or a QR-code confirmation, and holds the host's listeners.
 */
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.OneLoginActivity;

public class LoginActionApi implements ILoginActionApi {

    @Override
    public void go2Login(Context context) {
        // no page named: the login starts where the recommendation strategies point
        start(context, null, LoginScene.SCENE_LOGIN, null);
    }

    /** Moves the signed-in account to a new phone; the listener hears how it ends. */
    @Override
    public void go2ChangePhone(Context context, LoginListeners.SetCellListener listener) {
        ListenerManager.setSetCellListener(listener);
        start(context, LoginState.STATE_NEW_PHONE, LoginScene.SCENE_MODIFY_PHONE, null);
    }

    /** Sets a new password with a code sent to the phone; the listener hears how it ends. */
    @Override
    public void go2ModifyPassword(Context context, LoginListeners.ModifyPasswordListener listener) {
        ListenerManager.setModifyPasswordListener(listener);
        start(context, LoginState.STATE_CODE, LoginScene.SCENE_FORGETPWD, null);
    }

    /** Opens the page that confirms, from this signed-in phone, a scanned QR-code login. */
    @Override
    public void go2ConfirmQRC(Context context, String codeSign) {
        start(context, LoginState.STATE_CONFIRM_QRC, LoginScene.SCENE_LOGIN, codeSign);
    }

    private void start(Context context, LoginState state, LoginScene scene, String tempData) {
        Intent intent = new Intent(context, OneLoginActivity.class);
        intent.putExtra(OneLoginActivity.EXTRA_STATE, state);
        intent.putExtra(OneLoginActivity.EXTRA_SCENE, scene);
        intent.putExtra(OneLoginActivity.EXTRA_TEMP_DATA, tempData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Logs the user out here and on the server; the logout listeners are told. */
    @Override
    public void loginOut(Context context) {
        new LoginOutManager().loginOut(context, "userLogout");
    }

    /** The host's face check, for logins and phone changes that ask for one. */
    @Override
    public void setFaceListener(LoginListeners.FaceListener listener) {
        ListenerManager.setFaceListener(listener);
    }

    @Override
    public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
        ListenerManager.addLoginOutListener(listener);
    }

    @Override
    public void addLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.addLoginListener(listener);
    }

    @Override
    public void removeLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.removeLoginListener(listener);
    }
}
