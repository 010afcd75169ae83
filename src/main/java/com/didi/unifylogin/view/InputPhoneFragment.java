/*
 * Runs the phone-number entry step of the unified login home screen. initView inflates the layout
 * and binds the widgets. updateView fills in any stored cell number and registers a login-type
 * callback. When prefetch refresh is enabled and allowed, it also checks the one-key login helper,
 * and a finished number prefetch leads refresh() to switch the presenter to the one-key state
 * after a short loading message. Text watchers clear the error styling that showPhoneError
 * applies, and selectDoubleIdentity lets the user pick a role before the presenter logs in. The
 * callback set in updateView is reset to null in onDestroy.
 */
package com.didi.unifylogin.view;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputPhoneView;

import java.util.List;

public class InputPhoneFragment extends AbsLoginHomeFragment<IInputPhonePresenter> implements IInputPhoneView {

    protected EditText phoneEt;

    protected TextView phoneErrorText;

    protected LinearLayout mPhoneInputLayout;

    protected View mPhoneInputShadowLayout;

    private TextView mThirdWayHint;

    /**
     * Roles passed to the latest selectDoubleIdentity call; its item-click handler checks the
     * clicked position against this list's size.
     */
    List<GateKeeperResponse.Role> mRoles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, parent, false);
        mThirdPartLoginView = (ThirdPartLoginView) view.findViewById(R.id.third_part_login);
        mThirdPartHintLayout = (RelativeLayout) view.findViewById(R.id.rl_third_part_hint);
        phoneEt = (EditText) view.findViewById(R.id.et_phone);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        lawLayout = (RelativeLayout) view.findViewById(R.id.law_layout);
        lawCheckLinear = (RelativeLayout) view.findViewById(R.id.ll_law);
        lawCheckBox = (CheckBox) view.findViewById(R.id.cb_law);
        lawLinkTv = (TextView) view.findViewById(R.id.tv_law);
        // The checkbox starts checked only when both conditions hold: the config allows reusing a
        // cached law choice and the store remembers a prior check. Otherwise it starts unchecked.
        lawCheckBox.setChecked(LoginPreferredConfig.getIsLawCbUseCache() && LoginStore.getInstance().isLawChecked());
        lawLinkTv.setText(LoginPreferredConfig.getLawHint());
        lawCbLl = (LinearLayout) view.findViewById(R.id.ll_cb_law);

        lawTipView = (LoginTipView) view.findViewById(R.id.law_tip_view);

        phoneErrorText = (TextView) view.findViewById(R.id.login_unify_phone_error_text);

        mLoginWithProblemText = (TextView) view.findViewById(R.id.txt_login_with_problem);

        mPhoneInputLayout = (LinearLayout) view.findViewById(R.id.input_phone_layout);
        mPhoneInputShadowLayout = view.findViewById(R.id.phone_input_shadow_layout);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        homeContentView = view.findViewById(R.id.login_home_content_view);
        mThirdWayHint = view.findViewById(R.id.tv_third_hint);

        return view;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The field is overwritten only when the messenger holds a non-empty cell, so an empty
        // stored value leaves the current text in place.
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneEt.setText(messenger.getCell());
        }

        setProblemVisibility(!LoginPreferredConfig.isCloseRetrieve());

        mThirdWayHint.setVisibility(View.GONE);

        // The lambda captures this fragment; onDestroy sets the callback back to null so it does
        // not outlive the view.
        CallbackManager.Companion.setLoginTypeCallback(() -> {
            showThirdPartyView();
        });

        if (LoginPreferredConfig.isEnablePrefetchRefresh()) {
            LoginLog.write(TAG + " can prefetch-refresh be executed : " + LoginStore.getInstance().canExecuteRefresh());
            // The execute mark is cleared right after prefetchNumber is called, so later
            // updateView calls skip this block unless the store's mark becomes true again.
            if (LoginStore.getInstance().canExecuteRefresh()) {
                prefetchNumber();
                LoginStore.getInstance().setExecuteRefreshMark(false);
            }
        }
    }

    private void prefetchNumber() {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        LoginLog.write(TAG, "prefetchNumber oneKeyLogin is " + oneKeyLogin);
        if (oneKeyLogin != null) {
            // There are three cases. A finished prefetch refreshes at once, a prefetch in progress
            // gets a listener, and when neither holds, or there is no one-key helper, nothing
            // happens.
            if (oneKeyLogin.isPreGetPhone()) {
                LoginLog.write(TAG + " prefetchPhone has been completed");
                refresh();
            } else if (oneKeyLogin.isGettingPhone()) {
                LoginLog.write(TAG + " is prefetching number");
                oneKeyLogin.registerGetPhoneListener(new OnGetPhoneListener() {
                    @Override
                    public void onGetPhoneFinish() {
                        // The success flag is read again from the helper when it reports
                        // finishing, because the outcome is only known at that point; a failed
                        // prefetch leaves the screen as it is.
                        boolean prefetchSuccess = oneKeyLogin.isPreGetPhone();
                        LoginLog.write(TAG + " prefetch number success: " + prefetchSuccess);
                        if (prefetchSuccess) {
                            // The screen stays put only when the stored login-type list is valid
                            // and lacks "onekey". With an invalid list the refresh still happens.
                            if (LoginStore.getInstance().getLoginTypeValidity()
                                    && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                                LoginLog.write(TAG + " onekey is not available, no transform");
                            } else {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                    }

                    @Override
                    public void onGetPhoneFail(String errorMsg) {

                    }

                    @Override
                    public RequestOneKeyScene onGetScene() {
                        // This listener reports itself as part of the one-key init scene.
                        return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                    }
                });
            }
        }
    }

    private void refresh() {
        // The flag tells the next state that it was entered through this screen's prefetch
        // refresh.
        messenger.setPrefetchFromInputPhone(true);
        showLoading(context.getString(R.string.login_unify_prefetch_success_refresh));
        // The presenter transform is delayed by 1000 ms so the loading message is visible before
        // the screen changes.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.transform(LoginState.STATE_ONE_KEY);
                LoginLog.write(TAG + " transform to OneKeyLoginFragment");
                new LoginOmegaUtil("pub_pas_one_click_login_refresh_sw").send();
            }
        }, 1000);
    }

    @Override
    protected void setOtherClause(SpannableStringBuilder span) {
        super.setOtherClause(span);
        // A null clause returns early after the superclass call and leaves the law layout's
        // visibility unchanged. An empty clause hides the layout and a non-empty one shows it.
        if (span == null) {
            return;
        }
        if (span.toString().length() > 0) {
            lawLayout.setVisibility(View.VISIBLE);
        } else {
            lawLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // Two watchers are attached: the first is handed the next button, the second resets the
        // error state on every edit.
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the error text's space in the layout, so clearing the error does
                // not shift the input. The normal background undoes the error background set by
                // showPhoneError.
                phoneErrorText.setVisibility(View.INVISIBLE);
                mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_layout_bg);
            }
        });
    }

    @Override
    public boolean isAutoSlide() {
        // Auto slide is turned off whenever at least one third-party login is registered. A null
        // or empty list returns true.
        if (ThirdPartyLoginManager.getThirdPartyLogins() != null && ThirdPartyLoginManager.getThirdPartyLogins().size() > 0) {
            return false;
        }
        return true;
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // re-apply the text so the watchers run again, then put the cursor at the end
        phoneEt.setText(phoneEt.getText());
        phoneEt.setSelection(phoneEt.getText().length());
    }

    @Override
    public String getPhone() {
        if (phoneEt != null) {
            // Returns the typed text in the form produced by PhoneUtils.toNormalPhone, or null
            // before the view is bound.
            return PhoneUtils.toNormalPhone(phoneEt.getText().toString());
        }
        return null;
    }

    @Override
    public void setPhone(String phone) {
        if (phoneEt != null) {
            phoneEt.setText(phone);
        }
    }

    @Override
    public void selectDoubleIdentity(List<GateKeeperResponse.Role> roles) {
        mRoles = roles;
        LoginChoicePopUtil.showPopMenu(baseActivity, LoginChoicePopUtil.getChoicesFormRole(mRoles),
                (parent, view, position, id) -> {
                    // The size check guards only the role bookkeeping. The role is saved, and ids
                    // 0 and 2 each send their own click event, while other ids are saved without
                    // an event.
                    if (position < mRoles.size()) {
                        int role = roles.get(position).id;
                        LoginStore.getInstance().setAndSaveRole(role);
                        LoginLog.write(TAG + " selectDoubleIdentity role:" + role);
                        if (role == 0) {
                            new LoginOmegaUtil("pub_login_double_role_taxi_ck")
                                    .send();
                        } else if (role == 2) {
                            new LoginOmegaUtil("pub_login_double_role_pf_ck")
                                    .send();
                        }
                    }
                    // The presenter logs in with the picked role's login type, outside the size
                    // check.
                    presenter.goLogin(roles.get(position).login_type);
                },
                view -> new LoginOmegaUtil("pub_login_double_role_cancel_ck")
                        .send());

        // The show event is sent once per call, right after the popup is requested. The cancel
        // event is sent from the popup's dismiss listener.
        new LoginOmegaUtil("pub_login_double_role_sw")
                .send();
    }

    @Override
    public void setProblemVisibility(boolean visibility) {

    }

    @Override
    public void showPhoneError(String tips) {
        phoneErrorText.setVisibility(View.VISIBLE);
        phoneErrorText.setText(tips);
        // The error background replaces the normal one until the next text change. The shake
        // starts from the shadow layout's current translationX, and the listener's callbacks are
        // all empty.
        mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg);

        BaseViewUtil.startShakeAnim(mPhoneInputShadowLayout,
                mPhoneInputShadowLayout.getTranslationX(),
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    @Override
    protected IInputPhonePresenter bindPresenter() {
        // The previous scene number is logged before the presenter is created.
        LoginLog.write(TAG + " bindPresenter preScene:" + preScene.getSceneNum());
        return new LoginPhonePresenter(this, context);
    }

    @Override
    protected boolean showLaw() {
        // The law area is shown only when a law hint is configured. initView sets that same hint
        // as the link text.
        return !TextUtils.isEmpty(LoginPreferredConfig.getLawHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    @Override
    protected boolean supportLaw() {
        // Law support is enabled for this screen in every case. Whether the law area is actually
        // shown depends on showLaw.
        return true;
    }
}
