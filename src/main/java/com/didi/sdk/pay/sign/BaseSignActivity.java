/*
 * Drives a screen with one switch for a payment channel's password-free agreement, plus a button
 * that makes the channel the default. onCreate reads the channel from the intent and builds the
 * store and controller. Turning the switch on starts signing through SignBankController. Turning
 * it off opens a confirm dialog whose confirming button calls cancelSign, and the result reaches
 * onCancelSuccess or onCancelFailure, which reset the switch and show a dialog. getSignStatus
 * loads the channel's SignInfo into the switch and save button. Subclasses supply initChannelView
 * and openIntroActivity. mDialogHelper and mFailedCancelActionType are shared between the dialogs
 * and their callbacks.
 */
package com.didi.sdk.pay.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.login.view.CommonDialog;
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
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

@Deprecated
public abstract class BaseSignActivity extends FragmentActivity {

    /**
     * STATUS_BIND is compared with SignInfo.signStatus in initChannel. NOT_BANK_CARD is action
     * type 0, the plain agreement cancel, and is handled like ACTION_TYPE_CANCEL_SIGN when
     * restoring state.
     */
    private static final int STATUS_BIND = 1;
    private static final int NOT_BANK_CARD = 0;

    /**
     * Action types are passed to cancelWxAgentBind. Types 0 and 1 restore the switch through
     * setBindStatus, while type 2 goes to setBankStatus.
     */
    public static final int ACTION_TYPE_CANCEL_SIGN = 1;
    public static final int ACTION_TYPE_CANCEL_CARD = 2;

    public static final String LANGUAGE_PT = "pt-BR";
    private AlertDialogFragment mDialogFragment;
    /**
     * Channel code from the "channel" extra, defaulting to 0. The values checked are 133, 134,
     * 144, 150 and 152, plus 136 in getSignStatus only. Any other value leaves the message,
     * description and status branches without effect.
     */
    protected int mChannel;
    private String mActivityMsg;
    protected CommonTitleBar mTitleBar;

    protected SwitchBar mSwitchBar;
    protected Button mBtnSave;
    private RelativeLayout mLayoutItem;
    private TextView mActivityMsgTextView;
    // Set when the intro activity returns with result code 2
    protected boolean mIsReturnFromIntroActivity = false;
    protected SignBankController mSignBankController;

    protected PollController mPollController;

    protected SignStore mSignStore;

    /**
     * Each dialog method replaces this helper, so the failure dialog's listeners dismiss whichever
     * dialog was created last.
     */
    protected DialogHelper mDialogHelper = null;

    // Action type of the cancel whose failure dialog is shown, used by its retry button.
    private int mFailedCancelActionType = NOT_BANK_CARD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_sign_item);
        // If reading the extras throws, mChannel keeps 0 and mActivityMsg stays null, and setup
        // continues with those values.
        try {
            mChannel = getIntent().getIntExtra("channel", 0);
            mActivityMsg = getIntent().getStringExtra("activity_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSignStore = new SignStore(this);
        // Both bind callbacks are empty, so a sign result does not update this screen through the
        // controller.
        mSignBankController = new SignBankController(this, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int bankCardId) {

            }

            @Override
            public void onBindFail(int bankCardId) {

            }
        });
        // initViews runs before initIntroButton and calls initChannelView only after the switch,
        // save button and item layout are found, so subclasses can use those fields there.
        initViews(mChannel);
        initIntroButton();
    }

    private void initViews(final int channel) {
        setTitleBar();

        mSwitchBar = (SwitchBar) findViewById(R.id.btnPayNoPwd);
        mSwitchBar.setOnChangedListener(new SwitchBar.OnChangedListener() {
            @Override
            public void OnChanged(SwitchBar switchBar, boolean checkState) {
                // When offline, the switch is set back to its previous state: a user turning it on
                // gets setBindStatus(false), and turning it off gets setBindStatus(true).
                if (!NetUtil.isAvailable(BaseSignActivity.this)) {
                    ToastHelper.showShortInfo(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
                    setBindStatus(!checkState);
                    return;
                }
                if(checkState) {
                    DialogHelper.loadingDialog(BaseSignActivity.this, getResources().getString(R.string.one_payment_sign_jump), false, null);
                    mSignBankController.sign(channel);
                } else {
                    // Turning the switch off does not cancel directly; it waits for the user to
                    // confirm in the dialog.
                    showCancelSignDialog();
                }
            }
        });

        mBtnSave = (Button) findViewById(R.id.btn_save_default);
        mLayoutItem = (RelativeLayout) findViewById(R.id.layout_item);
        mActivityMsgTextView = (TextView) findViewById(R.id.tv_activity_msg);
        mActivityMsgTextView.setText(mActivityMsg);

        initChannelView();
    }

    protected void showCancelSignDialog() {
        // When offline, the switch is turned back on, because the user was trying to turn it off.
        if (!NetUtil.isAvailable(BaseSignActivity.this)) {
            ToastHelper.showShortInfo(BaseSignActivity.this, getString(R.string.one_payment_sign_network_error));
            setBindStatus(true);
            return;
        }
        showCancelSignDialog(NOT_BANK_CARD);
    }

    protected void showCancelSignDialog(int actionType) {
        // The channel picks the default message, and an unlisted channel leaves it empty. Action
        // types 1 and 2 then override it with the sign-cancel or card-cancel text, whatever the
        // channel.
        String message = "";
        if (mChannel == 134) {
            message = getResources().getString(R.string.one_payment_alipay_agent_binded_confirm_title);
        } else if (mChannel == 133) {
            message = getResources().getString(R.string.one_payment_wxagent_binded_confirm_title);
        } else if (mChannel == 144) {
            message = getResources().getString(R.string.one_payment_qq_binded_confirm_title);
        } else if (mChannel == 150) {
            message = getResources().getString(R.string.one_payment_credit_card_binded_confirm_title);
        } else if(mChannel == 152) {
            message = getResources().getString(R.string.one_payment_paypal_binded_confirm_title);
        }

        if (actionType == ACTION_TYPE_CANCEL_SIGN) { // cancel sign
            message = getResources().getString(R.string.one_payment_sign_bank_sign_cancel);
        } else if (actionType == ACTION_TYPE_CANCEL_CARD) { // cancel card
            message = getResources().getString(R.string.one_payment_sign_bank_card_cancel);
        }
        showInnerDialog(message, actionType);
    }

    /**
     * The cancel callback, on the button labelled with the confirm_yes string, runs the unbind
     * with isRetry true. The submit callback, labelled with confirm_no, backs out and turns the
     * switch or bank status back on.
     */
    private void showInnerDialog(String message, final int actionType) {

        mDialogHelper = new DialogHelper(BaseSignActivity.this);
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_no));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_yes));
        mDialogHelper.setTitleContent("", message);
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void cancel() {
                super.cancel();
                DialogHelper.loadingDialog(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                cancelSign(actionType, true);
            }

            @Override
            public void submit() {
                super.submit();
                if (actionType == NOT_BANK_CARD || actionType == ACTION_TYPE_CANCEL_SIGN) {
                    setBindStatus(true);
                } else {
                    setBankStatus(true);
                }
            }

        });
        mDialogHelper.show();
    }

    protected void cancelSign() {
        cancelSign(NOT_BANK_CARD, false);
    }

    /**
     * The URL passed to the store is always null. Success goes to onCancelSuccess with the same
     * action type and isRetry. An IOException goes to onCancelFailure and then the two log hooks.
     */
    protected void cancelSign(final int actionType, final boolean isRetry) {
        String cancelAgentUrl = null;
        mSignStore.cancelWxAgentBind(mChannel, cancelAgentUrl, actionType, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                onCancelSuccess(result, actionType, isRetry);
            }

            @Override
            public void onFailure(IOException exception) {
                onCancelFailure(actionType);
                addRetryFailLog(isRetry);
                addBandCardRetryFailLog(actionType, isRetry);
            }
        });
    }

    private void addBandCardRetryFailLog(final int actionType, final boolean isRetry) {
    }

    private void addRetryFailLog(final boolean isRetry) {
    }

    /**
     * Failure without an action type is treated as a plain agreement cancel (NOT_BANK_CARD).
     */
    protected void onCancelFailure() {
        onCancelFailure(NOT_BANK_CARD);
    }

    protected void onCancelFailure(final int actionType) {
        DialogHelper.removeLoadingDialog();
        String errorMessage;
        if (actionType == NOT_BANK_CARD || actionType == ACTION_TYPE_CANCEL_SIGN) {
            setBindStatus(true);
            errorMessage = getResources().getString(R.string.one_payment_wxagent_release_fail);
        } else {
            setBankStatus(true);
            errorMessage = getString(R.string.one_payment_pay_cancel_sign_fail);
        }
        // The action type is stored before the dialog appears because the retry button reads it
        // from this field, not from a parameter.
        mFailedCancelActionType = actionType;
        showCancelFaildDialog(null, errorMessage);
    }

    /**
     * 刷新sign页面
     */
    protected void onCancelSuccess(SignCancelResult result, final int actionType, final boolean isRetry) {
        // errNo 0 turns the switch off for every action type. The one-button dialog gets flag
        // false for a sign cancel and true otherwise. Codes 10601, 1020 and 10403 restore the
        // status and show an info dialog with no retry. Any other code restores the status and
        // shows the failure dialog with a retry button.
        DialogHelper.removeLoadingDialog();
        int errNo = result.errNo;
        String hingMsg;
        if (errNo == 0) {
            setBindStatus(false);
            hingMsg = result.hingMsg;
            if (actionType == ACTION_TYPE_CANCEL_SIGN) {
                SignUtil.showOneButtonDialog(this, hingMsg, false);
            } else {
                SignUtil.showOneButtonDialog(this, hingMsg, true);
            }
        } else if(errNo == 10601) {
            restoreStatus(actionType);
            hingMsg = result.hingMsg;
            showInfoDialog(hingMsg);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else if (errNo == 1020) {
            restoreStatus(actionType);
            hingMsg = result.hingMsg;
            showInfoDialog(hingMsg);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else if (errNo == 10403) {
            restoreStatus(actionType);
            hingMsg = result.hingMsg;
            showInfoDialog(hingMsg);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        } else {
            restoreStatus(actionType);
            mFailedCancelActionType = actionType;
            // The server message is split on "&" by showCancelFaildDialog, so one string can carry
            // several content parts.
            showCancelFaildDialog(null, result.hingMsg);
            addRetryFailLog(isRetry);
            addBandCardRetryFailLog(actionType, isRetry);
        }
    }

    private void showInfoDialog(String infoMessage) {
        SignUtil.showOneButtonDialog(this, infoMessage, false);
    }

    // A failed cancel restores the switch for plain and sign-cancel actions, the bank status for
    // card actions.
    private void restoreStatus(int actionType) {
        if (actionType == NOT_BANK_CARD || actionType == ACTION_TYPE_CANCEL_SIGN) {
            setBindStatus(true);
        } else {
            setBankStatus(true);
        }
    }

    /**
     * This has an empty body here, so card actions (type 2) change no UI unless a subclass
     * overrides it.
     */
    protected void setBankStatus(boolean isSwitchOn) {

    }

    //设置"免密绑定"项的开关、描述按钮的状态
    protected void setBindStatus(boolean isSwitchOn) {
        // On shows the save button and checks the switch, and off hides the button as INVISIBLE so
        // it keeps its space. Both set the item's content description per channel, and other
        // channels leave the description unchanged.
        if (isSwitchOn) {
            mBtnSave.setVisibility(View.VISIBLE);
            mSwitchBar.setChecked(true);
            if (mChannel == 134) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_alipay_sign_status_open));
            } else if (mChannel == 133) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_wechat_sign_open));
            } else if (mChannel == 144) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_qq_sign_open));
            } else if (mChannel == 150) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_credit_card_sign_open));
            } else if (mChannel == 152) {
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
            } else if (mChannel == 152) {
                mLayoutItem.setContentDescription(getString(R.string.one_payment_sign_paypal_close));
            }
        }
    }

    private void showCancelFaildDialog(String titile, String message) {
        mDialogHelper = new DialogHelper(BaseSignActivity.this);
        // The message is split on "&" into separate lines, for example "A&B" becomes {"A", "B"}.
        mDialogHelper.setTitleContent(titile, message.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_pay_close_txt));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                super.submit();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                DialogHelper.loadingDialog(BaseSignActivity.this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                // A retry repeats the cancel with the action type of the failed attempt and
                // isRetry false.
                cancelSign(mFailedCancelActionType, false);
            }

            @Override
            public void cancel() {
                super.cancel();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }
        });
        mDialogHelper.show();
    }

    private void setTitleBar() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        // The back image closes the activity, and the title is cleared and the right part hidden.
        mTitleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("");
        mTitleBar.setRightVisible(View.INVISIBLE);
    }

    /**
     * When offline, only a toast is shown and no request or loading dialog starts.
     */
    protected void getSignStatus() {
        if (!NetUtil.isAvailable(this)) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_sign_network_error));
            return;
        }
        DialogHelper.loadingDialog(this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        mSignStore.getWxAgentStatus(new RpcService.Callback<SignStatus>() {

            @Override
            public void onSuccess(SignStatus signStatus) {
                DialogHelper.removeLoadingDialog();
                // A non-zero errNo stops here. Codes 1011 and 101 also prompt for login, and other
                // codes return without telling the user.
                if (signStatus.errNo != 0) {
                    if (signStatus.errNo == 1011 || signStatus.errNo == 101) {
                        SignUtil.promptLoginDialog(BaseSignActivity.this, signStatus.errMsg);
                    }
                    return;
                }
                // The full status goes to the SignAgentController singleton first, then only this
                // channel's SignInfo is applied. An unmatched channel applies nothing.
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
                    case 150:
                        initChannel(signStatus.signInfoCreditCard);
                        break;
                    case 136:
                        initChannel(signStatus.signInfoBank);
                        break;
                    case 152:
                        initChannel(signStatus.signInfoPaypal);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure only removes the loading dialog, so the views keep their
                // current state.
                DialogHelper.removeLoadingDialog();
            }
        });
    }

    private void initIntroButton() {
        findViewById(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIntroActivity();
            }
        });
    }

    /**
     * initChannelView runs from initViews during onCreate. openIntroActivity runs when the rl_info
     * view is clicked.
     */
    abstract void initChannelView();
    abstract void openIntroActivity();

    /**
     * A null SignInfo changes nothing. An unbound status removes the save button (GONE). A bound
     * status checks the switch, shows the button with a non-empty buttonTitle, and disables it
     * when defaultFlag is 1. Otherwise a click calls setDefaultPayChannel.
     */
    private void initChannel(SignInfo signInfo) {
        if(signInfo == null) {
            return;
        }
        if(signInfo.signStatus != STATUS_BIND) {
            mBtnSave.setVisibility(View.GONE);
        } else {
            // Unlike setBindStatus, this path checks the switch without updating the item's
            // content description.
            mSwitchBar.setChecked(true);
            mBtnSave.setVisibility(View.VISIBLE);
            if(!TextUtil.isEmpty(signInfo.buttonTitle)) {
                mBtnSave.setText(signInfo.buttonTitle);
            }
            if(signInfo.defaultFlag == 1) {
                mBtnSave.setEnabled(false);
            } else {
                mBtnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultPayChannel();
                    }
                });
            }
        }
    }

    private void setDefaultPayChannel() {
        if (!NetUtil.isAvailable(this)) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_sign_network_error));
            return;
        }
        DialogHelper.loadingDialog(this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
        // On errNo 0 the success dialog appears only if dialogMsg is non-empty, and then the
        // button is disabled and retitled. A non-zero errNo or an IOException only removes the
        // loading dialog.
        mSignStore.setDefaultPayAgentChannel(mChannel, new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                DialogHelper.removeLoadingDialog();
                if (signInfo.errNo == 0) {
                    if (!TextUtil.isEmpty(signInfo.dialogMsg)) {
                        showSetDefaultPayChannelSuccessDialog(signInfo.dialogMsg);
                    }
                    mBtnSave.setEnabled(false);
                    mBtnSave.setText(signInfo.buttonTitle);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                DialogHelper.removeLoadingDialog();
            }
        });
    }

    /**
     * A one-button dialog with a success icon. Its submit callback only calls the base behaviour.
     */
    protected void showSetDefaultPayChannelSuccessDialog(String message) {
        mDialogHelper = new DialogHelper(BaseSignActivity.this);
        mDialogHelper.setIconType(CommonDialog.IconType.RIGHT);
        mDialogHelper.setTitleContent(getString(R.string.one_payment_str_save_success), message);

        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(getString(R.string.one_payment_me_known));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                super.submit();
            }
        });
        mDialogHelper.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set only for request code 1 with result code 2, and nothing in this class
        // sets it back to false.
        if (requestCode == 1 && resultCode == 2) {
            mIsReturnFromIntroActivity = true;
        }
    }

    @Override
    protected void onDestroy() {
        // mPollController is never assigned in this class, so the null check covers subclasses
        // that do not create one.
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        super.onDestroy();
    }
}
