/*
 * A login home screen that recommends one third-party login channel. initView inflates the layout,
 * binds the inherited view fields and a hint text, and updateView sends a page-view tracking
 * event, hides that hint and registers a global login-type callback. The presenter reports the
 * chosen channel through setThirdChannel, which stores it in the shared messenger, and enables the
 * next button through setButtonTxt. onDestroy clears the callback, so the global slot stops
 * referring to this fragment once it is destroyed.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.presenter.RecommendThirdBasePresenterAbs;
import com.didi.unifylogin.presenter.ability.IThirdLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.view.ability.IRecommendThirdView;

public class RecommendThirdFragment extends AbsLoginHomeFragment<IThirdLoginPresenter> implements IRecommendThirdView {

    private TextView mThirdWayHint;

    @Override
    protected IThirdLoginPresenter bindPresenter() {
        // The presenter receives this fragment as its view, so the view methods below are what it
        // calls back into.
        return new RecommendThirdBasePresenterAbs(this, getContext());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_third_recommend, container, false);
        mThirdPartHintLayout = (RelativeLayout) view.findViewById(R.id.rl_third_part_hint);
        mThirdPartLoginView = (ThirdPartLoginView) view.findViewById(R.id.third_part_login);
        mNextButton = (LoginCustomButton) view.findViewById(R.id.btn_next);
        mLoginWithProblemText = (TextView) view.findViewById(R.id.text_login_with_problem);
        mLoginTopInfoView = (LoginTopInfoView) view.findViewById(R.id.login_top_view);
        homeContentView = view.findViewById(R.id.login_home_content_view);
        lawLinkTv = (TextView) view.findViewById(R.id.tv_law);
        lawCheckBox = (CheckBox) view.findViewById(R.id.cb_law);
        lawTipView = (LoginTipView) view.findViewById(R.id.law_tip_view);
        lawLayout = (RelativeLayout) view.findViewById(R.id.law_layout);
        lawCbLl = (LinearLayout) view.findViewById(R.id.ll_cb_law);
        lawCheckLinear = (RelativeLayout) view.findViewById(R.id.ll_law);
        mThirdWayHint = (TextView) view.findViewById(R.id.tv_third_hint);
        return view;
    }

    @Override
    protected void updateView() {
        super.updateView();
        new LoginOmegaUtil("pub_login_recommendpage_sw")
                .add("page", LoginOmegaUtil.getPageName(messenger.getChannel()))
                .add("abtest", LoginPreferredConfig.isEnableHalfScreenLogin() ? "popuplogin" : "normal")
                .send();
        // Hidden again on every updateView call, whatever state it was left in before.
        mThirdWayHint.setVisibility(View.GONE);

        // 设置登录通道回调
        CallbackManager.Companion.setLoginTypeCallback(
                () -> {
                    // Reads the channel when the callback fires rather than when it is registered,
                    // so a later setThirdChannel call changes the outcome. A channel missing from
                    // the available types goes to the presenter instead of being shown.
                    if (LoginStore.getInstance().getAvailableLoginType().contains(messenger.getChannel())) {
                        showThirdPartyView();
                    } else {
                        presenter.loginTypeNotAvailable();
                    }
                }
        );
    }

    @Override
    protected void setOtherClause(SpannableStringBuilder clauseSsb) {
        super.setOtherClause(clauseSsb);
        // With a null clause, the law layout keeps whatever visibility the base class gave it.
        if (clauseSsb == null) {
            return;
        }
        // An empty clause, whose length is 0, hides the whole law layout.
        lawLayout.setVisibility(clauseSsb.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_RECOMMEND_THIRD;
    }

    @Override
    public void setButtonTxt(String buttonTxt) {
        // The button is enabled whenever the presenter supplies text, before that text is set.
        mNextButton.setEnabled(true);
        mNextButton.setBtnText(buttonTxt);
    }

    @Override
    public void setThirdChannel(String thirdChannel) {
        messenger.setChannel(thirdChannel);
    }

    @Override
    protected boolean showLaw() {
        // A null or empty configured law hint turns the law section off.
        return !TextUtils.isEmpty(LoginPreferredConfig.getLawHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    @Override
    protected boolean supportLaw() {
        return true;
    }
}
