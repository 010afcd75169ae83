/*
 * Sends the final request that moves the account to a new cell number. It builds the request from
 * the old cell, new cell, verification code and session id held in the shared messenger, plus the
 * stored token. The server's errno picks what happens next: the new number is saved and the flow
 * ends, the flow moves to certification or code pages, a confirm dialog opens, a four-element
 * identity check starts, or face recognition runs. The dialog's confirm button and a successful
 * face result both call setCell(false, false) again, so one flow can send this request several
 * times.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.AbsPromptFragment;

/**
 * @desc:确认抢号页面
 */
public class ConfirmSnatchCellPresenter extends LoginBasePresenter<AbsPromptFragment> implements IConfirmSnatchPresenter {

    public ConfirmSnatchCellPresenter(AbsPromptFragment view, Context a_context) {
        super(view, a_context);
    }

    /**
     * Sends the cell change with checkSnatchable fixed to false and checkChangeable passed
     * through. isRealNameBack only affects two things: whether the result tracking event is sent,
     * and whether errno 41003 may start another four-element check.
     */
    @Override
    public void setCell(final boolean isRealNameBack, boolean checkChangeable) {
        view.showLoading(null);
        // 存在加密手机号时，旧手机号以加密形式上传
        final boolean isEncrypted = !TextUtils.isEmpty(messenger.getEncryptedCell());
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(checkChangeable)
                .setCheckSnatchable(false)
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setSessionId(messenger.getSessionId())
                .setTicket(LoginStore.getInstance().getToken());
        // With an encrypted old cell, the plain cell field is blanked and the old cell is always
        // RSA-encrypted, whatever the config says. Without one, the encrypted-cell field is sent
        // empty and the old cell goes plain or RSA-encrypted per isSensitiveInfoEncrypt. The new
        // cell follows only that config flag.
        if (isEncrypted) {
            setCellParam.setEncryptedCell(messenger.getEncryptedCell());
            setCellParam.setCell("");
            setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            setCellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                setCellParam.setCell(messenger.getCell());
            }
        }
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setCellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            setCellParam.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback<SetCellResponse>(view) {

            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Loading is hidden before branching, so every errno clears the loading shown when
                // the request started, including the ones returned as unhandled.
                view.hideLoading();
                if (isRealNameBack) {
                    new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw").add("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0://设置成功，保存新手机号并结束流程
                        LoginStore.getInstance().setAndSavePhone(messenger.getNewCell());
                        view.onFlowFinish(Activity.RESULT_OK);
                        break;
                    case 41033://预认证页（实名认证）
                        messenger.setWebUrl(response.prompt.getUrl());
                        messenger.setPromptPageData(response.prompt);
                        transform(LoginState.STATE_PRE_CERTIFICATION);
                        break;
                    case 41017://二次操作弹窗（改绑）
                        // The server's text is preferred for the dialog message; when it is empty,
                        // the error field is shown instead.
                        showChangeDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        break;
                    case 41000://验证码校验页
                        transform(LoginState.STATE_CODE);
                        break;
                    case 41003:       // 实名认证弹窗
                        // On a call made after returning from real-name authentication, 41003
                        // starts no new check, so the check is not opened again in a loop.
                        if (!isRealNameBack) {
                            // Passes the same form of the old cell that the request used: the
                            // encrypted cell with flag true when present, otherwise the plain cell
                            // with false.
                            CertificationController.checkFourElements(view.getBaseActivity(), isEncrypted ? messenger.getEncryptedCell() : messenger.getCell(), isEncrypted);
                            new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                        }
                        break;
                    case 41030:
                        // 一体化人脸识别
                        messenger.setSessionId(response.sessionId);
                        openFace(response.sessionId, response.accessToken);
                        break;
                    // Any other errno is returned as unhandled (false).
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * 二次确认弹窗 - 换绑
     */
    private void showChangeDialog(String message) {
        // Confirming resends the request with isRealNameBack and checkChangeable both false.
        // Cancelling does nothing, so the user stays on the current page.
        view.showInfoDialog(context.getString(R.string.login_unify_confirm_set_phone),
                message,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCell(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    /**
     * 一体化人脸识别
     *
     * 1.调用人脸识别服务进行人脸识别；
     * 2.识别成功后重试抢号接口
     */
    private void openFace(final String sessionId, String accessToken) {
        // The face request carries the session id and access token from the 41030 response, with a
        // fixed biz code.
        FaceParam faceParam = new FaceParam();
        faceParam.setSessionId(sessionId);
        faceParam.setAccessToken(accessToken);
        faceParam.setBizCode(400001);

        ListenerManager.getFaceListener().callFaceListener(faceParam, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int code) {
                // Result codes 0 through 9 count as success and retry setCell, for example 3. Any
                // other code, such as -1 or 10, only sends the failure-toast tracking event and
                // makes no retry.
                if (code >= 0 && code < 10) {
                    messenger.setSessionId(sessionId);
                    setCell(false, false);
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}
