package com.didi.didipay.pay.presenter.impl;

import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.DidipayPasswordView;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

/**
 * The pay password page: six digits are checked by the user center (DidipayVerifyHttpManager); a
 * passed check goes to verifySuccess, a refused one shows the server's message (800: wrong
 * password, enter again or reset it).
 */
public abstract class BasePwdPresenter extends IPresenter<IPasswordView> implements PasswordViewCallback {

    protected DDPSDKVerifyPwdPageParams mPageParams;

    /** Requests the page has sent: a tries answer that comes after a later password check was sent does not bring the keypad back over that check's answer. */
    private int mChecks;

    @Override
    public void onCreate() {
        DidipayPasswordView view = new DidipayPasswordView(getContext());
        view.addListener(this);
        setView(view);
        // The manager gets this page's params before the first request is sent.
        DidipayVerifyHttpManager.getInstance().init(getContext(), mPageParams);
        getCtrlInfo();
    }

    /** Asks how many tries are left; a locked password shows the server's message instead of the keypad. */
    protected void getCtrlInfo() {
        // Each tries request takes a new number; only the answer of the latest request sent from
        // this page may bring the keypad back.
        final int check = ++mChecks;
        DidipayVerifyHttpManager.getInstance().getPsdCtrlInfo(new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (check == mChecks) {
                    mView.showContent();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                showVerifyError(errno, errmsg);
            }
        });
    }

    protected void verifyPwd(String password) {
        // Counting the password check makes any earlier tries answer stale, so that answer cannot
        // show the keypad over this check's loading or result.
        mChecks++;
        DidipayVerifyHttpManager.getInstance().verifyPassword(password, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                verifySuccess(response);
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                showVerifyError(errno, errmsg);
            }
        });
    }

    private void showVerifyError(final int errno, String errmsg) {
        mView.showError(errno, errmsg, "", "", "", new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                // Confirm returns to the keypad with the digits cleared, so the six digits can be
                // entered again.
                mView.showContent();
                mView.clearPassword();
            }

            @Override
            public void onCancel() {
                // Only 800 (wrong password) turns cancel into the reset page; any other error
                // closes the page.
                if (errno == 800) {
                    onForgotPasswordClick();
                } else {
                    onClose();
                }
            }
        });
    }

    protected abstract void verifySuccess(DidipayVerifyBaseResponse response);
}
