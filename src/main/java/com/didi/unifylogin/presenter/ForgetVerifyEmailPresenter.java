/*
 * Email step of the forgot-password flow. Input that is empty or has no "@" gets an error message,
 * and no request is sent. Otherwise the email is stored in the messenger and sent with the code
 * and cell in a forgetPassword request. Only errno 41004, which moves to set password, is handled
 * here.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.google.gson.JsonArray;

/**
 * @desc:忘记密码流程中验证用户邮箱
 */
public class ForgetVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public ForgetVerifyEmailPresenter(IVerifyEmailView view, Context a_context) {
        super(view, a_context);
    }

    @Override
    public void verifyEmail() {
        // The check is minimal: "a@" passes and "abc.com" fails. Nothing else about the format is
        // checked on the device.
        if (!TextUtil.isEmpty(view.getEmail()) && view.getEmail().contains("@")) {
            view.showLoading(null);
            // The email stays in the messenger so the set-password request sends it again.
            messenger.setEmail(view.getEmail());
            ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                    .setCode(messenger.getCode())
                    .setCodeType(messenger.getCodeType())
                    .setEmail(messenger.getEmail());
            // Only the cell changes with the sensitive-info flag; the email is always sent as
            // typed.
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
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
                            break;
                        default:
                            return false;

                    }
                    return true;
                }
            });
        } else {
            // Invalid input only shows an error, with no loading and no request.
            view.showError(context.getString(R.string.login_unify_input_right_email));
        }
    }
}
