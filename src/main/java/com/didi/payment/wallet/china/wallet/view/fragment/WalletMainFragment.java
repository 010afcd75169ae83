/*
 * Builds the wallet home screen: it reads a remote toggle, lays out a pull-to-refresh page with a
 * head card, image banner, discount grid and two finance-service grids, then asks the presenter to
 * load data using the launch parameters. The presenter fills each section and reports success or
 * failure through the IWalletMainView methods below. The experiment flag must be known before the
 * views are built, because it picks the head-card stub, the finance list, the presenter mode and
 * the adapter mode. Data is reloaded on pull-to-refresh, on error retry and on every resume except
 * the first.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.presenter.IWalletMainPresenter;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.view.FinTextViewMedium;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar;
import com.didi.payment.wallet.china.wallet.view.WalletErrorPageView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletAdPageActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalleFinanceServiceSmallItemAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletDiscountAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletFinanceServiceItemAdapter;
import com.didi.payment.wallet.china.wallet.view.refresh.MDRefreshHeaderView;
import com.didi.payment.wallet.china.wallet.view.viewholder.IWalletHeadCardViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.RecyclerViewItemDecoration;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardExperimentViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardViewHolder;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.diface.utils.DisplayUtils;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.adapter.BannerImageAdapter;
import com.youth.bannerpuhui.holder.BannerImageHolder;
import com.youth.bannerpuhui.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WalletMainFragment extends Fragment implements IWalletMainView {

    /**
     * Tag for the debug logs written by the finance-service callbacks.
     */
    private static String LOG_TAG = WalletMainFragment.class.getSimpleName();
    private View mRootView;
    /**
     * Launch parameters passed to every presenter query; initData always leaves this non-null.
     */
    protected HashMap<String, Object> mParam;
    protected CommonTitleBar mCommonTitleBar;
    private RecyclerView rvDiscount;
    private FinTextViewMedium tvFinantialTitle;
    private RecyclerView rvFinanceServiceItem;
    private RecyclerView rvFinanceServiceSmallItem;
    private Banner mBanner;
    private IWalletMainPresenter mWalletMainPresenter;
    private WalleFinanceServiceSmallItemAdapter walleFinanceServiceSmallItemAdapter;
    private WalletDiscountAdapter mWalletDiscountAdapter;
    private WalletFinanceServiceItemAdapter rvFinanceServiceItemAdapter;
    /**
     * Spacing decoration for the large finance grid; it is attached only when two items are shown
     * and detached for a single item.
     */
    private RecyclerViewItemDecoration mFinanceItemSpan;
    private SmartRefreshLayout mainContainer;
    private WalletErrorPageView walletErrorPageView;
    /**
     * Stops the first onResume from querying again, since initData has already queried; initView
     * sets it to true and onResume clears it.
     */
    private boolean isFirstIn = true;

    /**
     * Stays false unless the toggle allows it and its experiment parameter equals 1; this selects
     * the alternate head card and finance list.
     */
    private boolean isExperiment;
    /**
     * Holds one of two head-card implementations, chosen in initView by the experiment flag.
     */
    private IWalletHeadCardViewHolder headCardViewHolder;
    private MDRefreshHeaderView headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; requireNonNull throws if the fragment has no activity at
        // this point.
        UIUtils.setFontSizeFixed(Objects.requireNonNull(getActivity()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Font size is fixed again only when the system font scale is not exactly 1.
        if (newConfig.fontScale != 1) {
            UIUtils.setFontSizeFixed(Objects.requireNonNull(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout_* attributes on the layout's root are not
        // applied.
        mRootView = inflater.inflate(R.layout.wallet_main_fragment, null);
        // The order matters: initView reads isExperiment, and initData needs the presenter and
        // refresh container that initView creates.
        initApollo();
        initView();
        initData();
        WalletOmegaUtils.event("finance_wallet_biopen_sw", null);
        return mRootView;
    }

    private void initApollo() {
        IToggle toggle = Apollo.getToggle("Passenger_Wallet_Version305_NewUI");
        if (toggle.allow()) {
            // The default of 0 means a missing parameter keeps the standard layout.
            isExperiment = toggle.getExperiment().getParam("Version305_experiment", Integer.valueOf(0)).intValue() == 1;
        }
    }

    private void initView() {
        mCommonTitleBar = mRootView.findViewById(R.id.title_bar);
        mCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        walletErrorPageView = mRootView.findViewById(R.id.walletErrorPageView);

        mainContainer = mRootView.findViewById(R.id.mainContainer);
        // Only pull-down refresh is used; load-more is switched off.
        mainContainer.setEnableLoadMore(false);

        headerView = new MDRefreshHeaderView(getContext());
        headerView.setTimeHidden(true);
        headerView.setStateFontSize(9f);
        mainContainer.setRefreshHeader(headerView);
        // The presenter gets the same flag as the views, so its data matches the layout chosen
        // below.
        mWalletMainPresenter = new WalletMainPresenter(getActivity(), this, isExperiment);

        // Only one of the two stubs is inflated; both layouts must provide a headCardContainer
        // view for the holder.
        if (!isExperiment) {
            ViewStub stubHeadCard = mRootView.findViewById(R.id.stubHeadCard);
            stubHeadCard.inflate();
            headCardViewHolder = new WalletHeadCardViewHolder(mRootView.findViewById(R.id.headCardContainer), this);
        } else {
            ViewStub stubHeadCard = mRootView.findViewById(R.id.stubHeadCardExperiment);
            stubHeadCard.inflate();
            headCardViewHolder = new WalletHeadCardExperimentViewHolder(mRootView.findViewById(R.id.headCardContainer), this);
        }

        mBanner = mRootView.findViewById(R.id.banner);
        // The cast assumes the banner's parent is a LinearLayout; with any other parent it would
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) caculateBannerHeight());
        } else {
            // The height comes from the screen width, so the banner keeps the same aspect on every
            // device.
            layoutParams.height = (int) caculateBannerHeight();
        }
        mBanner.setLayoutParams(layoutParams);

        // The adapter starts with an empty list; showBanner supplies the real items later.
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<BaseItem>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, BaseItem data, int position, int size) {
                // Each page gets 16dp margins on the left and right, applied to the item view.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(holder.imageView.getLayoutParams());
                params.leftMargin = DisplayUtils.dip2px(getContext(), 16);
                params.rightMargin = DisplayUtils.dip2px(getContext(), 16);
                holder.itemView.setLayoutParams(params);
                //图片加载到布局中
                Glide.with(getContext())
                        .load(data.getImageUrl())
                        .into(holder.imageView);
                // The click work is posted to the UI thread. The click event is logged only when
                // the item has a non-empty event id, sent as that id plus "_ck" (for example "abc"
                // becomes "abc_ck"), and the link is handled after that.
                holder.itemView.setOnClickListener(v -> {
                    UiThreadHandler.post(() -> {
                        if (data != null && !TextUtils.isEmpty(data.getEventId())) {
                            data.addOmgParam("change_status", data.getIsOpenAccount());
                            WalletOmegaUtils.event(data.getEventId() + "_ck", data.getOmgMap());
                        }
                        WalletSchemeHelper.handleScheme(getActivity(), data.getLinkUrl());
                    });
                });
            }
        };

        //设置banner相关属性
        mBanner.setAdapter(bannerImageAdapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorNormalColorRes(R.color.wallet_banner_indicator_unselected)
                .setIndicatorSelectedColorRes(R.color.wallet_banner_indicator_selected)
                .setLoopTime(5000)
                .start();

        // Page turns every 5000 ms; onStart and onStop later resume and pause this autoplay.
        rvDiscount = mRootView.findViewById(R.id.rvDiscount);
        // Nested scrolling is off so the lists move with the page's scrolling container instead of
        // scrolling on their own.
        rvDiscount.setNestedScrollingEnabled(false);
        mWalletDiscountAdapter = new WalletDiscountAdapter();
        rvDiscount.setAdapter(mWalletDiscountAdapter);

        tvFinantialTitle = mRootView.findViewById(R.id.tvFinantialTitle);
        if (!isExperiment) {
            rvFinanceServiceItem = mRootView.findViewById(R.id.rvFinanceServiceItem);
        } else {
            // The experiment layout uses a different recycler view for the large finance items,
            // while the same adapter class gets the flag.
            rvFinanceServiceItem = mRootView.findViewById(R.id.rvFinanceServiceExperiment);
        }
        rvFinanceServiceItemAdapter = new WalletFinanceServiceItemAdapter(getContext(), isExperiment);
        rvFinanceServiceItem.setVisibility(View.VISIBLE);
        rvFinanceServiceItem.setNestedScrollingEnabled(false);
        rvFinanceServiceItem.setAdapter(rvFinanceServiceItemAdapter);
        // The decoration is only created here; showFinanceServiceItem decides whether to attach
        // it.
        mFinanceItemSpan = new RecyclerViewItemDecoration(getContext(), 0);
        mFinanceItemSpan.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_main_fragment_finance_service_item_space));

        rvFinanceServiceSmallItem = mRootView.findViewById(R.id.rvFinanceServiceSmallItem);
        walleFinanceServiceSmallItemAdapter = new WalleFinanceServiceSmallItemAdapter();
        rvFinanceServiceSmallItem.setAdapter(walleFinanceServiceSmallItemAdapter);
        // Small finance items are always laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvFinanceServiceSmallItem.setLayoutManager(gridLayoutManager);
        rvFinanceServiceSmallItem.setNestedScrollingEnabled(false);

        // The loading state stays until loadDataSuccess hides it or showLoadedError turns it into
        // a retry view.
        walletErrorPageView.showLoading(null);
        isFirstIn = true;
    }

    /**
     * The banner width is the window width minus the default margin on both sides, scaled by
     * 80/343. For example, a 1080px window with a 48px margin gives 984px, and 984 * 80 / 343 ≈
     * 229.5, which the caller truncates to 229px.
     */
    private double caculateBannerHeight() {
        int screenWidth = WindowUtil.getWindowWidth(getActivity());
        double bannerWidth = (screenWidth - 2 * getResources().getDimension(R.dimen.wallet_main_fragment_default_margin));
        return bannerWidth * (80.0 / 343.0);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Reads the "payParam" map from the arguments. A missing bundle or a failed cast is
        // swallowed, and an empty map is used instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mParam = (HashMap<String, Object>) bundle.getSerializable("payParam");
                WalletSchemeHelper.setmParam(mParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mParam == null) {
            mParam = new HashMap<>();
        }
        // String.valueOf turns a missing entry into the text "null", which is not empty, so
        // json2Map still runs; only a non-null parsed map is merged in, and its keys overwrite
        // same-named keys.
        String walletCloudParam = String.valueOf(mParam.get("walletParam"));
        if (!TextUtils.isEmpty(walletCloudParam)) {
            Map<String, Object> cloudMap = JsonUtil.json2Map(walletCloudParam);
            if (cloudMap != null) {
                mParam.putAll(cloudMap);
            }
        }
        // This is the first load. Pull-to-refresh repeats the same query with the same map,
        // including the merged keys.
        mWalletMainPresenter.queryWalletMainData(mParam);
        mainContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mWalletMainPresenter.queryWalletMainData(mParam);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows initData's query, so only later resumes, such as returning from
        // another screen, reload.
        if (!isFirstIn) {
            if (mWalletMainPresenter != null) {
                mWalletMainPresenter.queryWalletMainData(mParam);
            }
        }
        isFirstIn = false;
        // The refresh header's frame callback runs only while the fragment is resumed; onPause
        // removes it.
        headerView.postFrameCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerView.removeFrameCallback();
    }

    @Override
    public void setTitleBar(String title) {
        if (mCommonTitleBar != null && !TextUtils.isEmpty(title)) {
            mCommonTitleBar.setTitle(title);
        }
    }

    @Override
    public void setTitleBarRightButton(BaseItem item) {
        // A null item or a missing title bar leaves the right button unchanged. The item is kept
        // as the view's tag for the click listener.
        if (mCommonTitleBar != null && item != null) {
            mCommonTitleBar.getRightTextView().setTag(item);
            mCommonTitleBar.setRightText(item.getName(), new WalletOnClickListenerDecorator());
            // The red dot can only be shown on the RedpointAble subclass; on a plain title bar the
            // item's point flag is ignored.
            if (mCommonTitleBar instanceof RedpointAbleCommonTitleBar) {
                if (item.isShowPoint()) {
                    ((RedpointAbleCommonTitleBar) mCommonTitleBar).showRightPoint();
                } else {
                    ((RedpointAbleCommonTitleBar) mCommonTitleBar).hideRightPoint();
                }
            }
        }
    }

    @Override
    public void hideTitleBarRightButton() {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showHeadCardView(WalletMain.Asset asset) {
        // Exceptions from binding are caught and printed, so bad asset data leaves the head card
        // as it was instead of crashing the screen.
        try {
            if (headCardViewHolder != null) {
                headCardViewHolder.bindData(asset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDiscountView(List<BaseItem> discountData) {
        // A null list leaves the section untouched, while an empty list hides it.
        if (discountData != null) {
            try {
                int spanCount = 1;
                int disocountSize = discountData.size();
                // The column count is the item count capped at 4. For example, 6 items give 4
                // columns over two rows, and 2 items give 2 columns.
                if (disocountSize >= 4) {
                    spanCount = 4;
                } else if (disocountSize >= 3) {
                    spanCount = 3;
                } else if (disocountSize >= 2) {
                    spanCount = 2;
                } else if (disocountSize >= 1) {
                    spanCount = 1;
                } else {
                    rvDiscount.setVisibility(View.GONE);
                    return;
                }
                rvDiscount.setVisibility(View.VISIBLE);
                GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
                manager.setSpanCount(spanCount);
                rvDiscount.setLayoutManager(manager);
                mWalletDiscountAdapter.refreshData(discountData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadDataSuccess() {
        // Ends the refresh spinner and shows the container again if an earlier error hid it.
        if (mainContainer != null) {
            mainContainer.finishRefresh(true);
        }
        if (this.mainContainer.getVisibility() == View.GONE) {
            this.mainContainer.setVisibility(View.VISIBLE);
        }
        walletErrorPageView.hideAll();
        // Runs on every successful load, including pull-to-refresh, retries and resume reloads.
        WalletAdPageActivity.startMe(getActivity());
    }

    @Override
    public void showBanner(List<BaseItem> bannerData) {
        try {
            // An empty or null list hides the banner rather than leaving old pages in place.
            if (bannerData != null && !bannerData.isEmpty()) {
                mBanner.setVisibility(View.VISIBLE);
                mBanner.setDatas(bannerData);
            } else {
                mBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFinanceServiceTitle() {
        if (tvFinantialTitle != null) {
            tvFinantialTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFinanceServiceTitle() {
        if (tvFinantialTitle != null) {
            tvFinantialTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFinanceServiceItem(List<BaseItem> financeServiceData) {
        // Each call installs a new two-column manager before checking the data.
        Logger.d(LOG_TAG, "showFinanceServiceItem financeServiceData = " + financeServiceData);
        try {
            int spanCount = 2;
            GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
            rvFinanceServiceItem.setLayoutManager(manager);
            if (financeServiceData == null || financeServiceData.isEmpty()) {
                rvFinanceServiceItem.setVisibility(View.GONE);
                return;
            }
            rvFinanceServiceItem.setVisibility(View.VISIBLE);
            // A single item fills one full-width column with no spacing decoration.
            if (financeServiceData.size() <= 1) {
                spanCount = 1;
                manager.setSpanCount(spanCount);
                if (mFinanceItemSpan != null && rvFinanceServiceItem != null) {
                    rvFinanceServiceItem.removeItemDecoration(mFinanceItemSpan);
                }
            } else {
                // Only the first two items are shown. For example, 5 items become a copied 2-item
                // list laid out in two columns.
                if (financeServiceData.size() > 2) {
                    financeServiceData = new ArrayList<>(financeServiceData.subList(0, 2));
                }
                manager.setSpanCount(spanCount);
                if (mFinanceItemSpan != null && rvFinanceServiceItem != null) {
                    // The decoration is removed before it is added, so repeated refreshes never
                    // stack several copies.
                    rvFinanceServiceItem.removeItemDecoration(mFinanceItemSpan);
                    rvFinanceServiceItem.addItemDecoration(mFinanceItemSpan);
                }
            }
            if (rvFinanceServiceItem != null) {
                rvFinanceServiceItem.setLayoutManager(manager);
                rvFinanceServiceItemAdapter.refreshData(financeServiceData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFinanceServiceSmallItem(List<BaseItem> financeItems) {
        // Empty or null data hides the small-item grid; otherwise the adapter gets the full list.
        if (financeItems == null || financeItems.isEmpty()) {
            rvFinanceServiceSmallItem.setVisibility(View.GONE);
            return;
        }
        Logger.d(LOG_TAG, "showFinanceServiceSmallItem financeItems = " + financeItems);
        rvFinanceServiceSmallItem.setVisibility(View.VISIBLE);
        walleFinanceServiceSmallItemAdapter.refreshData(financeItems);
    }

    @Override
    public void showLoadedError() {
        if (walletErrorPageView != null) {
            // Retry switches back to the loading view and sends the same query again.
            walletErrorPageView.showRetry(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    walletErrorPageView.showLoading(null);
                    mWalletMainPresenter.queryWalletMainData(mParam);
                }
            });
        }
        if (mainContainer != null) {
            // The content is hidden until loadDataSuccess makes it visible again.
            mainContainer.finishRefresh(true);
            mainContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFinancialTitle(String title) {
        // A null or empty title keeps whatever text the layout already shows.
        if (tvFinantialTitle != null && !TextUtils.isEmpty(title)) {
            tvFinantialTitle.setText(title);
        }
    }

    @Override
    public void reloadFinanceServiceSensitiveInfo() {
        // Runs only while the fragment is attached, so the adapter is not refreshed after the
        // fragment has been detached.
        if (rvFinanceServiceItem != null && rvFinanceServiceItemAdapter != null && isAdded()) {
            rvFinanceServiceItemAdapter.notifyHideSensitiveInfo();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null) {
            // Resumes banner autoplay whenever the fragment becomes visible again; the first start
            // happens in initView.
            mBanner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            // Stops autoplay while the fragment is not visible.
            mBanner.stop();
        }
    }

}
