/*
 * Checks the user's identity during forgot-password. It copies the name, last name and ID number
 * from the view into the messenger, then sends a forgetPassword request together with the cell,
 * code and code type saved by earlier steps. The values stay in the messenger because the
 * set-password step sends them again. errno 41004 moves the flow to set password, 41010 shows an
 * error, and any other errno is returned as unhandled.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICertificationView;
import com.google.gson.JsonArray;

/**
 * @desc:验证用户身份
 */
public class ForgetCertificationPresenter extends LoginBasePresenter<ICertificationView>
        implements ICertificationPresenter {

    public ForgetCertificationPresenter(ICertificationView view, Context a_context) {
        super(view, a_context);
    }

    @Override
    public void certification() {
        view.showLoading(null);
        // The view's values are stored first, so the request below and the later
        // ForgetSetPwdPresenter request read the same values from the messenger.
        messenger.setName(view.getName())
                .setLastName(view.getLastName())
                .setIdNum(view.getIdNum());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName());
        // The cell and ID number are both sent either plain or RSA-encrypted, chosen together by
        // one config flag.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getIdNum()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNum(messenger.getIdNum());
        }
        // A clause id of -1 means it is not configured and it is left out. For example, a child
        // clause 5 with a law clause -1 gives [5]; when neither is configured, an empty array is
        // sent.
        JsonArray jsonArray = new JsonArray();
        if (LoginPreferredConfig.getChildClauseId() != -1) {
            jsonArray.add(LoginPreferredConfig.getChildClauseId());
        }
        if (LoginPreferredConfig.getLawClauseId() != -1) {
            jsonArray.add(LoginPreferredConfig.getLawClauseId());
        }
        param.setPolicy_id_list(jsonArray);
        LoginModel.getNet(context).forgetPassword(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                switch (response.errno) {
                    case 41004://验证成功后跳转到输入密码页
                        transform(LoginState.STATE_SET_PWD);
                        new LoginOmegaUtil("tone_p_x_idcheck_success_sw").send();
                        break;
                    case 41010://验证失败，直接显示 error
                        // The server error is shown when present; otherwise the generic network
                        // error string is shown.
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error :
                                context.getResources().getString(R.string.login_unify_net_error));
                        new LoginOmegaUtil("tone_p_x_idcheck_fail_sw").send();
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });
    }
}
