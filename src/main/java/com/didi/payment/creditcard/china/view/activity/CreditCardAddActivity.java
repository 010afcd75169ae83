/*
 * Collects a credit card's number, expiry date and security code, optionally filling the number
 * from a camera scan, and hands them to CreditCardPresenter to bind the card. The presenter calls
 * back through the CreditCardContract.View methods here to show loading or errors, open a bank
 * verification web page, and report success. onCreate reads the launch parameter first, and
 * without it the page only closes. Card scanning is prepared 500 ms after creation, and a
 * three-state field records whether that preparation has not started, is running or has finished,
 * which decides what a tap on the camera icon does. Every close goes through finish, which logs
 * whether binding succeeded.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.aoe.core.AoeClient;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.ocr.ScanHelper;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.presenter.CreditCardPresenter;
import com.didi.payment.creditcard.china.utils.CompatUtil;
import com.didi.payment.creditcard.china.utils.InputTools;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.payment.creditcard.china.utils.NoDoubleClickListener;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.china.view.widget.CheckTipDialogFragment;
import com.didi.payment.creditcard.china.view.widget.WatchViewHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditCardAddActivity extends CreditCardBaseActivity implements CreditCardContract.View {

    /**
     * Intent extra key under which the caller must put a serializable AddCardActivityParam;
     * initParam reads it.
     */
    public static final String CREDIT_CARD_EXTRA_PARAM = "credit_card_param";

    /**
     * States of scan preparation read by startOcrScan: 0 before it starts, 1 once the delayed task
     * in onCreate starts it, 2 after mAoeReadyListener has run.
     */
    private static final int BANKOCR_STATUS_NOT_INIT  = 0;
    private static final int BANKOCR_STATUS_INITING   = 1;
    private static final int BANKOCR_STATUS_INIT_FINISH = 2;

    private static final int INITIATIVE_SCAN_REQUEST_CODE = 603;

    private TextView tv_card_no_title;
    private TextView tv_date_title;
    private TextView tv_cvv_title;
    private TextView tv_card_hint;
    private CardEditText et_card;
    private CardEditText et_date;
    private CardEditText et_cvv;
    private ImageView iv_card_icon;
    private ImageView iv_camera_icon;
    private ImageView iv_date_tip;
    private ImageView iv_cvv_tip;
    private LinearLayout ll_protocol;
    private ImageView iv_protocol;
    private TextView tv_protocol;
    private TextView tv_protocol_summary;
    private Button btn_commit;
    private TextView tv_safe_tip;
    private LinearLayout ll_safe_tip;

    private CreditCardPresenter mPresenter;
    private CheckTipDialogFragment mCheckTipDialogFragment;
    private WatchViewHelper mWatchViewHelper;

    private String protocolUrl;
    /**
     * Channel handed to WatchViewHelper and checked by processProtocol; initData sets it to 192
     * for the "master" vendor, and otherwise it stays 150.
     */
    private int channelId = 150;
    private AddCardActivityParam mParam;
    /**
     * Card number from the last scan, or empty after a failed scan; it is sent with the bind
     * request together with mIsOcrUsed.
     */
    private String mOcrCardNo;
    /**
     * Error text returned by a verification page through onActivityResult, which the presenter
     * reads back through getSignH5ErrMsg.
     */
    private String m3DPageMsg;
    /**
     * Set only by onSignSuccess, so finish can tell a successful bind from the user leaving.
     */
    private boolean mIsSignSuccess;
    private boolean mIsOcrUsed;
    /**
     * Set in initData; commit subtracts it to report how long the user stayed on the page.
     */
    private long mPageStartTime;
    private int mBankOcrInitStatus = BANKOCR_STATUS_NOT_INIT;

    /**
     * Runs when scan preparation answers. The camera icon stays visible only if the device
     * supports scanning and the launch parameter allows it, so this can hide an icon that initView
     * showed. The state becomes finished even when scanning is unsupported.
     */
    private AoeClient.ReadyListener mAoeReadyListener = new AoeClient.ReadyListener() {
        @Override
        public void notify(boolean support) {
            if (support && mParam != null && mParam.isSupportOcr) {
                iv_camera_icon.setVisibility(View.VISIBLE);
            } else {
                iv_camera_icon.setVisibility(View.GONE);
            }
            mBankOcrInitStatus = BANKOCR_STATUS_INIT_FINISH;
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(CardScanResult cardScanResult) {
            // Only a result code of 0 with a non-empty number fills the card field and moves the
            // cursor to its end. Any other result still marks scanning as used, but with an empty
            // scanned number.
            if (cardScanResult != null && cardScanResult.resultCode == 0 && !TextUtils.isEmpty(cardScanResult.cardNumber)) {
                mIsOcrUsed = true;
                mOcrCardNo = cardScanResult.cardNumber;
                et_card.setText(cardScanResult.cardNumber);
                et_card.setSelection(et_card.length());
            } else {
                mIsOcrUsed = true;
                mOcrCardNo = "";
            }
            // Codes 0 and 1 show no dialog. For example, code 1 clears the scanned number
            // silently, while code 2 also shows the not-supported error.
            if (cardScanResult != null
                    && cardScanResult.resultCode != 0
                    && cardScanResult.resultCode != 1) {
                showErrorDialog(getString(R.string.one_payment_creditcard_global_error_ocr_not_support));
            }

        }
    };

    /**
     * Remembers which input had focus before a tip dialog opens, checking the security code, then
     * the date, then the card number. After the dialog closes it reopens the keyboard on that
     * input; if none had focus, the keyboard stays closed.
     */
    private CheckTipDialogFragment.DialogCallback mCheckDialogCallback = new CheckTipDialogFragment.DialogCallback() {
        private EditText mReOpenSoftEditText;

        @Override
        public void beforeShow() {
            if (et_cvv.isFocused()) {
                mReOpenSoftEditText = et_cvv;
            } else if (et_date.isFocused()) {
                mReOpenSoftEditText = et_date;
            } else if (et_card.isFocused()) {
                mReOpenSoftEditText = et_card;
            } else {
                mReOpenSoftEditText = null;
            }
        }

        @Override
        public void afterDismiss() {
            if (mReOpenSoftEditText != null) {
                InputTools.showKeyboard(mReOpenSoftEditText);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and status bar are set before super.onCreate so they apply to the window it
        // creates.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_add_credit_card);
        initData();
        // When initData found no parameter, finishing has already been requested and the views are
        // never bound, so nothing below may run.
        if (mParam == null) {
            return;
        }
        initView();

        // Scanning is prepared on the main thread half a second later instead of during onCreate.
        // Until mAoeReadyListener runs, the state stays at 1 and camera taps do nothing.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mBankOcrInitStatus = BANKOCR_STATUS_INITING;
                ScanHelper.init(getApplicationContext(), mAoeReadyListener);
            }
        }, 500);
    }

    /**
     * initParam must run first: the presenter, vendor branch and protocol URL all read mParam. If
     * mParam is null, onBackPressed only schedules finish, so the rest of the setup is skipped.
     */
    private void initData() {
        initParam();
        if (mParam == null) {
            return;
        }
        // The presenter gets the host chosen by the parameter's domain and the vendor type, and
        // the vendor type also chooses which request is sent below.
        this.mPresenter = new CreditCardPresenter(this, Server.getHost(getActivity(), mParam.domain), mParam.vendorType);
        // This must run before initView, because processProtocol and WatchViewHelper read
        // channelId.
        if ("master".equals(mParam.vendorType)) {
            channelId = 192;
            this.mPresenter.requestCreateMpgsSession();
        } else {
            this.mPresenter.requestAydenPublicKey();
        }
        protocolUrl = mParam.protocolUrl;
        mPageStartTime = System.currentTimeMillis();
        OmegaErrorCounter.resetValue();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // The cast throws ClassCastException if a different serializable type was stored under
            // this key.
            mParam = (AddCardActivityParam) intent.getSerializableExtra(CREDIT_CARD_EXTRA_PARAM);
        }
        if (mParam == null) {
            onBackPressed();
        }
    }

    private void initView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_card_no_title = (TextView) findViewById(R.id.tv_card_no_title);
        tv_date_title = (TextView) findViewById(R.id.tv_date_title);
        tv_cvv_title = (TextView) findViewById(R.id.tv_cvv_title);
        tv_card_hint = (TextView) findViewById(R.id.tv_card_hint);

        iv_card_icon = (ImageView) findViewById(R.id.iv_card_icon);
        iv_camera_icon = (ImageView) findViewById(R.id.iv_camera_icon);
        iv_date_tip = (ImageView) findViewById(R.id.iv_date_tip);
        iv_cvv_tip = (ImageView) findViewById(R.id.iv_cvv_tip);
        tv_safe_tip = (TextView) findViewById(R.id.tv_safe_tip);
        ll_safe_tip = (LinearLayout) findViewById(R.id.ll_safe_tip);

        et_card = (CardEditText) findViewById(R.id.et_card);
        et_card.setType(CardEditText.TYPE.CARD_NUMBER);
        et_card.setMaxLength(23);
        et_date = (CardEditText) findViewById(R.id.et_date);
        et_date.setMaxLength(5);
        et_date.setType(CardEditText.TYPE.DATE);
        et_cvv = (CardEditText) findViewById(R.id.et_cvv);
        et_cvv.setType(CardEditText.TYPE.CVV);
        et_cvv.setMaxLength(4);
        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        iv_protocol = (ImageView) findViewById(R.id.iv_protocol);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol_summary = (TextView) findViewById(R.id.tv_protocol_summary);
        // Called here because initData has already settled channelId, which decides whether the
        // agreement row is shown.
        processProtocol();
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // The commit button starts disabled and is handed to WatchViewHelper with the inputs at
        // the end of this method.
        btn_commit.setEnabled(false);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtils.event(getContext(), "pas_creditcard_next_ck");
                commit();
                OmegaUtils.event(getContext(), "fin_wallet_payment_set_pasfree_forecard_cfm_ck");
            }
        });
        iv_camera_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startOcrScan(INITIATIVE_SCAN_REQUEST_CODE);
            }
        });

        mCheckTipDialogFragment = new CheckTipDialogFragment(this);
        iv_date_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tip icon opens the one shared dialog fragment with the same callback, so
                // focus and keyboard are restored after any of them.
                mCheckTipDialogFragment.show(3, mCheckDialogCallback);
                OmegaUtils.event(getContext(), "pas_creditcard_vldhlp_cl");
            }
        });

        final String cidHint = getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        iv_cvv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog kind depends on the hint shown at tap time: the CID hint or any hint
                // longer than 3 characters picks kind 2, and anything else picks kind 1. For
                // example, a hint of "1234" picks 2 and "123" picks 1.
                String cvvHint = et_cvv.getHint().toString().trim();
                boolean isCidHint = cidHint.equals(cvvHint);
                if (isCidHint || cvvHint.length() > 3) {
                    mCheckTipDialogFragment.show(2, mCheckDialogCallback);
                    OmegaUtils.event(getContext(), "pas_creditcard_cidhlp_cl");
                } else {
                    mCheckTipDialogFragment.show(1, mCheckDialogCallback);
                    OmegaUtils.event(getContext(), "pas_creditcard_cvvhlp_cl");
                }

            }
        });

        // An empty safeMsg hides the whole safe-tip row, not only its text.
        if (TextUtils.isEmpty(mParam.safeMsg)) {
            ll_safe_tip.setVisibility(View.GONE);
        } else {
            tv_safe_tip.setText(mParam.safeMsg);
        }
        // The initial icon visibility comes from the parameter alone; mAoeReadyListener later
        // re-evaluates it together with device support.
        if (mParam.isSupportOcr) {
            iv_camera_icon.setVisibility(View.VISIBLE);
        } else {
            iv_camera_icon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mParam.topTipsMsg)) {
            tv_card_hint.setVisibility(View.GONE);
        } else {
            tv_card_hint.setVisibility(View.VISIBLE);
            tv_card_hint.setText(mParam.topTipsMsg);
        }

        // The helper is configured with apolloName and the current channelId, and is given the
        // three inputs, the commit button, the card icon, the titles and the protocol icon.
        mWatchViewHelper = new WatchViewHelper(this, mParam.apolloName);
        mWatchViewHelper.setChannel(channelId);
        mWatchViewHelper.watch(et_card, et_date, et_cvv, btn_commit,
                iv_card_icon, tv_card_no_title, tv_date_title, tv_cvv_title, iv_protocol);

        InputTools.showKeyboard(et_card);
        // Runs after processProtocol, so it can hide the row that processProtocol made visible.
        checkTripCityId();
    }

    private void checkTripCityId() {
        // the protocol row is hidden for trip city 357
        if (PayBaseParamUtil.getIntParam(this, "trip_city_id") == 357) {
            ll_protocol.setVisibility(View.GONE);
        }
    }

    private void processProtocol() {
        // Only channel 192, which is set for the "master" vendor, shows the agreement row; every
        // other channel hides it.
        if (channelId == 192) {
            ll_protocol.setVisibility(View.VISIBLE);
            String content1 = getString(R.string.one_payment_creditcard_protocol1);
            String content2 = getString(R.string.one_payment_creditcard_protocol2);
            View.OnClickListener onClickProtocol = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A protocolUrl from the launch parameter takes priority; an empty one falls
                    // back to the server's default agreement page.
                    if (!TextUtils.isEmpty(protocolUrl)) {
                        WebBrowserUtil.startInternalWebActivity(CreditCardAddActivity.this, protocolUrl, "");
                    } else {
                        WebBrowserUtil.startInternalWebActivity(CreditCardAddActivity.this, Server.addCardProtocol(CreditCardAddActivity.this), "");
                    }
                }
            };
            // Only the second string is clickable. With a 10-character first part and a
            // 6-character second part, the span covers offsets 10 to 16.
            String allContent = content1 + content2;
            SpannableString content = new SpannableString(allContent);
            int start = content1.length(), end = allContent.length();
            Clickable c = new Clickable(onClickProtocol);
            content.setSpan(c, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_protocol.setText(content);
            // Without LinkMovementMethod, taps on the span would not reach Clickable.
            tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ll_protocol.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from any page started for a result, including the verification page
        // started with request code 1. When no data comes back, the previous message is kept.
        // Every return asks the presenter to poll the binding result, whatever the result code.
        if (data != null) {
            m3DPageMsg = data.getStringExtra("ADYEN_ERROR_MSG");
        }
        this.mPresenter.pollSignResult();
    }

    /**
     * These overrides widen the base class's protected helpers into the public
     * CreditCardContract.View methods that the presenter calls.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public FragmentActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void openAyden3DPage(String url, String postData, String backUrl) {
        // The web page loads url with postData and is started with request code 1, so its return
        // lands in onActivityResult and triggers polling.
        WebSignParam param = new WebSignParam();
        param.activity = CreditCardAddActivity.this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        param.url = url;
        param.postData = postData;
        param.backUrl = backUrl;
        param.requestCode = 1;
        WebBrowserUtil.startCreditCardWebActivity(param);
    }

    @Override
    public void openMpgs3DPage(String bankUrl) {
        // Verification goes through MpgsManager with the bank's URL and an empty second argument;
        // this path does not set m3DPageMsg.
        MpgsManager.getInstance().verify3DSecure(this, bankUrl, "");
    }

    @Override
    public String getSignH5ErrMsg() {
        return m3DPageMsg;
    }

    @Override
    public void onSignSuccess() {
        Intent intent = new Intent();
        // The success extra goes on the result intent before finishing, and the flag is set first
        // so that finish reports success.
        CompatUtil.putSuccessResultExtra(intent);
        setResult(Activity.RESULT_OK, intent);
        mIsSignSuccess = true;
        finish();
    }

    @Override
    public void showErrorDialog(String errMsg) {
        // The OK button only closes the dialog, which leaves the user on the page to correct the
        // input.
        PayChinaDialog.show(this, getSupportFragmentManager(), errMsg, new PayChinaDialog.OkCallback() {
            @Override
            public void onOk() {
                //donothing
            }
        });
    }

    /**
     * Both the system back and the title-bar back return RESULT_CANCELED to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Logs on every call, including when initParam closes the page for a missing parameter, which
     * counts as a failure.
     */
    @Override
    public void finish() {
        super.finish();
        OmegaUtils.event(this, "pas_creditcard_return_ck");
        if (mIsSignSuccess) {
            OmegaErrorCounter.onAddCardSuccessEvent(this);
        } else {
            OmegaErrorCounter.onAddCardFailureEvent(this);
        }
    }

    /**
     * Builds the bind request from the three inputs with spaces removed, plus the launch
     * parameters. Card organization and type are derived from the number by the bin rule chosen
     * for apolloName.
     */
    private void commit() {
        AddCardQueryParam queryParam = new AddCardQueryParam();
        queryParam.cardNo = et_card.getTextWithoutSpace();
        queryParam.cardDate = et_date.getTextWithoutSpace();
        queryParam.cardCvv = et_cvv.getTextWithoutSpace();
        ICardBinRule cardBinRule = CardBinRuleFactory.createCardBinRule(
                getContext(), mParam.apolloName);
        queryParam.cardOrg = cardBinRule.getCardOrg(queryParam.cardNo);
        queryParam.cardType = cardBinRule.getCardType(queryParam.cardNo);
        queryParam.isOcrUsed = mIsOcrUsed;
        queryParam.ocrCardNo = mOcrCardNo;
        queryParam.bindType = mParam.bindType;
        queryParam.orderId = mParam.orderId;
        queryParam.productLine = mParam.productLine;
        queryParam.isSignAfterOrder = mParam.isSignAfterOrder;
        // Stay time in milliseconds as a string; for example, a tap 42000 ms after initData gives
        // "42000".
        queryParam.stayTime = (System.currentTimeMillis() - mPageStartTime) + "";
        mPresenter.addCreditCard(queryParam);
    }

    /**
     * Once preparation has finished, a tap starts scanning. Before the delayed task has run (state
     * 0), a tap starts preparation without scanning, and while the state is 1 a tap does nothing.
     */
    private void startOcrScan(int requestCode) {
        if (mBankOcrInitStatus == BANKOCR_STATUS_INIT_FINISH) {
            ScanHelper.scan(this, "", mScanCallback);
        } else if (mBankOcrInitStatus == BANKOCR_STATUS_NOT_INIT) {
            ScanHelper.init(getApplicationContext(), mAoeReadyListener);
        }
    }

    /**
     * A span that forwards its click to a listener and draws its text in a fixed color without an
     * underline, replacing the default link style.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#fc9153"));
            ds.setUnderlineText(false);
        }
    }
}
