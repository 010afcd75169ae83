/*
 * Shows an offer screen whose subtitle, content and button texts come from intent extras keyed by
 * the three PARAM constants. Tapping the button starts signing through SignBankController, and the
 * activity receives the outcome because it implements RefreshUICallback. On success the button
 * switches to an "opened" label and is disabled. On failure nothing on the screen changes.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

@Deprecated
public class DidiCreditPayActivity extends FragmentActivity implements SignBankController.RefreshUICallback {

    /**
     * Extra keys that callers use to supply the texts. They are read once, in initView.
     */
    public static final String PARAM_CONTENT_INFO = "content_info";
    public static final String PARAM_SUBTITLE_TEXT = "subtitle_text";
    public static final String PARAM_BTN_TEXT = "btn_text";

    private CommonTitleBar mTitleBar;
    private TextView mSubtitle;
    private TextView mContentInfo;
    private TextView mOpenBtn;

    private SignBankController mSignBankController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_didi_credit_pay);

        // The activity is passed as both arguments. It implements RefreshUICallback, through which
        // the controller reports bind results.
        mSignBankController = new SignBankController(this, this);
        initView();
    }

    private void initView(){

        mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mSubtitle = (TextView) findViewById(R.id.subtitle);
        mContentInfo = (TextView) findViewById(R.id.content_info);
        mOpenBtn = (TextView) findViewById(R.id.commit_btn);

        mTitleBar.setTitle(R.string.one_payment_didi_credit_pay);
        mTitleBar.setRightVisible(View.INVISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing starts with the fixed argument 161. Its outcome arrives later in
                // onBindSucess or onBindFail, not as a return value.
                mSignBankController.sign(161);
            }
        });

        Intent intent = getIntent();
        try{
            String btnText = intent.getStringExtra(PARAM_BTN_TEXT);
            String subtitleText = intent.getStringExtra(PARAM_SUBTITLE_TEXT);
            String contentInfo =  intent.getStringExtra(PARAM_CONTENT_INFO);

            // A missing extra yields null, which TextView shows as empty text, so the layout's
            // default text is replaced either way.
            mOpenBtn.setText(btnText);
            mSubtitle.setText(subtitleText);
            mContentInfo.setText(contentInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindSucess(int channel) {

        // Disabling the button stops a second sign from starting after success. The channel
        // argument is not used.
        mOpenBtn.setText(R.string.one_payment_pay_opened_text);
        mOpenBtn.setEnabled(false);
    }

    /**
     * The button stays enabled with its original text, so the user can tap it again.
     */
    @Override
    public void onBindFail(int channel) {
    }
}
