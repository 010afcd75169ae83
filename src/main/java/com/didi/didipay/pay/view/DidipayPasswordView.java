/*
 * Inflates the payment password page and switches it between content, loading, error, success and
 * result panels. Keys pressed on the keyboard go into the number box, and when the box reports
 * completion the password goes to the PasswordViewCallback stored by addListener. That callback
 * also receives forgot-password and close events. showContent publishes an event that allows
 * screenshots and showError publishes one that forbids them. Analytics events combine OmegaUtils
 * base attributes with channel and extra info from the cached params.
 */
package com.didi.didipay.pay.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayKeyboardView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.didi.didipay.pay.view.loadingstate.DidipayLoadingStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.HashMap;

/**
 * The LinearLayout is its own content root: it inflates the layout into itself and implements
 * IPasswordView, so callers drive it only through the interface methods below.
 */
public class DidipayPasswordView extends LinearLayout implements IPasswordView, IResetHeight, View.OnClickListener {

    private DidipayTitleView mTitleView;
    private LinearLayout mContentView;
    private LinearLayout mLoadingView;
    private DidipayLoadingStateView mLoadingBar;
    private LinearLayout mErrorLayout;
    private DidipayErrorStateView mErrorView;
    private DidipayNumberboxLayout mNumberBoxView;
    private DidipayKeyboardView mKeyboardView;
    private TextView mForgotTV;
    /**
     * Null until addListener is called. Without it, a completed password and forgot-password
     * clicks are ignored and the back button finishes the host Activity.
     */
    private PasswordViewCallback mListener;
    private LinearLayout mPageContentContainer;
    private LinearLayout mPwdContainer;
    /**
     * Final result panel. The other show methods switch only the content, loading and error
     * containers and never change its visibility.
     */
    private DidipayShowResultView resultView;

    public DidipayPasswordView(Context context) {
        this(context, null);
    }

    public DidipayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Layout inflation and every findViewById lookup must come before the init helpers, because
     * they use these fields straight away. resetHeight runs last so it measures the fully inflated
     * container.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password, this);
        mTitleView = (DidipayTitleView) findViewById(R.id.didipay_password_title);
        mContentView = (LinearLayout) findViewById(R.id.didipay_psd_contentlayout);
        mLoadingView = (LinearLayout) findViewById(R.id.didipay_psd_loadinglayout);
        mLoadingBar = (DidipayLoadingStateView) findViewById(R.id.didipay_psd_loadinglayout_view);
        mErrorLayout = (LinearLayout) findViewById(R.id.didipay_psd_errlayout);
        mErrorView = (DidipayErrorStateView) findViewById(R.id.didipay_psd_errlayout_view);
        mNumberBoxView = (DidipayNumberboxLayout) findViewById(R.id.didipay_password_input);
        mKeyboardView = (DidipayKeyboardView) findViewById(R.id.didipay_keyboard);
        mForgotTV = (TextView) findViewById(R.id.didipay_password_forgot);
        mPageContentContainer = (LinearLayout) findViewById(R.id.didipay_page_content_container);
        mPwdContainer = (LinearLayout) findViewById(R.id.didipay_psd_container);
        resultView = (DidipayShowResultView) findViewById(R.id.didipay_password_show_result);

        initTitle();
        initInputPsd();
        initKeyboard();
        resetHeight();
    }

    private void initTitle() {
        mTitleView.setLeftIcon(R.drawable.didipay_title_back);
        // onClick reacts only when the clicked view has id didipay_title_left_layout; any other id
        // is ignored.
        mTitleView.setLeftClickListener(this);
        mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
    }

    // 设置密码输入控件
    private void initInputPsd() {
        mNumberBoxView.setNumberBoxListener(new DidipayNumberboxLayout.NumberBoxListener() {
            @Override
            public void onComplete(String password) {
                // With no listener the password is dropped and the fin_pay_entcode_ck event is not
                // tracked either.
                if (mListener != null) {
                    mListener.inputCompletion(password);
                    trackEvent("fin_pay_entcode_ck");
                }
            }
        });

        // 忘记支付密码点击事件
        mForgotTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onForgotPasswordClick();
                }
            }
        });
    }

    // 设置密码输入键盘输入事件
    private void initKeyboard() {
        mKeyboardView.setOnKeyboardClickListener(new DidipayKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onclick(String key) {
                // The number box stores the digits and fires onComplete itself; the keyboard only
                // forwards keys and deletes.
                mNumberBoxView.add(key);
            }

            @Override
            public void onBack() {
                DidipayLog.d("mKeyboardView  onBack");
                mNumberBoxView.delete();
            }
        });
    }

    //*******************the methods about view of IPay
    //**************** interface

    /**
     * 处理loading 页
     */
    @Override
    public void showLoading() {

        // Content and error are hidden so that only the loading container shows.
        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);

        mLoadingBar.changeState(DidipayLoadingStateView.State.LOADING_STATE);
        mLoadingBar.setText(getResources().getString(R.string.didipay_loding_psd_text));
        // The title is reset only when the host is DidipayMainActivity; other hosts keep whatever
        // title is showing.
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }

    @Override
    public void hideLoading(boolean isError) {
        // isError picks which panel replaces the loading one: the error panel when true, the
        // content panel otherwise.
        if (isError) {
            mContentView.setVisibility(GONE);
            mErrorLayout.setVisibility(VISIBLE);
        } else {
            mContentView.setVisibility(VISIBLE);
            mErrorLayout.setVisibility(GONE);
        }
        mLoadingView.setVisibility(GONE);
        // The bar's state is changed as well as its container being hidden, so it is left in
        // HIDE_LOADING rather than LOADING_STATE.
        mLoadingBar.changeState(DidipayLoadingStateView.State.HIDE_LOADING);
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }

    @Override
    public void showContent() {
        // 允许截屏
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);

        mContentView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        // Tracked on every call, so each return to the content panel counts as another display.
        trackEvent("fin_pay_entcode_sw");
    }

    private void trackEvent(String name) {
        // Starts from the base attributes, adds channelId only when utm info exists, then merges
        // extInfo. With no cached params only the base attributes are sent.
        HashMap<String, Object> params = OmegaUtils.getOmegaAttrs();
        AbsParams absParams = getParams();
        if (absParams != null) {
            if (absParams.getUtmInfo() != null) {
                OmegaUtils.setTrackMap(params, "channelId", absParams.getUtmInfo().getChannelId());
            }
            OmegaUtils.setTrackMap(params, absParams.extInfo);
        }
        OmegaUtils.trackEvent(name, params);
    }

    private AbsParams getParams() {
        return DidipayCache.getInstance().getParams();
    }

    @Override
    public void showError(int titleCode, String info, String cancelText, final String messageText, String serviceText, final DidipayErrorStateView.SingleListener singleListener) {
        // 禁止截屏
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);

        mContentView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);

        // Code 800 keeps the password title; every other code switches to the main title.
        if (titleCode == 800) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
        } else {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }

        // A new config is built on each call, so nothing from an earlier error carries over.
        DidipayErrorStateView.Config errorConf = new DidipayErrorStateView.Config();
        errorConf.message = info;
        errorConf.icon = R.drawable.didipay_ic_exclam;

        // Four cases, tested in order: 800 uses forget and re-enter labels; 555 shows two buttons
        // and replaces the info message with the no-result text; codes accepted by
        // DidipayErrorCodeUtils.exits show two buttons; anything else shows one button. For
        // example, code 0 with an empty cancelText, if exits rejects 0, gets one button labelled
        // with the query-error string.
        if (titleCode == 800) {
            errorConf.cancelText = getResources().getString(R.string
                    .didipay_key_forget);
            errorConf.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else if (titleCode == 555) {
            errorConf.singleButton = false;
            errorConf.message = getResources().getString(R.string.didipay_no_result);
            errorConf.cancelText = getResources().getString(R.string.didipay_result_cancel);
            errorConf.confirmText = getResources().getString(R.string.didipay_continue_search);
        } else if (DidipayErrorCodeUtils.exits(titleCode)) {
            errorConf.singleButton = false;
            // Here the caller's cancelText becomes the confirm label, and cancel gets the fixed
            // resource text.
            errorConf.confirmText = cancelText;// 确认
            errorConf.cancelText = getResources().getString(R.string.didipay_error_cancel);// 取消
        } else {
            errorConf.singleButton = true;
            String queryError = getResources().getString(R.string.didipay_query_error);
            errorConf.confirmText = TextUtils.isEmpty(cancelText) ? queryError: cancelText;
        }
        mErrorView.setupView(errorConf);
        // The customer-service row shows only when both messageText and serviceText are non-empty;
        // otherwise it is hidden.
        if (TextUtils.isEmpty(messageText) || TextUtils.isEmpty(serviceText)) {
            mErrorView.hideCustomerService();
        } else {
            mErrorView.setCustomerService(messageText, serviceText);
        }
        // A listener that also implements ClickListener gets both callbacks directly. A plain
        // SingleListener is wrapped so that confirm is forwarded and cancel does nothing.
        if (singleListener instanceof DidipayErrorStateView.ClickListener) {
            mErrorView.setFailViewClickListener((DidipayErrorStateView.ClickListener) singleListener);
        } else {
            mErrorView.setFailViewClickListener(new DidipayErrorStateView.ClickListener() {
                @Override
                public void onConfirm() {
                    singleListener.onConfirm();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Passes empty strings, so the customer-service row is always hidden and an unrecognised code
     * gets the default query-error label.
     */
    public void showError(int titleCode, String info, DidipayErrorStateView.SingleListener singleListener) {
        showError(titleCode, info, "", "", "", singleListener);
    }

    @Override
    public void showSuccess(String content) {
        // Success reuses the loading container: the bar is switched to SUCCESS_STATE and shows the
        // given text.
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingBar.changeState(DidipayLoadingStateView.State.SUCCESS_STATE);
        mLoadingBar.setText(content);
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle(getResources().getString(R.string.didipay_main_title));
        }
    }

    @Override
    public void clearPassword() {
        mNumberBoxView.clear();
        // Restores the password title, which showError may have replaced with the main title.
        mTitleView.setTitle(getResources().getString(R.string.didipay_psd_title));
    }

    @Override
    public void setBackAble(boolean backAble) {
        // Passing false removes the listener, so the back button does nothing until this is called
        // again with true.
        if (backAble) {
            mTitleView.setLeftClickListener(this);
        } else {
            mTitleView.setLeftClickListener(null);
        }
    }

    /**
     * 展示最终结果
     */
    @Override
    public void showResult(DidipayResultInfoResponse resultInfoResponse) {
        // The close callback and the countdown are set before the panels are hidden. Closing
        // publishes the pay-completion event.
        resultView.setVisibility(View.VISIBLE);
        resultView.setIResult(new IResultView() {
            @Override
            public void close() {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion");
            }
        });
        resultView.showData(resultInfoResponse.getResultInfo());
        resultView.startCountDown();

        mContentView.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);

        // Only DidipayMainActivity hosts swap the text title for the pay icon.
        if (getContext() instanceof DidipayMainActivity) {
            mTitleView.setTitle("");
            mTitleView.setDrawable(getResources().getDrawable(R.drawable.didipay_pay_icon));
        }

        // Replaces the back handler, so back now publishes completion and cancels the countdown
        // instead of calling onClose. A later setBackAble(true) would put the onClose route back.
        mTitleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DidipayEventBus.getPublisher().publish("didipay_event_pay_completion");
                resultView.cancelCountDown();
            }
        });

    }

    @Override
    public void addListener(PasswordViewCallback listener) {
        mListener = listener;
    }

    @Override
    public void setCloseDrawable(int resID) {
        // Guarded against a null title view, unlike the other methods.
        if (mTitleView != null) {
            mTitleView.setLeftIcon(resID);
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        if (vId == R.id.didipay_title_left_layout) {
            // The fallback casts the context to Activity, so the view must be hosted directly in
            // an Activity for it to work.
            if (mListener != null) {
                mListener.onClose();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void resetHeight() {
        // The container height is fitted first. Only height mode 2 makes the top stub visible;
        // other modes leave it as the layout defines it.
        ViewUtil.autoFitContainerHeight(mPageContentContainer);
        int heightMode = PreferencesUtil.getInstance(getContext()).getHeightMode();
        if (heightMode == 2) {
            findViewById(R.id.didipay_password_top_stub).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        // Returns this view so IPayBaseView callers can add it to their own hierarchy.
        return this;
    }
}
