/*
 * Shows a screen that slides in from the bottom where the user picks a payment channel to sign or
 * to make the default, then returns a result code to the caller. The activity is the view half of
 * a presenter contract. onCreate parses launch options, binds views and asks the presenter for the
 * channel list, and the presenter then drives it through showLoading, updata, showConfirmLoading,
 * showSuccess or showErrorView. The chosen channel is kept in mFamilySignInfo, and every exit goes
 * through finishWithSuccess (code 1) or finishWithCancel (code 2).
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnPayMethodClickListener;
import com.didi.payment.wallet.china.signlist.contract.SignActivityContract;
import com.didi.payment.wallet.china.signlist.presenter.SignActivityPresenter;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.view.adapter.SignPayMethodAdapter;
import com.didi.payment.wallet.china.signlist.view.view.WalletFailStateView;
import com.didi.payment.wallet.china.signlist.view.view.WalletLoadingStateView;
import com.didi.payment.wallet.china.signlist.view.widget.MaxHeightLinearLayout;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.sdk.util.UiThreadHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class SignActivity extends FragmentActivity implements SignActivityContract.View, View.OnClickListener, OnPayMethodClickListener {

    private LinearLayout mErrorLayout, mLoadingLayout, mContextLayout;
    private ImageView mConfirmLoading, mClose;
    private TextView mConfirmBtn, mCancelBtn, mTitle, mSubtitle;
    private RecyclerView mSignMethodList;
    private SignActivityContract.Presenter presenter;
    private SignPayMethodAdapter adapter;
    private MaxHeightLinearLayout mRootView;
    /**
     * The channel that confirm acts on. It stays null until a non-empty list arrives or a row is
     * clicked.
     */
    private FamilySignInfo mFamilySignInfo;
    /**
     * Launch options parsed from the data extra: auth is exposed through getAuth, while has_oneid
     * and fr only tag analytics events.
     */
    private String auth;
    private int has_oneid;
    private int fr;
    /**
     * Set once showSuccess runs, so a back press after that reports success rather than cancel.
     */
    private boolean paySuccess = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The enter animation is set here; the matching exit animation is applied in finish.
        overridePendingTransition(R.anim.wallet_in_bottom,0);

        // Created before initView, but its first request is only made in loadData once the views
        // are bound.
        presenter = new SignActivityPresenter(this);

        Bundle bundle;
        // If reading the extras throws, onCreate returns before initView and loadData, so no views
        // are bound and no request is made.
        try {
            bundle = getIntent().getExtras();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (bundle != null) {
            try {
                // The extra must be a String holding JSON; any other type throws
                // ClassCastException, which the catch below swallows, leaving the defaults.
                String data = (String) bundle.getSerializable("data");
                if (data != null) {
                    JSONObject json = new JSONObject(data);
                    this.auth = json.optString("auth", "");
                    this.has_oneid = json.optInt("has_oneid", 0);
                    // Defaults differ by path: JSON without fr gives fr = 1, but with no data
                    // extra fr stays at the field default 0 and auth stays null instead of empty.
                    this.fr = json.optInt("fr", 1);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // View binding, the first request and the page-view event share one catch, so a failure in
        // initView also skips the request.
        try {
            initView();
            loadData();
            HashMap<String, Object> map = new HashMap<>();
            map.put("has_oneid", has_oneid);
            map.put("fr", fr);
            WalletOmegaUtils.event("freepmtpsw_view_sw", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mLoadingLayout = (LinearLayout) findViewById(R.id.wallet_sign_loading_layout);
        mErrorLayout = (LinearLayout) findViewById(R.id.wallet_sign_error_layout);
        mRootView = findViewById(R.id.sign_activity_root);
        mContextLayout = (LinearLayout) findViewById(R.id.wallet_sign_content_layout);
        mConfirmLoading = (ImageView) findViewById(R.id.wallet_sign_confirm_loading);
        mConfirmBtn = (TextView) findViewById(R.id.wallet_sign_confirm_btn);
        mCancelBtn = (TextView) findViewById(R.id.wallet_sign_cancel_btn);
        mClose = (ImageView) findViewById(R.id.wallet_sign_close);
        mTitle = (TextView) findViewById(R.id.wallet_sign_title);
        mSubtitle = (TextView) findViewById(R.id.wallet_sign_subtitle);
        // The adapter reports row clicks back to onPayMethodClick through this listener.
        adapter = new SignPayMethodAdapter(this);
        adapter.setClickListener(SignActivity.this);
        mSignMethodList = (RecyclerView) findViewById(R.id.wallet_sign_method_list);
        mSignMethodList.setLayoutManager(new LinearLayoutManager(this));
        mSignMethodList.setAdapter(adapter);

        mClose.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void loadData () {
        presenter.requestPayMethodList();
    }

    @Override
    public void onPayMethodClick(FamilySignInfo familySignInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("paym", familySignInfo.channelid);
        map.put("has_oneid", has_oneid);
        map.put("fr", fr);
        WalletOmegaUtils.event("freepmtpsw_paym_ck", map);
        // The clicked row becomes the confirm target even when it was just deselected; only the
        // button state follows isSelect.
        mFamilySignInfo = familySignInfo;
        if (familySignInfo.isSelect) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and the close icon behave identically.
        if (id == R.id.wallet_sign_confirm_btn) {
            handleConfirmEvent();
        } else if (id == R.id.wallet_sign_cancel_btn) {
            finishWithCancel();
        } else if (id == R.id.wallet_sign_close) {
            finishWithCancel();
        }
    }

    @Override
    public void showContentView() {
        setViewEnabled(true);
        showConfirmNormal();
        mContextLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void updata(FamilySignStatus familySignStatus) {
        setViewEnabled(true);
        showConfirmNormal();
        // Runs before adapter.update, so the list is drawn with the chosen row already marked.
        setDefaultSelectByRule(familySignStatus);

        // Recomputed after setDefaultSelectByRule. A non-empty list always ends with a selection,
        // so the button is disabled only when the list is empty or null.
        boolean isEnable = false;
        if (familySignStatus.channelList != null) {
            for(FamilySignInfo item : familySignStatus.channelList) {
                if (item.isSelect) {
                    isEnable = true;
                }
            }
        }
        mConfirmBtn.setEnabled(isEnable);

        mTitle.setText(familySignStatus.title);
        mSubtitle.setText(familySignStatus.noticeMsg);
        // leftButton and rightButton are dereferenced without checks, so the status must carry
        // both.
        mCancelBtn.setText(familySignStatus.leftButton.value);
        mConfirmBtn.setText(familySignStatus.rightButton.value);

        mContextLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        adapter.update(familySignStatus.channelList);
    }

    @Override
    public void showLoading(String msg) {
        setViewEnabled(false);
        showConfirmNormal();
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mContextLayout.setVisibility(View.GONE);
        // Cleared first so that repeated calls replace the state view instead of stacking several.
        mLoadingLayout.removeAllViews();

        WalletLoadingStateView loadingView = new WalletLoadingStateView(getContext());
        loadingView.changeState(WalletLoadingStateView.State.LOADING_STATE);
        loadingView.setText(msg);
        mLoadingLayout.addView(loadingView);
    }

    @Override
    public void showSuccess(String msg) {
        setViewEnabled(false);
        showConfirmNormal();
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mContextLayout.setVisibility(View.GONE);
        mLoadingLayout.removeAllViews();

        WalletLoadingStateView loadingView = new WalletLoadingStateView(getContext());
        loadingView.changeState(WalletLoadingStateView.State.SUCCESS_STATE);
        // Set before the delayed finish, so pressing back during the one-second wait also returns
        // code 1.
        paySuccess = true;
        loadingView.setText(msg);
        mLoadingLayout.addView(loadingView);
        // Finishes 1000 ms later, leaving the success message on screen in the meantime.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithSuccess();
            }
        }, 1000);

    }

    @Override
    public void showConfirmLoading() {
        setViewEnabled(false);
        // The spinner takes the confirm button's place; its drawable must be an AnimationDrawable,
        // or the cast below throws.
        mConfirmBtn.setVisibility(View.GONE);
        mConfirmLoading.setVisibility(View.VISIBLE);

        ((AnimationDrawable)mConfirmLoading.getDrawable()).start();
    }

    /**
     * Undoes the swap made by showConfirmLoading. The content, loading, success and error states
     * all call it, so the spinner is hidden whenever one of them is shown.
     */
    private void showConfirmNormal() {
        mConfirmBtn.setVisibility(View.VISIBLE);
        mConfirmLoading.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(ErrorMessage error) {
        setViewEnabled(true);
        showConfirmNormal();
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mContextLayout.setVisibility(View.GONE);
        // The same replace-instead-of-stack reset as the loading view.
        mErrorLayout.removeAllViews();

        WalletFailStateView errorView = new WalletFailStateView(getContext());
        errorView.setupView(error);
        mErrorLayout.addView(errorView);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // Inverted flag: disabling the view calls setIntercept(true) on the root layout, and
        // enabling calls setIntercept(false).
        mRootView.setIntercept(!enabled);
    }

    @Override
    public String getAuth() {
        // Null when the launch intent had no data extra, and empty when the JSON lacked auth.
        return auth;
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the visible outcome: after a success it returns code 1, otherwise it counts
        // as a refusal.
        if (paySuccess) {
            finishWithSuccess();
        } else {
            finishWithCancel();
        }
    }

    @Override
    public void finish() {
        // Applied after super.finish so the screen slides out to the bottom; both result helpers
        // also end here.
        super.finish();
        overridePendingTransition(0, R.anim.wallet_out_bottom);
    }

    public void finishWithSuccess() {
        Intent intent = new Intent();
        // Both outcomes use RESULT_OK, so the caller tells them apart by the code extra: 1 for
        // success and 2 for cancel.
        intent.putExtra("code", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishWithCancel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("has_oneid", has_oneid);
        map.put("fr", fr);
        // Logs a refusal on each cancel path: the cancel button, the close icon, and a back press
        // before success.
        WalletOmegaUtils.event("freepmtpsw_refuse_ck", map);
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void handleConfirmEvent() {
        // With status 1 and defaultFlag 0, the presenter makes the channel the default. With
        // status 1 and defaultFlag 1 it is already the default, so the activity finishes with
        // success at once. With status 0 the presenter signs it. Any other combination dispatches
        // nothing but still logs.
        if (mFamilySignInfo != null) {
            if (mFamilySignInfo.status == 1) {
                if (mFamilySignInfo.defaultFlag == 0) {
                    presenter.setDefaultChannel(mFamilySignInfo);
                } else if (mFamilySignInfo.defaultFlag == 1) {
                    finishWithSuccess();
                }
            } else if (mFamilySignInfo.status == 0) {
                presenter.sign(mFamilySignInfo);
            }
            // Logged after dispatch for every non-null target, whichever branch ran.
            HashMap<String, Object> map = new HashMap<>();
            map.put("paym", mFamilySignInfo.channelid);
            map.put("has_oneid", has_oneid);
            map.put("fr", fr);
            WalletOmegaUtils.event("freepmtpsw_accept_ck", map);
        }
    }

    private void setDefaultSelectByRule(FamilySignStatus familySignStatus) {
        // 选中第一个默认或已签约（status == 1）的渠道，否则选中第一个
        if (familySignStatus != null && familySignStatus.channelList != null && familySignStatus.channelList.size() > 0) {
            boolean ruleSelect = false;
            // Each item is checked for defaultFlag and then status before moving on, so the first
            // item meeting either rule wins. If the first entry has status 1 and the second has
            // defaultFlag 1, the first entry is selected.
            for(FamilySignInfo item : familySignStatus.channelList) {
                if (item.defaultFlag == 1) {
                    item.isSelect = true;
                    ruleSelect = true;
                    break;
                }
                if(item.status == 1) {
                    item.isSelect = true;
                    ruleSelect = true;
                    break;
                }
            }
            if (!ruleSelect) {
                // Fallback when no item is a default or already signed, so a non-empty list always
                // ends with a selection.
                familySignStatus.channelList.get(0).isSelect = true;
            }
            // Scans every item, so if the server already marked several as selected, the last one
            // becomes mFamilySignInfo; earlier flags are never cleared.
            for(FamilySignInfo item : familySignStatus.channelList) {
                if (item.isSelect) {
                    mFamilySignInfo = item;
                    mConfirmBtn.setEnabled(true);
                }
            }
        }
    }
}
