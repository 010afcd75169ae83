/*
 * Runs the phone-number entry screen, from the "next" tap to the screen that matches the account's
 * login method. nextOperate checks the agreement and may pause on a registered interceptor, then
 * extracted sends a gatekeeper request built from the typed number and any one-key pre-fetched
 * number. The response's roles pick the route: several roles let the user choose an identity,
 * while a single role goes straight to goLogin. Response fields are copied into the shared
 * messenger and LoginStore for later states. getThirdPartyLoginList narrows the third-party login
 * buttons to the login types the server allowed.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputPhoneView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号输入界面
 */
public class LoginPhonePresenter extends AbsLoginHomeBasePresenter<IInputPhoneView> implements IInputPhonePresenter {

    private static final String TAG = "LoginPhonePresenter - ";


    public LoginPhonePresenter(IInputPhoneView baseView, Context context) {
        super(baseView, context);
    }


    @Override
    public void loginTypeNotAvailable() {

    }

    @Override
    public void nextOperate() {
        // The agreement checkbox must be ticked before any request is sent; otherwise the tip is
        // shown, the refusal is logged and an analytics event is sent.
        if(!view.isAgreeLaw()){
            view.showLawTip();
            LoginLog.write("LoginPhonePresenter lawCheckbox is not selected");
            new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
            return;
        }
        // With an interceptor registered, the flow waits under a loading indicator for its
        // callback. onInterrupt stops the flow and shows the reason only if it is non-empty, while
        // onContinue resumes with the same request path as the branch without an interceptor.
        if(ListenerManager.getBeforeRegisterInterceptor() != null){
            view.showLoading(null);
            ListenerManager.getBeforeRegisterInterceptor().onInterceptor(view.getPhone(), new LoginListeners.BeforeInterceptorCallback() {
                @Override
                public void onInterrupt(String reason) {
                    view.hideLoading();
                    if(!TextUtil.isEmpty(reason)) {
                        BaseViewUtil.showLongWarning(context, reason);
                    }

                }
                @Override
                public void onContinue() {
                    view.hideLoading();
                    extracted();

                }

            });
        } else {
            extracted();
        }
    }

    private void extracted() {
        view.showBtnLoading();
        // The typed number goes into messenger first, because the request below and later states
        // read the number from there.
        messenger.setCell(view.getPhone());
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // prePhone is an empty string when no one-key login exists or it holds no pre-fetched
        // phone, so setPreCell never gets null from this line.
        String prePhone = (absOneKeyLogin != null && absOneKeyLogin.getPrePhone() != null) ? absOneKeyLogin.getPrePhone().getmPhoneNumber() : "";
        GateKeeperParam param = new GateKeeperParam(context, getSceneNum())
                .setPreCell(prePhone);
        // With sensitive-info encryption on, only the RSA-encrypted number is sent; otherwise the
        // number is sent in plain text.
        if(LoginPreferredConfig.isSensitiveInfoEncrypt()){
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getNet(context).gatekeeper(param, new LoginServiceCallback<GateKeeperResponse>(view) {
            @Override
            protected boolean handleResponse(final GateKeeperResponse gateKeeperResponse) {
                switch (gateKeeperResponse.errno) {
                    case 0:
                        // An errno of 0 without roles, or with an empty role list, is still handled
                        // as an error; the server's message is preferred, with the generic network
                        // error as the fallback.
                        if (gateKeeperResponse.roles == null || gateKeeperResponse.roles.isEmpty()) {
                            view.showError(TextUtils.isEmpty(gateKeeperResponse.error) ?
                                    context.getResources().getString(R.string.login_unify_net_error) : gateKeeperResponse.error);
                            return true;
                        }

                        // These values are saved before routing so the password, face or code
                        // state reached next can read them from messenger.
                        LoginStore.getInstance().setUserType(gateKeeperResponse.usertype);
                        messenger.setUserType(gateKeeperResponse.usertype);
                        messenger.setHideEmail(gateKeeperResponse.email);
                        messenger.setCredential(gateKeeperResponse.credential);
                        messenger.setFaceDes(gateKeeperResponse.faceDes);
                        messenger.setBackUpEntry(gateKeeperResponse.backUpEntry);
                        messenger.setSignupText(gateKeeperResponse.signupText);
                        // With more than one role, the double-identity flag is saved and the view
                        // lets the user pick. With exactly one role, its id is saved and its
                        // login_type routes directly; for example, one role with login_type 2
                        // leads to the password state.
                        if (gateKeeperResponse.roles.size() > 1) {
                            LoginStore.getInstance().setAndSaveDoubleId(true);
                            view.selectDoubleIdentity(gateKeeperResponse.roles);
                        } else {
                            LoginStore.getInstance().setAndSaveDoubleId(false);
                            LoginStore.getInstance().setAndSaveRole(gateKeeperResponse.roles.get(0).id);
                            goLogin(gateKeeperResponse.roles.get(0).login_type);
                        }
                        new LoginOmegaUtil("tone_p_x_login_user_enter").send();
                        new LoginOmegaUtil("tone_p_x_login_confm_usertype_ck").send();
                        if(OneLoginFacade.getStore().isNewUser()){
                            new LoginOmegaUtil("tone_p_x_login_confm_newuser_ck").send();
                        }
                        break;

                    // 40001 marks the number itself as rejected, so the server's message is shown
                    // on the phone field rather than as a general error.
                    case 40001:
                        view.showPhoneError(gateKeeperResponse.error);
                        break;

                    // Any other errno is sent to analytics with its value, and returning false
                    // marks the response as not handled here.
                    default:
                        new LoginOmegaUtil("tone_p_x_login_phone_check")
                                .add("errno", gateKeeperResponse.errno)
                                .send();
                        return false;
                }
                return true;
            }
        });
    }



    /**
     * 点击下一步按钮之后，我们会校验用户的手机号
     * @param loginType 此时后端传回的此参数实际上是用作了一个场景值的意义了
     */
    @Override
    public void goLogin(int loginType) {
        // The mapping is 2 to password and both 4 and 8 to face login, which differ only in the
        // pre-face "other way" type (1 versus 0). Every other value, including 0, falls through to
        // SMS code login.
        switch (loginType) {
            case 2://密码登录
                messenger.setPreFaceOtherWayType(2);
                setScene(LoginScene.SCENE_PWD_LOGIN);
                transform(LoginState.STATE_PASSWORD);
                break;
            case 4://人脸登录
                messenger.setPreFaceOtherWayType(1);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                transform(LoginState.STATE_PRE_FACE);
                break;
            case 8://人脸登录
                messenger.setPreFaceOtherWayType(0);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                transform(LoginState.STATE_PRE_FACE);
                break;
            default://短信登录
                // Only the SMS branch shows the button loading again before moving to the code
                // state.
                view.showBtnLoading();
                setScene(LoginScene.SCENE_CODE_LOGIN);
                transform(LoginState.STATE_CODE);
                break;
        }
    }



    /**
     * 找回账号
     */
    @Override
    public void retrieveAccount() {
        // The retrieve flow reuses the confirm-phone state, and the retrieve scene is set first so
        // that state knows which flow it serves.
        setScene(LoginScene.SCENE_RETRIEVE);
        transform(LoginState.STATE_CONFIRM_PHONE);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        // Unsupported logins are filtered out before the list is read, so the filter applies to
        // both returned lists.
        ThirdPartyLoginManager.filterUnsupported();
        List<AbsThirdPartyLoginBase> thirdPartyLoginList = ThirdPartyLoginManager.getThirdPartyLogins();
        boolean loginTypeValidity = LoginStore.getInstance().getLoginTypeValidity();
        List<String> loginTypeList = LoginStore.getInstance().getAvailableLoginType();
        // If the stored validity flag is off or no type list is stored, the manager's list is
        // returned unfiltered.
        if(!loginTypeValidity || loginTypeList == null) {
            return thirdPartyLoginList;
        }

        // Otherwise a new list is built; a null manager list gives an empty list.
        List<AbsThirdPartyLoginBase> filterThirdPartyLoginList = new ArrayList<>();
        if(thirdPartyLoginList != null) {
            for(AbsThirdPartyLoginBase base : thirdPartyLoginList) {
                // A one-key entry is matched against the "onekey" token instead of its channel,
                // and continue keeps it from also being checked by channel.
                if(base.isOneKeyLogin()) {
                    if(loginTypeList.contains("onekey")){
                        filterThirdPartyLoginList.add(base);
                    }
                    continue;
                }
                if(loginTypeList.contains(base.getChannel())) {
                    filterThirdPartyLoginList.add(base);
                }
            }
        }
        return filterThirdPartyLoginList;
    }

    @Override
    public void loginWithProblem() {// 遇到问题，记录当前输入的手机号
        // The typed number is saved before the base handler runs so the problem flow sees what the
        // user entered.
        messenger.setCell(view.getPhone());
        super.loginWithProblem();
    }

}
