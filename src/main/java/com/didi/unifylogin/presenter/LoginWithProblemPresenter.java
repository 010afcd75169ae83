/*
 * Offers three ways out of the login-problem screen. The first two each set a scene, move the flow
 * to a state and send an analytics event. The third opens a help page in a web view.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ILoginWithProblemPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtil;
import com.didi.unifylogin.view.ability.ILoginWithProblemView;

/**
 * 登录遇到问题：找回手机号、身份认证或打开帮助页面
 */
public class LoginWithProblemPresenter extends LoginBasePresenter<ILoginWithProblemView> implements ILoginWithProblemPresenter{

    public LoginWithProblemPresenter(ILoginWithProblemView baseView, Context context) {
        super(baseView, context);
    }


    @Override
    public void gotoRetrievePhone() {
        // An old number that is no longer used leads to the confirm-phone state under its own
        // scene.
        setScene(LoginScene.SCENE_OLD_PHONE_NO_USE);
        transform(LoginState.STATE_CONFIRM_PHONE);
        new LoginOmegaUtil("pub_no_longer_used_ck").send();
    }


    @Override
    public void gotoCertificationPage() {
        // A lost phone leads to identity verification under the certification scene.
        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
        transform(LoginState.STATE_IDENTITY_PHONE);
        new LoginOmegaUtil("pub_mobile_phone_lost_ck").send();

    }

    private static final String PROBLEM_URL = "https://help.example/login-problem";

    @Override
    public void gotoProblemWeb() {
        // Opens the fixed help page constant in the activity's web view.
        LoginWebUtil.showWebView(view.getBaseActivity(), PROBLEM_URL, null, null, true);
    }
}
