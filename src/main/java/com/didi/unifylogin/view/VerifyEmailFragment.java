/*
 * Shows the e-mail verification page: initView fills the base class's top view and next button
 * along with the e-mail field, and each tap on the button asks the presenter to verify. The
 * presenter is ForgetVerifyEmailPresenter in the forget-password scene and
 * LoginVerifyEmailPresenter in any other, and it reads the typed address back through getEmail.
 * The state is always STATE_VERIFY_EMAIL, whatever the arguments hold.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ForgetVerifyEmailPresenter;
import com.didi.unifylogin.presenter.LoginVerifyEmailPresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

/**
 * The page that asks for the account's e-mail after the phone's code, when the server wants it
 * (sign-in, or the password reset).
 */
public class VerifyEmailFragment extends AbsLoginBaseFragment<IVerifyEmailPresenter> implements IVerifyEmailView {

    private EditText emailEt;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_email, parent, false);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        emailEt = (EditText) view.findViewById(R.id.et_email);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected IVerifyEmailPresenter bindPresenter() {
        return getScene() == LoginScene.SCENE_FORGETPWD
                ? new ForgetVerifyEmailPresenter(this, context) : new LoginVerifyEmailPresenter(this, context);
    }

    @Override
    public void initListener() {
        // Nothing here disables the button, so an empty field still reaches the presenter, which
        // then gets an empty string from getEmail.
        mNextButton.setOnClickListener(v -> presenter.verifyEmail());
    }

    @Override
    protected void updateView() {
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_verify_email_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_verify_email_sub_title));
    }

    @Override
    public String getEmail() {
        // Trimmed, so leading and trailing spaces typed around the address are dropped.
        return emailEt.getText().toString().trim();
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_VERIFY_EMAIL;
    }
}
