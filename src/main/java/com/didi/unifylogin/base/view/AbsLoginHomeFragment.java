/*
 * Base screen for entering a phone number at login. Subclasses turn on the law-agreement block
 * through supportLaw and showLaw, and can add clauses through setOtherClause. updateView sets up
 * the third-party entrances, the law block, the problem link and the title bar, then rebuilds the
 * clause text. Third-party clicks and the next button go to the presenter. A third-party click is
 * refused by isAgreeLaw unless the item is a one-key login; a refused click triggers showLawTip,
 * which shakes the checkbox row and then shows the tip. The checkbox state is mirrored into
 * LoginStore on every toggle.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.component.ThirdPartLoginPresenter;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.presenter.ability.ILoginHomePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.view.ability.ILoginHomeView;
import com.didi.unifylogin.view.adpter.ThirdPartyEntranceAdapter;

import java.util.List;

/**
 * <br> 登录缺省页（输入手机号那里），部分逻辑需要子类实现
 */
public abstract class AbsLoginHomeFragment<P extends ILoginHomePresenter> extends AbsLoginBaseFragment<P>
        implements ILoginHomeView {

    ///////////////////////////////输入手机号绘制///////////////////////////////
    protected TextView mLoginWithProblemText;
    /////////////////////////////封装绘制////////////////////

    protected View homeContentView;

    ///////////////////////////////第三方登录绘制///////////////////////////////
    protected RelativeLayout mThirdPartHintLayout;
    protected ThirdPartLoginView mThirdPartLoginView;

    /**
     * Shown after the shake in showLawTip and hidden again when the checkbox is checked; it must
     * be non-null once showLawTip runs with law support on.
     */
    protected LoginTipView lawTipView;
    /**
     * Row moved by the shake animation in showLawTip.
     */
    protected RelativeLayout lawCheckLinear;
    /**
     * Its visibility takes part in isAgreeLaw: if it is not VISIBLE, agreement counts as given.
     */
    protected RelativeLayout lawLayout;

    protected CheckBox lawCheckBox;
    /**
     * Holds the ll_cb_law wrapper, whose click toggles the checkbox in initListener.
     */
    protected LinearLayout lawCbLl;
    protected TextView lawLinkTv;

    /**
     * Rebuilt from scratch on each setClause call and then passed to setOtherClause, so subclass
     * additions must be re-added every time.
     */
    protected SpannableStringBuilder textSpannedLaw;

    /**
     * The law views are read here only when supportLaw returns true, so a subclass returning true
     * must have lawLayout and lawCheckBox bound before this runs.
     */
    @Override
    protected void updateView() {
        super.updateView();
        showThirdPartyView();

        if (supportLaw()) {
            if (showLaw()) {
                lawLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the block's space in the layout, and it also makes isAgreeLaw
                // return true even while the box is unchecked.
                lawLayout.setVisibility(View.INVISIBLE);
            }
            // Sets the stored flag and the checkbox, and never clears them, so a value set
            // earlier in the store survives when the default is off.
            if (LoginPreferredConfig.isDefLawSelected()) {
                LoginStore.getInstance().setLawChecked(true);
                lawCheckBox.setChecked(true);
            }
        }

        if (!LoginPreferredConfig.isShowLoginWithProblem()) {
            mLoginWithProblemText.setVisibility(View.GONE);
        } else {
            mLoginWithProblemText.setVisibility(View.VISIBLE);
        }

        BaseViewUtil.setHomeTopView(context, mLoginTopInfoView, messenger, getNowState());
        if (LoginPreferredConfig.isSupportJump()) {
            setTitleBarRightVisible(true);
            setTitleBarRightText(getString(R.string.login_unify_jump));
            setTitleBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goJump();
                }
            });
        }
        // The back button is shown only when the config allows going back from the home page.
        setTitleBarLeftVisible(LoginPreferredConfig.isHomeCanBacke());

        // Runs last, so the clause text is rebuilt after all visibility changes on each refresh.
        setClause();
    }

    private void setClause() {
        boolean isEmptyHint;
        boolean isEmptyChild;

        // A hint counts as present if either a resource id other than -1 or a non-empty string is
        // configured.
        isEmptyHint = LoginPreferredConfig.getLawHintResId() == -1 && TextUtils.isEmpty(LoginPreferredConfig
                .getLawHint());

        isEmptyChild = LoginPreferredConfig.getChildLawHintResId() == -1 && TextUtils
                .isEmpty(LoginPreferredConfig.getChildLawHint());

        String loginUnifyStrAgree = getString(R.string.login_unify_str_agree);
        textSpannedLaw = new SpannableStringBuilder();

        if (!isEmptyHint) {
            String hint;
            // When both forms are set, the string wins over the resource id.
            if (TextUtils.isEmpty(LoginPreferredConfig.getLawHint())) {
                hint = getString(LoginPreferredConfig.getLawHintResId());
            } else {
                hint = LoginPreferredConfig.getLawHint();
            }

            textSpannedLaw.append(loginUnifyStrAgree).append(hint);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(LoginPreferredConfig.getLawUrl())) {
                        LoginLog.write(TAG + " click LawUrl");
                        CertificationController.loadLawStatus(getActivity(), LoginPreferredConfig.getLawUrl());
                    }
                    // The click event is logged even when no URL is configured and nothing opens.
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            //设置高亮样式一
            textSpannedLaw.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())),
                    loginUnifyStrAgree.length(),
                    textSpannedLaw.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置高亮样式三
            textSpannedLaw.setSpan(clickableSpan, loginUnifyStrAgree.length(), textSpannedLaw.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!isEmptyChild) {
            String childHint;
            if (TextUtils.isEmpty(LoginPreferredConfig.getChildLawHint())) {
                childHint = getString(LoginPreferredConfig.getChildLawHintResId());
            } else {
                childHint = LoginPreferredConfig.getChildLawHint();
            }

            int startLen;
            // With no main hint, the child clause takes the agree prefix itself, and its spans
            // start right after that prefix.
            if (isEmptyHint) {
                startLen = loginUnifyStrAgree.length();
                textSpannedLaw.append(loginUnifyStrAgree).append(childHint);
            } else {
                // The +1 skips the one-char separator appended next, so it is not coloured. For
                // example, with text length 14 the separator sits at index 14 and the spans run
                // from 15 to the end.
                startLen = textSpannedLaw.toString().length() + 1;
                textSpannedLaw.append("、").append(childHint);
            }

            ClickableSpan childClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(LoginPreferredConfig.getChildLawUrl())) {
                        CertificationController.loadLawStatus(getActivity(), LoginPreferredConfig.getChildLawUrl());
                    }
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            textSpannedLaw.setSpan(new ForegroundColorSpan(getResources().getColor(LoginPreferredConfig.getLawHintTextColorId())),
                    startLen,
                    textSpannedLaw.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置高亮样式三
            textSpannedLaw.setSpan(childClickableSpan, startLen, textSpannedLaw.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Called before setText, so anything the subclass appends or styles is included in what is
        // displayed.
        setOtherClause(textSpannedLaw);

        // The text is still built when no link view exists; it is only displayed when one does.
        if (lawLinkTv != null) {
            lawLinkTv.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
            // A transparent highlight hides the press background that LinkMovementMethod would
            // draw behind a tapped span.
            lawLinkTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawLinkTv.setText(textSpannedLaw);
        }
    }

    /**
     * Hook for extra clauses; it receives the same builder that is displayed afterwards. It does
     * nothing by default.
     */
    protected void setOtherClause(SpannableStringBuilder textSpannedLaw) {

    }

    /**
     * Defaults to false, which turns off every law behaviour in this class, and isAgreeLaw then
     * always returns true.
     */
    protected boolean supportLaw() {
        return false;
    }

    protected boolean showLaw() {
        return false;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getThirdChannel() {
        return null;
    }

    /**
     * An empty or null list hides the hint layout, but leaves mThirdPartLoginView unchanged.
     */
    protected void showThirdPartyView() {
        final List<AbsThirdPartyLoginBase> thirdLoginList = presenter.getThirdPartyLoginList();
        if (null != thirdLoginList && thirdLoginList.size() > 0) {
            LoginLog.write("getThirdPartyLoginList size " + thirdLoginList.size());
            if (mThirdPartLoginView != null) {
                mThirdPartLoginView.setFragment(AbsLoginHomeFragment.this);
                mThirdPartLoginView.initAdapter(thirdLoginList, new ThirdPartyEntranceAdapter.ItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {

                        // Resolves the clicked item by position in the list captured when the
                        // adapter was set up, not by re-reading the presenter.
                        AbsThirdPartyLoginBase item = thirdLoginList.get(position);
                        // One-key login items skip the agreement check. Every other channel needs
                        // isAgreeLaw to be true, or the law tip is shown instead.
                        if (isAgreeLaw() || item.isOneKeyLogin() || "OneKeyPhoneLogin".equals(item.getChannel())) {
                            LoginOmegaUtil omegaU = new LoginOmegaUtil("pub_p_x_login_social_ck", item);
                            omegaU.add("social", item.getChannel());
                            omegaU.add("abtest", (LoginPreferredConfig.isEnableHalfScreenLogin()) ? "popuplogin" : "normal");
                            omegaU.send();
                            ThirdPartLoginPresenter presenter = mThirdPartLoginView.getPresenter();
                            // The click event has already been logged by this point, so a missing
                            // presenter still leaves an analytics record with no token request.
                            if (presenter == null) {
                                LoginLog.write(TAG + "ThirdPartLoginView item click but ThirdPartLoginPresenter is null");
                                return;
                            }
                            presenter.getThirdPartyToken(item, false);
                        } else {
                            showLawTip();
                            new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
                        }

                    }
                });

                mThirdPartLoginView.setVisibility(View.VISIBLE);
            }

            if (mThirdPartHintLayout != null) {
                mThirdPartHintLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (mThirdPartHintLayout != null) {
                mThirdPartHintLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    /**
     * Law listeners are attached only when supportLaw is true, so it must give the same answer
     * here as in updateView.
     */
    @Override
    public void initListener() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.nextOperate();
                new LoginOmegaUtil("pub_login_confirm_ck")
                        .add("abtest", (LoginPreferredConfig.isEnableHalfScreenLogin()) ? "popuplogin" : "normal")
                        .send();
            }
        });

        mLoginWithProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginOmegaUtil("pub_problems_encountered_ck")
                        .add("abtest", (LoginPreferredConfig.isEnableHalfScreenLogin()) ? "popuplogin" : "normal")
                        .send();
                presenter.loginWithProblem();
            }
        });

        if (supportLaw()) {

            // Both the store and the checkbox are computed from the state before the toggle, so
            // they end up with the same value.
            lawCbLl.findViewById(R.id.ll_cb_law).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
                    lawCheckBox.setChecked(!lawCheckBox.isChecked());
                }
            });

            lawCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The framework has already toggled the box before this click callback, so
                    // isChecked is the new state. Checking the box hides a visible tip.
                    if (lawCheckBox.isChecked() && lawTipView != null) {
                        if (lawTipView.getVisibility() == View.VISIBLE) {
                            lawTipView.setVisibility(View.GONE);
                        }

                    }
                    LoginStore.getInstance().setLawChecked(lawCheckBox.isChecked());
                }
            });
        }
    }

    @Override
    public boolean isAgreeLaw() {
        // Unchecked blocks agreement only when both the checkbox and lawLayout are VISIBLE. For
        // example, with showLaw false the layout is INVISIBLE, so this returns true.
        if (!supportLaw()) {
            return true;
        }

        if (lawCheckBox.getVisibility() != View.VISIBLE || lawLayout.getVisibility() != View.VISIBLE || lawCheckBox.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Hides only the hint layout, not the entrance view itself.
     */
    protected void hideThirdPartyView() {
        if (mThirdPartHintLayout != null) {
            mThirdPartHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed after the base fragment's own onResume.
        presenter.onResume();
        getBaseActivity().setDefaultViewVisible(false);
    }

    @Override
    public void showLawTip() {
        if (supportLaw()) {
            // The keyframes are absolute translationX values: the row swings from its current
            // offset to 20, back, to -20, and back again.
            float hintX = lawCheckLinear.getTranslationX();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lawCheckLinear, "translationX", hintX, 20,
                    hintX, -20, hintX);

            objectAnimator.setInterpolator(new LinearInterpolator());
            // Each swing cycle takes 200 ms. With two repeats there are three cycles, about 600 ms
            // in all, before the tip appears.
            objectAnimator.setDuration(200);
            objectAnimator.setRepeatCount(2);
            objectAnimator.start();
            // The listener is added after start, but it still receives the end callback, because
            // the animation ends asynchronously.
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lawTipView.showWithAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
