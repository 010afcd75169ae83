/*
 * Shows a screen for signing up to password-free payment. After a delayed, staggered slide-in
 * animation, it either asks the presenter for payment channels or rebuilds the list saved before
 * recreation. It then shows one selectable row for each supported channel and starts that
 * channel's sign flow when the open button is tapped. Row clicks write the choice into
 * mCheckedChannel, which the open button reads. Launching an external wallet app sets
 * mNeedPolling, and onResumeFragments consumes it to start presenter polling. exit() plays the
 * exit animation, notifies the request's listener and finishes, and
 * DIdiNoPasswordData.sNewGuideSign stays true from onCreate until onDestroy.
 */
package com.didi.sdk.payment.nopassword.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.nopassword.presenter.INoPasswordPresenter;
import com.didi.sdk.payment.nopassword.presenter.NoPasswordPresenter;
import com.didi.sdk.payment.util.LogUtil;
import com.didi.sdk.payment.widget.RatingProgressView;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NoPasswordActivity extends BaseActivity implements INoPasswordView {
    private final String TAG = NoPasswordActivity.class.getSimpleName();
    /**
     * Created in onCreate before any view callback can fire, so every later presenter call assumes
     * it is non-null.
     */
    private INoPasswordPresenter mPresenter = null;


    /**
     * Set only after a wallet sign page has been handed off; onResumeFragments clears it and acts
     * on it once, so polling starts when the user comes back.
     */
    private boolean mNeedPolling = false;

    private TextView mOpenBtn;
    private TextView mCancelBtn;
    /**
     * Which view this binds depends on originId; it is shown instead of mCancelBtn when payFlag is
     * "2".
     */
    private TextView mCancelBtnControl;
    private RatingProgressView mProgressView;
    private LinearLayout mPayList;

    /**
     * Stagger in milliseconds between the animated groups: the card starts at 0, the tips at 50
     * and the progress view or list at 100.
     */
    private final int ANIMATION_INTERVAL_TIME = 50;

    /**
     * Reassigned from the intent extra "noPasswordParam" on every onCreate, and may be null if the
     * extra is absent, hence the null checks below.
     */
    @SavedInstance
    private DIdiNoPasswordData.Param mRequest = null;
    @SavedInstance
    private ArrayList<Integer> mChannelList;

    /**
     * Holds every checkbox added by showPayList, so a selection can first clear all the others.
     */
    private List<ImageView> mCheckBoxList = new ArrayList<>();

    public static final String CONSTAN_STRING_2 = "2";
    private ImageView mCardImage;
    private TextView mTip1;
    private TextView mTip2;
    /**
     * Milliseconds to wait after layout before the enter animation begins.
     */
    private int ENTER_ANIMATION_DELAY_TIME = 400;
    /**
     * Guards exit() so that a repeated back press or cancel tap does not start a second exit
     * animation.
     */
    private boolean mIsExiting = false;
    @SavedInstance
    private int mCheckedChannel = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        DIdiNoPasswordData.sNewGuideSign = true;
        setContentView(R.layout.one_payment_activity_nopassword);
        setToolbarVisibility(View.GONE);

        // Must run before intView, which reads originId from this request to pick between
        // alternate button views.
        mRequest = (DIdiNoPasswordData.Param) getIntent().getSerializableExtra("noPasswordParam");

        mPresenter = new NoPasswordPresenter(this, this);

        // Views are bound first and then hidden, so that nothing shows before the delayed enter
        // animation reveals it.
        intView();
        prepareEnterAnimation();
        mCardImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is attached to the last animation in the stagger, so content loads
                // only after the whole enter sequence ends.
                startEnterAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loadContentView(savedInstanceState);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, ENTER_ANIMATION_DELAY_TIME);
        
        OmegaSDK.trackEvent("tone_p_x_wcode_pay_sw");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DIdiNoPasswordData.sNewGuideSign = false;
    }


    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // On a fresh launch the presenter fetches channels. On recreation the saved list and
        // selection are reused, and if no list was saved, nothing is shown.
        if (savedInstanceState == null) {
            mPresenter.fetchChannels(mRequest);
        } else {
            if (mChannelList != null) {
                showPayList(mChannelList, mCheckedChannel);
            }
        }
    }

    @Override
    public void setContentInitializing() {
        // Shows the progress view alone while channels load; showPayList later swaps it for the
        // list and open button.
        mProgressView.setVisibility(View.VISIBLE);
        mPayList.setVisibility(View.GONE);
        mOpenBtn.setVisibility(View.GONE);
    }

    @Override
    public void showPayList(ArrayList<Integer> channelList, int checkedChannel) {
        // A null or empty list leaves the screen as it is, with the progress view still showing.
        if (channelList == null || channelList.size() == 0) {
            return;
        }
        mChannelList = channelList;
        
        mProgressView.setVisibility(View.GONE);
        mPayList.setVisibility(View.VISIBLE);
        mOpenBtn.setVisibility(View.VISIBLE);

        // With payFlag "2" the control cancel button replaces the plain one; with no request,
        // neither visibility changes.
        if (mRequest != null) {
            if (CONSTAN_STRING_2.equals(mRequest.payFlag)) {
                mCancelBtnControl.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
            } else {
                mCancelBtnControl.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
            }
        }

        // The first row is selected by default, but a matching checkedChannel overrides it. For
        // example, [134, 133, 150] with checkedChannel 133 selects 134 at i=0, then clears it and
        // selects 133. If the first entry is unsupported, such as [999, 133] with -1, the i==0
        // default is skipped and mCheckedChannel keeps its previous value.
        for (int i = 0; i < channelList.size(); i++) {
            final int channel = channelList.get(i);

            // only WeChat (133), Alipay (134), credit card (150) and PayPal (152) are listed
            if (channel != 133 && channel != 134
                    && channel != 150 && channel != 152) {
                continue;
            }

            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.one_payment_check_item, mPayList, false);

            final ImageView iconImg = (ImageView) rl.findViewById(R.id.icon_img);
            final TextView nameText = (TextView) rl.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) rl.findViewById(R.id.checkbox);
            // originId "5" switches to the alternate checkbox drawable, the same test intView uses
            // for the alternate buttons.
            if (mRequest != null && "5".equals(mRequest.originId)) {
                checkbox.setImageResource(R.drawable.one_payment_check_item_checkbox_brazil);
            }
            checkbox.setTag(String.valueOf(channel));
            mCheckBoxList.add(checkbox);
            
            if (i == 0) {
                checkbox.setSelected(true);
                mCheckedChannel = channel;
            }
            if (channel == checkedChannel) {
                for (ImageView iv : mCheckBoxList) {
                    iv.setSelected(false);
                }
                checkbox.setSelected(true);
                mCheckedChannel = channel;
            }

            if (channel == 133) {
                iconImg.setImageResource(R.drawable.one_payment_icon_wechat);

                nameText.setText(getString(R.string.one_payment_wechat_pay));
            } else if (channel == 134) {
                iconImg.setImageResource(R.drawable.one_payment_icon_alipay);
                nameText.setText(getString(R.string.one_payment_alipay_pay));
            } else if (channel == 150) {
                iconImg.setImageResource(R.drawable.one_payment_icon_visa);
                nameText.setText(getString(R.string.one_payment_credit_card_pay));
            } else if (channel == 152) {
                iconImg.setImageResource(R.drawable.one_payment_icon_paypal_brazil);
                nameText.setText(R.string.one_payment_paypal);
            }
            // A row tap clears every checkbox, then marks this one and records its channel for the
            // open button.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView iv : mCheckBoxList) {
                        iv.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    mCheckedChannel = channel;
                }
            });
            mPayList.addView(rl);
        }

    }

    /**
     * Binds views, using originId "5" to choose the alternate open and control-cancel views. Both
     * cancel buttons track a different event and then call exit().
     */
    private void intView() {
        mCardImage = (ImageView) findViewById(R.id.iv_card);
        mTip1 = (TextView) findViewById(R.id.tv_tip_1);
        mTip2 = (TextView) findViewById(R.id.tv_tip_2);
        mProgressView = (RatingProgressView) findViewById(R.id.view_progress);
        mPayList = (LinearLayout) findViewById(R.id.ll_pay_way);
        if (mRequest != null && "5".equals(mRequest.originId)) {
            mOpenBtn = (TextView) findViewById(R.id.tv_open_brazil);
            mCancelBtnControl = (TextView) findViewById(R.id.tv_cancel_brazil);
        } else {
            mOpenBtn = (TextView) findViewById(R.id.tv_open);
            mCancelBtnControl = (TextView) findViewById(R.id.tv_cancel_control);
        }
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoPasswordSign(mCheckedChannel);
            }
        });

        mCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaSDK.trackEvent("tone_p_x_wpay_no_ck");
                exit();
            }
        });
        mCancelBtnControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaSDK.trackEvent("tone_p_x_wpay_testno_ck");
                exit();
            }
        });
    }

    /**
     * Hides everything the enter animation will reveal; the list and open button stay GONE until
     * showPayList.
     */
    private void prepareEnterAnimation() {
        mCardImage.setVisibility(View.INVISIBLE);
        mTip1.setVisibility(View.INVISIBLE);
        mTip2.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mPayList.setVisibility(View.GONE);
        mOpenBtn.setVisibility(View.GONE);
    }

    /**
     * Loads three separate animations from one resource so that only the progress view's animation
     * carries the listener. The progress view starts last, so its end marks the end of the whole
     * sequence. Both tips share one animation instance.
     */
    private void startEnterAnimation(Animation.AnimationListener listener) {
        final Animation cardAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation tipAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        cardAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        tipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            progressAnimation.setAnimationListener(listener);
        }

        mCardImage.setVisibility(View.VISIBLE);
        mCardImage.startAnimation(cardAnimation);
        mTip1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTip1.setVisibility(View.VISIBLE);
                mTip2.setVisibility(View.VISIBLE);
                mTip1.startAnimation(tipAnimation);
                mTip2.startAnimation(tipAnimation);
            }
        }, ANIMATION_INTERVAL_TIME);
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.startAnimation(progressAnimation);
            }
        }, ANIMATION_INTERVAL_TIME * 2);
    }

    /**
     * Mirrors the enter stagger. At the final step it animates the list and buttons if the list is
     * showing, otherwise the progress view. Either way, progressAnimation carries the listener
     * that finishes the activity.
     */
    private void startExitAnimation(Animation.AnimationListener listener) {
        final Animation cardAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation tipAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        cardAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        tipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            progressAnimation.setAnimationListener(listener);
        }

        mCardImage.setVisibility(View.INVISIBLE);
        mCardImage.startAnimation(cardAnimation);
        mTip1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTip1.setVisibility(View.INVISIBLE);
                mTip2.setVisibility(View.INVISIBLE);
                mTip1.startAnimation(tipAnimation);
                mTip2.startAnimation(tipAnimation);
            }
        }, ANIMATION_INTERVAL_TIME);
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is visible only after showPayList has run, so this picks whichever
                // group is on screen when the user leaves.
                if (mPayList.getVisibility() == View.VISIBLE) {
                    mPayList.setVisibility(View.INVISIBLE);
                    mOpenBtn.setVisibility(View.INVISIBLE);
                    mPayList.startAnimation(progressAnimation);
                    mOpenBtn.startAnimation(progressAnimation);
                    if (mCancelBtnControl.getVisibility() == View.VISIBLE) {
                        mCancelBtnControl.setVisibility(View.INVISIBLE);
                        mCancelBtnControl.startAnimation(progressAnimation);
                    }
                } else {
                    mProgressView.setVisibility(View.INVISIBLE);
                    mProgressView.startAnimation(progressAnimation);
                }
            }
        }, ANIMATION_INTERVAL_TIME * 2);
    }

    /**
     * Credit card (150) and PayPal (152) open their own bind pages directly, and any other channel
     * goes to the presenter to sign; -1 means nothing is chosen and does nothing.
     */
    private void openNoPasswordSign(int channel) {
        if (channel == -1) {
            return;
        }
        OmegaSDK.trackEvent("tone_p_x_wpay_open_ck");

        if (channel == 150) {
            openVisaCardSignPage();
            return;
        } else if (channel == 152) {
            openPayPalSignPage();
            return;
        }
        mPresenter.executeSign(mRequest, channel);
    }

    /**
     * Runs when the user returns from a wallet app. Clearing the flag first ensures polling starts
     * once per hand-off.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (mNeedPolling) {
            mNeedPolling = false;
            mPresenter.checkStartPolling(mRequest);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }
    
    /**
     * Reached from back press, both cancel buttons and the view interface. The presenter is closed
     * before the animation, and the listener is notified only when the animation ends, just before
     * finish.
     */
    @Override
    public void exit() {
        LogUtil.i(TAG, "exit()");
        if (mIsExiting) {
            return;
        }
        mIsExiting = true;
        mPresenter.close();
        startExitAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mRequest != null && mRequest.listener != null) {
                    mRequest.listener.onFinish(NoPasswordActivity.this);
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * An empty URL is ignored. The URL is opened with ACTION_VIEW, and polling is armed only if
     * startActivity did not throw, so a failed launch shows the not-installed toast without
     * polling.
     */
    @Override
    public void openAliPaySignPage(String signUrl) {
        if (TextUtil.isEmpty(signUrl)) {
            return;
        }

        AliPayHelper aliPayHelper = new AliPayHelper();
        if (!aliPayHelper.isInstalled(this)) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
            return;
        }
        Uri uri = Uri.parse(signUrl);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(in);
            mNeedPolling = true;
        } catch (Exception e) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
        }
    }

    /**
     * An empty URL is ignored, and a missing no-password capability shows a toast. Otherwise the
     * sign request is sent and polling is armed for the return.
     */
    @Override
    public void openWechatSignPage(String signUrl) {
        if (TextUtil.isEmpty(signUrl)) {
            return;
        }

        WXPayHelper wxPayHelper = new WXPayHelper();
        if (!wxPayHelper.isSupportNoPassword(this)) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_app_not_installed));
            return;
        }

        wxPayHelper.sendWXNoPasswordSignRequest(this, signUrl);
        mNeedPolling = true;
    }

    /**
     * Copies token, bindType, deviceId and suuid into a credit-card request; result code 101 is
     * handled in onActivityResult.
     */
    @Override
    public void openVisaCardSignPage() {
        if (mRequest == null) {
            return;
        }
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.token = mRequest.token;
        param.bindType = mRequest.bindType;
        param.deviceId = mRequest.deviceId;
        param.suuid = mRequest.suuid;
        DidiPayApiFactory.createDidiPay().creditCard(this, param, 101);
    }

    /**
     * Builds a fresh request with bindType fixed at 1 and originId "5". Result code 102 is not
     * matched in onActivityResult, so this activity stays open after it.
     */
    @Override
    public void openPayPalSignPage() {
        if (mRequest == null) {
            return;
        }
        DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
        param.bindType = 1;
        param.token = mRequest.token;
        param.originId = "5";
        param.deviceId = mRequest.deviceId;
        param.suuid = mRequest.suuid;
        DidiPayApiFactory.createDidiPay().paypal(this, param, 102);
    }

    /**
     * Finishes for request 101 whatever the resultCode, skipping the exit animation and the
     * listener's onFinish call that exit() would make.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: credit card bind request
        if (requestCode == 101) {
            finish();

        }
    }
}
