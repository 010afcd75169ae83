/*
 * Page for the new number when the signed-in account changes its phone, built on the same layout
 * as the confirm-phone page. updateView sets the default title and subtitle, and the presenter can
 * replace them through setTopViewTitle and setTopViewSubTitle. The next button asks the presenter
 * to verify; the presenter reads the number with getPhone and can report a problem through
 * showShortError.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.InputNewPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * First page of changing the phone: the signed-in account's new phone number.
 */
public class InputNewPhoneFragment extends AbsLoginBaseFragment<IInputNewPhonePresenter> implements IInputNewPhoneView {

    private EditText phoneEt;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_new_phone, parent, false);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected IInputNewPhonePresenter bindPresenter() {
        return new InputNewPhonePresenter(this, context);
    }

    @Override
    public void initListener() {
        // The watcher gets the next button, so the typed number governs that button.
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        // verifyPhone takes no argument; the presenter reads the number through getPhone.
        mNextButton.setOnClickListener(v -> presenter.verifyPhone());
    }

    @Override
    protected void updateView() {
        // If updateView runs again after the presenter changed the title, these defaults replace
        // the presenter's text.
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_input_new_phone_title));
        mLoginTopInfoView.setSubTitle(getString(R.string.login_unify_input_new_phone_sub_title));
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public String getPhone() {
        // Untrimmed text, exactly as the field holds it.
        return phoneEt.getText().toString();
    }

    @Override
    public void setTopViewTitle(String title) {
        // Goes through the header view, which also keeps the title in its field.
        mLoginTopInfoView.setTitle(title);
    }

    @Override
    public void setTopViewSubTitle(String subTitle) {
        mLoginTopInfoView.setSubTitle(subTitle);
    }

    @Override
    public void showShortError(int resId) {
        // The message is a string resource id and is shown with this fragment's context.
        BaseViewUtil.showShortError(context, resId);
    }
}
