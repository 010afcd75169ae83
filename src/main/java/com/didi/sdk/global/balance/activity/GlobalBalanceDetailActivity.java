/*
 * Shows the user's balance accounts as horizontally snapping cards, with a top-up panel that
 * follows the selected card. onCreate builds the presenter and card adapter before wiring the
 * views, because initView hands the presenter to the top-up view. onResume then asks the presenter
 * for the accounts while a loading dialog is shown. The presenter answers through refreshView,
 * which hides the dialog and shows either the cards or an empty view that retries on tap. Paging
 * events from the scroll listener keep the top-up view in step with the visible card.
 */
package com.didi.sdk.global.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.balance.adapter.GlobalBalanceCardAdapter;
import com.didi.sdk.global.balance.adapter.SnapPageScrollListener;
import com.didi.sdk.global.balance.contract.GlobalBalanceAccountContract;
import com.didi.sdk.global.balance.model.bean.BalanceDetail;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.global.balance.presenter.GlobalBalanceAccountPresenter;
import com.didi.sdk.global.balance.widget.BalanceTopUpView;
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity;
import com.didi.sdk.global.util.GlobalOmegaUtils;
import com.didi.sdk.payment.R;

/**
 * 余额账户详情
 */
@Deprecated
public class GlobalBalanceDetailActivity extends GlobalBaseActivity implements GlobalBalanceAccountContract.View {

    private static final String TAG = "Balance";

    private RecyclerView mViewPager;
    private GlobalBalanceCardAdapter mViewPagerAdapter;
    private BalanceTopUpView mBlanceTopUpView;
    private GlobalBalanceAccountContract.Presenter mPresenter;
    private LinearLayout llContent;
    private LinearLayout llEmpty;
    private TextView tvTitle;
    private ImageView ivBack;

    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, GlobalBalanceDetailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_global_balance_main);
        // initData must run before initView, because the top-up view is given mPresenter and the
        // RecyclerView is given the adapter, and both would still be null otherwise.
        initData();
        initView();
        GlobalOmegaUtils.trackBalanceDetailPageSW(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume called, will load balance info");
        // Loads on every resume, not only on create, so coming back to this screen reloads the
        // accounts.
        loadData();
    }

    private void initData() {
        mPresenter = new GlobalBalanceAccountPresenter(this);
        mViewPagerAdapter = new GlobalBalanceCardAdapter(this);
        mViewPagerAdapter.setOnItemClickListener(new GlobalBalanceCardAdapter.OnItemClickListener() {
            @Override
            public void onDetailClick(BalanceDetail data, int position) {
                if (mPresenter != null) {
                    // Opens the transaction details for the tapped card, using that card's own URL
                    // and currency.
                    mPresenter.jumpToBalanceTransDetailsActivity(data.transDetailUrl, data.currency);
                }
                GlobalOmegaUtils.trackBalanceDetailTransDetailCK(getContext());
            }
        });
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_left);
        tvTitle.setText(getString(R.string.one_payment_balance_account__title));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                GlobalOmegaUtils.trackPayPalDetailPageReturnCK(GlobalBalanceDetailActivity.this);
            }
        });
        llContent = findViewById(R.id.ll_content);
        llEmpty = findViewById(R.id.ll_empty);
        // Both panels start hidden, and refreshView decides which one to show once a response
        // arrives.
        llContent.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        mBlanceTopUpView = findViewById(R.id.ll_topup_view);
        mBlanceTopUpView.setPresenter(mPresenter);
        mViewPager = findViewById(R.id.recycler_view);
        mViewPager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // PagerSnapHelper makes the cards settle one at a time. Attaching it also installs it as
        // the RecyclerView's fling listener, which is where SnapPageScrollListener finds it to
        // work out pages.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mViewPager);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                // Called only when the snapped card's position changes, so the top-up view
                // switches to the matching account.
                mBlanceTopUpView.onPageSelected(position);
            }
        });
    }

    private void loadData() {
        showLoadingDialogHelper();
        mPresenter.loadBalanceAccounts();
    }

    private void showLoadingDialogHelper() {
        showLoadingDialog(getResources().getString(R.string.one_payment_waiting));
    }

    /**
     * Valid means errno is 0 and allEntries is a non-empty list. A null response, any non-zero
     * errno or an empty list leads to the empty view.
     */
    private boolean isDataValid(BalancePageResponse data) {
        return data != null
                && data.errno == 0
                && data.data != null
                && data.data.allEntries != null
                && !data.data.allEntries.isEmpty();
    }

    @Override
    public void refreshView(BalancePageResponse data) {
        // The dialog is dismissed before either branch runs, so an empty or failed result does not
        // leave it on screen.
        dismissLoadingDialog();
        if (isDataValid(data)) {
            llEmpty.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            // The server's title replaces the default title set in initView.
            tvTitle.setText(data.data.title);
            mViewPagerAdapter.refreshData(data);
            mBlanceTopUpView.refreshData(data);
        } else {
            llContent.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            // Tapping the empty view retries the load with the same loading dialog as loadData.
            // The listener is set again on each empty result.
            llEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialogHelper();
                    mPresenter.loadBalanceAccounts();
                }
            });
        }
    }
}
