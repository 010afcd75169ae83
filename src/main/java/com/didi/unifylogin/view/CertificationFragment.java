/*
 * Page that takes a name and an ID number and hands them to a presenter chosen by scene. When the
 * button is pressed, the presenter reads the input back through getName, getLastName and getIdNum.
 * The button is enabled only while both trimmed fields are non-empty. The layout's four-element
 * entry is hidden.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.ForgetCertificationPresenter;
import com.didi.unifylogin.presenter.LoginCertificationPresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.ICertificationView;

/**
 * The name and ID number check that the sign-in service asks for after the code (its 41015
 * prompt): the code, name and ID number sign in, or, when resetting the password, lead on to the
 * new password.
 */
public class CertificationFragment extends AbsLoginBaseFragment<ICertificationPresenter>
        implements ICertificationView {

    private EditText nameEdit;
    private EditText idEdit;

    @Override
    protected ICertificationPresenter bindPresenter() {
        // The scene is read when the presenter is bound. Only SCENE_FORGETPWD gets the reset
        // presenter; every other scene gets the login presenter.
        return getScene() == LoginScene.SCENE_FORGETPWD
                ? new ForgetCertificationPresenter(this, context) : new LoginCertificationPresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_check_identity, container, false);
        titleTv = (TextView) root.findViewById(R.id.login_unify_tv_title);
        mTitleImageView = root.findViewById(R.id.login_unify_info_image);
        ((TextView) root.findViewById(R.id.login_unify_info_purpose)).setText(R.string.login_unify_identity_auth_msg);
        mNextButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        nameEdit = root.findViewById(R.id.login_unify_input_name);
        idEdit = root.findViewById(R.id.login_unify_input_id);
        // Hiding this leaves name and ID number as the only check offered on this page.
        root.findViewById(R.id.btn_four_element).setVisibility(View.GONE);
        return root;
    }

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    protected void updateView() {
        // super runs first, so the fixed title set next replaces any title the base may have set.
        super.updateView();
        setTitle(getString(R.string.login_unify_check_certification));
    }

    @Override
    public void initListener() {
        LoginTextWatcher watcher = new LoginTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // One watcher on both fields re-checks both on every edit. For example, a name of
                // "A" with an ID of "  " trims the ID to empty, so the button stays disabled.
                mNextButton.setEnabled(!TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(getIdNum()));
            }
        };
        nameEdit.addTextChangedListener(watcher);
        idEdit.addTextChangedListener(watcher);
        // No input is passed along; the presenter pulls the values through the getters below.
        mNextButton.setOnClickListener(v -> presenter.certification());
    }

    @Override
    public String getName() {
        // Trimmed, so a name of only spaces counts as empty both here and in the watcher.
        return nameEdit.getText().toString().trim();
    }

    /** The page takes the whole name in one field. */
    @Override
    public String getLastName() {
        return null;
    }

    @Override
    public String getIdNum() {
        // Trimmed the same way as the name, so the watcher's check and the value the presenter
        // reads agree.
        return idEdit.getText().toString().trim();
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CERTIFICATION;
    }
}
