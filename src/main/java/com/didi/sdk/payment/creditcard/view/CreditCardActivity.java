/*
 * Collects the card number, expiry, security code, first and last name, and, when the origin id is
 * "5", a CPF number, then hands them to the presenter to bind a credit card. launch can first
 * query the sign status and then open this form, open BindCardSuccessActivity, or show a toast.
 * The form's parameters travel as Intent extras, written by makeLaunchIntent and read back by
 * getParams. On creation a public key is requested and stored, and the commit button later passes
 * it to the presenter with the cleaned field values. The presenter reports back through
 * showDialog, start3dPage and onSuccess, and onDestroy logs success or failure depending on
 * whether onSuccess ran.
 */
package com.didi.sdk.payment.creditcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.pay.sign.util.AreaWordUtil;
import com.didi.sdk.pay.sign.util.SignOmegaErrorCounter;
import com.didi.sdk.pay.sign.util.SignOmegaUtils;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.presenter.CreditCardPresenter;
import com.didi.sdk.payment.creditcard.presenter.ICreditCardPresenter;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.util.CheckUtil;
import com.didi.sdk.payment.util.NoChineseKeyListener;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.CreditCardEditText;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;

@Deprecated
public class CreditCardActivity extends BaseActivity implements ICreditCardView {

    public static final String TAG = CreditCardActivity.class.getSimpleName();
    public static final String KEY_ERRNO = "ADYEN_ERROR_NO";
    public static final String KEY_ERR_MSG = "ADYEN_ERROR_MSG";
    public static final String CREDITCARD_VERIFICATION = "creditcard_verification";
    public static final String PUBLIC_KEY = "10001|AE6D1339826DB06C30B79E3CBC83A89E66F136FB78EB0B40ACB80D53CDD1397D" +
            "86C5A74CF6FB8B09175F72D717A6D7F403DE7015A8A8B1EEC1BABF310F445ACC65C68C8BB0BEAD7871D2183B72EADBCB8ADF1C1E" +
            "C0C72B0070A45DED81B2CC8ADEAE8740FC3236EB4E360B2DC5459FB3877E24129CBC895B32F52A62D3C70B4C2694FAE0D0DA5D696" +
            "31551E881BD23B7C0850EE46B2281EF4B766791D9A94DC899977284AB9E2EF6A086E55045B5663B98755640531F373310C79401CF" +
            "04BE42515090E3CC6D4AC32441AC0452FC24B396B05F901486B9D2E1BCDB17F092D759844EAF2A75B6C6BFE2D64D574ED824519D7" +
            "211A4DF79D906D4A3FEFE4A416425";

    /**
     * Created in onCreate before initView, so it exists before the commit button's click listener
     * can use it.
     */
    private ICreditCardPresenter mCreditCardPresenter;
    private ProgressDialogFragment mProgressDialog;
    private DidiCreditCardData.Param mRequest;
    private CommonTitleBar mCommonTitleBar;
    private ScrollView mScrollView;
    private CreditCardEditText mEditTextName;
    private CreditCardEditText mEditTextCPF;
    private CreditCardEditText mEditTextSafeCode;
    private CreditCardEditText mEditTextNumber;
    private CreditCardEditText mEditTextSurname;
    private CreditCardEditText mEditTextDate;
    private Button mCommitBtn;
    private CreditCardEditText[] mEditTextList;
    /**
     * Both mPublicKey and mIsSignSuccess are set from callbacks: the key by requestPublicKey, the
     * success flag by onSuccess, which onDestroy reads.
     */
    private boolean mIsProgressShow;
    private long mAddCardStartTime;
    private boolean mIsSignSuccess;
    private String mPublicKey;

    /**
     * object may be an Activity, a Fragment or another Context, and it decides how the form is
     * started. When a query is needed, the screen shown depends on the returned status, so the
     * caller can end up on the form, on the success screen or with only a toast.
     */
    public static void launch(final Object object, final int requestCode, DidiCreditCardData.Param param) {
        if (!param.isNeedQueryResult) {
            // 无需查询绑卡 结果 直接跳转
            startActivity(object, requestCode, param);
            return;
        }

        // Activity is a Context, so the first branch covers activities. Any other object leaves
        // context null, and launch returns without querying or showing anything.
        Context context = null;
        if (object instanceof Context) {
            context = (Context) object;
        } else if (object instanceof Fragment) {
            context = ((Fragment) object).getContext();
        }
        if (context == null) {
            return;
        }
        final Context appContext = context;
        CreditCardModel creditCardModel = new CreditCardModel(context);
        creditCardModel.querySignResult(param, 150, 1, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (signStatus != null) {
                    // Statuses 0 and 2 open the form, 1 and 4 open the success screen, and any
                    // other value shows the server's hintMsg. A null status and a failed request
                    // both show the generic network error.
                    switch (signStatus.status) {
                        case 0:
                        case 2:
                            startActivity(object, requestCode, param);
                            break;
                        case 1:
                            BindCardSuccessActivity.launch(appContext);
                            break;
                        case 4:
                            BindCardSuccessActivity.launch(appContext);
                            break;
                        default:
                            ToastHelper.showShortInfo(appContext, signStatus.hintMsg);
                            break;
                    }
                } else {
                    ToastHelper.showShortInfo(appContext, appContext.getString(R.string.one_payment_error_net));
                }
            }

            @Override
            public void onFailure(IOException e) {
                ToastHelper.showShortInfo(appContext, appContext.getString(R.string.one_payment_error_net));
            }
        });
    }

    /**
     * The Activity branch must come before the Context branch. An Activity is also a Context, and
     * only the Activity branch uses startActivityForResult, so swapping them would drop the
     * result. A plain Context starts the form without a result and ignores requestCode.
     */
    private static void startActivity(Object object, int requestCode, DidiCreditCardData.Param param) {
        if (object == null || param == null) {
            return;
        }
        Intent startIntent;
        if (object instanceof Activity) {
            startIntent = makeLaunchIntent((Activity) object, param);
            ((Activity) object).startActivityForResult(startIntent, requestCode);
        } else if (object instanceof Fragment) {
            // A Fragment that is not added has no host to start from, so the launch is skipped.
            if (!((Fragment) object).isAdded()) {
                return;
            }
            startIntent = makeLaunchIntent(((Fragment) object).getContext(), param);
            ((Fragment) object).startActivityForResult(startIntent, requestCode);
        } else if (object instanceof Context) {
            startIntent = makeLaunchIntent((Context) object, param);
            ((Context) object).startActivity(startIntent);
        }
    }

    /**
     * The extra keys here must match the ones getParams reads. A renamed key on only one side
     * leaves that field null or 0 in the form.
     */
    private static Intent makeLaunchIntent(Context context, DidiCreditCardData.Param param) {
        Intent intent = new Intent(context, CreditCardActivity.class);
        intent.putExtra("credit_card_param_token", param.token);
        intent.putExtra("credit_card_param_device_id", param.deviceId);
        intent.putExtra("credit_card_param_suuid", param.suuid);
        intent.putExtra("credit_card_param_bind_type", param.bindType);
        intent.putExtra("credit_card_param_origin_id", param.originId);
        intent.putExtra("credit_card_param_order_id", param.orderId);
        intent.putExtra("credit_card_param_product_line", param.productLine);
        intent.putExtra("credit_card_param_is_sign_after_order", param.isSignAfterOrder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_credit_card);
        SystemUtil.init(this);
        // mRequest must be read before initView, because initView checks mRequest.originId to
        // decide whether the CPF field is shown.
        mRequest = getParams(getIntent());
        mCreditCardPresenter = new CreditCardPresenter(this, this);
        mProgressDialog = new ProgressDialogFragment();
        mAddCardStartTime = WsgSecInfo.phoneTimeLong(this);
        initView();
        // The key request starts right away and shows a progress dialog until one of its callbacks
        // dismisses it.
        requestPublicKey();
        // Resets the error counter before this screen's field checks add to it through the
        // addInvalid calls in checkEditText.
        SignOmegaErrorCounter.resetValue();
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.WHITE);
        }
        setTitle(getString(AreaWordUtil.getCreditCardTitleResId()));
    }

    private void initView() {
        initTitleBar();

        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mEditTextSafeCode = (CreditCardEditText) findViewById(R.id.et_safe_code);
        mEditTextSafeCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeScrollView();
                }
            }
        });
        // The security code is limited to 4 characters. checkEditText then checks its exact length
        // against the card number.
        mEditTextSafeCode.setMaxLength(4);
        mEditTextName = (CreditCardEditText) findViewById(R.id.et_name);

        mEditTextNumber = (CreditCardEditText) findViewById(R.id.et_card);
        mEditTextSurname = (CreditCardEditText) findViewById(R.id.et_surname);
        mEditTextDate = (CreditCardEditText) findViewById(R.id.et_date);
        mEditTextCPF = (CreditCardEditText) findViewById(R.id.et_cpf);
        mCommitBtn = (Button) findViewById(R.id.btn_commit);

        // The expiry is entered as four digits MMYY. For example, 0527 is split by checkEditText
        // into month 05 and year 27.
        mEditTextDate.setMaxLength(4);
        mEditTextDate.setType(CreditCardEditText.TYPE.DATE);

        mEditTextName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        mEditTextName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEditTextSurname.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Both name fields take key input through a listener built from the 52 upper- and
        // lowercase ASCII letters.
        mEditTextName.setKeyListener(NoChineseKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        mEditTextSurname.setKeyListener(NoChineseKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        mEditTextNumber.setType(CreditCardEditText.TYPE.CARD_NUMBER);

        // This array drives both the listener setup below and the button-enable check in
        // mEditTextWatcher. A field left out of it is never validated, never tracked, and does not
        // count toward enabling the button.
        mEditTextList = new CreditCardEditText[]{
                mEditTextSafeCode, mEditTextNumber, mEditTextName, mEditTextSurname, mEditTextDate, mEditTextCPF
        };

        for (final CreditCardEditText editText : mEditTextList) {
            if (editText != null) {
                editText.addTextChangedListener(mEditTextWatcher);
                // 添加焦点监听事件
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus runs the field check only when the remote toggle exists and
                        // allows it. Gaining focus only logs a tracking event.
                        if (!hasFocus) {
                            if (Apollo.getToggle(CREDITCARD_VERIFICATION) != null && Apollo.getToggle(CREDITCARD_VERIFICATION).allow()) {
                                checkEditText(editText);
                            }
                        } else {
                            trackEvent(editText);
                        }
                    }
                });
            }
        }
        // Brazil: show the CPF field
        if ("5".equals(mRequest.originId)) {
            // Making the CPF field visible also makes it required: mEditTextWatcher skips fields
            // that are not VISIBLE, so outside origin "5" only five fields count.
            mEditTextCPF.setVisibility(View.VISIBLE);
            mCommitBtn.setBackgroundResource(R.drawable.one_payment_credit_card_btn_selector_brazil);
            findViewById(R.id.divider3).setVisibility(View.VISIBLE);
        }
        mCommitBtn.setTextColor(getResources().getColor(R.color.white));
        // The button starts disabled and is enabled only by mEditTextWatcher, so it stays off
        // until the user types.
        mCommitBtn.setEnabled(false);

        // The card goes to the presenter's bind request, encrypted with the key from requestPublicKey.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(view);
                // Spaces are stripped from the card number, and the two name fields are joined
                // with one space, so Ana and Silva become "Ana Silva". mPublicKey is still null if
                // the key request has not succeeded yet.
                mCreditCardPresenter.bindCard(mRequest, mPublicKey, mEditTextNumber.getText().toString().replace(" ", ""),
                        mEditTextDate.getText().toString(), mEditTextSafeCode.getText().toString(),
                        mEditTextName.getText().toString() + " " + mEditTextSurname.getText().toString());
            }
        });
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled only when every non-null, visible field has text. One empty
            // visible field, for example a blank CPF when origin is "5", keeps it disabled.
            boolean isEnabled = true;

            for (CreditCardEditText editText : mEditTextList) {
                if (editText == null || editText.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (TextUtil.isEmpty(editText.getText().toString())) {
                    isEnabled = false;
                }
            }
            if (isEnabled) {
                mCommitBtn.setEnabled(true);
            } else {
                mCommitBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * With a null Intent, or if reading an extra throws, the fields not yet read keep the defaults
     * of a new Param. bindType defaults to 0.
     */
    private DidiCreditCardData.Param getParams(Intent data) {
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        if (data != null) {
            try {
                param.token = data.getStringExtra("credit_card_param_token");
                param.deviceId = data.getStringExtra("credit_card_param_device_id");
                param.suuid = data.getStringExtra("credit_card_param_suuid");
                param.bindType = data.getIntExtra("credit_card_param_bind_type", 0);
                param.originId = data.getStringExtra("credit_card_param_origin_id");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return param;
    }

    /**
     * Each failed check shows a toast. Card-number, date and security-code failures also increment
     * the matching error counter. A card number that passes the format check but fails the type
     * check only shows a toast. Ids not listed here are not checked.
     */
    private void checkEditText(CreditCardEditText editText) {
        int id = editText.getId();
        String result = editText.getText().toString().trim();

        if (id == R.id.et_card) {
            if (!CheckUtil.check(result)) {
                SignOmegaErrorCounter.addInvalidCardNoCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_cardnumber));
            } else {
                if (!CheckUtil.checkCardType(result)) {
                    showToastInfo(getString(R.string.one_payment_toast_invalid_card_type));
                }
            }
        } else if (id == R.id.et_date) {
            // Any length other than 4 fails at once. For 4 characters, 0527 gives month "05" and
            // year equal to the one_payment_twenty string followed by "27", and both must pass the
            // month and future-date checks.
            if (result.length() != 4) {
                SignOmegaErrorCounter.addInvalidDateCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_date));
            } else {
                String year = getString(R.string.one_payment_twenty) + result.substring(2, 4);
                String month = result.substring(0, 2);
                if (!CheckUtil.isMonth(month) || !CheckUtil.isFutureDate(year, month)) {
                    SignOmegaErrorCounter.addInvalidDateCount();
                    showToastInfo(getString(R.string.one_payment_credit_card_error_date));
                }
            }
        } else if (id == R.id.et_safe_code) {
            // The allowed security-code length is worked out from the card number with its spaces
            // removed, so it is checked against whatever number is entered at that moment.
            if (!CheckUtil.checkCVELength(mEditTextNumber.getText().toString().replace(" ", ""), result)) {
                SignOmegaErrorCounter.addInvalidCvvCount();
                showToastInfo(getString(R.string.one_payment_credit_card_error_safe_code));
            }
        } else if (id == R.id.et_cpf && "5".equals(mRequest.originId)) {
            // The CPF is checked only when origin id is "5". It must be non-empty and exactly 14
            // characters long.
            String cpf = mEditTextCPF.getText();
            if (TextUtils.isEmpty(cpf) || cpf.length() != 14) {
                showToastInfo(getString(R.string.one_payment_credit_card_error_cpf));
            }
        }
    }

    @Override
    public void showDialog(String title, String msg, String buttonTitle) {

        // An info dialog with a close button and a single default positive button that only
        // dismisses it. It is shown under the fragment tag "test1".
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment.Builder(CreditCardActivity.this).setIcon(AlertController.IconType.INFO).setCloseVisible(true).setTitle(title)
                .setMessage(msg).setPositiveButton(buttonTitle,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog,
                                                View which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButtonDefault().create();
        alertDialogFragment.show(getSupportFragmentManager(), "test1");
    }

    @Override
    public void start3dPage(String filename, String MD, String PaReq) {
        // Opens the card web activity with a fixed title and passes the filename, MD and PaReq
        // values through unchanged.
        BrowserUtil.startCreditCardWebActivity(this, getString(R.string.one_payment_credit_card_web_title), filename, MD, PaReq);
    }

    private void changeScrollView() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after being posted. Passing the view's height as y goes past the
                // content end, and ScrollView clamps it to the maximum scroll, so the view ends at
                // the bottom.
                mScrollView.scrollTo(0, mScrollView.getHeight());
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 1 is handled. The error number and message extras go
        // to the presenter's sign-result query. A null data Intent throws inside the try, and the
        // exception is printed.
        if (requestCode == 1 && resultCode == 1) {
            try {
                String error_no = data.getStringExtra(KEY_ERRNO);
                String error_msg = data.getStringExtra(KEY_ERR_MSG);
                mCreditCardPresenter.querySignResult(mRequest, error_no, error_msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void requestPublicKey() {
        showProgressDialog(getString(R.string.one_payment_waiting_pay), true);
        CreditCardModel creditCardModel = new CreditCardModel(this);
        creditCardModel.queryPublicKey(mRequest, 150, new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo publicKeyInfo) {
                dismissProgressDialog();
                // Only errno 0 stores the key. Any other errno, or a failed request, leaves
                // mPublicKey unchanged and shows the public-key error toast. The progress dialog
                // is dismissed on every path.
                if (publicKeyInfo.errno == 0) {
                    mPublicKey = publicKeyInfo.publicKey;
                } else {
                    showToastError(getString(R.string.one_payment_public_key_error));
                }
            }

            @Override
            public void onFailure(IOException e) {
                dismissProgressDialog();
                showToastError(getString(R.string.one_payment_public_key_error));
            }
        });
    }

    @Override
    public void onSuccess() {
        DidiCreditCardData.Result result = new DidiCreditCardData.Result();
        // The caller receives RESULT_OK with a Result whose code is 1 under the "payResult" extra.
        // Setting mIsSignSuccess before finish makes onDestroy log success.
        result.code = 1;
        Intent data = new Intent();
        data.putExtra("payResult", result);
        setResult(RESULT_OK, data);
        mIsSignSuccess = true;
        finish();
    }

    @Override
    public void loadContentView(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The return event is logged on every destroy. After that, only a prior onSuccess counts
        // as success; leaving by back or after an error counts as failure.
        SignOmegaUtils.event(this, "pas_creditcard_return_ck");

        if (mIsSignSuccess) {
            SignOmegaErrorCounter.onAddCardSuccessEvent(this);
        } else {
            SignOmegaErrorCounter.onAddCardFailureEvent(this);
        }
    }

    private void trackEvent(View v) {
        // Maps the clicked or focused view's id to its tracking event. CPF and any other id log
        // nothing.
        int id = v.getId();
        if (id == R.id.et_card) {
            SignOmegaUtils.event(this, "pas_creditcard_cardnumber_ck");
        } else if (id == R.id.et_name) {
            SignOmegaUtils.event(this, "pas_creditcard_firstname_ck");
        } else if (id == R.id.et_surname) {
            SignOmegaUtils.event(this, "pas_creditcard_lastname_ck");
        } else if (id == R.id.et_date) {
            SignOmegaUtils.event(this, "pas_creditcard_validity_ck");
        } else if (id == R.id.et_safe_code) {
            SignOmegaUtils.event(this, "pas_creditcard_vcode_ck");
        } else if (id == R.id.btn_commit) {
            SignOmegaUtils.event(this, "pas_creditcard_next_ck");
        }
    }
}
