/*
 * Signs the user in by identity using only the cell number kept in the shared messenger.
 * loginByIdentity() shows loading, puts the cell into a SignInByIdentityParam, RSA-encrypted or
 * plain depending on LoginPreferredConfig, and calls signInByIdentity. Unlike the code-based
 * presenters, it sends no code and no clause-id list. The callback hides loading for every
 * response before branching on errno.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByIdentityResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;

public class LoginIdentityPresenter extends LoginBasePresenter<ILoginBaseFragment> {

    public LoginIdentityPresenter(ILoginBaseFragment identityLoginFragment, Context context) {
        super(identityLoginFragment, context);
    }

    public void loginByIdentity() {
        view.showLoading(null);
        // Unlike the other sign-in params here, this one is built from the context alone, with no
        // scene number.
        SignInByIdentityParam signInByIdentityParam = new SignInByIdentityParam(context);
        // Only one form of the cell is set: encrypted when sensitive-info encryption is on, plain
        // otherwise.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            signInByIdentityParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            signInByIdentityParam.setCell(messenger.getCell());
        }
        LoginModel.getNet(context).signInByIdentity(signInByIdentityParam,
                    new SignInServiceCallback<SignInByIdentityResponse>(view, this, false) {
                        @Override
                        protected boolean handleResponse(SignInByIdentityResponse signInByIdentityResponse) {
                            // Hiding loading before the switch means every branch, success
                            // included, leaves the loading indicator closed.
                            view.hideLoading();
                            switch (signInByIdentityResponse.errno) {
                                case 0:
                                    // Status data is saved before handToken gets the response.
                                    LoginStore.getInstance().setAndSaveBizStatus(signInByIdentityResponse.getStatusData());
                                    handToken(signInByIdentityResponse);
                                    return true;
                                // For errno 41010 a titled dialog shows the server message, or the
                                // identity-check failure string when it is empty, with a single
                                // acknowledge button; showing the dialog and clicking the button
                                // each log their own event.
                                case 41010:
                                    view.showTitleDialog(
                                            TextUtil.isEmpty(signInByIdentityResponse.error)
                                                    ? context.getString(R.string.login_unify_check_identity_fail)
                                                    : signInByIdentityResponse.error,
                                            context.getString(R.string.login_unify_str_know_btn),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    new LoginOmegaUtil("pub_validation_failed_pop_iknow_ck").send();
                                                }
                                            });
                                    new LoginOmegaUtil("pub_validation_failed_pop_sw").send();
                                    return true;
                                // Other errors show the server message, or the generic network
                                // error string when it is empty, and return false, while the 41010
                                // branch returns true.
                                default:
                                    view.showError(TextUtils.isEmpty(signInByIdentityResponse.error)
                                            ? context.getResources().getString(R.string.login_unify_net_error)
                                            : signInByIdentityResponse.error);
                                    return false;
                            }
                        }
                    }
            );
    }
}
