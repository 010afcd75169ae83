/*
 * Completes a face-authorization sign-in by sending the code entered in the view together with the
 * session id held in messenger. nextOperate() saves the code into messenger and builds a
 * SignInByFaceParam from messenger values, with the cell RSA-encrypted or plain depending on
 * LoginPreferredConfig. It then adds the configured clause ids and calls signInByFace, and the
 * callback branches on whether errno is 0.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.google.gson.JsonArray;

/**
 * 登录－－人脸授权登陆验证前往登录
 */
public class LoginFaceCodePresenter extends BaseCodePresenter {

    public LoginFaceCodePresenter(IVerifyCodeView iVerifyCodeView, Context context) {
        super(iVerifyCodeView, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        // Stored first because the param reads the code back from messenger.
        messenger.setCode(view.getCode());
        // The session id is whatever messenger holds at this point, so an earlier step must have
        // set it for the request to carry one.
        SignInByFaceParam signInByFaceParam = new SignInByFaceParam(context, getSceneNum())
                .setSessionId(messenger.getSessionId())
                .setCodeType(messenger.getCodeType())
                .setCode(messenger.getCode());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            signInByFaceParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            signInByFaceParam.setCell(messenger.getCell());
        }
        JsonArray jsonArray = new JsonArray();
        // A clause id of -1 counts as unset and is kept out of the list; for example, ids 3 and -1
        // send [3].
        int protocolChildAreaId = LoginPreferredConfig.getChildClauseId();
        if (protocolChildAreaId != -1) {
            jsonArray.add(protocolChildAreaId);
        }
        int protocolGaiaAreaId = LoginPreferredConfig.getLawClauseId();
        if (protocolGaiaAreaId != -1) {
            jsonArray.add(protocolGaiaAreaId);
        }
        signInByFaceParam.setPolicy_id_list(jsonArray);
        view.showLoading(null);
        LoginModel.getNet(context).signInByFace(signInByFaceParam,
                new SignInServiceCallback<SignInByFaceResponse>(view, this, true) {
                    @Override
                    protected boolean handleResponse(SignInByFaceResponse signInByFaceResponse) {
                        switch (signInByFaceResponse.errno) {
                            // Status data is saved before handToken receives the response.
                            case 0:
                                LoginStore.getInstance().setAndSaveBizStatus(signInByFaceResponse.getStatusData());
                                handToken(signInByFaceResponse);
                                return true;
                            // Any non-zero errno marks the code field as wrong and returns false;
                            // this method does not hide loading here.
                            default:
                                view.showCodeError();
                                return false;
                        }
                    }
                }
        );
    }
}
