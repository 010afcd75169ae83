/*
 * Completes a code sign-in that also needs an email address. verifyEmail checks the typed email,
 * saves it to messenger and sends a sign-in-by-code request. The request uses the code and code
 * type already held in messenger, the cell (encrypted or plain), the email and the configured
 * policy ids. On success it stores the business status and passes the response to handToken.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.google.gson.JsonArray;

public class LoginVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter{

    public LoginVerifyEmailPresenter(IVerifyEmailView baseView, Context context) {
        super(baseView, context);
    }


    @Override
    public void verifyEmail() {
        // The check is minimal: the email must be non-empty and contain "@". For example, "a@b"
        // passes, while "ab" shows the error and sends no request.
        if (TextUtil.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }

        view.showLoading(null);
        messenger.setEmail(view.getEmail());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());

        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // Each policy id is added only when it is not -1. If both are -1, an empty array is still
        // set on the request.
        JsonArray policy_id_list = new JsonArray();
        // 少儿隐私条款
        if(LoginPreferredConfig.getChildClauseId() != -1) {
            policy_id_list.add(LoginPreferredConfig.getChildClauseId());
        }
        // 法律协议条款
        if(LoginPreferredConfig.getLawClauseId() != -1) {
            policy_id_list.add(LoginPreferredConfig.getLawClauseId());
        }
        param.setPolicy_id_list(policy_id_list);
        LoginModel.getNet(context).signInByCode(param, new SignInServiceCallback<SignInByCodeResponse>(view, this, true) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                // On a non-zero errno only the loading is hidden here, and false is returned; on
                // success the loading is not hidden in this method.
                if (response.errno != 0) {
                    view.hideLoading();
                    return false;
                }

                // The business status is saved before handToken continues the sign-in with the
                // response.
                LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                handToken(response);
                return true;
            }
        });
    }
}
