/*
 * Shows the one-key login screen, where the pre-fetched phone number and its carrier come from
 * OneKeyLoginHelper and the user confirms login with one button. initView binds the layout's
 * views, updateView fills them, and initListener routes the button and the other-number action to
 * the presenter. setOtherClause builds the law hint text: it adds the carrier's protocol and a
 * personal-information clause to the shared SpannableStringBuilder as clickable, colored spans. A
 * login-type callback is registered in updateView and cleared in onDestroy, so only a live
 * fragment reacts to changes in the available login types.
 */
package com.didi.unifylogin.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.CallbackManager;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.OneKeyLoginPresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginUpPointUtil;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

import java.util.HashMap;

public class OneKeyLoginFragment extends AbsLoginHomeFragment<IOneKeyLoginPresenter> implements IOneKeyLoginView {

    protected TextView mPrePhoneText;
    protected TextView mVendorInfo;
    protected TextView mVendorLaw;
    protected TextView mNewPhoneWay;
    protected View mNewOtherWayLayout;
    private TextView mThirdWayHint;

    @Override
    protected IOneKeyLoginPresenter bindPresenter() {
        return new OneKeyLoginPresenter(this, getContext());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_one_key, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        homeContentView = view.findViewById(R.id.login_home_content_view);
        mPrePhoneText = view.findViewById(R.id.text_pre_phone);
        mVendorInfo = view.findViewById(R.id.tv_vendor_info);
        lawLayout = view.findViewById(R.id.law_layout);
        lawCheckLinear = view.findViewById(R.id.ll_law);
        lawCheckBox = view.findViewById(R.id.cb_law);
        lawLinkTv = view.findViewById(R.id.tv_law);
        // The box starts checked only when the config allows reusing the cached choice and the
        // store has recorded a previous check; otherwise it starts unchecked.
        lawCheckBox.setChecked(LoginPreferredConfig.getIsLawCbUseCache() && LoginStore.getInstance().isLawChecked());
        lawLinkTv.setText(LoginPreferredConfig.getLawHint());
        lawCbLl = view.findViewById(R.id.ll_cb_law);
        lawTipView = view.findViewById(R.id.law_tip_view);
        mVendorLaw = view.findViewById(R.id.tv_vendor_law);
        mNextButton = view.findViewById(R.id.btn_next);
        mNewOtherWayLayout = view.findViewById(R.id.login_unify_new_other_way_layout);
        mNewPhoneWay = view.findViewById(R.id.login_unify_other_phone_way);
        mLoginWithProblemText = view.findViewById(R.id.login_unify_new_problem_text);


        mThirdPartHintLayout = view.findViewById(R.id.rl_third_part_hint);
        mThirdPartLoginView = view.findViewById(R.id.third_part_login);
        mThirdWayHint = view.findViewById(R.id.tv_third_hint);
        return view;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Hides the third-party entry, so only the one-key button and the other-number action lead
        // on from this screen.
        hideThirdPartyView();
        OneKeyPhoneModel oneKeyPhoneModel = OneKeyLoginHelper.getOneKeyPhone();
        // With no pre-fetched phone model, both labels keep their layout text.
        if (oneKeyPhoneModel != null) {
            mPrePhoneText.setText(oneKeyPhoneModel.getmPhoneNumber());
            mVendorInfo.setText(String.format(context.getString(R.string.login_unify_login_vendor),
                    oneKeyPhoneModel.getmVendor()));
        }
        if (LoginPreferredConfig.isShowLoginWithProblem()) {
            mLoginWithProblemText.setVisibility(View.VISIBLE);
        } else {
            mLoginWithProblemText.setVisibility(View.GONE);
        }
        // The callback runs after the available login types are refreshed. If "onekey" is no
        // longer among them, the presenter is told this screen cannot be used. onDestroy replaces
        // the callback with null so it does not outlive the fragment.
        CallbackManager.Companion.setLoginTypeCallback(new CallbackManager.LoginTypeCallback() {
            @Override
            public void onSuccess() {
                if (!LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                    presenter.loginTypeNotAvailable();
                }
            }
        });
    }

    @Override
    protected void setOtherClause(SpannableStringBuilder ssb) {
        // Appends to the text the base class built, so the offsets below are measured after its
        // clauses.
        super.setOtherClause(ssb);
        if (ssb == null) {
            return;
        }

        final OneKeyPhoneModel phoneModel = OneKeyLoginHelper.getOneKeyPhone();
        // The carrier protocol is added only when the model carries a non-empty protocol name.
        if (phoneModel != null && !TextUtils.isEmpty(phoneModel.getmProtocolName())) {
            // The span starts after the separator, or after the "agree" prefix when the text is empty
            int offset = ssb.toString().length() > 0 ? ssb.toString().length() + 1
                    : getString(R.string.login_unify_str_agree).length();
            // For example, with existing text "A" (length 1) the offset is 2, and appending "、《X》"
            // makes the span cover "《X》" but not the one-character separator. With empty text, the
            // agree prefix comes first and the offset skips past it.
            ssb.append(ssb.toString().length() > 0 ?
                    String.format("、《%s》", phoneModel.getmProtocolName()) :
                    getString(R.string.login_unify_str_agree) + String.format("《%s》", phoneModel.getmProtocolName()));

            ClickableSpan copyrightSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A click with no protocol URL does nothing and logs no event.
                    if (!TextUtils.isEmpty(phoneModel.getmProtocolUrl())) {
                        CertificationController.loadLawStatus(getActivity(), phoneModel.getmProtocolUrl());
                        new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck")
                                .add("law_link", phoneModel.getmVendor())
                                .send();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the link colored but not underlined, like the other law links.
                    ds.setUnderlineText(false);
                }
            };
            // Color and click span share the same range, from the offset to the new end of the
            // text.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())), offset,
                    ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(copyrightSpan, offset, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String tscStr = context.getString(R.string.login_unify_one_key_login_third_policy);
        // Hint text precedence: a configured string first, then a configured resource id, where -1
        // means none is set, and otherwise the built-in resource read above.
        if (!TextUtils.isEmpty(LoginPreferredConfig.getPISHint())) {
            tscStr = LoginPreferredConfig.getPISHint();
        } else if (LoginPreferredConfig.getPISHintResId() != -1) {
            tscStr = getString(LoginPreferredConfig.getPISHintResId());
        }
        // The clause is always appended, even with no carrier protocol. The offset works like the
        // protocol case: with existing text of length 5 it becomes 6, so the span skips the "、"
        // separator. With empty text it stays 0 and the clause is appended with no separator.
        int offset = ssb.toString().length();
        if (offset > 0) {
            offset += 1;
        }
        ssb.append(offset > 0 ? "、" + tscStr : tscStr);
        ClickableSpan spanTsc = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = "";
                // A configured URL takes precedence; otherwise the fixed default address is
                // opened. Either way, the URL opened is also the value logged as law_link.
                if (!TextUtils.isEmpty(LoginPreferredConfig.getPISUrl())) {
                    url = LoginPreferredConfig.getPISUrl();
                } else {
                    url = "https://policy.example/driver-activity-biz/policy-agreement/index.html?mode=1&cnt_id=22070520500";
                }
                CertificationController.loadLawStatus(getActivity(), url);
                new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck")
                        .add("law_link", url)
                        .send();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())), offset, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(spanTsc, offset, ssb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The layout is shown whenever any text exists. Because the clause is always appended,
        // this path always ends with non-empty text.
        if (ssb.toString().length() > 0) {
            lawLayout.setVisibility(View.VISIBLE);
        } else {
            lawLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts the token failure count from zero, so failures from
        // an earlier visit are not carried over.
        OneKeyLoginHelper.setTokenFailureCount(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged under the current one-key channel before the presenter runs
                // the login step. The abtest field records whether half-screen login is enabled.
                HashMap<String, Object> params = new HashMap<>();
                params.put("supplier", OneKeyLoginHelper.getChannel());
                LoginUpPointUtil.getInstance().trackEvent(
                        "click", "passport_akey_button_ck", params);
                presenter.nextOperate();
                new LoginOmegaUtil("pub_login_confirm_ck").add("abtest", LoginPreferredConfig.isEnableHalfScreenLogin() ? "popuplogin" : "normal").send();
            }
        });

        mNewPhoneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginOmegaUtil("pub_passport_app_login_other_number_ck").add("abtest", LoginPreferredConfig.isEnableHalfScreenLogin() ? "popuplogin" : "normal").send();
                // Leaves one-key login so the user can enter a different phone number.
                presenter.editPhone();
            }
        });
    }

    @Override
    public LoginState getNowState() {
        // Marks this screen as the one-key step of the login flow.
        return LoginState.STATE_ONE_KEY;
    }

    @Override
    protected boolean supportLaw() {
        return true;
    }

    @Override
    protected boolean showLaw() {
        // When a phone model exists, only its protocol name decides whether the law area shows,
        // and the configured law hint is ignored. Without a model, the configured hint decides.
        final OneKeyPhoneModel phoneModel = OneKeyLoginHelper.getOneKeyPhone();
        if (phoneModel != null) {
            return !TextUtils.isEmpty(phoneModel.getmProtocolName());
        }
        return !TextUtils.isEmpty(LoginPreferredConfig.getLawHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback set in updateView, so a later login-type refresh cannot reach the
        // presenter of a destroyed fragment.
        CallbackManager.Companion.setLoginTypeCallback(null);
    }

    @Override
    public void setVendor(String vendor) {

    }

    @Override
    public void setVendorLaw(String law) {

    }

    @Override
    public void setPhone(String phone) {
    }
}
