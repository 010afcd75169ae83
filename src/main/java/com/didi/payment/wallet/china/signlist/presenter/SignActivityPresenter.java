/*
 * Drives the sign-list screen: it loads the family sign list, starts signing for a channel and
 * sets a default channel, and shows each outcome on the view as content, success or an error
 * dialog. Signing goes through the sign API, and doSignResult turns the returned status code into
 * one display per case. A -3 result can offer a refresh that calls querySignStatus, whose answer
 * is fed back into doSignResult. The signInfo field holds the last item passed to sign or
 * setDefaultChannel and is read later by the -1 and -3 cases. Four helpers build the error dialogs
 * and differ only in their buttons and what those buttons do.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignActivityContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONObject;

public class SignActivityPresenter implements SignActivityContract.Presenter {

    /**
     * Supplies the context, activity and auth, and receives every display call.
     */
    private SignActivityContract.View mView;
    private ISignListModel payMethodModel;
    private ISignApi signApi;
    /**
     * Last item passed to sign or setDefaultChannel. The asynchronous result handlers and the
     * refresh click read it, so a newer call replaces what they see.
     */
    private FamilySignInfo signInfo;

    public SignActivityPresenter(SignActivityContract.View view) {
        this.mView = view;
        // The model is built from the view's context, so the view must already return a context
        // when the presenter is constructed.
        payMethodModel = new SignListModel(view.getContext());
        signApi = DidiSignFactory.createSignApi();
    }

    @Override
    public void requestPayMethodList() {
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_loading_wait));
        // Each callback branch ends either in updata or in an error view whose retry button calls
        // this method again.
        payMethodModel.getFamilySignList(mView.getAuth(), true, new RpcService.Callback<FamilySignStatus>() {
            @Override
            public void onSuccess(FamilySignStatus response) {
                if (response == null) {
                    // A null response is handled like a network failure: code 999999 with an empty
                    // message.
                    showReRequestPayMethodError(999999, "", mView.getContext().getResources().getString(R.string.wallet_retry));
                } else if (response.errNo == 101) {// 未登陆
                    // For errNo 101, the retry view is shown beneath a dialog whose OK starts
                    // login and closes the activity.
                    showReRequestPayMethodError(response.errNo, response.errMsg, mView.getContext().getResources().getString(R.string.wallet_retry));
                    PayChinaDialog.show(mView.getActivity(), response.errMsg, new PayChinaDialog.OkCallback() {
                        @Override
                        public void onOk() {
                            PayBaseParamUtil.doLogin(mView.getActivity());
                            mView.getActivity().finish();
                        }
                    });
                } else if (response.errNo == 0) {
                    mView.updata(response);
                } else {
                    showReRequestPayMethodError(response.errNo, response.errMsg, mView.getContext().getResources().getString(R.string.wallet_retry));
                }
            }

            @Override
            public void onFailure(IOException e) {
                showReRequestPayMethodError(999999, "", mView.getContext().getResources().getString(R.string.wallet_retry));
            }
        });
    }

    @Override
    public void sign(FamilySignInfo info) {
        // Kept so the asynchronous result handling can read the channel id later.
        signInfo = info;
        SignParam signParam = new SignParam();
        signParam.channelId = info.channelid;
        // Channel 150 gets an empty card-add param and 161 gets a credit-pay bean carrying only
        // its channel id. All other channels send just channelId.
        if (info.channelid == 150) {
            signParam.creditCardParam = new DidiAddCardData.Param();
        }

        if (info.channelid == 161) {
            // This local shadows the signInfo field: it is the paymethod bean, not the
            // FamilySignInfo the field holds.
            com.didi.payment.paymethod.server.bean.SignInfo signInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            signInfo.channelId = info.channelid;
            signParam.creditPayParam = signInfo;
        }
        mView.showConfirmLoading();
        signApi.sign(mView.getActivity(), signParam, new SignCallback() {
            @Override
            public void onPullStart() {
                // Once the pull starts, the confirm loading is replaced by a sign-result loading
                // message.
                mView.showLoading(mView.getContext().getString(R.string.wallet_toast_sign_result_loading));
            }

            @Override
            public void onResult(int statue, String message, String signResult) {
                doSignResult(statue, message, signResult);
            }
        });
    }

    @Override
    public void setDefaultChannel(FamilySignInfo info) {
        this.signInfo = info;
        mView.showConfirmLoading();
        payMethodModel.setDefaultChannel(info.channelid, "", new RpcService.Callback<com.didi.payment.wallet.china.signlist.server.bean.SignInfo>() {
            @Override
            public void onSuccess(com.didi.payment.wallet.china.signlist.server.bean.SignInfo response) {
                // The content view is restored first on both the success and failure paths, before
                // the outcome is shown.
                mView.showContentView();
                if (response == null) {
                    // A null response and an IO failure both give code -1 with the system-busy
                    // message.
                    showIKnowError(-1, mView.getContext().getResources().getString(R.string.wallet_toast_system_busy), mView.getContext().getResources().getString(R.string.wallet_iknow));
                } else if (response.errNo == 0) {
                    mView.showSuccess(response.errMsg);
                } else {
                    showIKnowError(response.errNo, response.errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.showContentView();
                showIKnowError(-1, mView.getContext().getResources().getString(R.string.wallet_toast_system_busy), mView.getContext().getResources().getString(R.string.wallet_iknow));
            }
        });
    }

    private void doSignResult(int statue, final String message, final String signResult) {
        // Restores the content view, then picks a display by status. Unhandled statuses, and the
        // -1 and -2 cases whose conditions fail, leave only the content view.
        mView.showContentView();
        if (statue == 0) {
            mView.showSuccess(message);
        } else if (statue == 1) {
            // When pressed, the status-1 button shows success with the same message.
            showOKSignError(statue, message, mView.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (statue == -1) {
            // Status -1 acts only for channel 136, offering a retry that reloads the whole list.
            if (signInfo != null && signInfo.channelid == 136) {
                showReRequestPayMethodError(statue, message, mView.getContext().getResources().getString(R.string.wallet_retry));
            }
        } else if (statue == -2) {
            if (!TextUtils.isEmpty(message)) {
                showReRequestPayMethodError(statue, message, mView.getContext().getResources().getString(R.string.wallet_iknow));
            }
        } else if (statue == -3) {
            // Status -3 logs the failure event, then expects signResult to be JSON with title and
            // content. For example, {"title":"A","content":"B"} gives the dialog text "A\nB".
            OmegaUtils.eventSignFailed(signInfo.channelid, message);
            String qrtitle = "";
            String qrmsglink = "";
            try {
                JSONObject statusJsonObject = new JSONObject(signResult);
                qrtitle = statusJsonObject.getString("title");
                qrmsglink = statusJsonObject.getString("content");
            } catch (Exception e) {
                // A null or malformed signResult, or a missing key, falls back to a one-button
                // dialog when message is non-empty. The method returns without offering a refresh.
                e.printStackTrace();
                if (!TextUtils.isEmpty(message)) {
                    showIKnowError(statue, message, mView.getContext().getResources().getString(R.string.wallet_iknow));
                }
                return;
            }
            // If both parsed fields are empty, no dialog is shown.
            if (!TextUtils.isEmpty(qrtitle) || !TextUtils.isEmpty(qrmsglink)) {
                showTwoButtonError(statue, qrtitle + "\n" + qrmsglink, mView.getContext().getResources().getString(R.string.wallet_refresh_result), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the current message and data on, so a later reply that comes back
                        // empty can reuse them.
                        querySignStatus(signInfo.channelid, message, signResult);
                    }
                });
            }
        } else if (statue == -4) {
            // Status -4 behaves like errNo 101 in the list load: OK starts login and closes the
            // activity.
            PayChinaDialog.show(mView.getActivity(), message, new PayChinaDialog.OkCallback() {
                @Override
                public void onOk() {
                    PayBaseParamUtil.doLogin(mView.getContext());
                    mView.getActivity().finish();
                }
            });
        } else if (statue == -5) {
            showIKnowError(statue, message, mView.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (statue == -6) {
            String downloadUrl = "";
            try {
                JSONObject statusJsonObject = new JSONObject(signResult);
                // If parsing fails, downloadUrl stays empty, but the dialog is still shown and its
                // button opens Uri.parse of that string through ACTION_VIEW.
                downloadUrl = statusJsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalDownloadUrl = downloadUrl;
            showTwoButtonError(statue, message, mView.getContext().getResources().getString(R.string.wallet_to_download), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(finalDownloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mView.getActivity().startActivity(intent);
                }
            });
        } else if (statue == -7 || statue == -8 || statue == -9) {
            showIKnowError(statue, message, mView.getContext().getResources().getString(R.string.wallet_iknow));
        }

    }

    /**
     * Shows loading and asks the sign API for the channel's status. The answer goes back through
     * doSignResult, so another -3 can offer refresh again, giving a loop driven by user clicks.
     */
    private void querySignStatus(final int channelId, final String lastErrMsg, final String lastData) {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_sign_result_loading));
        signApi.querySignStatus(mView.getContext(), param, new Callback() {
            @Override
            public void onResult(int statue, String message, String signResult) {
                // A non-zero status with empty data reuses the earlier data and message when
                // earlier data exists. For example, a -3 reply with an empty signResult shows the
                // previous title and content dialog again.
                if (0 != statue && TextUtils.isEmpty(signResult) && !TextUtils.isEmpty(lastData)) {
                    signResult = lastData;
                    message = lastErrMsg;
                }
                doSignResult(statue, message, signResult);
            }
        });
    }

    /**
     * Builds a dialog with one confirm button that reloads the list through requestPayMethodList.
     */
    private void showReRequestPayMethodError(int errCode, String errStr, String btnStr) {
        ErrorMessage message = new ErrorMessage();
        message.message = errStr;
        message.errorCode = errCode;
        message.confirmBtn = message.new ErrorButton(btnStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayMethodList();
            }
        });
        mView.showErrorView(message);
    }

    /**
     * Builds a dialog with one cancel button that returns to the content view.
     */
    private void showIKnowError(int errCode, String errStr, String btnStr) {
        ErrorMessage message = new ErrorMessage();
        message.message = errStr;
        message.errorCode = errCode;
        message.cancelBtn = message.new ErrorButton(btnStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContentView();
            }
        });
        mView.showErrorView(message);
    }

    /**
     * Builds a dialog with a Close cancel button that returns to content, and a confirm button
     * with the caller's label and listener.
     */
    private void showTwoButtonError(int errCode, String errStr, String btnStr, View.OnClickListener listener) {
        ErrorMessage message = new ErrorMessage();
        message.message = errStr;
        message.errorCode = errCode;
        message.cancelBtn = message.new ErrorButton(mView.getContext().getResources().getString(R.string.wallet_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContentView();
            }
        });
        message.confirmBtn = message.new ErrorButton(btnStr, listener);
        mView.showErrorView(message);
    }

    /**
     * Builds a dialog whose single cancel button shows success with the error text; used for
     * status 1.
     */
    private void showOKSignError(int errCode, final String errStr, String btnStr) {
        ErrorMessage message = new ErrorMessage();
        message.message = errStr;
        message.errorCode = errCode;
        message.cancelBtn = message.new ErrorButton(btnStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showSuccess(errStr);
            }
        });
        mView.showErrorView(message);
    }
}
