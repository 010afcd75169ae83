/*
 * Collects a name and an ID number to verify the user's identity and hands the check to a
 * presenter chosen by the scene that led to this screen. initView binds the widgets, and
 * updateView sets the title, icon and a purpose line with the masked cell number highlighted.
 * initListener wires both inputs to one enabling rule and wires the two buttons. The next button
 * runs the presenter's identity check, and the four-element link starts a certification check
 * through CertificationController. When the fragment resumes after that check has completed,
 * onResume continues the flow according to preScene.
 */
package com.didi.unifylogin.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.CheckIdentityPresenter;
import com.didi.unifylogin.presenter.LoginIdentityPresenter;
import com.didi.unifylogin.presenter.PhoneNoUsePresenter;
import com.didi.unifylogin.presenter.ability.ICheckIdentityPresenter;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.ICheckIdentityView;

public class CheckIdentityFragment extends AbsLoginBaseFragment<ICheckIdentityPresenter>
        implements ICheckIdentityView {

    protected TextView mPurposeText;
    protected EditText mNameEdit;
    protected EditText mIdEdit;
    protected TextView mFourElementText;

    @Override
    protected ICheckIdentityPresenter bindPresenter() {
        // The old-phone-unusable scene gets PhoneNoUsePresenter, and every other scene gets
        // CheckIdentityPresenter, so later presenter calls depend on this choice.
        if (preScene == LoginScene.SCENE_OLD_PHONE_NO_USE) {
            return new PhoneNoUsePresenter(this, context);
        }
        return new CheckIdentityPresenter(this, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue the flow once the external certification check has completed
        if (CertificationController.isAlreadyCheck()) {
            // Sets the verify type to 2 before re-running the bound presenter's check; scenes
            // other than the two tested here do nothing on resume.
            if (preScene == LoginScene.SCENE_OLD_PHONE_NO_USE) {
                messenger.setVerifyType(2);
                presenter.checkIdentity();
            }
            if (preScene == LoginScene.SCENE_CERTIFICATION_LOGIN) {
                // Certification login does not use the bound presenter; it logs in through a fresh
                // LoginIdentityPresenter.
                new LoginIdentityPresenter(this, context).loginByIdentity();
            }
        }
    }



    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_check_identity, container, false);
        titleTv = (TextView)(root.findViewById(R.id.login_unify_tv_title));
        mTitleImageView = root.findViewById(R.id.login_unify_info_image);
        mPurposeText = root.findViewById(R.id.login_unify_info_purpose);
        mNextButton =  root.findViewById(R.id.btn_next);
        mNameEdit =  root.findViewById(R.id.login_unify_input_name);
        mIdEdit =  root.findViewById(R.id.login_unify_input_id);
        mFourElementText = root.findViewById(R.id.btn_four_element);
        return root;
    }

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    protected void updateView() {
        super.updateView();
        setTitle(getString(R.string.login_unify_check_certification));
        setTitleImageView(BaseViewUtil.getThemeDrawable(context, R.attr.login_unify_check_identity_icon));
        String hint = PhoneUtils.hideMiddleDigital(messenger.getCell());
        // Highlight the masked phone number where the format placeholder sits
        int start = getString(R.string.login_unify_identity_info_purpose).indexOf('%');
        SpannableString spStr =
                new SpannableString(getString(R.string.login_unify_identity_info_purpose, hint));
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor("#EB6F36"));
        spStr.setSpan(foregroundColorSpan, start, start + hint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPurposeText.setText(spStr);
    }

    @Override
    public void initListener() {
        // Each field gets its own watcher instance, and both apply the same rule.
        mNameEdit.addTextChangedListener(new InputInfoTextWatcher());
        mIdEdit.addTextChangedListener(new InputInfoTextWatcher());
        mNextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears any stored session id before each new identity check.
                        messenger.setSessionId(null);
                        presenter.checkIdentity();
                        new LoginOmegaUtil("pub_face_login_button_ck").send();
                    }
                });
        mFourElementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the messenger holds an encrypted cell, that value is passed instead of the
                // plain cell, and the flag tells the controller which form it received.
                boolean isNeedEncrypt = !TextUtils.isEmpty(messenger.getEncryptedCell());
                CertificationController.checkFourElements(getBaseActivity(),
                        isNeedEncrypt ? messenger.getEncryptedCell() : messenger.getCell(),
                        isNeedEncrypt);
                new LoginOmegaUtil("pub_bankcard_login_button_ck").send();
            }
        });
    }


    @Override
    public String getUserName() {
        // Returns null only before initView has bound the field; otherwise it returns the current
        // text, which may be empty.
        if (mNameEdit != null) {
            return mNameEdit.getText().toString();
        }
        return null;
    }

    @Override
    public String getUserId() {
        if (mIdEdit != null) {
            return mIdEdit.getText().toString();
        }
        return null;
    }

    class InputInfoTextWatcher extends LoginTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only when both fields hold text; TextUtils.isEmpty treats null
            // as empty, so unbound fields keep it disabled.
            mNextButton.setEnabled(!TextUtils.isEmpty(getUserName())
                    && !TextUtils.isEmpty(getUserId()));
        }

    }


    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CHECK_IDENTITY;
    }
}
