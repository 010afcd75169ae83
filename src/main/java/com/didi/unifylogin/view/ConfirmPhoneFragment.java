/*
 * Page that asks for the account's phone number. It reuses the new-phone layout with its own title
 * and subtitle, and gives the next button to the phone text watcher. On click it asks the
 * presenter to confirm, and the presenter reads the number back through getPhone.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ConfirmPhonePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * The account's phone, asked when that phone can no longer receive codes.
 */
public class ConfirmPhoneFragment extends AbsLoginBaseFragment<IConfirmPhonePresenter> implements IConfirmPhoneView {

    private EditText phoneEt;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_new_phone, parent, false);
        // Same layout and ids as the new-phone page; only the texts set in updateView tell the two
        // apart.
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected IConfirmPhonePresenter bindPresenter() {
        // The presenter gets this fragment as its view, which is how it reaches getPhone.
        return new ConfirmPhonePresenter(this, context);
    }

    @Override
    public void initListener() {
        // The watcher is given the next button, so the typed number governs that button rather
        // than this fragment.
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        // No number is passed; confirmPhone reads it through getPhone.
        mNextButton.setOnClickListener(v -> presenter.confirmPhone());
    }

    @Override
    protected void updateView() {
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_confirm_phone_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_confirm_phone_sub_title));
    }

    @Override
    public LoginState getNowState() {
        // This fixed state names the page among the flow's pages.
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public String getPhone() {
        // Returned as the field holds it, without trimming, unlike the certification page's
        // fields.
        return phoneEt.getText().toString();
    }
}
