/*
 * Shows the wallet home list: onCreateView reads the "payParam" map from the arguments, builds the
 * click listeners, binds the views, attaches the adapter and asks the presenter for data. The
 * presenter answers through the view callbacks. They switch the screen between the list with its
 * ad image, a tip message and a tap-to-retry empty page, and they show or hide a progress dialog.
 * Tapping a module title or sub-item logs an event and routes its URL either to an in-app web page
 * with extra query parameters or to a native screen. Any such jump sets a flag so the list is
 * reloaded once, without a loading dialog, on the next resume.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletBaseListAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletMainListAdapter;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.garmetro.charge.hybrid.OilBusinessAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the view for WalletPresenter, which is built with this fragment and calls back into the
 * show and dismiss methods below.
 */
public class WalletMainListFragment extends Fragment implements IWalletBaseListView {

    protected static final String TAG = "WalletBaseListActivity";
    /**
     * Native routes matched case-insensitively in jumpToNextNativePage; any other non-web URL
     * falls through to a generic view intent.
     */
    protected static final String URI_COUPONS_LIST = "OneTravel://one/coupons_List";
    protected static final String URI_INSURANCE_LIST = "OneTravel://one/insurance_list";
    protected static final String URI_PAY_METHOD_LIST = "OneTravel://one/payment_method";
    protected Activity mActivity;
    protected CommonTitleBar mCommonTitleBar;
    protected ListView mListView;
    protected WalletBaseListAdapter mAdapter;
    protected WalletPresenter mPresenter;
    /**
     * Shared with the adapter by reference, so it is refilled in place and the adapter only needs
     * notifyDataSetChanged.
     */
    protected ArrayList<WalletListItem> mList;
    /**
     * Stays null when the fragment has no arguments; it is still passed on to the presenter and to
     * the voucher and insurance screens.
     */
    protected HashMap<String, Object> mParam;
    /**
     * Tip and empty layouts stay null until their stubs are first inflated, which is why every use
     * checks for null.
     */
    protected View mTipLayout;
    protected View mEmptyLayout;
    protected ImageView mAdImageView;
    protected ViewStub mEmptyViewStub;
    protected ViewStub mTipViewStub;
    /**
     * Set after any jump out of the list and consumed by onResume, so the data is refreshed on
     * return.
     */
    protected boolean mNeedRefresh;
    protected WalletBaseListAdapter.OnItemTitleClickListener mOnItemTitleClickListener;
    protected WalletBaseListAdapter.OnItemContentClickListener mOnItemContentClickListener;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Guards against stacking a second dialog when show is requested while one is already up.
     */
    private boolean mIsProgressShow;
    /**
     * Read in initData and attached as "user_id" to every exposure event.
     */
    private String mUid;
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.wallet_activity_wallet_main_list, null);
        mActivity = getActivity();
        mProgressDialog = new ProgressDialogFragment();
        mPresenter = new WalletPresenter(mActivity, this);
        mList = new ArrayList<>();
        // Order matters: the listeners must exist before initData hands them to the adapter, and
        // initView must bind mListView before initData sets the adapter on it.
        initIntentData();
        initListener();
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate; requireNonNull throws if the fragment is not attached to
        // an activity yet.
        UIUtils.setFontSizeFixed(Objects.requireNonNull(getActivity()));
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        mAdapter = new WalletMainListAdapter(mActivity, mList, mOnItemTitleClickListener, mOnItemContentClickListener);
        mListView.setAdapter(mAdapter);
        // The first load shows the loading dialog; later refreshes from onResume pass false.
        requestData(true);
        mUid = PayBaseParamUtil.getStringParam(mActivity, "uid");
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", mUid);
        // Logs one page-exposure event per created view.
        WalletOmegaUtils.event("fin_wallet_oldversion_biopen_sw", map);

    }

    protected void initView() {
        mCommonTitleBar = findViewById(R.id.title_bar);
        mCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar pops this fragment off the back stack instead of finishing
                // the activity.
                getFragmentManager().popBackStack();
            }
        });
        mListView = findViewById(R.id.lv_wallet_main);
        mAdImageView = findViewById(R.id.wallet_ad);
    }

    /**
     * Returns null until onCreateView has inflated the root; the cast is unchecked, so the
     * caller's declared type decides the view class.
     */
    private <T extends View> T findViewById(int resId) {
        if (mRootView == null) {
            return null;
        }

        return (T) mRootView.findViewById(resId);
    }

    protected void requestData(boolean needShowLoading) {
        mPresenter.queryWalletMainList(mParam, needShowLoading);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            // Cleared before requesting so that repeated resumes trigger only one reload per jump.
            mNeedRefresh = false;
            requestData(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the fixed font size whenever the system font scale differs from 1.
        if (newConfig.fontScale != 1) {
            UIUtils.setFontSizeFixed(Objects.requireNonNull(getActivity()));
        }

    }

    @Override
    public void showContentView(final WalletInfo info) {
        Logger.d(TAG, "showContentView()");

        // Exposure events are logged from the raw response before any view changes.
        buryOmega(info);

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }

        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.GONE);
        }

        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }

        // The ad, the title and then the list rows are refreshed from the same response.
        showAdView(info);

        showTitleView(info);

        showListDataView(info);
    }

    /**
     * Logs module and sub-item exposure events. Each return ends the whole method, not just the
     * current item. For modules A (key "a", items with ids "e1" and "") and B, it logs "a" and
     * "e1", then stops at the empty id, so B is never logged.
     */
    private void buryOmega(WalletInfo info) {
        if (info == null) {
            return;
        }
        List<WalletListItem> list = info.list;
        if (list == null || list.size() == 0) {
            return;
        }
        for (WalletListItem walletListItem : list) {
            if (TextUtils.isEmpty(walletListItem.moduleKey)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", mUid);
            map.put("module_key", walletListItem.moduleKey);
            WalletOmegaUtils.event("fin_wallet_oldversion_module_sw", map);
            List<WalletListSubItem> moduleItems = walletListItem.moduleItems;
            if (moduleItems == null || moduleItems.size() == 0) {
                return;
            }
            for (WalletListSubItem eventParams : moduleItems) {
                if (TextUtils.isEmpty(eventParams.eventId)) {
                    return;
                }
                HashMap<String, Object> detailParams = new HashMap<>();
                detailParams.put("user_id", mUid);
                detailParams.put("eventid", eventParams.eventId);
                WalletOmegaUtils.event("fin_wallet_oldversion_module_detail_sw", detailParams);
            }
        }
    }

    @Override
    public void showTipView(String message) {
        Logger.d(TAG, "showTipView()");

        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }

        // The stub is looked up and inflated only once; keeping the non-null reference skips
        // inflating it again on later calls.
        if (mTipViewStub == null) {
            mTipViewStub = findViewById(R.id.viewstub_tip);
            if (mTipViewStub != null) {
                mTipViewStub.inflate();
                mTipLayout = findViewById(R.id.one_payment_wallet_tip_container);
            }
        }

        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.VISIBLE);
            TextView tvTip = mTipLayout.findViewById(R.id.one_payment_wallet_empty_tip_text);
            // Writes the presenter's message into the inflated tip container.
            tvTip.setText(message);
        }
    }

    @Override
    public void showEmptyView() {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }

        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }

        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.GONE);
        }

        // Same one-time inflation pattern as the tip stub, here for the empty page.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = findViewById(R.id.viewstub_empty);
            if (mEmptyViewStub != null) {
                mEmptyViewStub.inflate();
                mEmptyLayout = findViewById(R.id.layout_empty);
            }

        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty page retries the request with the loading dialog shown.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        }
    }

    @Override
    public void showProgressDialog(String content, boolean cancelable) {
        Logger.d(TAG, "showProgressDialog(String, boolean)");
        try {
            // Content is updated even when the dialog is already visible, so a second call changes
            // its text without re-showing it.
            mProgressDialog.setContent(content, cancelable);
            if (mIsProgressShow) {
                return;
            }
            FragmentManager fm = getFragmentManager();
            // isAdded prevents adding the same dialog fragment twice to the manager.
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling through the dialog runs dismissProgressDialog, which resets the shown
                // flag.
                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception t) {
            try {
                FragmentManager fm = getFragmentManager();
                Class handlerClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field stateField = handlerClass.getDeclaredField("mStateSaved");
                stateField.setAccessible(true);
                stateField.set(fm, false);
                mProgressDialog.setContent(content, cancelable);
                mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
            } catch (Exception t2) {
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        Logger.d(TAG, "dismissProgressDialog");
        try {
            // The flag is cleared before dismissing, so later show calls work again even if
            // dismiss throws.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    private void showAdView(WalletInfo info) {
        // The ad is shown only when the response has ad info with a non-empty image; otherwise the
        // image view is hidden.
        if (info != null && info.adInfo != null && !TextUtils.isEmpty(info.adInfo.image)) {
            mAdImageView.setVisibility(View.VISIBLE);

            //广告图以圆角样式展示
            Glide.with(mActivity).load(Uri.parse(info.adInfo.image))
                    .transform(new RoundTransform(mActivity, 4))
                    .into(mAdImageView);

            mAdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads info.adInfo.url when tapped, so it uses the response that
                    // set this listener.
                    WebBrowserUtil.startInternalWebActivity(mActivity, info.adInfo.url, "");
                }
            });
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    private void showTitleView(WalletInfo info) {
        // The title is left unchanged when the response or the title bar is missing.
        if (info != null && mCommonTitleBar != null) {
            mCommonTitleBar.setTitle(info.title);
        }
    }

    private void showListDataView(WalletInfo info) {
        // A null list leaves the rows already shown, while an empty list clears them.
        if (info == null || info.list == null) {
            return;
        }

        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        mList.addAll(info.list);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }


    }

    private void initIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the serialized argument; a missing "payParam" key leaves mParam
            // null.
            mParam = (HashMap<String, Object>) bundle.getSerializable("payParam");
        }
    }

    private void initListener() {
        mOnItemTitleClickListener = new WalletBaseListAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(int position) {

                // Ignores positions past the end of the current list, for example a click arriving
                // after the list was refilled with fewer rows.
                if (mList != null && position <= mList.size() - 1) {
                    WalletListItem item = mList.get(position);

                    WalletOmegaUtils.event(item.moduleEventId, item.moduleEventParams);

                    // A title click passes no sub-item, so appendQueryParam adds no card id for
                    // it.
                    jumpToNextPage(null, item.moduleUrl);
                }
            }
        };

        mOnItemContentClickListener = new WalletBaseListAdapter.OnItemContentClickListener() {
            @Override
            public void onItemClick(int titlePosition, int contentPosition) {
                if (mList != null && titlePosition <= mList.size() - 1) {
                    // Checks both the title row and its sub-item list before indexing into the
                    // nested item.
                    if (mList.get(titlePosition).moduleItems != null && contentPosition <= mList.get(titlePosition).moduleItems.size() - 1) {
                        WalletListSubItem item = mList.get(titlePosition).moduleItems.get(contentPosition);
                        WalletOmegaUtils.event(item.eventId, item.eventParams);

                        jumpToNextPage(item, item.url);
                    }
                }
            }
        };


    }

    private void jumpToNextPage(WalletListSubItem item, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("fusion=true")) {
            WebBrowserUtil.startInternalWebActivity(mActivity, appendQueryParam(item, url), "");
        } else if (url.startsWith("http") || url.startsWith("https")) {
            //跳转H5时带上fcityid和token
            WebBrowserUtil.startInternalWebActivity(mActivity, appendQueryParam(item, url), "");
        } else {
            jumpToNextNativePage(url);
        }
        // Set after every non-empty URL, whether it was opened as a web page or routed natively.
        mNeedRefresh = true;
    }

    private void jumpToNextNativePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equalsIgnoreCase(URI_COUPONS_LIST)) {
            WalletVoucherListActivity.launch(mActivity, mParam);
        } else if (url.equalsIgnoreCase(URI_INSURANCE_LIST)) {
            WalletInsuranceListActivity.launch(mActivity, mParam);
        } else if (url.equalsIgnoreCase(URI_PAY_METHOD_LIST)) {
            SignListActivity.launch(mActivity);
        } else {
            // Unknown routes are tried as a generic view intent; a failure such as no matching
            // activity is only printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String appendQueryParam(WalletListSubItem item, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map params = PayBaseParamUtil.getAllParams(mActivity);
        String branchResult = "";
        // This is a plain substring test, so "fcityid" anywhere in the URL, even inside another
        // value, suppresses the parameter.
        if (!url.contains("fcityid")) {
            //默认加上城市id
            branchResult += "&fcityid=" + params.get("trip_city_id");
        }
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && OilBusinessAgent.checkWhiteUrl(mActivity, url)) {
            //token只带给本应用信任的https域名
            branchResult += "&token=" + params.get("token");
        }

        // The card id comes from the sub-item's event params, so only sub-item clicks can carry
        // it.
        if (item != null && item.eventParams != null && item.eventParams.get("cardid") != null) {
            //配置了卡id时带上cardid
            branchResult += "&" + "cardid" + "=" + item.eventParams.get("cardid");
        }

        // With nothing to add, the URL is returned untouched.
        if (TextUtils.isEmpty(branchResult)) {
            return url;
        }

        if (url.contains("?")) {
            return url + branchResult;
        }

        // Without an existing query string, the first "&" becomes the "?" that starts one.
        branchResult = branchResult.replaceFirst("&", "?");

        return url + branchResult;
    }
}
