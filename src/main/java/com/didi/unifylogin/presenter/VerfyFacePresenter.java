/*
 * Signs in by face for the cell held in the shared messenger. verifyFace sends a SignInByFaceParam
 * carrying the messenger's session id, the cell (RSA-encrypted when sensitive-info encryption is
 * on) and any configured clause ids, and the callback branches on errno. When the server answers
 * 41030, toVerifyFace stores the returned session id in the messenger and hands the access token
 * to the registered face listener. A passing result calls verifyFace again, so the retry is sent
 * with that new session id.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.google.gson.JsonArray;

public class VerfyFacePresenter extends LoginBasePresenter<ILoginBaseFragment> {

    /**
     * Biz code put into the FaceParam for this sign-in face check.
     */
    public static final int LOGIN_BIZCODE = 30008;

    public VerfyFacePresenter(ILoginBaseFragment view, Context context) {
        super(view, context);
    }

    public void verifyFace() {
        final SignInByFaceParam param = new SignInByFaceParam(context, getSceneNum()).setSessionId(
                messenger.getSessionId());

        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }

        // Each clause id is added only when it is not -1, so with both unset an empty array is
        // still sent as the policy list.
        JsonArray array = new JsonArray();
        if (LoginPreferredConfig.getChildClauseId() != -1) {
            array.add(LoginPreferredConfig.getChildClauseId());
        }
        if (LoginPreferredConfig.getLawClauseId() != -1) {
            array.add(LoginPreferredConfig.getLawClauseId());
        }
        param.setPolicy_id_list(array);
        view.showBtnLoading();
        LoginModel.getNet(context)
                  .signInByFace(param, new SignInServiceCallback<SignInByFaceResponse>(view, this, true) {
                      @Override
                      protected boolean handleResponse(SignInByFaceResponse response) {
                          // Returning true marks the errno as handled here; only the default
                          // branch returns false, after sending the fail event.
                          switch (response.errno) {
                              case 0:
                                  LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                                  //登录成功，保存bizStatus信息并处理token。
                                  handToken(response);
                                  return true;
                              case 41000:
                                  // 41000 leaves face sign-in and moves the flow to the code
                                  // state.
                                  transform(LoginState.STATE_CODE);
                                  return true;
                              case 41030://人脸核身
                                  toVerifyFace(response);
                                  return true;
                              default:
                                  LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                                  return false;
                          }
                      }
                  });
    }


    private void toVerifyFace(final SignInByFaceResponse response) {
        // The session id must be stored before the face check, because verifyFace reads it from
        // the messenger when it rebuilds the request.
        messenger.setSessionId(response.sessionId);
        FaceParam param = new FaceParam();
        param.setAccessToken(response.accessToken);
        param.setSessionId(response.sessionId);
        param.setBizCode(LOGIN_BIZCODE);
        ListenerManager.getFaceListener().callFaceListener(param, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int result) {
                // results 0..9 count as a passed face check
                if (result >= 0 && result < 10) {
                    // On a pass the whole sign-in request is sent again; on a failure only the
                    // event is tracked and nothing is retried.
                    verifyFace();
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}
