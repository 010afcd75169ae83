/*
 * Takes the new phone number for a cell change. Without an encrypted old cell, the input is
 * rejected on the device when the old cell is empty or equals the normalized new number. Otherwise
 * the normalized number is stored as the messenger's new cell, and setCell is sent with
 * checkSnatchable true. errno 41000 moves to the code page and 41019 to the new-number code page.
 * ConfirmSnatchCellPresenter later resends the change from the same messenger values with
 * checkSnatchable false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * @desc:输入新手机号。
 */
public class InputNewPhonePresenter extends LoginBasePresenter<IInputNewPhoneView>
        implements IInputNewPhonePresenter {

    public InputNewPhonePresenter(IInputNewPhoneView view, Context a_context) {
        super(view, a_context);
    }

    @Override
    public void verifyPhone() {
        //无加密手机号且旧手机号为空或与新手机号一致时，给出提示，不向后台发起请求
        if (TextUtils.isEmpty(messenger.getEncryptedCell()) && (
                TextUtils.isEmpty(messenger.getCell()) ||
                messenger.getCell().equals(PhoneUtils.toNormalPhone(view.getPhone())))) {
            // For example, old cell 13800000000 with input that normalizes to 13800000000 stops
            // here. When an encrypted old cell exists, this comparison is skipped entirely.
            view.showShortError(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        view.showBtnLoading();
        // The normalized number is stored before the request, so later code and confirm pages read
        // this new cell from the messenger.
        getMessenger().setNewCell(PhoneUtils.toNormalPhone(view.getPhone()));
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCheckSnatchable(true)
                .setTicket(LoginStore.getInstance().getToken());
        // Same old-cell rules as ConfirmSnatchCellPresenter. An encrypted old cell forces RSA for
        // the old cell and blanks the plain cell field; otherwise the config flag decides.
        if (TextUtils.isEmpty(messenger.getEncryptedCell())) {
            setCellParam.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                setCellParam.setCell(messenger.getCell());
            }
        } else {
            setCellParam.setEncryptedCell(messenger.getEncryptedCell());
            setCellParam.setCell("");
            setCellParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        }
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setCellParam.setNewCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getNewCell()));
        } else {
            setCellParam.setNewCell(messenger.getNewCell());
        }
        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback<SetCellResponse>(view) {

            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Loading is cleared for every response. The two handled cases turn button loading
                // back on before moving to the next page, while unhandled errnos leave the button
                // idle.
                view.hideLoading();
                switch (response.errno) {
                    case 41000://跳转到验证码页面
                        view.showBtnLoading();
                        transform(LoginState.STATE_CODE);
                        break;
                    case 41019://跳转到新手机号验证码页面
                        view.showBtnLoading();
                        transform(LoginState.STATE_NEW_CODE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
}
