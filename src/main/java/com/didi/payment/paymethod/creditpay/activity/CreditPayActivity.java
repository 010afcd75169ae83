/*
 * Shows the offer to open the credit-pay channel (channel 161) and lets the user sign up for it
 * through a CreditPayPresenter. The texts come either from a SignInfo passed by the launcher or,
 * when none was passed, from presenter.requestSignInfo, whose answer arrives in refreshSignInfo.
 * The presenter also opens and closes the loading dialog and reports the sign outcome through
 * onSignResult. On success the screen sets RESULT_OK for the caller, which waits on request code
 * 161.
 */
package com.didi.payment.paymethod.creditpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.creditpay.presenter.CreditPayPresenter;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * CreditPayActivity
 * <p>
 * Open DiDi CreditPay
 */
public class CreditPayActivity extends FragmentActivity implements CreditPayContract.View {

    public static final String EXTRA_SIGN_INFO = "SIGN_INFO";

    private ProgressDialogFragment mProgressDialogFragment;

    private CommonTitleBar mTitleBar;
    private TextView mSubtitle;
    private TextView mContentInfo;
    private TextView mOpenBtn;
    private SignInfo mSignInfo;

    private CreditPayContract.Presenter presenter;

    /**
     * A null info is simply left out, so onCreate finds no extra and fetches the sign info from
     * the server instead.
     */
    public static void launch(Activity activity, SignInfo info) {
        Intent intent = new Intent(activity, CreditPayActivity.class);
        if (null != info) {
            intent.putExtra(EXTRA_SIGN_INFO, info);
        }
        activity.startActivityForResult(intent, 161);
    }

    public static void launch(Fragment fragment, SignInfo info) {
        Intent intent = new Intent(fragment.getContext(), CreditPayActivity.class);
        if (null != info) {
            intent.putExtra(EXTRA_SIGN_INFO, info);
        }
        fragment.startActivityForResult(intent, 161);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the theme set here applies to the
        // inflated views.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        // Created before initView and loadData because the button listener and the fetch in
        // loadData both use it.
        presenter = new CreditPayPresenter(this);
        initData();
        initView();
        loadData();
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    private void initData() {
        // Null when the activity was launched without info.
        mSignInfo = (SignInfo) getIntent().getSerializableExtra(EXTRA_SIGN_INFO);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSubtitle = findViewById(R.id.subtitle);
        mContentInfo = findViewById(R.id.content_info);
        mOpenBtn = findViewById(R.id.commit_btn);
        mTitleBar.setTitle(R.string.paymethod_didi_credit_pay_title);
        mTitleBar.setRightVisible(View.INVISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);

        mTitleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Channel 161 is the same id that refreshSignInfo matches on; the outcome comes
                // back through onSignResult.
                presenter.sign(161, 1);
            }
        });
        // When this is null, the views keep the layout's default texts until refreshSignInfo fills
        // them.
        if (null != mSignInfo) {
            mOpenBtn.setText(mSignInfo.buttonMsg);
            mSubtitle.setText(mSignInfo.activityMsg);
            mContentInfo.setText(mSignInfo.noticeMsg);
        }
    }

    private void loadData() {
        if (null == mSignInfo) {
            presenter.requestSignInfo();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Dismisses any earlier dialog so that only one spinner is visible, then builds a new
        // fragment each time.
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(msg, true);
        if (!mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The field keeps its reference after dismissal, so a later showLoadingDialog dismisses
        // the same fragment again first.
        if (null != mProgressDialogFragment) {
            mProgressDialogFragment.dismiss();
        }
    }

    @Override
    public void onSignResult(int errCode) {
        // Any non-zero code leaves the button enabled so the user can retry. No result is set, so
        // the caller gets the default RESULT_CANCELED.
        if (errCode == 0) {
            mOpenBtn.setText(R.string.paymethod_didi_credit_pay_btn_signed);
            mOpenBtn.setEnabled(false);
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void refreshSignInfo(SignStatus signStatus) {
        // Takes the first entry whose channelId is 161. If there is none, mSignInfo keeps its
        // previous value and the views are not changed.
        if (signStatus.signInfoArrayList != null) {
            for (SignInfo signInfo : signStatus.signInfoArrayList) {
                if (signInfo.channelId == 161) {
                    mSignInfo = signInfo;
                    break;
                }
            }
        }
        if (null != mSignInfo) {
            mOpenBtn.setText(mSignInfo.buttonMsg);
            mSubtitle.setText(mSignInfo.activityMsg);
            mContentInfo.setText(mSignInfo.noticeMsg);
        }
    }

    /**
     * Gives the presenter the host it needs for fragment and UI work.
     */
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
