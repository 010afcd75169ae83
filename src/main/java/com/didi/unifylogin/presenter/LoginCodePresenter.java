/*
 * Signs the user in with the verification code typed into the view, and builds the list of other
 * ways to receive a code. nextOperate() stores the typed code in the shared messenger and builds a
 * SignInByCodeParam from messenger values, with the cell RSA-encrypted or plain depending on
 * LoginPreferredConfig, plus the configured clause ids. It then calls signInByCode, and the
 * callback branches on errno: it finishes login, prompts for identity auth, moves to the
 * email-verification state or marks the code as wrong. getChoices() fills the inherited
 * choiceItems list once, and notReceiveCode() opens the no-code dialog.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录－－验证码登录
 */
public class LoginCodePresenter extends BaseCodePresenter {

    public LoginCodePresenter(IVerifyCodeView verifyCodeView, Context context) {
        super(verifyCodeView, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        // The code is saved into messenger first because the param reads it back through
        // messenger.getCode().
        messenger.setCode(view.getCode());
        SignInByCodeParam signInByCodeParam = new SignInByCodeParam(context, getSceneNum())
                .setCodeType(messenger.getCodeType())
                .setCode(messenger.getCode());
        // Exactly one form of the cell is filled: the RSA-encrypted one when sensitive-info
        // encryption is on, the plain one otherwise.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            signInByCodeParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            signInByCodeParam.setCell(messenger.getCell());
        }
        // A clause id of -1 counts as unset and is left out, so a child id of 5 and a law id of 9
        // give [5, 9], while two unset ids give an empty array.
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
                        switch (signInByCodeResponse.errno) {
                            case 0:
                                LoginStore.getInstance().setAndSaveBizStatus(signInByCodeResponse.getStatusData());
                                // When signup is distinguished and messenger's user type is 1,
                                // loading is hidden and a registration-success message is shown
                                // before handToken runs; in every other case handToken is reached
                                // with loading still showing.
                                if (LoginPreferredConfig.isDistinguishSignup() && messenger.getUserType() == 1) {
                                    view.hideLoading();
                                    view.showShortCompleted(R.string.login_unify_register_success);

                                    new LoginOmegaUtil("pub_qj_login_success_toast_sw").send();
                                }
                                handToken(signInByCodeResponse);
                                return true;
                            // Errno 41015 hides loading and asks the view for its identity-auth
                            // prompt; no token is handled.
                            case 41015:
                                view.hideLoading();
                                view.showIdentityAuthPromptInfo();
                                return true;
                            case 41012:
                                view.hideLoading();
                                // verifyEmailTexts is passed through messenger's temp data as its
                                // toString() text, or as null when absent, before transform
                                // switches to the email-verification state.
                                messenger.setTempData(signInByCodeResponse.verifyEmailTexts == null ? null : signInByCodeResponse.verifyEmailTexts.toString());
                                transform(LoginState.STATE_VERIFY_EMAIL);
                                return true;
                            // Every other errno shows the server message, or the generic network
                            // error when it is empty, marks the code field as wrong, logs two
                            // events and still returns true.
                            default:
                                view.hideLoading();
                                view.showError(TextUtils.isEmpty(signInByCodeResponse.error) ?
                                        context.getResources().getString(R.string.login_unify_net_error) :
                                        signInByCodeResponse.error);
                                view.showCodeError();

                                new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", signInByCodeResponse.errno).send();
                                LoginOmegaUtil util = new LoginOmegaUtil("pub_sms_result_sw").add("errno",
                                        signInByCodeResponse.errno);
                                // uid is attached only when positive, so a response with uid 0
                                // logs just the errno.
                                if (signInByCodeResponse.uid > 0) {
                                    util.add("uid", signInByCodeResponse.uid);
                                }
                                util.send();
                                return true;
                        }
                    }
                }
        );
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built only while choiceItems is null; after that, later calls return the
        // same list without running the checks below again.
        if (choiceItems == null) {
            choiceItems = new ArrayList<LoginChoicePopUtil.ChoiceItem>();
            // WhatsApp 验证码方式放在首位
            if (ListenerManager.getWhatsAppListener() != null && ListenerManager.getWhatsAppListener().supportWhatsAppVerificationCode() && ListenerManager.getWhatsAppListener().whatsAppInstalled()) {
                // The list is empty at this point, so add(0, ...) acts like an append; voice (type
                // 1) and email (type 3) are appended after it, so a device passing all three
                // checks gets the type order [4, 1, 3].
                choiceItems.add(0, new LoginChoicePopUtil.ChoiceItem(4, context.getString(R.string.login_unify_choice_whatsapp)));
            }
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
            // The email option appears only when messenger holds a non-empty hidden email.
            if (!TextUtils.isEmpty(messenger.getHideEmail())) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(3,
                        context.getString(R.string.login_unify_choice_email_code)));
            }
        }
        return choiceItems;
    }

    /**
     * 实现接口, 没收到验证码的时候弹框
     */
    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }
}
