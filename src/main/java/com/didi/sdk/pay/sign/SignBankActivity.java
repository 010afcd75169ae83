/*
 * Shows the bank-card signing screen with two switches: the inherited sign switch, which starts or
 * cancels a sign, and a one-net card switch. Turning the sign switch on shows a loading dialog,
 * calls the controller's sign and sets isSigning, which the controller's signing callback also
 * sets. onResume then polls for the result when isSigning is set and otherwise queries the current
 * status. onActivityResult turns the switch off when the bank card page reports a failure.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;

@Deprecated
public class SignBankActivity extends BaseSignActivity {

    /**
     * Switch for the one-net card option. It is checked in onCreate and again each time
     * setBankStatus runs.
     */
    private SwitchBar mBindSwitchCard;
    /**
     * 是否已经开始跳转去签约
     */
    private boolean isSigning = false;

    private boolean isFirstPoll = true;

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        mBindSwitchCard = findViewById(R.id.switch_one_net);
        mBindSwitchCard.setChecked(true);

        mBindSwitchCard.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar switchBar, boolean checkState) {
                // Without network, only a toast is shown and setBindStatus gets the opposite of
                // the new state; switching off, for example, passes true.
                if (!NetUtil.isAvailable(SignBankActivity.this)) {
                    ToastHelper.showShortInfo(SignBankActivity.this, getString(R.string.one_payment_sign_network_error));
                    setBindStatus(!checkState);
                    return;
                }
                // Only switching off acts here, opening the cancel dialog with argument 2;
                // switching on sends nothing.
                if (!checkState) {
                    showCancelSignDialog(2);
                }
            }
        });

        mSwitchBar.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar switchBar, boolean checkState) {
                if (!NetUtil.isAvailable(SignBankActivity.this)) {
                    ToastHelper.showShortInfo(SignBankActivity.this, getString(R.string.one_payment_sign_network_error));
                    setBindStatus(!checkState);
                    return;
                }
                // Switching on starts a sign for mChannel, and isSigning makes the next onResume
                // poll for the result rather than re-query the status. Switching off opens the
                // cancel dialog with argument 1.
                if (checkState) {
                    DialogHelper.loadingDialog(SignBankActivity.this, getResources().getString(R.string.one_payment_wxSign_jumping), false, null);
                    mSignBankController.sign(mChannel);
                    isSigning = true;
                } else {
                    showCancelSignDialog(1);
                }
            }
        });

        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                isSigning = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isSigning is cleared before polling, so a later resume without a new sign falls back to
        // getSignStatus.
        if (isSigning) {
            isSigning = false;
            poll();
        } else {
            getSignStatus();
        }

    }

    private void poll() {
        SignResult signResult = mSignBankController.getPollingParam();
        // With no polling parameters from the controller, nothing is polled and the screen keeps
        // its current state.
        if (signResult == null) {
            return;
        }
        // Polls with the controller's times and frequency plus an extra argument 2, unlike the
        // Alipay and WeChat screens, which call the overload without it.
        mPollController = PollController.startPollingController(this, mChannel, signResult.pollingTimes, signResult.pollingFrequency,
                2, new PollController.PollCallback() {

                    @Override
                    public void onSuccess(SignStatus signStatus) {

                        setBindStatus(true);// 轮询成功后把开关置为开

                        // A defaultFlag of 1 disables the save button and any other value enables
                        // it, on success and failure alike.
                        if (signStatus.defaultFlag == 1) {
                            mBtnSave.setEnabled(false);
                        } else {
                            mBtnSave.setEnabled(true);
                        }
                        SignUtil.showOneButtonDialog(SignBankActivity.this, signStatus.hintMsg, false);

                        isFirstPoll = false;
                    }

                    @Override
                    public void onFail(SignStatus signStatus) {
                        setBindStatus(false);// 轮询失败后把开关置为关
                        if (signStatus.defaultFlag == 1) {
                            mBtnSave.setEnabled(false);
                        } else {
                            mBtnSave.setEnabled(true);
                        }

                        mSignBankController.showSignFaildDialog("", signStatus.hintMsg, mChannel, true);
                        isFirstPoll = false;
                    }
                });
    }

    @Override
    protected void setBankStatus(boolean isOneNet) {
        super.setBankStatus(isOneNet);
        // Whatever state the base sets, the one-net card switch is forced back on.
        mBindSwitchCard.setChecked(true);
    }

    @Override
    void openIntroActivity() {
        BrowserUtil.startSingIntroWebActivity(this,
                "https://static.sign-rules.example/static/tms/shield/z/apph5-card-bind/"
                        + "apph5-card-bind/bank_rule.html", 1);

    }

    @Override
    void initChannelView() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_bank);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_sign_ic_bank_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(R.string.one_payment_sign_bank_channel_name);
        findViewById(R.id.layout_item_one_net).setVisibility(View.VISIBLE);

        mTitleBar.setTitle(getString(R.string.one_payment_sign_bank_title));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从银行卡绑定页面返回
        if (requestCode == 136 && resultCode == 1) {
            // Request code 136, the same code SignFacade passes for bank cards, with result 1 is
            // handled as a failed binding. The pending sign is dropped so onResume won't poll, the
            // switch is turned off and a failure dialog is shown.
            isSigning = false;
            mSwitchBar.setChecked(false);// 关闭绑定开关
            mSignBankController.showSignFaildDialog("", getString(R.string.one_payment_sign_hint_bank_fail), mChannel, true);
        }

    }

}
