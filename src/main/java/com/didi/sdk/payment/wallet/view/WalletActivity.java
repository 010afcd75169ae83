/*
 * Screen listing the wallet's entries with an optional ad image. onCreate wires the views, reads
 * the query parameters from the "payParam" intent extra and calls loadContentView, which either
 * asks WalletPresenter for data or, after a restore, redraws the saved mInfo. The presenter
 * answers through the IWalletView methods here: updateView, showContentView, showEmptyView,
 * updateTipView and the progress and toast calls. Tapping an entry opens its url and sets
 * mNeedRefresh, so onResumeFragments quietly queries again when the user comes back.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.sdk.payment.wallet.omega.OmegaUtil;
import com.didi.sdk.payment.wallet.presenter.IWalletPresenter;
import com.didi.sdk.payment.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钱包的主页
 */
@Deprecated
public class WalletActivity extends FragmentActivity implements IWalletView {

    public static final String TAG = "TitleBarWalletActivity";
    public static final String EXTRA_WALLET_PARAM = "extraWalletParam";
    private CommonTitleBar mCommonTitleBar;
    private ListView mListView;
    private WalletAdapter mAdapter;
    /**
     * Kept across recreation so loadContentView can redraw without a new request.
     */
    @SavedInstance
    private WalletInfo mInfo;
    private ViewGroup mEmptyLayout;
    private ImageView mAdImageView;
    /**
     * Query parameters read from the "payParam" intent extra and passed unchanged to every
     * presenter query.
     */
    @SavedInstance
    private HashMap<String, Object> mWalletParam;

    /**
     * Set on each item tap and consumed in onResumeFragments to refetch once after the opened page
     * returns.
     */
    @SavedInstance
    private boolean mNeedRefresh;

    private IWalletPresenter mPresenter;

    private Toast mToast;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Tracks whether this activity has asked the dialog to show, so repeated show calls do not add
     * it twice.
     */
    private boolean mIsProgressShow;
    private ViewStub mEmptyViewStub = null;
    private ViewStub mTipViewStub = null;
    private View mTipContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because setTheme must be applied before the activity's views
        // are created.
        initStatusBar();
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialogFragment();
        setContentView(R.layout.one_payment_wallet_main_with_titlebar);
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.setTitle(R.string.one_payment_wallet_title);
        mCommonTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.wallet_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions include spacer rows, so the adapter's flat list is indexed directly
                // rather than WalletInfo.getUrlFromPostion.
                WalletItemInfo info = mAdapter.getItem(position);
                if (null != info) {
                    if (!TextUtils.isEmpty(info.eventId)) {
                        OmegaSDK.trackEvent(info.eventId);
                    }
                    if (!TextUtils.isEmpty(info.url)) {

                        // URLs containing "fusion=true" go to the fusion web page, other http(s)
                        // URLs to the internal browser, both with fcityid appended; any other
                        // scheme is sent as an ACTION_VIEW intent, and failures there such as no
                        // handling app are only printed.
                        if (info.url.contains("fusion=true")) {
                            BrowserUtil.startFusionWebActivity(WalletActivity.this, "", convertUrl(info.url));
                        } else if (info.url.startsWith("http") || info.url.startsWith("https")) {
                            BrowserUtil.startInternalWebActivity(WalletActivity.this, "", convertUrl(info.url));
                        } else {
                            try {
                                Uri uri = Uri.parse(info.url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }

                // Set even when the entry had no url, so every tap leads to a refresh on return.
                mNeedRefresh = true;

            }
        });
        mAdImageView = (ImageView) findViewById(R.id.wallet_ad);

        mPresenter = new WalletPresenter(this, this);

        // 从Intent拿外面传进来的参数
        Intent i = getIntent();
        if(null != i){
            // Unchecked cast; stays null when the extra is missing, in which case
            // onResumeFragments skips refreshing.
            mWalletParam = (HashMap<String, Object>) i.getSerializableExtra("payParam");
        }

        loadContentView(savedInstanceState);
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true,
                getResources().getColor(R.color.white));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // 如果需要刷新的时候, 需要在onResume的时候执行一遍
        if (mNeedRefresh) {
            // Cleared before querying so one tap triggers a single refresh, passed with isFirst
            // false so no dialog or error toast appears.
            mNeedRefresh = false;
            if (mPresenter != null && null != mWalletParam) {
                mPresenter.query(mWalletParam, false);
            }
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // 如果已经保存了实体对象, 则直接更新页面
        if (savedInstanceState == null) {
            // A fresh start always fetches with the progress dialog and records the wallet-open
            // analytics event; the empty view's click also comes here with null to retry.
            mPresenter.query(mWalletParam, true);
            OmegaSDK.trackEvent(OmegaUtil.KEY_WALLET);
        } else {
            updateView(mInfo);
        }
    }

    @Override
    public void updateView(WalletInfo info) {
        // Ignores null data, e.g. when nothing was saved before recreation.
        if (null == mListView || info == null) {
            return;
        }
        // Stored so the data survives recreation through @SavedInstance.
        mInfo = info;


        setTitle(info.title);
        mCommonTitleBar.setTitle(info.title);
        // May be null when the info has no entries; the adapter treats a null list as zero rows.
        ArrayList<WalletItemInfo> infoList = info.buildItemInfo();
        // The adapter is created on the first update and only given a new list afterwards, keeping
        // the ListView bound to one adapter.
        if (null == mAdapter) {
            mAdapter = new WalletAdapter(this, infoList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.refreshView(infoList);
        }
        if (info.adInfo != null && !TextUtils.isEmpty(info.adInfo.image)) {
            mAdImageView.setVisibility(View.VISIBLE);
            // Loads the ad through Glide with rounded corners; tapping it opens the ad url in the
            // internal browser without fcityid.
            Glide.with(getApplicationContext()).load(Uri.parse(info.adInfo.image)).transform(new RoundTransform(getApplicationContext(),4)).into(mAdImageView);
            mAdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserUtil.startInternalWebActivity(WalletActivity.this,"",info.adInfo.url);
                }
            });
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(String content, boolean isCancelable) {
        Log.d(TAG, "showProgressDialog(String, boolean)");
        try {
            // The text is updated even when the dialog is already showing, so a second call can
            // change the message.
            mProgressDialog.setContent(content, isCancelable);
            if (mIsProgressShow) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // isAdded guards against showing the same fragment twice when mIsProgressShow was
            // reset without the dialog leaving.
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(fragmentManager, ProgressDialogFragment.class.getSimpleName());
                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // If showing throws, sets FragmentManagerImpl's private mStateSaved flag to false
                // by reflection and tries once more; any second failure is ignored and no dialog
                // appears.
                Class fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field hid = fragmentManagerClass.getDeclaredField("mStateSaved");
                hid.setAccessible(true);
                hid.set(fragmentManager, false);

                mProgressDialog.setContent(content, isCancelable);
                mProgressDialog.show(fragmentManager, mProgressDialog.getClass().getSimpleName());
            } catch (Exception ex) {}
        }
    }

    @Override
    public void showProgressDialog(boolean isCancelable) {
        Log.d(TAG, "showProgressDialog(boolean)");
        showProgressDialog(getString(R.string.one_payment_waiting_pay), isCancelable);
    }

    @Override
    public void dismissProgressDialog() {
        Log.d(TAG, "dismissProgressDialog");
        try {
            // The flag is reset before dismiss so a later show is allowed even if dismiss throws,
            // for example when the dialog was never added.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(String msg) {
        Log.d(TAG, "showToast(String)");
    }

    @Override
    public void showToastComplete(String msg) {
        Log.d(TAG, "showToastComplete(String s)");
    }

    @Override
    public void showToastComplete(String msg, boolean isLong) {
        Log.d(TAG, "showToastComplete(String s, boolean b)");
    }

    @Override
    public void showToastInfo(String msg) {
        Log.d(TAG, "showToastInfo(String s)");
    }

    @Override
    public void showToastInfo(String msg, boolean isLong) {
        Log.d(TAG, "showToastInfo(String s, boolean b)");
    }

    @Override
    public void showToastError(String msg) {
        Log.d(TAG, "showToastError(String s)");
        // Empty or null messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int type = Toast.LENGTH_SHORT;
        // Messages longer than 20 characters stay up with LENGTH_LONG; e.g. a 25-character error
        // is long, a 12-character one short.
        if (msg.length() > 20) {
            type = Toast.LENGTH_LONG;
        }
        // Cancels the previous toast so a new error replaces it instead of queueing behind it.
        if (null != mToast) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, type);
        mToast.show();
    }

    @Override
    public void showToastError(String msg, boolean isLong) {
        Log.d(TAG, "showToastError(String s, boolean b)");
        // Unlike the one-argument overload, an empty string is still passed on; only null is
        // dropped.
        if (null == msg) {
            return;
        }
        if (isLong) {
            ToastHelper.showLongError(this, msg);
        } else {
            ToastHelper.showShortError(this, msg);
        }
    }

    @Override
    public void showDialog(String title, String content, String first, String second, CommonDialog.ButtonType buttonType, CommonDialog.CommonDialogListener commonDialogListener) {
        Log.d(TAG, "showDialog(String s, String s1, String s2, String s3, CommonDialog.ButtonType buttonType, CommonDialog.CommonDialogListener commonDialogListener)");
    }

    @Override
    public void showEmptyView() {
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != mAdImageView) {
            mAdImageView.setVisibility(View.GONE);
        }
        // The stub is inflated only once; later calls reuse the inflated layout found by id.
        if (null == mEmptyViewStub) {
            mEmptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        }
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty view retries a full first load with the progress dialog.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContentView(null);
                }
            });
        }
    }

    @Override
    public void updateTipView(String tip) {
        if (null != mListView) {
            mListView.setVisibility(View.GONE);
        }
        if (null != mAdImageView) {
            mAdImageView.setVisibility(View.GONE);
        }
        // Inflated lazily on the first errno-30023 reply; later calls reuse the container and just
        // replace the text.
        if (null == mTipViewStub) {
            mTipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            mTipViewStub.inflate();
            mTipContainer = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if (null != mTipContainer) {
            mTipContainer.setVisibility(View.VISIBLE);
            TextView textView = (TextView)mTipContainer.findViewById(R.id.one_payment_wallet_empty_tip_text);
            textView.setText(tip);
        }
    }

    @Override
    public void showContentView() {
        Log.d(TAG, "showContentView()");
        if (null != mListView) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (null != mTipContainer) {
            mTipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    /**
     * Appends the start city id unless fcityid is already present, choosing the separator by
     * whether a query exists; e.g. "page" becomes "page?fcityid=<id>" and "page?a=1" becomes
     * "page?a=1&fcityid=<id>". Empty input gives "".
     */
    private String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("fcityid")) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&fcityid=" + PayCommonParamsUtil.getInstance().getStartCityId();
        } else {
            return url + "?fcityid=" + PayCommonParamsUtil.getInstance().getStartCityId();
        }
    }
}
