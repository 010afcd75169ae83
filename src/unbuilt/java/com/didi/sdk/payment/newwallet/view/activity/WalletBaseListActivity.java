/*
 * Base screen for the wallet list pages. It reads the "payParam" map from the launching intent,
 * creates a WalletPresenter with itself as the view, and switches between the list, tip, empty and
 * progress states when the presenter calls back. Subclasses set their layout, call initView,
 * attach an adapter over mList and override requestData, which does nothing here. A tap on a row
 * title or sub-item logs an Omega event and sends the item's URL to a fusion page, an internal web
 * page or a native screen. Each navigation sets mNeedRefresh, so the data is requested again, with
 * no dialog, when the screen resumes.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.entity.WalletInfo;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.sdk.payment.newwallet.presenter.WalletPresenter;
import com.didi.sdk.payment.newwallet.util.WalletOmegaUtils;
import com.didi.sdk.payment.newwallet.view.IWalletBaseListView;
import com.didi.sdk.payment.newwallet.view.adapter.WalletBaseListAdapter;
import com.didi.sdk.payment.util.LogUtil;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.RoundTransform;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class WalletBaseListActivity extends FragmentActivity implements IWalletBaseListView {

    protected static final String TAG = "WalletBaseListActivity";

    // 回跳到【优惠券列表页】
    protected static final String URI_COUPONS_LIST = "OneTravel://one/coupons_List";

    // 回跳到【增值产品列表页】
    protected static final String URI_INSURANCE_LIST = "OneTravel://one/insurance_list";

    // 回跳到【支付方式列表页】
    protected static final String URI_PAY_METHOD_LIST = "OneTravel://one/payment_method";

    // 自定义进度条
    private ProgressDialogFragment mProgressDialog;

    // 页面参数
    protected HashMap<String, Object> mParam;

    // 操作逻辑类
    protected WalletPresenter mPresenter;

    // view
    protected CommonTitleBar mCommonTitleBar;
    protected ListView mListView;

    // 广告
    protected ImageView mAdImageView;

    // 列表Model
    protected ArrayList<WalletListItem> mList;

    // 适配器
    protected WalletBaseListAdapter mAdapter;

    // 列表点击监听器
    protected WalletBaseListAdapter.OnItemTitleClickListener mOnItemTitleClickListener; // 标题点击监听
    protected WalletBaseListAdapter.OnItemContentClickListener mOnItemContentClickListener; // 内容点击监听

    /**
     * Set to this in onCreate and used as the context for the presenter, intents and browser
     * launches.
     */
    protected Activity mActivity;
    /**
     * Holds the last toast so that a new message cancels it instead of queueing behind it.
     */
    private Toast mToast;
    /**
     * True from a show request until dismissProgressDialog runs; it stops the dialog from being
     * shown twice.
     */
    private boolean mIsProgressShow;

    // 是否需要刷新标识，默认为false，不需要刷新
    // 当从列表中跳转到下一个页面，页面切回后，该值置为true，需要刷新页面（数据）
    protected boolean mNeedRefresh;

    // 空页面
    protected View mEmptyLayout;
    protected ViewStub mEmptyViewStub; // 用于懒加载空页面

    // 提示页面
    protected View mTipLayout;
    protected ViewStub mTipViewStub; // 用于懒加载提示页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is swallowed, and the steps after the failing one are
        // skipped.
        try {
            // The theme and status bar are applied before super.onCreate, so the theme is in place
            // before any view is created.
            initStatusBar();
            super.onCreate(savedInstanceState);
            mActivity = this;

            // 初始化进度条
            mProgressDialog = new ProgressDialogFragment();

            // The presenter reports its results back through this activity's IWalletBaseListView
            // methods.
            mPresenter = new WalletPresenter(mActivity, this);
            // Created here, before subclass onCreate continues, because subclasses pass this same
            // instance to their adapter.
            mList = new ArrayList<>();

            // 初始化意图数据
            initIntentData();

            // The listeners must exist before a subclass's initData passes them to the adapter.
            initListener();
        } catch (Exception e) {
        }
    }

    private void initStatusBar() {
        // Sets the global activity theme and a white, light-mode status bar background.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // 初始化标题栏
        mCommonTitleBar = findViewById(R.id.title_bar);
        // The title bar's back arrow behaves like the system back key.
        mCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 初始化ListView
        mListView = findViewById(R.id.lv_wallet_main);

        // 初始化广告控件
        mAdImageView = findViewById(R.id.wallet_ad);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is set when a row opened another page. It is cleared before the request, so one
        // return triggers exactly one reload, done without a progress dialog.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            requestData(false);
        }
    }

    @Override
    public void showContentView(WalletInfo walletInfo) {
        // The empty and tip layouts stay null until their stubs have been inflated, so each is
        // hidden only if it exists. The ad, title and rows are then filled from walletInfo.
        LogUtil.d(TAG, "showContentView()");

        // 空页面
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }

        // Tip
        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.GONE);
        }

        // ListView
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        // 广告
        showAdView(walletInfo);

        // 标题
        showTitleView(walletInfo);

        // 内容列表
        showListDataView(walletInfo);
    }

    @Override
    public void showTipView(String tip) {
        // Hides the list, ad and empty layout, then shows the tip text.
        LogUtil.d(TAG, "showTipView()");

        // ListView
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        // 广告
        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }

        // 空页面
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }

        // Tip
        if (mTipViewStub == null) {
            mTipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            mTipViewStub.inflate();
            mTipLayout = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.VISIBLE);
            TextView tipTv = mTipLayout.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tipTv.setText(tip);
        }
    }

    /**
     * Mirrors showTipView: it hides the list, ad and tip, and inflates the empty stub only on
     * first use.
     */
    @Override
    public void showEmptyView() {
        // ListView
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }

        // Tip
        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.GONE);
        }

        // 空页面
        if (mEmptyViewStub == null) {
            mEmptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = findViewById(R.id.layout_empty);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);

            // The listener is attached again on every call. A tap retries the request with the
            // progress dialog shown.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 异常界面点击后请求网络，刷新页面
                    requestData(true);
                }
            });
        }
    }

    @Override
    public void showToastError(String msg) {
        LogUtil.d(TAG, "showToastError(String s)");
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            // Toast弹窗文案长度大于20为长提示
            int duration = 0;
            if (msg.length() > 20) {
                duration = 1;
            }
            // Cancelling the previous toast lets rapid errors replace each other instead of
            // stacking up.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, msg, duration);
            mToast.show();
        }
    }

    @Override
    public void showProgressDialog(String content, boolean isCancelable) {
        LogUtil.d(TAG, "showProgressDialog(String, boolean)");
        try {
            // The content is updated even when the dialog is already showing, so a repeat call
            // changes the text in place and then returns.
            mProgressDialog.setContent(content, isCancelable);
            if (mIsProgressShow) {
                // 如果progress已经显示，则不再进行操作
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The dialog is shown only if the fragment is not already added. The flag is set
            // first, so a call made while the add is pending returns early.
            if (!mProgressDialog.isAdded()) { // Fragment 是否已添加
                mIsProgressShow = true;
                mProgressDialog.show(fragmentManager, ProgressDialogFragment.class.getSimpleName());
                // A cancel goes through dismissProgressDialog so that mIsProgressShow is reset
                // too.
                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // If show threw, the support FragmentManager's private mStateSaved field is set to
            // false by reflection and the dialog is shown once more. Any failure here is ignored,
            // and in this path mIsProgressShow stays unchanged.
            try {
                FragmentManager fm = getSupportFragmentManager();
                Class<?> clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field stateSaveField = clazz.getDeclaredField("mStateSaved");
                stateSaveField.setAccessible(true);
                stateSaveField.set(fm, false);
                mProgressDialog.setContent(content, isCancelable);
                mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        LogUtil.d(TAG, "dismissProgressDialog");
        try {
            // The flag is cleared before dismiss, so a later show is allowed even if dismiss
            // throws.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 广告栏
     */
    private void showAdView(final WalletInfo walletInfo) {
        // With no walletInfo, adInfo or image URL the banner is hidden. Otherwise Glide loads the
        // image through RoundTransform, and a tap opens adInfo.url in the internal browser.
        if (walletInfo == null || walletInfo.adInfo == null
                || TextUtils.isEmpty(walletInfo.adInfo.image)) {
            // mAdImageView is set by initView, so this relies on the subclass having called it.
            mAdImageView.setVisibility(View.GONE);
        } else {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Uri.parse(walletInfo.adInfo.image))
                    .transform(new RoundTransform(getApplicationContext(), 4)).into(mAdImageView);
            mAdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserUtil.startInternalWebActivity(WalletBaseListActivity.this, "",
                            walletInfo.adInfo.url);
                }
            });
        }
    }

    /**
     * 标题栏
     */
    private void showTitleView(final WalletInfo walletInfo) {
        // The title changes only when walletInfo is present; a null title from the data is passed
        // through as is.
        if (walletInfo != null) {
            if (mCommonTitleBar != null) {
                mCommonTitleBar.setTitle(walletInfo.title);
            }
        }
    }

    /**
     * 更新列表内容
     */
    private void showListDataView(final WalletInfo walletInfo) {
        // A null walletInfo or list leaves the current rows untouched, while an empty list clears
        // them.
        if (walletInfo != null && walletInfo.list != null) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                // The list is refilled in place, not reassigned, because the adapter was given
                // this same instance.
                mList.clear();
            }

            mList.addAll(walletInfo.list);
            // Before a subclass sets mAdapter, the rows are stored but nothing is notified.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化意图数据
     */
    private void initIntentData() {
        // Reads "payParam" for the presenter queries and child pages. If the extra is missing,
        // mParam stays null; if it is another type, the failed cast is caught and mParam also
        // stays null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 标题点击监听
        mOnItemTitleClickListener = new WalletBaseListAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or beyond the list size are ignored.
                if (mList == null || position > mList.size() - 1) {
                    return;
                }
                // The row's module event is logged first, then the app navigates to its moduleUrl.
                WalletListItem item = mList.get(position);
                // OmegaTracker
                WalletOmegaUtils.event(item.moduleEventId, item.moduleEventParams);
                // Jump to the next page.
                jumpToNextPage(item.moduleUrl);
            }
        };

        // 内容点击监听
        mOnItemContentClickListener = new WalletBaseListAdapter.OnItemContentClickListener() {
            @Override
            public void onItemClick(int position, int subPosition) {
                if (mList == null || position > mList.size() - 1) {
                    return;
                }
                // Also ignores rows that have no sub-items, and sub-positions past the end of
                // them.
                if (mList.get(position).moduleItems == null || subPosition > mList.get(position).moduleItems.size() - 1) {
                    return;
                }
                WalletListSubItem subItem = mList.get(position).moduleItems.get(subPosition);
                // OmegaTracker
                WalletOmegaUtils.event(subItem.eventId, subItem.eventParams);
                // Jump to the next page.
                jumpToNextPage(subItem.url);
            }
        };
    }

    /**
     * 页面跳转
     *
     * @param url 目标页的跳转地址
     */
    private void jumpToNextPage(String url) {
        // Empty URLs do nothing and leave mNeedRefresh unchanged.
        if (!TextUtils.isEmpty(url)) {
            // fusion 页面
            if (url.contains("fusion=true")) {
                BrowserUtil.startFusionWebActivity(mActivity, "", appendQueryParam(url));
            }
            // 网页模式
            else if (url.startsWith("http") || url.startsWith("https")) {
                BrowserUtil.startInternalWebActivity(mActivity, "", appendQueryParam(url));
            }
            // native原生其他页面
            else {
                jumpToNextNativePage(url);
            }
            // Set for every non-empty URL, so coming back to this screen reloads the list in
            // onResumeFragments.
            mNeedRefresh = true;
        }
    }

    /**
     * 跳转到原生页面
     *
     * @param url 目标页的跳转地址
     */
    private void jumpToNextNativePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // equalsIgnoreCase lets a URL match the route constants even when its letter case differs.
        if (url.equalsIgnoreCase(URI_COUPONS_LIST)) {
            // 优惠券列表页
            Intent intent = new Intent();
            intent.setClass(mActivity, WalletVoucherListActivity.class);
            // The page parameters are passed on, so the child list queries with the same payParam.
            intent.putExtra("payParam", mParam);
            startActivity(intent);
        } else if (url.equalsIgnoreCase(URI_INSURANCE_LIST)) {
            // 增值产品列表页
            Intent intent = new Intent();
            intent.setClass(mActivity, WalletInsuranceListActivity.class);
            intent.putExtra("payParam", mParam);
            startActivity(intent);
        } else if (url.equalsIgnoreCase(URI_PAY_METHOD_LIST)) {
            // 支付方式列表页
            SignListActivity.launch(this);
        } else {
            // 其他页面交给系统处理
            try {
                // Unknown URIs go to the system as ACTION_VIEW. If no app handles them, the
                // exception is printed and the tap does nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在url中附加参数：url中没有fcityid或token时追加
     */
    private String appendQueryParam(String url) {
        // Adds the start city ID and the user token when the URL lacks them.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String appendStr = "";
        //fcityid
        if (!url.contains("fcityid")) {
            appendStr += ("&fcityid=" + PayCommonParamsUtil.getInstance().getStartCityId());
        }
        //token
        if (!url.contains("token")) {
            appendStr += ("&token=" + PayCommonParamsUtil.getInstance().getToken(this));
        }
        // If both are already present, the URL is returned unchanged.
        if (TextUtils.isEmpty(appendStr)) {
            return url;
        }

        if (url.contains("?")) {
            return url + appendStr;
        } else {
            return url + appendStr.replaceFirst("&", "?");
        }
    }

    /**
     * 请求数据
     *
     * @param isShowDialog 是否需要显示加载框
     */
    protected void requestData(boolean isShowDialog) {
    }
}
