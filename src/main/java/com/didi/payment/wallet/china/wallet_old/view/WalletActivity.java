/*
 * Shows the wallet screen: a list of wallet entries and an optional ad image, both filled from a
 * WalletInfo that the presenter hands back through updateView. onCreate builds the views, reads
 * the payParam map from the launching intent and calls loadContentView. loadContentView either
 * asks the presenter to query or, after recreation, redraws the saved WalletInfo. Tapping a row
 * sends its url to an in-app web page, the payment-method list or a system VIEW intent, then sets
 * mNeedRefresh so that onResumeFragments queries again on return. The presenter also drives the
 * progress dialog, the error toasts and the empty and tip views, which swap visibility with the
 * list.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.omega.OmegaUtil;
import com.didi.payment.wallet.china.wallet_old.presenter.IWalletPresenter;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.fastframe.view.SavedInstance;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.hybrid.OilBusinessAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends FragmentActivity implements IWalletView {
    /**
     * Compared case-insensitively with a row's url; a match opens SignListActivity instead of
     * firing a VIEW intent.
     */
    protected static final String URI_PAY_METHOD_LIST = "OneTravel://one/payment_method";
    private CommonTitleBar mCommonTitleBar;

    private ListView mListView;

    private ViewGroup mEmptyLayout;
    private View mTipContainer;

    /**
     * The stubs stay null until first use and act as "already inflated" markers, because a
     * ViewStub can be inflated only once.
     */
    private ViewStub mEmptyViewStub = null;
    private ViewStub mTipViewStub = null;

    private ImageView mAdImageView;

    private WalletAdapter mAdapter;

    /**
     * Holds the last WalletInfo shown; loadContentView redraws it when the activity is recreated
     * from a saved state.
     */
    @SavedInstance
    private WalletInfo mInfo;

    private IWalletPresenter mPresenter;

    private ProgressDialogFragment mProgressDialog;
    /**
     * Set when the dialog is shown and cleared on dismiss, so repeated showProgressDialog calls
     * only change the text instead of adding the fragment again.
     */
    private boolean mIsProgressShow;

    private Toast mToast;

    @SavedInstance
    private boolean mNeedRefresh;

    @SavedInstance
    private HashMap<String, Object> mWalletParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, like the setTheme call in initStatusBar, so both take effect
        // before the layout is inflated.
        UIUtils.setFontSizeFixed(this);
        initStatusBar();
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialogFragment();

        setContentView(R.layout.wallet_activity_wallet_main_list_old);
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.setTitle(R.string.wallet_title);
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
                WalletItemInfo info = mAdapter.getItem(position);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.eventId)) {
                        OmegaSDK.trackEvent(info.eventId);
                    }
                    if (!TextUtils.isEmpty(info.url)) {
                        // Urls carrying fusion=true and urls starting with http both open the
                        // internal web page, with the city id and possibly the token appended by
                        // appendQueryParam.
                        if (info.url.contains("fusion=true")) {
                            WebBrowserUtil.startInternalWebActivity(WalletActivity.this, appendQueryParam(info.url), "");
                        } else if (info.url.startsWith("http") || info.url.startsWith("https")) {
                            WebBrowserUtil.startInternalWebActivity(WalletActivity.this, appendQueryParam(info.url), "");
                        } else {
                            if (info.url.equalsIgnoreCase(URI_PAY_METHOD_LIST)) {
                                SignListActivity.launch(WalletActivity.this);
                            } else {
                                // Any other url, such as a deep link, goes to whatever activity
                                // handles ACTION_VIEW; if none does, startActivity throws and the
                                // catch only logs it.
                                try {
                                    Uri linkUri = Uri.parse(info.url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
                                    WalletActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Set even when the row had no url, so every tap leads to one refresh on the next
                // resume.
                mNeedRefresh = true;
            }
        });
        mAdImageView = (ImageView) findViewById(R.id.wallet_ad);

        mPresenter = new WalletPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the payParam extra, which may be null; then the first query
            // receives null and onResumeFragments skips its refreshes.
            mWalletParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
        loadContentView(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the fixed font size whenever the system font scale changes to anything other
        // than 1.
        if (newConfig.fontScale != 1) {
            UIUtils.setFontSizeFixed(this);
        }
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before querying, so one tap causes only one refresh; this refresh
        // passes false where the first load passes true.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            if (mPresenter != null && mWalletParam != null) {
                mPresenter.query(mWalletParam, false);
            }
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start, or a retry from the empty view that passes null, queries the presenter
        // and logs the wallet event. A recreation instead redraws mInfo without a network call.
        if (savedInstanceState == null) {
            mPresenter.query(mWalletParam, true);
            OmegaSDK.trackEvent(OmegaUtil.KEY_WALLET);
        } else {
            updateView(mInfo);
        }
    }

    @Override
    public void updateView(final WalletInfo info) {
        // A null info is ignored, so a recreation without saved info leaves the screen as
        // inflated.
        if (mListView != null && info != null) {
            mInfo = info;
            setTitle(info.title);
            mCommonTitleBar.setTitle(info.title);
            ArrayList<WalletItemInfo> infos = info.buildItemInfo();
            // The adapter is created on the first update; later updates hand the new item list to
            // the existing adapter.
            if (mAdapter == null) {
                mAdapter = new WalletAdapter(this, infos);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshView(infos);
            }

            if (info.adInfo != null && !TextUtils.isEmpty(info.adInfo.image)) {
                mAdImageView.setVisibility(View.VISIBLE);
                // The image is loaded through Glide with the application context and a
                // RoundTransform.
                Glide.with(getApplicationContext()).load(Uri.parse(info.adInfo.image)).transform(new RoundTransform(getApplicationContext(), 4)).into(mAdImageView);

                mAdImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this info, so a tap opens the ad url of the
                        // WalletInfo bound at that time; unlike list rows, no query parameters are
                        // appended.
                        WebBrowserUtil.startInternalWebActivity(WalletActivity.this, info.adInfo.url, "");
                    }
                });
            } else {
                mAdImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        try {
            // The text is set even when the dialog is already showing, so a second call updates
            // the visible message.
            mProgressDialog.setContent(message, cancelable);
            if (mIsProgressShow) {
                return;
            }
            FragmentManager manager;
            manager = getSupportFragmentManager();
            // isAdded guards against showing a fragment that is still attached.
            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(manager, ProgressDialogFragment.class.getSimpleName());

                mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // If show throws, for example once the state has been saved, the fallback uses
            // reflection to set FragmentManagerImpl's mStateSaved field to false and shows the
            // dialog again; any failure here is swallowed.
            try {
                FragmentManager manager = getSupportFragmentManager();
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field fld = clazz.getDeclaredField("mStateSaved");
                fld.setAccessible(true);
                fld.set(manager, false);

                mProgressDialog.setContent(message, cancelable);
                mProgressDialog.show(manager, mProgressDialog.getClass().getSimpleName());
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        // Uses the default loading string as the message.
        showProgressDialog(getString(R.string.wallet_toast_loading), cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismiss, so a dismiss that throws does not block the next
            // show.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToastInfo(String message) {

    }

    @Override
    public void showToastComplete(String message) {

    }

    @Override
    public void showToastError(String message) {
        if (!TextUtils.isEmpty(message)) {
            int duration = Toast.LENGTH_SHORT;
            // Messages longer than 20 characters use LENGTH_LONG: a 25-character message shows
            // long, a 20-character one short. The previous toast is cancelled first so that errors
            // do not queue up.
            if (message.length() > 20) {
                duration = Toast.LENGTH_LONG;
            }
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, message, duration);
            mToast.show();
        }
    }

    @Override
    public void showToastError(String message, boolean longToast) {
        // Unlike the one-argument form, only null is rejected; an empty string still reaches
        // ToastHelper.
        if (message == null) {
            return;
        }
        if (longToast) {
            ToastHelper.showLongError(this, message);
        } else {
            ToastHelper.showShortError(this, message);
        }
    }

    @Override
    public void showToastInfo(String message, boolean longToast) {

    }

    @Override
    public void showToastComplete(String message, boolean longToast) {

    }

    @Override
    public void showDialog(String title, String content, String negativeButton, String positiveButton, CommonDialog.ButtonType buttonType, CommonDialog.CommonDialogListener dialogListener) {

    }

    @Override
    public void showEmptyView() {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }
        // The stub is found and inflated only on the first call; later calls reuse mEmptyLayout.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout retries through loadContentView(null), which queries with
            // payParam again and logs the wallet event again.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContentView(null);
                }
            });
        }
    }

    @Override
    public void updateTipView(String msg) {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (mAdImageView != null) {
            mAdImageView.setVisibility(View.GONE);
        }
        // Inflated once in the same way as the empty stub; later calls only update the text.
        if (mTipViewStub == null) {
            mTipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            mTipViewStub.inflate();
            mTipContainer = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if (mTipContainer != null) {
            mTipContainer.setVisibility(View.VISIBLE);
            TextView view = (TextView) mTipContainer.findViewById(R.id.one_payment_wallet_empty_tip_text);
            view.setText(msg);
        }
    }

    /**
     * Shows the list and hides whichever empty or tip view has been inflated; the ad image
     * visibility is left to updateView.
     */
    @Override
    public void showContentView() {
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (mTipContainer != null) {
            mTipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    /**
     * Returns "" for an empty url, otherwise the url with any added query parameters.
     */
    private String appendQueryParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String appendParam = "";
        // The checks below are plain substring tests, so any "fcityid" or "token" text anywhere in
        // the url suppresses that parameter.
        Map<String, Object> map = PayBaseParamUtil.getAllParams(this);
        if (!url.contains("fcityid")) {
            // The value comes from trip_city_id in PayBaseParamUtil's parameter map.
            appendParam += "&fcityid=" + map.get("trip_city_id");
        }
        // the user's token goes only to the app's trusted hosts, over https
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && OilBusinessAgent.checkWhiteUrl(this, url)) {
            appendParam += "&token=" + map.get("token");
        }
        if (TextUtils.isEmpty(appendParam)) {
            return url;
        } else if (url.contains("?")) {
            return url + appendParam;
        } else {
            return url + appendParam.replaceFirst("&", "?");
        }
    }
}
