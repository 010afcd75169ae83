/*
 * Reuses the verification-code screen for the multi-identity login step, where the user types
 * identity info instead of a received code. updateView repurposes the inherited views, hiding the
 * countdown, retry button and "not my info" link until showCodeError reveals the retry button and
 * the link. Completing the input restores the earlier scene and calls the presenter's nextOperate,
 * and the retry button then reports remaining attempts through setCountDownTime. The link opens a
 * bottom dialog offering cancel or a phone call. A static flag decides whether going back shows a
 * login-failed error.
 */
package com.didi.unifylogin.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.presenter.VerifyPersonInfoPresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.utils.phone.PhoneUtils;

/**
 * 多重身份登录
 */
public class MultiIdentityFragment extends VerifyCodeFragemnt {

    /**
     * Static, so it is shared by all instances; a value of 1 makes onBackPressed show the failure
     * error. updateView resets it to 1 and setNotReceiveVisibility overwrites it.
     */
    private static int showFailedToast = 1;

    @Override
    protected void updateView() {
        super.updateView();
        mLoginTopInfoView.setSubTitleStyle(context, Typeface.BOLD_ITALIC, 30.0F);
        mLoginTopInfoView.setLogoShow(false);
        mLoginTopInfoView.setTitle(getString(R.string.login_unify_login_authentication));
        // The verify comment held in LoginStore is inserted into the subtitle's format string.
        mLoginTopInfoView.setSubTitle(String.format(getString(R.string.login_unify_login_authentication_subtitle),
                LoginStore.getInstance().getVerifyComment()));

        // Hidden at first; showCodeError later shows the retry button and the link again, while
        // the countdown and retryInfoText stay hidden.
        countDownTimeTv.setVisibility(View.GONE);
        retryCodeBtn.setVisibility(View.GONE);

        notReceiveCodeTv.setText(String.format("%s?", getString(R.string.login_unify_login_not_my_info)));
        notReceiveCodeTv.setVisibility(View.GONE);
        retryInfoText.setVisibility(View.GONE);

        // Phone-type keyboard, with accepted characters limited to the digits resource.
        codeInputView.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInputView.setDigists(getString(R.string.login_unify_str_verification_digits));
        showKeyBoardDelay(codeInputView.getCodeView(0));

        showFailedToast = 1;

    }


    @Override
    public void initListener() {
        // Replaces the parent's listeners; only input completion and the link are wired here.
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // The scene saved in preScene is restored before nextOperate, so the presenter
                // runs under that scene.
                messenger.setScene(preScene);
                presenter.nextOperate();
                LoginLog.write(TAG + " codeInputView onInputComplete, presenter nextOperate");
            }
        });

        notReceiveCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notReceiveCode();
                // Clears the typed value so the user starts fresh after the presenter handles the
                // tap.
                codeInputView.clearCode();
                LoginLog.write(TAG + " onClickNotMyInfo");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected IVerifyCodePresenter bindPresenter() {
        return new VerifyPersonInfoPresenter(this, context);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_MULTI_IDENTITY;
    }

    @Override
    public void setNotReceiveVisibility(int visibility) {
        // Stores whatever int it gets; only 1 triggers the error on back.
        showFailedToast = visibility;
    }

    @Override
    public void hideKeyBoard() {
        KeyboardHelper.hideInputMethod(context, contentView);
    }


    /**
     * Does nothing here, so calls through the shared view interface leave this screen unchanged.
     */
    @Override
    public void showIdentityAuthPromptInfo() {
    }

    @Override
    public void setCountDownTime(int second) {
        // Returns early when the button is not set.
        if(retryCodeBtn == null) return;
        // For example, 2 is formatted into the failed message; 0 or below switches to the
        // no-attempts text in grey, empties the messenger temp data and logs the event.
        if (second > 0) {
            retryCodeBtn.setText(String.format(getString(R.string.login_unify_login_verification_failed), second));
        } else {
            retryCodeBtn.setText(getString(R.string.login_unify_login_verification_failed_no_times));
            retryCodeBtn.setTextColor(Color.parseColor("#FF757575"));
            messenger.setTempData("");
            LoginOmegaUtil.trackEvent("pub_pas_login_authentication_notimes_sw");
        }
    }

    @Override
    public void showChoicePopupMenu() {
    }

    @Override
    public void showNoCodeDialog() {
        // Inflated with no parent; the dialog builder then takes it as its custom view.
        View customView = LayoutInflater.from(context).inflate(R.layout.login_unify_dialog_not_my_information, null);
        TextView title = customView.findViewById(R.id.dialog_not_my_information_title);
        Button cancelBtn = customView.findViewById(R.id.dialog_cancel);
        Button customBtn = customView.findViewById(R.id.contact_customer_service);

        // Bottom-anchored, full width, rounded background and no close button; final so both click
        // handlers can dismiss it.
        final FreeDialog freeDialog = new FreeDialog.Builder(context)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.login_unify_custom_dialog_round_bg))
                .setCustomView(customView)
                .setCloseVisible(false)
                .setWindow(new FreeDialogParam.Window.Builder().setGravity(Gravity.BOTTOM)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).build())
                .build();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeDialog.dismiss();
                LoginOmegaUtil.trackEvent("pub_pas_login_authentication_notme_cancel_ck");
            }
        });

        customBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.actionCall(context, "555 010 0199");

                freeDialog.dismiss();
                LoginOmegaUtil.trackEvent("pub_pas_login_authentication_notme_cancel_service_ck");
            }
        });
        // The keyboard hide is requested first, and the dialog is posted 100 ms later on the UI
        // thread.
        KeyboardHelper.hideInputMethod(context, contentView);
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                freeDialog.show(getFragmentManager(), null);
                LoginOmegaUtil.trackEvent("pub_pas_login_authentication_notme_sw");
            }
        },100);
    }

    @Override
    public void resetCodeStatus() {

    }

    @Override
    public void voiceDialog() {
    }

    @Override
    public void showRetryGetCode() {
    }

    @Override
    public void showCodeError() {
        // The parent's error handling runs first, then the retry button and link are revealed.
        super.showCodeError();

        notReceiveCodeTv.setVisibility(View.VISIBLE);
        retryCodeBtn.setVisibility(View.VISIBLE);

        LoginOmegaUtil.trackEvent("pub_pas_login_authentication_invalid_sw");
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling runs first; the error and its event follow only while the
        // flag is 1.
        super.onBackPressed();
        if (showFailedToast == 1) {
            showError(getString(R.string.login_unify_login_failed));
            LoginOmegaUtil.trackEvent("pub_pas_login_invalid_sw");
        }
    }
}
