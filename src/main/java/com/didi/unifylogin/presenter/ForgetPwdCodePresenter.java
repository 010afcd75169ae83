/*
 * Code-entry step of the forgot-password flow. It saves the typed code into the messenger, sends a
 * forgetPassword request with the cell and code type, and routes by errno: to set password, to
 * email verification, to an account-status dialog that ends the flow as cancelled, or to an
 * identity prompt. Any other errno marks the code as wrong. The choice menu adds a retrieve entry
 * when no user is logged in and retrieval is not closed.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * 忘记密码输入验证码页面
 */
public class ForgetPwdCodePresenter extends BaseCodePresenter {

    public ForgetPwdCodePresenter(IVerifyCodeView view, Context a_context) {
        super(view, a_context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        // The code is kept in the messenger because the later certification, email and
        // set-password requests all send it again.
        messenger.setCode(view.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());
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
                // Sent for every response, successful ones included, with the errno attached.
                new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", response.errno).send();
                switch (response.errno) {
                    case 41004://验证成功后跳转到输入密码页
                        transform(LoginState.STATE_SET_PWD);
                        break;
                    case 41006://账号状态异常提示
                        showStatusExceptionPromptInfo();
                        break;
                    case 41012://填写邮箱
                        transform(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015://身份认证提示
                        view.showIdentityAuthPromptInfo();
                        break;
                    default:
                        // Any unlisted errno first marks the typed code as wrong in the view, then
                        // is returned as unhandled.
                        view.showCodeError();
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built once and cached in choiceItems. The login-state and retrieve-config
        // check runs only on the first call, so later changes do not add or remove the retrieve
        // entry (id 2).
        if (choiceItems == null) {
            choiceItems = super.getChoices();
            if (!OneLoginFacade.getStore().isLoginNow() && !LoginPreferredConfig.isCloseRetrieve()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(2, context.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceItems;
    }

    private void showStatusExceptionPromptInfo() {
        // A single-button dialog whose button ends the whole flow with RESULT_CANCELED instead of
        // returning to code entry.
        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ends the flow as cancelled when the dialog is acknowledged.
                        ForgetPwdCodePresenter.this.view.onFlowFinish(Activity.RESULT_CANCELED);
                    }
                });
    }

    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }
}
