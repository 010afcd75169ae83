/*
 * Drives a wallet list screen: a WalletPresenter is given this activity as its view and reports
 * back through showContentView, showTipView, showEmptyView and the progress-dialog methods, which
 * switch which of the list, tip, empty and ad views is visible. Taps on a row title or a row's
 * sub-item go through the two adapter listeners built in initListener to jumpToNextPage. That
 * method opens a web page or a native screen and sets mNeedRefresh, so the next onResumeFragments
 * calls requestData once. onCreate never calls initView, so it must run after a layout with the
 * title bar, list and ad views is set and before any show method.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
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
import com.didi.payment.wallet.china.wallet.view.adapter.WalletBaseListAdapter;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.garmetro.charge.hybrid.OilBusinessAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletBaseListActivity extends FragmentActivity implements IWalletBaseListView {
    protected static final String TAG = "WalletBaseListActivity";

    /**
     * Matched case-insensitively in jumpToNextNativePage; each of these three URIs opens its own
     * screen instead of a generic ACTION_VIEW intent.
     */
    protected static final String URI_PAY_METHOD_LIST = "OneTravel://one/payment_method";
    protected static final String URI_COUPONS_LIST = "OneTravel://one/coupons_List";
    protected static final String URI_INSURANCE_LIST = "OneTravel://one/insurance_list";
    protected WalletPresenter mPresenter;
    protected Activity mActivity;
    protected ArrayList<WalletListItem> mList;
    protected WalletBaseListAdapter mAdapter;
    /**
     * Taken from the "payParam" intent extra, so it is null when that extra is absent; it is
     * handed unchanged to the voucher and insurance list screens.
     */
    protected HashMap<String, Object> mParam;
    protected ImageView mAdImageView;
    /**
     * Set by jumpToNextPage for any non-empty target, and cleared on the next resume just before
     * the reload.
     */
    protected boolean mNeedRefresh;
    /**
     * Stops a second show while the dialog is up; it is set before show and cleared in
     * dismissProgressDialog.
     */
    private boolean mIsProgressShow;
    protected CommonTitleBar mCommonTitleBar;
    protected ViewStub mEmptyViewStub;
    protected ViewStub mTipViewStub;
    protected ListView mListView;
    protected View mTipLayout;
    protected View mEmptyLayout;
    private ProgressDialogFragment mProgressDialog;
    protected WalletBaseListAdapter.OnItemContentClickListener mOnItemContentClickListener;
    protected WalletBaseListAdapter.OnItemTitleClickListener mOnItemTitleClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and again from onConfigurationChanged whenever fontScale
        // moves away from 1.
        UIUtils.setFontSizeFixed(this);
        // The theme has to be set before super.onCreate and before any view is inflated, or it
        // does not apply to this window.
        initStatusBar();
        super.onCreate(savedInstanceState);
        mActivity = this;
        mProgressDialog = new ProgressDialogFragment();
        mPresenter = new WalletPresenter(mActivity, this);
        mList = new ArrayList<>();
        initIntentData();
        initListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            UIUtils.setFontSizeFixed(this);
        }
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(WalletBaseListActivity.this, true, getResources().getColor(R.color.white));
    }

    /**
     * The title bar, list and ad image come only from here; showAdView uses mAdImageView without a
     * null check, so this must have run first.
     */
    protected void initView() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_wallet_main);
        mAdImageView = (ImageView) findViewById(R.id.wallet_ad);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before the request, so returning from one opened page reloads the
        // data just once.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            requestData(false);
        }
    }

    @Override
    public void showContentView(WalletInfo info) {
        Logger.d(TAG, "setTwoBtn()");
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (null != mTipLayout) {
            mTipLayout.setVisibility(View.GONE);
        }
        if (null != mListView) {
            mListView.setVisibility(View.VISIBLE);
        }

        // The ad, then the title, then the rows are shown; a null info leaves all three unchanged
        // except the ad, which is hidden.
        showAdView(info);
        showTitleView(info);
        showListDataView(info);
    }

    @Override
    public void showTipView(String tip) {
        Logger.d(TAG, "showTipView()");
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != mAdImageView) {
            mAdImageView.setVisibility(View.GONE);
        }
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
        }

        // A ViewStub can inflate only once, because it removes itself from its parent. A non-null
        // stub field therefore means the tip layout already exists and only needs to be made
        // visible.
        if (null == mTipViewStub) {
            mTipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            if (null != mTipViewStub) {
                mTipViewStub.inflate();
                mTipLayout = findViewById(R.id.one_payment_wallet_tip_container);
            }
        }

        if (null != mTipLayout) {
            mTipLayout.setVisibility(View.VISIBLE);

            // The inflated tip layout is expected to contain this TextView; the tip string is set
            // on every call.
            TextView tv = (TextView) mTipLayout.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tv.setText(tip);
        }
    }

    @Override
    public void showEmptyView() {
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != mAdImageView) {
            mAdImageView.setVisibility(View.GONE);
        }
        if (null != mTipLayout) {
            mTipLayout.setVisibility(View.GONE);
        }

        if (null == mEmptyViewStub) {
            mEmptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            if (null != mEmptyViewStub) {
                mEmptyViewStub.inflate();
                mEmptyLayout = findViewById(R.id.layout_empty);
            }
        }

        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty page retries the load with a progress dialog.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestData(true);

                }
            });
        }
    }

    @Override
    public void showProgressDialog(String tips, boolean cancelable) {
        Logger.d(TAG, "showProgressDialog(String, boolean)");
        try {
            // The text is updated before the early return, so an already visible dialog still
            // shows the newest tips and cancel flag.
            mProgressDialog.setContent(tips, cancelable);
            if (mIsProgressShow) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            // isAdded guards against showing the same fragment instance twice while
            // mIsProgressShow is false.
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling with back goes through dismissProgressDialog, so mIsProgressShow is
                // reset as well.
                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Reached when show throws, for example IllegalStateException after the state has been
            // saved. This path does not set mIsProgressShow, and any failure here is ignored.
            try {
                // Clear the fragment manager's saved-state flag so the dialog can still be shown
                FragmentManager fm = getSupportFragmentManager();
                Field f = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                f.setAccessible(true);
                f.set(fm, false);
                mProgressDialog.setContent(tips, cancelable);
                mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        Logger.d(TAG, "dismissProgressDialog");
        try {
            // The flag is reset before dismiss, so a later show is allowed even if dismiss throws.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void showAdView(final WalletInfo info) {
        // The ad appears only when info, adInfo and a non-empty image URL all exist; otherwise the
        // image view is hidden.
        if (null != info && null != info.adInfo && !TextUtils.isEmpty(info.adInfo.image)) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Uri.parse(info.adInfo.image))
                    .transform(new RoundTransform(getApplicationContext(), 4)).into(mAdImageView);

            mAdImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WebBrowserUtil.startInternalWebActivity(mActivity, info.adInfo.url, "");
                }
            });
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    private void showTitleView(WalletInfo info) {
        if (null != info && null != mCommonTitleBar) {
            mCommonTitleBar.setTitle(info.title);
        }
    }

    protected void showListDataView(WalletInfo info) {
        // A null info or list leaves the rows already on screen untouched.
        if (null != info && null != info.list) {
            if (null == mList) {
                mList = new ArrayList<>();
            } else {
                // The list is refilled in place rather than replaced, so whatever holds this same
                // reference sees the new rows after notifyDataSetChanged.
                mList.clear();
            }
            mList.addAll(info.list);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initIntentData() {
        Intent it = getIntent();
        if (null != it) {
            // This is an unchecked cast of the serialized extra; an extra of another type would
            // throw ClassCastException here.
            mParam = (HashMap<String, Object>) it.getSerializableExtra("payParam");
        }
    }

    private void initListener() {
        mOnItemTitleClickListener = new WalletBaseListAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(int pos) {
                // For an empty list, size - 1 is -1, so any pos of 0 or more fails the check and
                // the tap does nothing.
                if (null != mList && pos <= mList.size() - 1) {
                    WalletListItem item = mList.get(pos);

                    WalletOmegaUtils.event(item.moduleEventId, item.moduleEventParams);

                    jumpToNextPage(item.moduleUrl);
                }
            }
        };

        mOnItemContentClickListener = new WalletBaseListAdapter.OnItemContentClickListener() {

            @Override
            public void onItemClick(int pos, int posInside) {
                if (null != mList && pos <= mList.size() - 1) {
                    WalletListItem parentItem = mList.get(pos);
                    // Both the row index and the sub-item index are bounds-checked, and a row with
                    // no moduleItems ignores content taps.
                    if (null != parentItem.moduleItems && posInside <= parentItem.moduleItems.size() - 1) {
                        WalletListSubItem item = parentItem.moduleItems.get(posInside);

                        WalletOmegaUtils.event(item.eventId, item.eventParams);

                        jumpToNextPage(item.url);
                    }
                }
            }
        };
    }


    private void jumpToNextPage(String uriString) {
        if (!TextUtils.isEmpty(uriString)) {
            // A URI with the "fusion=true" marker goes to the in-app web page even when its scheme
            // is not http.
            if (uriString.contains("fusion=true")) {
                WebBrowserUtil.startInternalWebActivity(mActivity, appendQueryParam(uriString), "");
            } else {
                if (uriString.startsWith("http") || uriString.startsWith("https")) {
                    WebBrowserUtil.startInternalWebActivity(mActivity, appendQueryParam(uriString), "");
                } else {
                    jumpToNextNativePage(uriString);
                }
            }
            // This is set even when the native launch fails inside jumpToNextNativePage, so the
            // next resume always reloads.
            mNeedRefresh = true;
        }
    }

    private void jumpToNextNativePage(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }

        if (uriString.equalsIgnoreCase(URI_COUPONS_LIST)) {
            WalletVoucherListActivity.launch(mActivity, mParam);
        } else if (uriString.equalsIgnoreCase(URI_INSURANCE_LIST)) {
            WalletInsuranceListActivity.launch(mActivity, mParam);
        } else if (uriString.equalsIgnoreCase(URI_PAY_METHOD_LIST)) {
            SignListActivity.launch(mActivity);
        } else {
            // Any other non-empty URI is tried as an ACTION_VIEW intent. Exceptions such as no
            // matching activity are printed and not rethrown.
            try {
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String appendQueryParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // This map supplies the city id and token values appended below.
        Map<String, Object> baseParam = PayBaseParamUtil.getAllParams(this);

        String restUrl = "";
        // This is a plain substring test, so "fcityid" anywhere in the URL, including in the path,
        // skips adding the city id.
        if (!url.contains("fcityid")) {
            restUrl = "&fcityid=" + baseParam.get("trip_city_id");
        }

        // the user's token goes only to the app's trusted hosts, over https
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && OilBusinessAgent.checkWhiteUrl(this, url)) {
            restUrl += "&token=" + baseParam.get("token");
        }

        if (!TextUtils.isEmpty(restUrl)) {
            if (url.contains("?")) {
                url += restUrl;
            } else {
                url += restUrl.replaceFirst("&", "?");
            }
        }
        return url;
    }

    /**
     * Empty in this class. onResumeFragments calls it with false after a return from an opened
     * page, and the empty view calls it with true on a tap.
     */
    protected void requestData(boolean isNeedProgress) {

    }
}
