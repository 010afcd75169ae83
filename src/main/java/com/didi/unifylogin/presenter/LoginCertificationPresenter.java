/*
 * Signs the user in by sending the verification code together with the name, last name and ID
 * number entered in the view. certification() first copies those view fields into the shared
 * messenger. It then builds a SignInByCodeParam entirely from messenger values, with the cell and
 * ID number RSA-encrypted or plain depending on LoginPreferredConfig, attaches the configured
 * clause ids and calls signInByCode. The anonymous callback branches on the response errno.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;
import com.google.gson.JsonArray;

/**
 * 二要素校验
 */
public class LoginCertificationPresenter extends LoginBasePresenter<ICertificationView> implements ICertificationPresenter {

    public LoginCertificationPresenter(ICertificationView certificationView, Context context) {
        super(certificationView, context);
    }

    @Override
    public void certification() {
        view.showLoading(null);
        // The view's values must be stored in messenger before the param is built, because the
        // param below reads name, last name and ID number back from messenger, not from the view.
        messenger
                .setName(view.getName())
                .setLastName(view.getLastName())
                .setIdNum(view.getIdNum());
        SignInByCodeParam signInByCodeParam = new SignInByCodeParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName());
        // When sensitive-info encryption is on, only the encrypted cell and ID fields are filled,
        // otherwise only the plain ones, so exactly one form of each value is sent.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            signInByCodeParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            signInByCodeParam.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getIdNum()));
        } else {
            signInByCodeParam.setCell(messenger.getCell());
            signInByCodeParam.setIdNum(messenger.getIdNum());
        }
        // A clause id of -1 counts as unset and is skipped: with a child clause id of 7 and a law
        // clause id of -1 the list sent is [7], and with both unset it is an empty array.
        JsonArray jsonArray = new JsonArray();
        int protocolChildAreaId = LoginPreferredConfig.getChildClauseId();
        if (protocolChildAreaId != -1) {
            jsonArray.add(protocolChildAreaId);
        }
        int protocolGaiaAreaId = LoginPreferredConfig.getLawClauseId();
        if (protocolGaiaAreaId != -1) {
            jsonArray.add(protocolGaiaAreaId);
        }
        signInByCodeParam.setPolicy_id_list(jsonArray);
        LoginModel.getNet(context).signInByCode(signInByCodeParam,
                new SignInServiceCallback<SignInByCodeResponse>(view, this, false) {
                    @Override
                    protected boolean handleResponse(SignInByCodeResponse signInByCodeResponse) {
                        // On errno 0 the returned status data is stored before handToken gets the
                        // response, and then a success event is logged; loading is not hidden in
                        // this branch.
                        switch (signInByCodeResponse.errno) {
                            case 0:
                                LoginStore.getInstance().setAndSaveBizStatus(signInByCodeResponse.getStatusData());
                                handToken(signInByCodeResponse);
                                new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                                return true;
                            // For errno 41010 the server's message is shown, or the generic
                            // network error string when it is empty, a failure event is logged and
                            // true is returned.
                            case 41010:
                                view.hideLoading();
                                view.showError(TextUtils.isEmpty(signInByCodeResponse.error) ?
                                        context.getResources().getString(R.string.login_unify_net_error) :
                                        signInByCodeResponse.error);
                                new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                                return true;
                            // Any other errno only hides loading and returns false, with no
                            // message of its own.
                            default:
                                view.hideLoading();
                                return false;
                        }
                    }
                });
    }
}
