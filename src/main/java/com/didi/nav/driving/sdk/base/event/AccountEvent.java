/*
 * Login-state event with three boolean queries, each testing the stored state against one
 * constant.
 */
package com.didi.nav.driving.sdk.base.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//用户登录状态的监听的监听事件
public class AccountEvent {

    @IntDef({LOGIN_OUT, LOGIN_SUCCESS, LOGIN_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {
    }

    /**
     * 退出登录
     */
    public static final int LOGIN_OUT = 0;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 1;
    /**
     * 登录取消
     */
    public static final int LOGIN_CANCEL = 2;

    /**
     * The default is always replaced by the constructor. Because LoginState is checked only at
     * lint time, a value outside 0 to 2 makes all three queries return false.
     */
    private int loginState = LOGIN_OUT;

    public AccountEvent(@LoginState int state) {
        this.loginState = state;
    }

    public boolean isLogined() {
        return loginState == LOGIN_SUCCESS;
    }

    public boolean isLoginOut() {
        return loginState == LOGIN_OUT;
    }
    public boolean isLoginCancel(){
        return loginState == LOGIN_CANCEL;
    }
}
