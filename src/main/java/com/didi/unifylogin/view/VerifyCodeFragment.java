/*
 * Shows the verification-code page and hands its actions to one of three presenters, chosen from
 * the page's state and scene. initView fills the base class's top view and next button, along with
 * the code field, the error text and the "no code" link. initListener wires these so that the
 * button is enabled only at six characters and any edit hides the error. updateView sets the title
 * and the phone subtitle and asks the presenter to send a code, so it relies on the base class
 * having bound the presenter first. The presenter calls back through getCode, cleanCode,
 * showCodeError and the dialogs.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ForgetPwdCodePresenter;
import com.didi.unifylogin.presenter.LoginCodePresenter;
import com.didi.unifylogin.presenter.VerifyNewCodePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.List;

/**
 * The code page: the code is sent to the phone when the page opens, and the typed code signs in.
 */
public class VerifyCodeFragment extends AbsLoginBaseFragment<IVerifyCodePresenter> implements IVerifyCodeView {

    /**
     * Counted on the raw text, so "12345 " (six characters) enables the button even though getCode
     * then returns five; five or seven characters leave it disabled.
     */
    private static final int CODE_LENGTH = 6;
    /**
     * The key that newInstance writes the state under and getNowState reads it back from.
     */
    private static final String ARG_STATE = "state";

    private EditText codeEt;
    private TextView codeErrorText;
    private TextView noCodeText;

    /** The code page of a state: the login code, or the new phone's code when changing phone. */
    public static VerifyCodeFragment newInstance(LoginState state) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle args = new Bundle();
        // The state is kept in the arguments bundle, which the system keeps when it recreates the
        // fragment, so getNowState still finds it afterwards.
        args.putSerializable(ARG_STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_code, parent, false);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        codeEt = (EditText) view.findViewById(R.id.et_code);
        codeErrorText = (TextView) view.findViewById(R.id.tv_code_error);
        noCodeText = (TextView) view.findViewById(R.id.tv_no_code);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    /**
     * The new-phone state takes precedence over the scene: STATE_NEW_CODE always gets
     * VerifyNewCodePresenter. Otherwise the forget-password scene gets ForgetPwdCodePresenter and
     * every other scene gets LoginCodePresenter.
     */
    @Override
    protected IVerifyCodePresenter bindPresenter() {
        if (getNowState() == LoginState.STATE_NEW_CODE) {
            return new VerifyNewCodePresenter(this, context);
        }
        return getScene() == LoginScene.SCENE_FORGETPWD
                ? new ForgetPwdCodePresenter(this, context) : new LoginCodePresenter(this, context);
    }

    @Override
    public void initListener() {
        // Stays disabled until the watcher sees a text of exactly CODE_LENGTH characters.
        mNextButton.setEnabled(false);
        mNextButton.setOnClickListener(v -> {
            showBtnLoading();
            presenter.nextOperate();
        });
        noCodeText.setOnClickListener(v -> presenter.notReceiveCode());
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs on the programmatic clears in cleanCode and showCodeError, which hide
                // the error and disable the button again.
                codeErrorText.setVisibility(View.INVISIBLE);
                mNextButton.setEnabled(s.length() == CODE_LENGTH);
            }
        });
    }

    /**
     * Every call sends a code as well as setting the text, so calling it again also resends.
     */
    @Override
    protected void updateView() {
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_input_code_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_code_sent_to, presenter.getPhone()));
        presenter.sendCode();
    }

    /**
     * Falls back to STATE_CODE when there are no arguments or they hold no state, for example when
     * the fragment was built without newInstance.
     */
    @Override
    public LoginState getNowState() {
        LoginState state = getArguments() == null ? null : (LoginState) getArguments().getSerializable(ARG_STATE);
        return state == null ? LoginState.STATE_CODE : state;
    }

    @Override
    public String getCode() {
        // Trimmed, so surrounding spaces never reach the presenter.
        return codeEt.getText().toString().trim();
    }

    @Override
    public void cleanCode() {
        codeEt.setText("");
    }

    @Override
    public void showInfoDialog(String title, String message, String okText, String cancelText,
                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        BaseViewUtil.showInfoDialog(baseActivity, title, message, okText, cancelText, okListener, cancelListener);
    }

    @Override
    public void showInfoDialog(String title, String message, String okText, View.OnClickListener okListener) {
        // The one-button form passes null for both the cancel text and the cancel listener.
        BaseViewUtil.showInfoDialog(baseActivity, title, message, okText, null, okListener, null);
    }

    /** The title of this page is its top view's. */
    @Override
    public void setTitle(String title) {
        mLoginTopInfoView.setTitle(title);
    }

    @Override
    public void showCodeError() {
        // Clearing must come first: setText runs the watcher, which hides the error, so the
        // reverse order would leave the error hidden.
        codeEt.setText("");
        codeErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIdentityAuthPromptInfo() {
        BaseViewUtil.showInfoDialog(baseActivity, getString(R.string.login_unify_identity_auth_title),
                getString(R.string.login_unify_identity_auth_msg), getString(R.string.login_unify_identity_auth_go),
                getString(R.string.login_unify_str_cancel), v -> presenter.transform(LoginState.STATE_CERTIFICATION), null);
    }

    /**
     * The presenter's other ways to get the code (a choice's id is its code type; 2 retrieves the
     * account of a phone no longer used), else a resend.
     */
    @Override
    public void showNoCodeDialog() {
        final List<LoginChoicePopUtil.ChoiceItem> choices = presenter.getChoices();
        // A null or empty choice list falls back to a plain dialog whose button sends the code
        // again with the current settings.
        if (choices == null || choices.isEmpty()) {
            BaseViewUtil.showDialog(baseActivity, getString(R.string.login_unify_no_code_title), null,
                    getString(R.string.login_unify_resend_code), getString(R.string.login_unify_str_cancel),
                    v -> presenter.sendCode(), null);
            return;
        }
        LoginChoicePopUtil.showPopMenu(baseActivity, choices, (parent, v, position, id) -> {
            int choice = choices.get(position).id;
            // Choice 2 switches to the retrieve scene and moves to the confirm-phone state without
            // sending a code; any other id becomes the code type and a code of that type is sent.
            if (choice == 2) {
                presenter.setScene(LoginScene.SCENE_RETRIEVE);
                presenter.transform(LoginState.STATE_CONFIRM_PHONE);
            } else {
                presenter.setCodeType(choice);
                presenter.sendCode();
            }
        }, null);
    }
}
