/*
 * Runs a sign page for one payment channel. A switch signs or cancels the agreement for the
 * channel given in the intent, a save button makes that channel the default payment, and an info
 * row opens an intro page that a subclass provides. onCreate reads the intent, builds the
 * SignStore and SignBankController, and then wires the views; subclasses fill in initChannelView
 * and openIntroActivity and call getSignStatus to load the state. A cancel goes through a confirm
 * dialog and then cancelSign, whose result lands in onCancelSuccess or onCancelFailure; both
 * remove the loading dialog and set the switch, or the bank state through setBankStatus, to match
 * the outcome. mDialogFragment is shared by every AlertDialogFragment this class builds, so it
 * points at the one built most recently.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignAgentController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

@Deprecated
public abstract class BrazilBaseSignActivity extends FragmentActivity {

    public static final String LANGUAGE_PT = "pt-BR";
    public static final String LANGUAGE_EN = "en-US";

    /**
     * Action types passed to cancelSign. 0 (the plain switch cancel) and ACTION_TYPE_CANCEL_SIGN
     * both drive the sign switch; any other value is routed to setBankStatus.
     */
    public static final int ACTION_TYPE_CANCEL_SIGN = 1;
    public static final int ACTION_TYPE_CANCEL_CARD = 2;

    /**
     * Zero matches the action type of a plain switch cancel, so an mFailedCancelActionType that
     * was never set retries as a sign cancel.
     */
    private static final int NOT_BANK_CARD = 0;
    private static final int STATUS_BIND = 1;

    /**
     * Set by subclasses when they start polling; onDestroy hands it the teardown if it is set.
     */
    protected PollController mPollController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_sign_item_brazil);

        // If the extras are absent, the channel is 0 and the message null; the catch keeps a
        // malformed intent from ending onCreate and leaves those defaults in place.
        try {
            mChannel = getIntent().getIntExtra("channel", 0);
            mActivityMsg = getIntent().getStringExtra("activity_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The store and the bank controller must exist before initViews, because the switch
        // listener built there calls the controller and, through the cancel dialog, the store.
        mSignStore = new SignStore(this);

        // Both bind callbacks are empty, so this class makes no view change when the controller
        // reports a bind result.
        mSignBankController = new SignBankController(this, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindFail(int channel) {

            }

            @Override
            public void onBindSucess(int channel) {

            }
        });

        // initViews ends by calling the abstract initChannelView, so subclass views are set up
        // after the common ones are found.
        initViews(mChannel);
        initIntroButton();
    }

    private void initViews(final int channel) {
        setTitleBar();

        mSwitchBar = (SwitchBar) findViewById(R.id.btnPayNoPwd);
        mSwitchBar.setBackgroundResource(R.drawable.one_payment_guarana_common_switch_selector);
        mSwitchBar.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar v, boolean checkState) {
                // With no network the toggle is undone by passing !checkState to setBindStatus;
                // for example, a user who turns the switch on while offline gets
                // setBindStatus(false). Turning it on starts signing behind a loading dialog.
                // Turning it off only opens the confirm dialog, and the switch is restored there
                // if the user declines.
                if (NetUtil.isAvailable(BrazilBaseSignActivity.this)) {
                    if (checkState) {
                        DialogHelper.loadingDialog(BrazilBaseSignActivity.this, getResources()
                                .getString(R.string.one_payment_wxSign_jumping), false, null);
                        mSignBankController.sign(channel);
                    } else {
                        showCancelSignDialog();
                        addTraceLog(channel);
                    }
                } else {
                    ToastHelper.showShortInfo(BrazilBaseSignActivity.this,
                                              getString(R.string.one_payment_sign_network_error));
                    setBindStatus(!checkState);
                }
            }
        });
        mBtnSave = (Button) findViewById(R.id.btn_save_default);
        mLayoutItem = (RelativeLayout) findViewById(R.id.layout_item);

        // mActivityMsg is null when the extra was absent.
        mActivityMsgTextView = (TextView) findViewById(R.id.tv_activity_msg);
        mActivityMsgTextView.setText(mActivityMsg);
        initChannelView();
    }

    private void addTraceLog(int channel) {
    }

    /**
     * Checks the network again before showing the dialog; when offline, the switch that was just
     * turned off is set back on. Action type 0 selects the channel-specific confirm text.
     */
    protected void showCancelSignDialog() {
        if (NetUtil.isAvailable(this)) {
            showCancelSignDialog(0);
        } else {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_sign_network_error));
            setBindStatus(true);
        }
    }

    /**
     * Builds a non-cancelable confirm dialog. Confirming shows a loading dialog and calls
     * cancelSign with isRetry true.
     */
    protected void showCancelSignDialog(final int actionType) {
        String message = "";
        // Each of the five known channel values has its own confirm text; any other channel leaves
        // the message empty unless the action type below sets one.
        if (mChannel == 134) {
            message = getResources().getString(R.string.one_payment_alipay_agent_binded_confirm_title);
        } else if (mChannel == 133) {
            message = getResources().getString(R.string.one_payment_wxagent_binded_confirm_title);
        } else if (mChannel == 144) {
            message = getResources().getString(R.string.one_payment_qq_binded_confirm_title);
        } else if (mChannel == 150) {
            message = getResources().getString(R.string.one_payment_credit_card_binded_confirm_title);
        } else if (mChannel == 152) {
            message = getResources().getString(R.string.one_payment_paypal_binded_confirm_title);
        }
        // Action types 1 and 2 replace the channel text with a bank sign or bank card text, so for
        // those types the channel never affects the message.
        if (actionType == ACTION_TYPE_CANCEL_SIGN) {
            message = getResources().getString(R.string.one_payment_sign_bank_sign_cancel);
        } else if (actionType == ACTION_TYPE_CANCEL_CARD) {
            message = getResources().getString(R.string.one_payment_sign_bank_card_cancel);
        }
        mDialogFragment = new AlertDialogFragment.Builder(this)
                .setDefaultButtonTxtColor(R.color.one_payment_guarana_blue)
                .setIcon(AlertController.IconType.INFO).setMessage(message)
                .setCancelable(false).setPositiveButtonDefault().setPositiveButton(R.string.one_payment_wxagent_binded_confirm_yes, new
                AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(final AlertDialogFragment dialogFragment, View v) {
                if (mDialogFragment != null) {
                    mDialogFragment.dismiss();
                }

                DialogHelper.loadingDialog(BrazilBaseSignActivity.this,
                                           getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                cancelSign(actionType, true);
            }
        }).setNegativeButton(R.string.one_payment_wxagent_binded_confirm_no, new
                                                                   AlertDialogFragment.OnClickListener() {
                                                               @Override
                                                               public void onClick(AlertDialogFragment dialogFragment, View v) {
                                                                   if (mDialogFragment != null) {
                                                                       mDialogFragment.dismiss();
                                                                   }

                                                                   // Declining means nothing changed on the server, so
                                                                   // the state the user turned off is set back on:
                                                                   // types 0 and 1 restore the sign switch, and any
                                                                   // other type restores the bank state.
                                                                   if (actionType == 0 || actionType == ACTION_TYPE_CANCEL_SIGN) {
                                                                       setBindStatus(true);
                                                                   } else {
                                                                       setBankStatus(true);
                                                                   }
                                                               }
                                                           }).create();
        mDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * A plain sign cancel with action type 0, without the confirm dialog and not marked as a
     * retry.
     */
    protected void cancelSign() {
        cancelSign(0, false);
    }

    /**
     * Sends the cancel for mChannel with the given action type. A transport failure goes to
     * onCancelFailure, while any server reply, including error codes, goes to onCancelSuccess,
     * which sorts the codes. isRetry is only passed on to the log hooks and to onCancelSuccess.
     */
    protected void cancelSign(final int actionType, final boolean isRetry) {
        mSignStore.cancelWxAgentBind(mChannel, null, actionType, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                onCancelSuccess(signCancelResult, actionType, isRetry);
            }

            @Override
            public void onFailure(IOException e) {
                onCancelFailure(actionType);
                addRetryFailLog(isRetry);
                addBandCardRetryFailLog(actionType, isRetry);
            }
        });
    }

    private void addRetryFailLog(boolean isRetry) {
    }

    private void addBandCardRetryFailLog(int actionType, boolean isRetry) {
    }

    /**
     * Uses action type 0, which takes the sign switch path.
     */
    protected void onCancelFailure() {
        onCancelFailure(0);
    }

    /**
     * Runs when the request itself fails. It removes the loading dialog, saves the action type for
     * the retry button, and turns the switch or bank state back on because the cancel did not
     * happen. It then opens a failure dialog with a retry button, choosing the sign or bank text
     * by the same split of 0 and 1 against other types.
     */
    protected void onCancelFailure(int actionType) {
        DialogHelper.removeLoadingDialog();

        mFailedCancelActionType = actionType;
        if (actionType == 0 || actionType == ACTION_TYPE_CANCEL_SIGN) {
            setBindStatus(true);
            showCancelFaildDialog(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
        } else {
            setBankStatus(true);
            showCancelFaildDialog(null, getString(R.string.one_payment_pay_cancel_sign_fail));
        }
    }

    /**
     * Sorts the server reply by errNo. On 0 the cancel went through: the state goes off and a
     * confirmation dialog shows hingMsg; its last argument is false only for
     * ACTION_TYPE_CANCEL_SIGN, so types 0 and 2 pass true.
     */
    protected void onCancelSuccess(SignCancelResult signCancelResult, int actionType, boolean isRetry) {
        DialogHelper.removeLoadingDialog();
        if (signCancelResult.errNo == 0) {
            setStatusForAction(actionType, false);
            //取消签约
            if (actionType == ACTION_TYPE_CANCEL_SIGN) {
                SignUtil.showOneButtonDialogBrazil(BrazilBaseSignActivity.this, AlertController.IconType.RIGHT,
                                                   null, signCancelResult.hingMsg, false);
            } else {
                SignUtil.showOneButtonDialogBrazil(BrazilBaseSignActivity.this, AlertController.IconType.RIGHT,
                                                   null, signCancelResult.hingMsg, true);
            }
        } else if (signCancelResult.errNo == 10601) {
            setStatusForAction(actionType, true);
            SignUtil.showOneButtonDialogBrazil(BrazilBaseSignActivity.this, AlertController.IconType.INFO,
                                               null, signCancelResult.errMsg, false);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else if (signCancelResult.errNo == 1020) {
            setStatusForAction(actionType, true);
            SignUtil.showOneButtonDialogBrazil(BrazilBaseSignActivity.this, AlertController.IconType.INFO,
                                               null, signCancelResult.hingMsg, false);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else if (signCancelResult.errNo == 10403) {
            setStatusForAction(actionType, true);
            SignUtil.showOneButtonDialogBrazil(BrazilBaseSignActivity.this, AlertController.IconType.INFO,
                                               null, signCancelResult.hingMsg, false);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else {
            // Any other code keeps the state on and opens the failure dialog with retry. For
            // example, errNo 5 with action type 2 restores the bank state, and retry resends type
            // 2.
            setStatusForAction(actionType, true);
            mFailedCancelActionType = actionType;
            showCancelFaildDialog(null, signCancelResult.hingMsg);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        }

    }

    /**
     * Empty here, so a non-sign action type changes no view unless a subclass overrides this
     * method.
     */
    protected void setBankStatus(boolean isSwitchOn){

    }

    /**
     * Maps an action type to the view it affects: 0 and ACTION_TYPE_CANCEL_SIGN go to the sign
     * switch, and every other value, 2 included, goes to setBankStatus.
     */
    private void setStatusForAction(int actionType, boolean isSwitchOn) {
        if (actionType == 0 || actionType == ACTION_TYPE_CANCEL_SIGN) {
            setBindStatus(isSwitchOn);
        } else {
            setBankStatus(isSwitchOn);
        }
    }

    /**
     * Keeps the save button and the switch in step with the sign state. On shows the button; off
     * hides it but keeps its space (INVISIBLE).
     */
    protected void setBindStatus(boolean isSwitchOn) {
        if (isSwitchOn) {
            mBtnSave.setVisibility(View.VISIBLE);
            mSwitchBar.setChecked(true);
            // Only the five channel values listed get an open or closed description for the item
            // row; any other channel keeps the description it already had.
            if (mChannel == 134) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_alipay_sign_status_open));
            } else if (mChannel == 133) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_wechat_sign_open));
            } else if (mChannel == 144) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_qq_sign_open));
            } else if (mChannel == 150) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_credit_card_sign_open));
            } else if (mChannel== 152){
                mLayoutItem.setContentDescription(getString(R.string.one_payment_sign_paypal_open));
            }
        } else {
            mBtnSave.setVisibility(View.INVISIBLE);
            mSwitchBar.setChecked(false);
            if (mChannel == 134) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_alipay_sign_status_close));
            } else if (mChannel == 133) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_wechat_sign_close));
            } else if (mChannel == 144) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_qq_sign_close));
            } else if (mChannel == 150) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_credit_card_sign_close));
            } else if (mChannel== 152){
                mLayoutItem.setContentDescription(getString(R.string.one_payment_sign_paypal_close));
            }
        }
    }

    /**
     * Button handlers dismiss whatever this field points to when they are clicked, which is the
     * dialog built most recently by this class.
     */
    private AlertDialogFragment mDialogFragment;
    // Action type of the cancel whose failure dialog is shown, used by its retry button.
    private int mFailedCancelActionType = NOT_BANK_CARD;

    /**
     * Retry repeats the cancel with the action type of the failed attempt and isRetry false.
     */
    private void showCancelFaildDialog(String title, String message) {
        // The title may be null, which is what both callers pass.
        mDialogFragment = new AlertDialogFragment.Builder(this).setDefaultButtonTxtColor(R.color
                                                                                                 .one_payment_guarana_blue)
                .setTitle(title).setMessage(message).setPositiveButton(R.string.one_payment_wxagent_binded_fail_retry, new
                AlertDialogFragment
                                                                        .OnClickListener() {
                                                                    @Override
                                                                    public void onClick(AlertDialogFragment dialog, View v) {
                                                                        if (mDialogFragment != null){
                                                                            mDialogFragment.dismiss();
                                                                        }
                                                                        // mDialogHelper starts null and this class never
                                                                        // assigns it, so this dismiss only runs when a
                                                                        // subclass has set it.
                                                                        if (mDialogHelper != null){
                                                                            mDialogHelper.dismiss();
                                                                        }
                                                                        // A loading dialog is needed again because both
                                                                        // result paths of cancelSign remove it.
                                                                        DialogHelper.loadingDialog(BrazilBaseSignActivity
                                                                                .this, getResources().getString(R.string
                                                                                .one_payment_driver_info_loading_txt), false, null);
                                                                        // 点击"重试"后，解除授权；
                                                                        cancelSign(mFailedCancelActionType, false);
                                                                    }
                                                                }
        ).setNegativeButton(R.string.one_payment_pay_close_txt, new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                if (mDialogFragment != null){
                    mDialogFragment.dismiss();
                }
                if (mDialogHelper != null){
                    mDialogHelper.dismiss();
                }
            }
        }).create();
        // Every dialog in this class is shown under the same "tag".
        mDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Set in onActivityResult and never read in this class, so reading and clearing it is left to
     * subclasses.
     */
    protected boolean mIsReturnFromIntroActivity = false;

    /**
     * The back arrow finishes the activity; the title starts blank for subclasses to fill, and the
     * right button is hidden.
     */
    private void setTitleBar() {
        this.mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("");
        mTitleBar.setRightVisible(View.INVISIBLE);
    }

    protected SignStore mSignStore;

    /**
     * Loads the sign state for all channels in one call and applies only the entry for mChannel.
     */
    protected void getSignStatus() {
        if (NetUtil.isAvailable(this)) {
            DialogHelper.loadingDialog(this,
                                       getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            mSignStore.getWxAgentStatus(new RpcService.Callback<SignStatus>() {
                @Override
                public void onSuccess(SignStatus signStatus) {
                    DialogHelper.removeLoadingDialog();
                    // On errNo 0 the whole status goes to the shared SignAgentController singleton
                    // before the entry for this channel is picked. 136 is handled here even though
                    // setBindStatus has no text for it, and unknown channels change nothing.
                    if (signStatus.errNo == 0) {
                        SignAgentController.getInstance().updatePaytypeAgentData(signStatus);
                        switch (mChannel) {
                            case 133:
                                initChannel(signStatus.signInfo_weixin);
                                break;
                            case 134:
                                initChannel(signStatus.signInfoAlipay);
                                break;
                            case 144:
                                initChannel(signStatus.signInfoQQ);
                                break;
                            case 136:
                                initChannel(signStatus.signInfoBank);
                                break;
                            case 150:
                                initChannel(signStatus.signInfoCreditCard);
                                break;
                            case 152:
                                initChannel(signStatus.signInfoPaypal);
                                break;
                            default:
                                break;
                        }
                    } else if (signStatus.errNo == 1011 || signStatus.errNo == 101) {
                        SignUtil.promptLoginDialog(BrazilBaseSignActivity.this, signStatus.errMsg);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    DialogHelper.removeLoadingDialog();
                }
            });
        } else {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_sign_network_error));
        }
    }

    /**
     * Comes from the "channel" intent extra and is 0 when absent. It selects texts and status
     * entries and is sent with the cancel and default requests.
     */
    protected int mChannel;
    private String mActivityMsg;

    //标题
    protected CommonTitleBar mTitleBar;
    //常规项布局
    private RelativeLayout mLayoutItem;
    protected SwitchBar mSwitchBar;
    protected DialogHelper mDialogHelper = null;
    //保存默认支付方式
    protected Button mBtnSave;

    private TextView mActivityMsgTextView;


    protected SignBankController mSignBankController;

    /**
     * Called when the info row is tapped.
     */
    abstract void openIntroActivity();

    /**
     * Called at the end of initViews, after the common views are bound.
     */
    abstract void initChannelView();

    /**
     * Asks the server to make mChannel the default payment. On errNo 0 the save button is disabled
     * and relabelled with buttonTitle, and a success dialog shows only when dialogMsg is
     * non-empty. Other codes and failures only remove the loading dialog, so the button stays
     * usable.
     */
    private void setDefaultPayChannel(){
        if (NetUtil.isAvailable(this)) {
            DialogHelper.loadingDialog(this,
                                       getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            mSignStore.setDefaultPayAgentChannel(mChannel, new RpcService.Callback<SignInfo>() {
                @Override
                public void onSuccess(SignInfo signInfo) {
                    DialogHelper.removeLoadingDialog();
                    if (signInfo.errNo == 0) {
                        if (!TextUtil.isEmpty(signInfo.dialogMsg)){
                            showSetDefaultPayChannelSuccessDialog(signInfo.dialogMsg);
                        }
                        mBtnSave.setEnabled(false);
                        mBtnSave.setText(signInfo.buttonTitle);

                    }
                }

                @Override
                public void onFailure(IOException e) {
                    DialogHelper.removeLoadingDialog();
                }
            });
        } else {
            ToastHelper.showShortInfo(this,
                                      getString(R.string.one_payment_sign_network_error));
        }
    }

    /**
     * A one-button dialog; its neutral button gets no listener here.
     */
    protected void showSetDefaultPayChannelSuccessDialog(String message){
        mDialogFragment = new AlertDialogFragment.Builder(this).setDefaultButtonTxtColor
                (R.color.one_payment_guarana_blue)
            .setIcon(R.drawable.one_payment_pay_dialog_icon_correct).setMessage(message)
            .setTitle(getString(R.string.one_payment_str_save_success))
            .setNeutralButton(R.string.one_payment_me_known)
            .setNeutralButtonDefault()
            .setDefaultButtonTxtColor(R.color.one_payment_guarana_blue)
            .create();
        mDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Applies one channel's SignInfo, and a null entry leaves the views as they are. signStatus 1
     * checks the switch and shows the save button, relabelled when buttonTitle is non-empty. Any
     * other status hides the button entirely (GONE), unlike setBindStatus, which uses INVISIBLE.
     */
    private void initChannel(SignInfo signInfo) {
        // signInfo == null 值需要注意
        if (signInfo == null) {
            return;
        }
        if (signInfo.signStatus == 1) {
            mSwitchBar.setChecked(true);
            //需要显示保存按钮
            mBtnSave.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(signInfo.buttonTitle)){
                mBtnSave.setText(signInfo.buttonTitle);
            }
            // When defaultFlag is 1 the button is only disabled and gets no listener; otherwise a
            // tap runs setDefaultPayChannel.
            if (signInfo.defaultFlag == 1) {
                //1是默认支付方式，需要置灰
                mBtnSave.setEnabled(false);

            } else {
                //0非默认支付方式
                mBtnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultPayChannel();
                    }

                });
            }
        } else {
            mBtnSave.setVisibility(View.GONE);
        }
    }

    /**
     * The rl_info row hands off to the subclass intro page.
     */
    private void initIntroButton() {
        findViewById(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIntroActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 marks the return; any other result leaves the
        // flag as it is, so an earlier true is not cleared here.
        if (requestCode == 1 && resultCode == 2) {
            mIsReturnFromIntroActivity = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The poll controller is only present once a subclass has started polling, hence the null
        // check.
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        super.onDestroy();
    }
}
