/*
 * New-password page. It enables the next button once the field holds at least one character. On
 * click it shows loading and passes the raw text to the password-reset presenter, the only
 * presenter it binds.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ForgetSetPwdPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * The new password page, after the code of the phone was checked.
 */
public class SetPwdFragment extends AbsLoginBaseFragment<ISetPwdPresenter> implements ISetPwdView {

    private EditText passwordEt;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_set_pwd, parent, false);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        passwordEt = (EditText) view.findViewById(R.id.et_password);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected ISetPwdPresenter bindPresenter() {
        // Always the reset presenter, whatever the scene, so this page serves only the
        // forgotten-password flow.
        return new ForgetSetPwdPresenter(this, context);
    }

    @Override
    public void initListener() {
        // A plain TextWatcher needs all three methods; only afterTextChanged does any work.
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length above zero is the only rule here. Nothing is trimmed, so a single space
                // enables the button.
                mNextButton.setEnabled(s.length() > 0);
            }
        });
        mNextButton.setOnClickListener(v -> {
            // Loading is shown before the request starts, so the waiting state is up when the
            // presenter begins.
            showLoading(null);
            // The text is read at click time and passed untrimmed, spaces included.
            presenter.setPassword(passwordEt.getText().toString());
        });
    }

    @Override
    protected void updateView() {
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_set_pwd_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_set_pwd_sub_title));
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_SET_PWD;
    }
}
