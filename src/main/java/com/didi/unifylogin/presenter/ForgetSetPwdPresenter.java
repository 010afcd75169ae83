/*
 * Last step of the forgot-password flow. It sends the new password together with everything
 * earlier steps left in the messenger (code, code type, email, name, ID number and cell) and the
 * stored token. On errno 0 it saves the returned business status and passes the response to
 * handToken. On any other errno it hides loading, sends a failure event only when no user is
 * logged in, and returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;
import com.google.gson.JsonArray;

/**
 * @desc:忘记密码，设置密码页面
 */
public class ForgetSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView>
        implements ISetPwdPresenter {

    public ForgetSetPwdPresenter(ISetPwdView view, Context a_context) {
        super(view, a_context);
    }

    @Override
    public void setPassword(final String password) {
        // Fields whose step was skipped, such as email when no email check happened, are sent with
        // whatever the messenger currently holds.
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setTicket(LoginStore.getInstance().getToken());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getIdNum()));
        } else {
            param.setCell(messenger.getCell());
            param.setIdNum(messenger.getIdNum());
        }
        // Password encryption has its own flag, separate from sensitive-info encryption. When it
        // is on, passwordEncrypt is set to 1 next to the RSA-encrypted password, so the two values
        // always agree.
        if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setPasswordEncrypt(1);
            param.setNewPassword(RsaEncryptUtil.getRSAData(context, password));
        } else {
            param.setNewPassword(password);
        }
        JsonArray jsonArray = new JsonArray();
        if (LoginPreferredConfig.getChildClauseId() != -1) {
            jsonArray.add(LoginPreferredConfig.getChildClauseId());
        }
        if (LoginPreferredConfig.getLawClauseId() != -1) {
            jsonArray.add(LoginPreferredConfig.getLawClauseId());
        }
        param.setPolicy_id_list(jsonArray);
        // The callback is built with false as its second argument, and this method never calls
        // showLoading itself.
        LoginModel.getNet(context).forgetPassword(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view, false) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                // The business status is stored before handToken runs, so it is already saved when
                // token handling starts.
                if (response.errno == 0) {//设置成功，保存业务状态并处理 token
                    LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                    handToken(response);
                    return true;
                }

                if (!OneLoginFacade.getStore().isLoginNow()) {
                    new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                }
                view.hideLoading();
                return false;
            }
        });
    }
}
