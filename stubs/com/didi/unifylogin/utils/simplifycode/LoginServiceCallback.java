/*
 * Stand-in for the login SDK's request callback: hides the page's loading, lets the presenter
 * handle the answer, and shows the server's message (or the network error) for what it leaves.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class LoginServiceCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    private final ILoginBaseFragment view;
    private final boolean hideLoading;

    public LoginServiceCallback(ILoginBaseFragment view) {
        this(view, true);
    }

    public LoginServiceCallback(ILoginBaseFragment view, boolean hideLoading) {
        this.view = view;
        this.hideLoading = hideLoading;
    }

    /** Returns false to leave the answer to this callback's error path. */
    protected abstract boolean handleResponse(T response);

    @Override
    public void onSuccess(T response) {
        if (hideLoading) {
            view.hideLoading();
        }
        if (response == null) {
            view.hideLoading();
            view.showError(netError());
            return;
        }
        if (!handleResponse(response)) {
            view.hideLoading();
            view.showError(TextUtils.isEmpty(response.error) ? netError() : response.error);
        }
    }

    @Override
    public void onFailure(IOException e) {
        view.hideLoading();
        view.showError(netError());
    }

    private String netError() {
        Context context = view.getBaseActivity();
        return context == null ? "" : context.getString(R.string.login_unify_net_error);
    }
}
