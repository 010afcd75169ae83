/*
 * Submits the code typed in the view for a person-info verification, bound to the uid, verify
 * session id and app id held in LoginStore plus the messenger's cell. On errno 0 the response goes
 * to handToken. Session, failure and frequency errors show the server's message or a local
 * fallback, and the two retryable failures restart the resend countdown from response.remain.
 * startCountDown is overridden to do nothing, so the countdown here only moves through
 * setCountDownTime, and notReceiveCode opens the no-code dialog.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class VerifyPersonInfoPresenter extends BaseCodePresenter {

    public VerifyPersonInfoPresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        // The code is stored in the messenger's code field, not the new-code field the set-phone
        // presenters use, and is then read back as the verify data.
        messenger.setCode(view.getCode());
        VerifyPersonInfoParam param = new VerifyPersonInfoParam(context, getSceneNum()).setUid(
                LoginStore.getInstance().getUid())
                                                                                       .setVerifySessionId(
                                                                                               LoginStore.getInstance()
                                                                                                         .getVerifySessionId())
                                                                                       .setDataLen(6)
                                                                                       .setAppId(
                                                                                               LoginStore.getInstance()
                                                                                                         .getAppId())
                                                                                       .setVerifyData(
                                                                                               messenger.getCode());

        // Only the cell follows the encryption flag; uid, session id and app id are sent as
        // stored.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }

        LoginModel.getNet(context)
                  .verifyPersonInfo(param, new LoginServiceCallback<VerifyPersonInfoResponse>(view) {
                      @Override
                      protected boolean handleResponse(VerifyPersonInfoResponse response) {
                          // remain is saved as text before the switch, so every errno, success
                          // included, overwrites tempData; a remain of 30 is stored as "30".
                          messenger.setTempData(String.valueOf(response.remain));
                          switch (response.errno) {
                              case 0:
                                  handToken(response);
                                  break;
                              case 41072:
                                  LoginLog.write(TAG, "session overdue");
                                  // 41072 ends this page: after the message and event, the
                                  // not-received link is made visible and the view goes back.
                                  view.showError(!TextUtils.isEmpty(response.error) ?
                                          response.error :
                                          context.getString(R.string.login_unify_request_timeout));
                                  LoginOmegaUtil.trackEvent("pub_pas_login_authentication_overtime_sw");
                                  view.setNotReceiveVisibility(View.VISIBLE);
                                  view.goBack();
                                  break;
                              case 41073:
                                  LoginLog.write(TAG, "verify failed");
                                  // The server's error text is shown when present, otherwise the
                                  // timeout string.
                                  view.showError(!TextUtils.isEmpty(response.error) ?
                                          response.error :
                                          context.getString(R.string.login_unify_request_timeout));
                                  view.showCodeError();
                                  // 设置新一轮的获取验证码时间
                                  view.setCountDownTime(response.remain);
                                  break;
                              case 53001:
                                  // 53001 differs from 41073 only in its fallback text and its
                                  // tracked event.
                                  LoginLog.write(TAG, "times is 0");
                                  view.showError(!TextUtils.isEmpty(response.error) ?
                                          response.error :
                                          context.getString(R.string.login_unify_frequent_operation));
                                  LoginOmegaUtil.trackEvent("pub_pas_login_authentication_fre_sw");
                                  view.showCodeError();
                                  // 设置新一轮的获取验证码时间
                                  view.setCountDownTime(response.remain);
                                  break;
                              default:
                                  // Unlisted errnos mark the code wrong, send the fail event with
                                  // the errno and return false, leaving the response unhandled
                                  // here.
                                  view.showCodeError();
                                  new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                                .add("errno", response.errno)
                                                .send();
                                  return false;
                          }
                          return true;
                      }
                  });
    }

    @Override
    public void startCountDown() {
    }

    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }
}
