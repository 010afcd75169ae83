/*
 * Stand-in for the login SDK's action API contract (the host opens the login pages with it).
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.listener.LoginListeners;

public interface ILoginActionApi {

    void go2Login(Context context);

    void go2ChangePhone(Context context, LoginListeners.SetCellListener listener);

    void go2ModifyPassword(Context context, LoginListeners.ModifyPasswordListener listener);

    void go2ConfirmQRC(Context context, String codeSign);

    void loginOut(Context context);

    void setFaceListener(LoginListeners.FaceListener listener);

    void addLoginOutListener(LoginListeners.LoginOutListener listener);

    void addLoginListener(LoginListeners.LoginListener listener);

    void removeLoginListener(LoginListeners.LoginListener listener);
}
