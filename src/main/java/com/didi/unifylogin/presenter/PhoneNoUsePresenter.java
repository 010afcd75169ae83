/*
 * Moves an account from an old phone number to a new one after an identity check. checkIdentity
 * sends a set-cell request with the new code, the session id, the stored token as ticket, and the
 * name and ID number typed in the view. errno 0 saves the new number and finishes with RESULT_OK,
 * and 41010 shows a failure dialog. 41030 asks for face verification; when it succeeds, the face
 * session id is stored and checkIdentity runs again, so the same request repeats with that
 * session.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.ICheckIdentityPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICheckIdentityView;

/**
 * 旧手机号不再使用时，校验身份后换绑为新手机号
 */
public class PhoneNoUsePresenter extends LoginBasePresenter<ICheckIdentityView> implements ICheckIdentityPresenter {


    /**
     * 人脸校验使用的业务码
     */
    public static final int SET_PHONE_BIZCODE = 400001;


    public PhoneNoUsePresenter(ICheckIdentityView baseView, Context context) {
        super(baseView, context);
    }



    @Override
    public void checkIdentity() {
        view.showBtnLoading();
        SetCellParam param = new SetCellParam(context, messenger.getSceneNum())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken())
                .setName(view.getUserName())
                .setVerifyType(messenger.getVerifyType());
        // Any verify type other than 2 is sent as 1; for example, 0 or 3 becomes 1, while 2 stays
        // 2.
        if(messenger.getVerifyType() != 2) {
            param.setVerifyType(1);
        }

        // With encryption on, the old number, the new number and the ID number are all sent
        // RSA-encrypted; otherwise all three are sent in plain text.
        if(LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            param.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
            param.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, view.getUserId()));
        } else {
            param.setCell(messenger.getCell());
            param.setNewCell(messenger.getNewCell());
            param.setIdNo(view.getUserId());
        }

        LoginModel.getNet(context).setCell(param, new LoginServiceCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                switch (response.errno) {
                    case 0:
                        // The new number is saved in LoginStore before the flow finishes, so the
                        // store holds it once the flow ends.
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        view.onFlowFinish(Activity.RESULT_OK);
                        break;
                    case 41010:
                        // The dialog shows the server's error, or a generic identity-failure text
                        // when it is empty. Analytics events go out both when the dialog appears
                        // and when its button is tapped.
                        view.showTitleDialog(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_check_identity_fail) : response.error,
                                context.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new LoginOmegaUtil("pub_validation_failed_pop_iknow_ck").send();
                                    }
                                });
                        new LoginOmegaUtil("pub_validation_failed_pop_sw").send();
                        break;
                    case 41030:
                        // Face verification uses the session id and access token from this
                        // response, not the ones in messenger.
                        verifyFace(response.sessionId, response.accessToken);
                        break;
                    default:
                        // Any other errno returns false and is left unhandled here.
                        return false;
                }
                return true;
            }
        });
    }


    /**
     * 校验人脸
     */
    private void verifyFace(final String sessionId, final String accessToken) {
        FaceParam param = new FaceParam();
        param.setSessionId(sessionId);
        param.setAccessToken(accessToken);
        // Every face check started here carries the fixed set-phone business code.
        param.setBizCode(SET_PHONE_BIZCODE);

        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int errno) {
                // Face errno values from 0 to 9 count as success; for example, 3 retries
                // checkIdentity, while 10 or -1 only sends an analytics event.
                if(errno >= 0 && errno < 10) {//人脸成功
                    // The face session id replaces the one in messenger, so the retried request
                    // carries it.
                    messenger.setSessionId(sessionId);
                    checkIdentity();
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }

}
