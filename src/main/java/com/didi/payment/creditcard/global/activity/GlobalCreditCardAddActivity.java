/*
 * Collects a new payment card's number, expiry date and security code, validates them, and hands
 * them to a presenter that signs the card, finishing with the card index on success. On create it
 * reads the sign parameters from the intent, asks the presenter for a public key, wires field
 * watchers and validators around one shared card-BIN rule, and starts OCR setup half a second
 * later. A camera scan fills the card number through a callback. The presenter calls back into the
 * view to open a web sign page, offer or reject OCR, report success, or show a failure guide. A
 * result from the web page starts polling, and user actions are recorded as analytics events keyed
 * by the bind type.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.aoe.core.AoeClient;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.base.proxy.ConfigProxyHolder;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.ocr.ScanHelper;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.ocr.OcrDialogUtil;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.presenter.GlobalAddAccountPresenter;
import com.didi.payment.creditcard.global.utils.CheckViewHelper;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.global.utils.WatchViewHelper;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.payment.creditcard.global.widget.Mask;

import java.util.HashMap;
import java.util.Map;

public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements CreditCardAddContract.IView {
    /**
     * Intent extra key: launch stores the serialized SignCardParam under it and initData reads it
     * back.
     */
    private static final String INTENT_EXTRA_SIGN_PARAM = "SIGN_PARAM";
    /**
     * Result extra key carrying the card index that onSignSuccess returns to the caller.
     */
    public static final String RESP_EXTRA_CARD_INDEX = "card_index";
    /**
     * Tells a scan started by tapping the OCR icon apart from one started from a dialog the
     * presenter asked for.
     */
    private static final int INITIATIVE_SCAN_REQUEST_CODE = 0x25b;
    private static final int PASSIVITY_SCAN_REQUEST_CODE = 0x25c;

    // 银行卡OCR初始化状态
    private static final int BANKOCR_STATUS_NOT_INIT = 0;
    /**
     * OCR setup moves from not started to in progress when the delayed init runs, then to finished
     * when the ready listener fires; startOcrScan acts on this value.
     */
    private static final int BANKOCR_STATUS_INITING = 1;
    private static final int BANKOCR_STATUS_INIT_FINISH = 2;

    /**
     * Set to 1 once the user taps the OCR icon and never reset; trackOcrOperation reports it as
     * "status".
     */
    private int mUseOcr;
    private int mBankOcrInitStatus = BANKOCR_STATUS_NOT_INIT;
    /**
     * Error text from the web sign page's result; the presenter reads it back through
     * getSignH5ErrMsg.
     */
    private String mH5Result;
    /**
     * Card number from the last scan, or empty after a failed scan; commit passes it to the
     * presenter along with mIsOcrUsed.
     */
    private String mOcrCardNo;
    /**
     * Becomes true after any scan callback, whether or not a number was read.
     */
    private boolean mIsOcrUsed;

    private SignCardParam mSignParam;
    /**
     * The same rule instance feeds the validator, the watcher and commit, so card type and
     * organisation are judged the same way everywhere.
     */
    private ICardBinRule mCardBinRule;

    private CreditCardAddContract.IPresenter mPresenter;
    private CheckViewHelper mCheckViewHelper;
    private WatchViewHelper mWatchViewHelper;
    /**
     * Last scan result; stays null until the first callback, and getOcrStatus and
     * trackPassivityOcr treat null as no scan.
     */
    private CardScanResult mCardScanResult;

    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;
    private ImageView ivOcr;
    private TextView tvNoticeMsg;
    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;
    private TextView btnCommit;


    /**
     * Decides whether the OCR icon shows once setup reports back, overriding the visibility set in
     * initViewInfo.
     */
    private AoeClient.ReadyListener mAoeReadyListener = new AoeClient.ReadyListener() {

        @Override
        public void notify(boolean ready) {

            if (ready && mSignParam != null && mSignParam.isSupportOcr) {
                ivOcr.setVisibility(View.VISIBLE);
            } else {
                ivOcr.setVisibility(View.GONE);
            }

            // Marked finished even when ready is false, so a later tap goes straight to scanning
            // instead of starting setup again.
            mBankOcrInitStatus = BANKOCR_STATUS_INIT_FINISH;
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(CardScanResult result) {
            // Stored before the check so the analytics helpers see failed results too.
            mCardScanResult = result;

            // Only a zero result code with a non-empty number fills the card field; the cursor is
            // then moved to the end of the text.
            if (result != null && result.resultCode == 0 && !TextUtils.isEmpty(result.cardNumber)) {
                mIsOcrUsed = true;
                mOcrCardNo = result.cardNumber;

                etCard.setText(result.cardNumber);
                etCard.setSelection(etCard.length());
            } else {
                mIsOcrUsed = true;
                mOcrCardNo = "";
            }

            // Logged from the field's current text, so on a failed scan this is whatever the user
            // had already typed.
            String carBin = getCarBin();
            trackPassivityOcr(carBin);
        }
    };


    /**
     * 其他页面跳转到添加银行卡页面的统一入口
     *
     * @param activity    Activity
     * @param requestCode 请求码
     * @param signParams  绑卡信息
     */
    public static void launch(final Activity activity, final int requestCode, final SignCardParam
            signParams) {
        // A null caller is ignored silently, and no page is opened.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, signParams);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 其他页面跳转到添加银行卡页面的统一入口
     *
     * @param fragment    Fragment
     * @param requestCode 请求码
     * @param params      绑卡信息
     */
    public static void launch(final Fragment fragment, final int requestCode, final SignCardParam params) {
        // A fragment not attached to an activity has no context to build the intent from, so
        // nothing is launched.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, params);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_add);

        // initData must run first: initViewInfo depends on mSignParam and creates a default if the
        // intent carried none.
        initData();
        initView();

        // 延迟初始化OCR
        Handler handler = new Handler(getMainLooper());
        // OCR setup is posted 500 ms after create on the main thread; until it runs the status
        // stays not started, so a tap in that window starts setup itself.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mBankOcrInitStatus = BANKOCR_STATUS_INITING;
                ScanHelper.init(getApplicationContext(), mAoeReadyListener);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Back always reports cancellation, with the slide-out animation also used on success.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left,
                R.anim.one_payment_creditcard_out_to_right);
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();

        // 取出绑卡信息
        if (intent != null) {
            // May stay null when the extra is absent; the presenter then gets that null for the
            // public-key request, and initViewInfo substitutes an empty SignCardParam afterwards.
            mSignParam = (SignCardParam) intent.getSerializableExtra(INTENT_EXTRA_SIGN_PARAM);
        }

        // 开始绑卡前需要获取公钥
        mPresenter = new GlobalAddAccountPresenter(this);
        // The key is fetched up front; commit later checks it through checkPublicKey before
        // sending the card data.
        mPresenter.requestPublicKey(mSignParam);

        // 记录【进入绑卡页面】事件
        GlobalOmegaUtils.trackAddCardPageSW(this);
    }

    // 初始化视图
    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        etCard = findViewById(R.id.et_card);
        etDate = findViewById(R.id.et_date);
        etCvv = findViewById(R.id.et_cvv);
        ivOcr = findViewById(R.id.iv_ocr);
        tvNoticeMsg = findViewById(R.id.tv_notice_msg);
        svCardTypeSelect = findViewById(R.id.sv_card_type_select);
        lineCardTypeSelect = findViewById(R.id.line_card_type_select);
        btnCommit = findViewById(R.id.btn_commit);

        tvTitle.setText(getString(R.string.one_payment_creditcard_global_title));
        // Length caps per field; the five-character expiry cap matches the "##/##" mask applied
        // next.
        etCard.setMaxLength(23);
        etDate.setMaxLength(5);
        etDate.addTextChangedListener(Mask.insert("##/##", etDate));
        etCvv.setMaxLength(4);
        etCvv.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts disabled; the button is handed to WatchViewHelper in initViewInfo along with the
        // fields.
        btnCommit.setEnabled(false);

        initClickListeners();
        initViewInfo();
    }

    // 初始化按钮点击监听器
    private void initClickListeners() {

        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Events are recorded before validation, so a tap is logged even when commit
                // rejects the input.
                trackCommitEvent();
                trackOcrOperation();
                commit();
            }
        });

        ivOcr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startOcrScan(INITIATIVE_SCAN_REQUEST_CODE);
                // Marked as used even if startOcrScan only starts setup instead of scanning.
                mUseOcr = 1;
            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GlobalOmegaUtils.trackAddCardPageReturnCK(GlobalCreditCardAddActivity.this);
                onBackPressed();
            }
        });
    }

    /**
     * 初始化视图内容
     */
    private void initViewInfo() {
        // Guarantees a non-null parameter object for every later access such as bindType and
        // noticeMsg.
        if (mSignParam == null) {
            mSignParam = new SignCardParam();
        }

        // cardBinRule
        mCardBinRule = CardBinRuleFactory.createCardBinRule(this, mSignParam.apolloName);

        // 黑卡规则
        BlackCardRule blackCardRule = new BlackCardRule(this, mSignParam.blackCardApolloName);

        // 校验helper
        mCheckViewHelper = new CheckViewHelper(this, mCardBinRule, blackCardRule);

        // 监听helper
        mWatchViewHelper = new WatchViewHelper(mCardBinRule, mCheckViewHelper);
        mWatchViewHelper.initView(etCard, etDate, etCvv, svCardTypeSelect, lineCardTypeSelect, btnCommit);
        mWatchViewHelper.watch();

        // 是否支持OCR
        boolean supportOcr = mSignParam.isSupportOcr
                && com.didi.payment.creditcard.global.ocr.ScanHelper.isSupport(this);
        // Requires both the caller's flag and device support; the ready listener may later change
        // this.
        ivOcr.setVisibility(supportOcr ? View.VISIBLE : View.GONE);

        // 提示消息
        if (!TextUtils.isEmpty(mSignParam.noticeMsg)) {
            tvNoticeMsg.setText(mSignParam.noticeMsg);
        } else {
            tvNoticeMsg.setText(R.string.one_payment_creditcard_global_notice_msg);
        }
    }

    // 提交（每项校验都会执行）
    private void commit() {
        // Each check is evaluated before the && with the running result, so every field is
        // validated and can show its own error even after an earlier one fails.
        boolean isOK = mPresenter.checkPublicKey(mSignParam);
        isOK = mCheckViewHelper.checkEditText(etCard) && isOK;
        isOK = mCheckViewHelper.checkEditText(etDate) && isOK;
        isOK = mCheckViewHelper.checkEditText(etCvv) && isOK;
        isOK = mCheckViewHelper.checkSelectView(svCardTypeSelect, etCard) && isOK;

        // 输入内容不合法时，直接返回
        if (!isOK) {
            return;
        }

        String cardNo = etCard.getTextString();
        String cardExpTime = etDate.getTextString();
        String cardCvv = etCvv.getTextString();
        int cardType = svCardTypeSelect.getCardType();

        // A type of 0 from the selector means none chosen, so the type is derived from the card
        // number by the BIN rule instead.
        if (cardType == 0) {
            cardType = mCardBinRule.getCardType(cardNo);
        }

        int cardOrg = mCardBinRule.getCardOrg(cardNo);
        mPresenter.commit(cardNo, cardExpTime, cardCvv, cardType, cardOrg, mIsOcrUsed, mOcrCardNo, mSignParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with data, whatever the request code, stores the page's error text and starts
        // polling the sign result behind a loading dialog.
        if (data != null) {
            mH5Result = data.getStringExtra("ADYEN_ERROR_MSG");
            showLoadingDialog(getContext().getString(R.string.one_payment_creditcard_global_net_querying));
            mPresenter.pollSignResult();
        }
    }

    @Override
    public void openCreditCardSignPage(String url, String postData, String returnUrl) {
        WebSignParam param = new WebSignParam();
        param.activity = this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        param.url = url;
        param.postData = postData;
        param.backUrl = returnUrl;
        // Request code for the web sign page; its result comes back through onActivityResult.
        param.requestCode = 0x01;
        WebBrowserUtil.startCreditCardWebActivity(param);
    }

    // 获取H5错误结果
    @Override
    public String getSignH5ErrMsg() {
        return mH5Result;
    }

    @Override
    public void onSignSuccess(String cardIndex) {
        Intent data = new Intent();
        data.putExtra(RESP_EXTRA_CARD_INDEX, cardIndex);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left,
                R.anim.one_payment_creditcard_out_to_right);
    }

    @Override
    public void showOcrConfirmDialog() {
        // Confirming starts a scan and records the dialog click; cancelling leaves the form as it
        // is.
        OcrDialogUtil.showOrcConfirmDialog(this, new OcrDialogUtil.Callback() {

            @Override
            public void onOk() {
                startOcrScan(PASSIVITY_SCAN_REQUEST_CODE);
                trackOcrDialogClickEvent();
            }

            @Override
            public void onCancel() {
                // Do nothing
            }
        });
    }

    // OCR校验失败
    @Override
    public void onOcrVerifyFailure(final OCRVerifyInfo verifyInfo) {
        // Retry rescans; cancelling resets the input fields through the watcher.
        OcrDialogUtil.showOcrErrorDialog(this, new OcrDialogUtil.Callback() {

            @Override
            public void onOk() {
                startOcrScan(PASSIVITY_SCAN_REQUEST_CODE);
            }

            @Override
            public void onCancel() {
                // Lets the user re-enter the card by hand after declining a rescan.
                mWatchViewHelper.resetView();
            }
        }, verifyInfo);
    }

    // OCR校验通过
    @Override
    public void onOcrVerifySuccess() {
        // Re-runs the full validation before submitting again.
        commit();
    }

    // 展示绑卡失败引导弹窗
    @Override
    public void showSignFailureGuideDialog(String title, String content, String confirmText, String cancelText) {
        GlobalOmegaUtils.trackAddCardNetErrorPopupSW(this);

        GlobalDialogUtil.showAddCardFailureGuideDialog(this, title, content, confirmText, cancelText,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GlobalOmegaUtils.trackAddCardNetErrorBackBtnCK(GlobalCreditCardAddActivity.this);

                        // Prefers the configured router; otherwise an implicit home intent is
                        // tried, and a failure to start it is only printed.
                        if (ConfigProxyHolder.getGlobalPageRouterProxy() != null) {
                            ConfigProxyHolder.getGlobalPageRouterProxy().toHomeActivity(GlobalCreditCardAddActivity.this, true);
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("com.didi.home");
                                intent.setPackage("com.didiglobal.passenger");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GlobalOmegaUtils.trackAddCardNetErrorWaitBtnCK(GlobalCreditCardAddActivity.this);
                    }
                });
    }

    // 开始OCR扫描
    private void startOcrScan(int requestCode) {
        // Scans only after setup has finished; while setup is in progress the call does nothing,
        // and if setup never started it only starts it, so the user must tap again.
        if (mBankOcrInitStatus == BANKOCR_STATUS_INIT_FINISH) {
            com.didi.payment.creditcard.global.ocr.ScanHelper.scan(this, "测试", mScanCallback);
        } else if (mBankOcrInitStatus == BANKOCR_STATUS_NOT_INIT) {
            ScanHelper.init(getApplicationContext(), mAoeReadyListener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                              打点                                     //
    ///////////////////////////////////////////////////////////////////////////
    // 记录【绑卡按钮】事件
    private void trackCommitEvent() {
        // Assumes mSignParam is non-null, which initViewInfo guarantees.
        GlobalOmegaUtils.trackAddCardPageCK(this, mSignParam.bindType);
    }

    // 七、记录【卡号OCR识别】操作事件
    private void trackOcrOperation() {
        Map<String, Object> params = new HashMap<>();
        // mUseOcr is 0 unless the icon was tapped; manual_input carries only the BIN prefix, not
        // the full number.
        params.put("status", mUseOcr);
        params.put("ocr_status", getOcrStatus());
        params.put("manual_input", getCarBin());
        // ocr会话号
        params.put("ocr_session", 0);

        GlobalOmegaUtils.trackOcrOperation(this, mSignParam.bindType, params);
    }

    // 八、记录【被动OCR】事件
    private void trackPassivityOcr(String carBin) {
        // No event is sent until a scan has produced a result.
        if (mCardScanResult == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("status", 0);
        params.put("ocr_status", getOcrStatus());
        params.put("manual_input", carBin);
        // ocr会话号
        params.put("ocr_session", 0);

        GlobalOmegaUtils.trackPassivityOcr(this, mSignParam.bindType, params);
    }

    // 记录【被动OCR弹窗】跳转事件
    private void trackOcrDialogClickEvent() {
        GlobalOmegaUtils.enterPassivityOcr(this, mSignParam.bindType);
    }

    // 将扫描结果码映射为打点用的OCR状态
    private int getOcrStatus() {
        // Maps scan codes for analytics: 0 (number read) becomes 2, 1 stays 1, 2 and 3 both become
        // 3, and no scan or any other code gives 0.
        int status = 0;

        if (mCardScanResult == null) {
            return status;
        }

        switch (mCardScanResult.resultCode) {
            case 0:
                status = 2;
                break;
            case 1:
                status = 1;
                break;
            case 2:
            case 3:
                status = 3;
                break;
        }

        return status;
    }

    private String getCarBin() {
        // Removes spaces and keeps the first six digits, e.g. "4111 1111 1111 1111" gives
        // "411111"; shorter input such as "4111" is returned whole, and null stays null.
        String carNumber = etCard.getTextString();
        if (carNumber != null) {
            carNumber = carNumber.replace(" ", "");
        }

        return carNumber != null && carNumber.length() >= 6 ? carNumber.substring(0, 6) : carNumber;
    }
}
