/*
 * Drives a sign-list screen. It fetches the list of signed payment channels through a model and
 * renders it via the view, and it starts sign, cancel, default-channel and auto-pay switch
 * requests. Signing builds a SignParam from a SignInfo and hands it to an ISignApi. The numeric
 * result code then goes through doSignResult, which may refresh the list, show dialogs, retry the
 * sign, or poll with querySignStatus, whose result goes back into doSignResult. The signInfo and
 * signType fields carry the last signing request across these asynchronous callbacks, so
 * sign(SignInfo) must run before a result can retry or poll.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didi.payment.wallet.china.signlist.utils.SignListDialogUtil;
import com.didi.payment.wallet.china.signlist.view.widget.WalletToast;
import com.didi.sdk.view.dialog.AlertController;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class SignListPresenter implements SignListContract.Presenter {

    private SignListContract.View view;

    private ISignListModel payMethodModel;

    /**
     * Set only by sign(SignInfo): 1 when the channel id is 136, otherwise 0. It is reused as
     * cmbParam when polling sign status after a -3 result.
     */
    private int signType;

    /**
     * The last SignInfo passed to sign(SignInfo), read by doSignResult to pick analytics, retry
     * and poll behaviour. It stays null if only the two-argument sign has been called, and the
     * null checks below then skip those branches.
     */
    private SignInfo signInfo;

    private ISignApi signApi;

    /**
     * Builds the model with the view's context and gets the sign API from the factory, so the view
     * must already supply a context at construction time.
     */
    public SignListPresenter(SignListContract.View view) {
        this.view = view;
        payMethodModel = new SignListModel(view.getContext());
        signApi = DidiSignFactory.createSignApi();
    }

    @Override
    public void requestPayMethodList() {
        // The loading dialog is dismissed in both callbacks, including the null and error paths.
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading_wait));
        payMethodModel.getSignList(true, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {

                view.dismissLoadingDialog();
                if (signStatus == null) {
                    view.showEmptyView();
                    return;
                }

                // errNo 101 shows a one-button dialog instead of the list; its OK runs
                // PayBaseParamUtil.doLogin and then finishes the activity.
                if (signStatus.errNo == 101) {
                    SignListDialogUtil.showOneBtnDialog(view.getActivity(), signStatus.errMsg, new PayChinaDialog.OkCallback() {
                        @Override
                        public void onOk() {
                            PayBaseParamUtil.doLogin(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                    return;
                }

                // Any other non-zero errNo falls to the empty view, the same as a null response or
                // a network failure.
                if (signStatus.errNo == 0) {
                    view.showContentView(signStatus);
                } else {
                    view.showEmptyView();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showEmptyView();
            }
        });
    }

    @Override
    public void setDefaultPay(int appId, String appVersion) {
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading_wait));
        payMethodModel.setDefaultChannel(appId, appVersion, new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                view.dismissLoadingDialog();
                // Only errNo 0 refreshes the list and shows a toast; any other errNo just
                // dismisses the loading dialog with no message.
                if (signInfo.errNo == 0) {
                    requestPayMethodList();
                    WalletToast.showLong(view.getActivity(), signInfo.dialogMsg, R.drawable.success_progress_icon);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                WalletToast.showLong(view.getContext(), R.string.wallet_toast_network_failed);
            }
        });
    }

    @Override
    public void sign(SignInfo signInfo) {

        this.signInfo = signInfo;
        // Records the request so doSignResult can retry or poll it. For example, channelId 136
        // gives signType 1, and any other id gives 0.
        signType = signInfo.channelId == 136 ? 1 : 0;
        sign(signInfo, signType);
    }

    /**
     * Builds the sign request in layers, each later step overriding the earlier ones: base
     * channelId, then the selected withhold type, then the upgrade fields, then the 194 scene
     * rule. The resulting channel decides whether credit-card extras are attached. Calling this
     * overload directly does not update signInfo or signType.
     */
    @Override
    public void sign(final SignInfo signInfo, final int cmbParam) {

        SignParam signParam = new SignParam();
        HashMap<String, String> param = new HashMap<>();
        param.put("channelId", "YOUR_CHANNEL_ID");
        signParam.extra = param;

        signParam.channelId = signInfo.channelId;
        signParam.bindType = 1;
        signParam.cmbParam = cmbParam;

        // If several entries are marked "1", the last one in the list wins for both scene and
        // channel.
        if (signInfo.withholdTypeOptions != null && signInfo.withholdTypeOptions.typeList != null) {
            for (TypeList typeList : signInfo.withholdTypeOptions.typeList) {
                if (typeList.selected.equals("1")) {
                    signParam.signScene = typeList.signScene;
                    signParam.channelId = typeList.channelId;
                }
            }
        }

        // upgradeSignScene overrides any scene chosen above, and an upgradeChannelId of 0 means no
        // channel override.
        if (!TextUtils.isEmpty(signInfo.upgradeSignScene)) {
            signParam.signScene = signInfo.upgradeSignScene;
        }

        if (signInfo.upgradeChannelId != 0) {
            signParam.channelId = signInfo.upgradeChannelId;
        }

        // Tested against the incoming signInfo.channelId, not the possibly overridden
        // signParam.channelId. So for 194 the SignInfo's own signScene wins over both the options
        // and the upgrade scene.
        if (signInfo.channelId == 194) {
            signParam.signScene = signInfo.signScene;
        }

        // This test uses the final signParam.channelId, so a selected option or an upgrade channel
        // can turn on the credit-card protocol URL.
        if (Channel.isCreditCardChannel(signParam.channelId)) {
            signParam.creditCardParam = new DidiAddCardData.Param();
            signParam.creditCardParam.protocolUrl = signInfo.protocolUrl;
        }

        // Copies display text into the paymethod package's SignInfo, a different class with the
        // same simple name.
        if (signInfo.channelId == 161) {
            com.didi.payment.paymethod.server.bean.SignInfo creditSignInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            creditSignInfo.channelId = signInfo.channelId;
            creditSignInfo.activityMsg = signInfo.activityMsg;
            creditSignInfo.noticeMsg = signInfo.noticeMsg;
            creditSignInfo.buttonMsg = signInfo.buttonMsg;
            signParam.creditPayParam = creditSignInfo;
        }

        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_sign_going));
        signApi.sign(view.getActivity(), signParam, new SignCallback() {
            @Override
            public void onPullStart() {
                // When the API reports the pull start, the loading text switches to the
                // result-loading message, with false passed as the extra flag.
                view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
            }

            @Override
            public void onResult(int resultCode, String resultMsg, String data) {
                doSignResult(resultCode, resultMsg, data);
            }
        });
    }

    /**
     * Maps a result code from sign or querySignStatus to UI. 0 is success, 1 a message dialog, -1
     * and -2 retry dialogs, -3 a poll dialog, -4 a login prompt, -5 a toast, -6 a not-installed
     * dialog with a scheme URL, and -7 to -9 a plain dialog. Any unlisted code only dismisses the
     * loading dialog.
     */
    private void doSignResult(int resultCode, String resultMsg, String data) {

        view.dismissLoadingDialog();
        if (resultCode == 0) {
            // Success reloads the list so the newly signed channel appears; the toast is skipped
            // when resultMsg is empty.
            requestPayMethodList();
            if (!TextUtils.isEmpty(resultMsg)) {
                WalletToast.showLong(view.getActivity(), resultMsg, R.drawable.success_progress_icon);
            }

            // Uses the stored signInfo's original channelId, so a credit-card channel reached only
            // through upgradeChannelId is not counted.
            if (signInfo != null && Channel.isCreditCardChannel(signInfo.channelId)) {
                //记录信用卡签约成功次数
                OmegaUtils.event(view.getContext(), "fin_wallet_payment_set_pasfree_forecard_suc_sw");
            }
        } else if (resultCode == 1) {
            if (!TextUtils.isEmpty(resultMsg)) {
                SignListDialogUtil.showNormalDialog(view.getActivity(), resultMsg);
            }
        } else if (resultCode == -1) {
            // -1 offers a retry only for channel 136; for any other channel nothing is shown
            // beyond dismissing the loading dialog.
            if (signInfo != null && signInfo.channelId == 136) {
                SignListDialogUtil.showRetryDialog(view.getActivity(), resultMsg, new PayChinaDialog.OkCallback() {
                    @Override
                    public void onOk() {
                        // Retries with the stored signInfo through sign(SignInfo), which also
                        // recomputes signType.
                        sign(signInfo);
                    }
                });
            }
        } else if (resultCode == -2) {
            // -2 offers a retry for any channel, but only when there is a message to show.
            if (!TextUtils.isEmpty(resultMsg)) {
                SignListDialogUtil.showRetryDialog(view.getActivity(), resultMsg, new PayChinaDialog.OkCallback() {
                    @Override
                    public void onOk() {
                        sign(signInfo);
                    }
                });
            }
        } else if (resultCode == -3) {
            OmegaUtils.eventSignFailed(signInfo.channelId, resultMsg);

            try {
                // data must be a JSON object with both title and content keys, because getString
                // throws if either is missing. Otherwise the catch shows resultMsg in an info
                // dialog instead.
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                // The poll dialog appears if at least one of title or content is non-empty.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    SignListDialogUtil.showRetryPollDialog(view.getActivity(), title, content, new PayChinaDialog.OkCallback() {
                        @Override
                        public void onOk() {

                            // Rebuilds the same channel and scene as sign(SignInfo, int), with the
                            // same override order, so the status query targets the channel
                            // actually signed.
                            if (signInfo != null) {
                                int appId = signInfo.channelId;
                                String signScene = null;
                                if (signInfo.withholdTypeOptions != null && signInfo.withholdTypeOptions.typeList != null) {
                                    for (TypeList typeList : signInfo.withholdTypeOptions.typeList) {
                                        if (typeList.selected.equals("1")) {
                                            signScene = typeList.signScene;
                                            appId = typeList.channelId;
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(signInfo.upgradeSignScene)) {
                                    signScene = signInfo.upgradeSignScene;
                                }

                                if (signInfo.upgradeChannelId != 0) {
                                    appId = signInfo.upgradeChannelId;
                                }
                                if (signInfo.channelId == 194) {
                                    signScene = signInfo.signScene;
                                }
                                // signType from the last sign(SignInfo) call serves as cmbParam.
                                // resultMsg and data are passed along so a failing query can fall
                                // back to them.
                                querySignStatus(appId, signType, signScene, resultMsg, data);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(resultMsg)) {
                    SignListDialogUtil.showNormalDialog(view.getActivity(), resultMsg, AlertController.IconType.INFO);
                }
            }
        } else if (resultCode == -4) {
            // -4 mirrors the errNo 101 handling of the list request: login, then finish the
            // activity.
            SignListDialogUtil.showOneBtnDialog(view.getActivity(), resultMsg, new PayChinaDialog.OkCallback() {
                @Override
                public void onOk() {
                    PayBaseParamUtil.doLogin(view.getActivity());
                    view.getActivity().finish();
                }
            });
        } else if (resultCode == -5) {
            WalletToast.showLong(view.getContext(), resultMsg);
        } else if (resultCode == -6) {
            // Stays an empty string when data is not JSON or lacks url, and the dialog is still
            // shown.
            String schemeUrl = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                schemeUrl = jsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignListDialogUtil.showAlipayNotInstallDialog(view.getActivity(), resultMsg, schemeUrl);
        } else if (resultCode == -7
                || resultCode == -8
                || resultCode == -9) {
            SignListDialogUtil.showNormalDialog(view.getActivity(), "", resultMsg);
        }
    }

    /**
     * Queries the sign status and feeds the result back through doSignResult. A further -3 can
     * therefore show the poll dialog again, repeating until another code arrives.
     */
    private void querySignStatus(int channelId, int cmbParam, String signScene, final String lastErrMsg,
                                 final String lastData) {

        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;
        param.signScene = signScene;

        // doSignResult dismisses this loading dialog, whatever code comes back.
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
        signApi.querySignStatus(view.getContext(), param, new Callback() {
            @Override
            public void onResult(int resultCode, String resultMsg, String data) {

                // On a failed query with no data, the previous message and data are restored. For
                // example, a -3 query returning empty data reuses the earlier title and content,
                // so the poll dialog reappears. A success code 0 passes through unchanged.
                if (resultCode != 0) {
                    if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(lastData)) {
                        data = lastData;
                        resultMsg = lastErrMsg;
                    }
                }
                doSignResult(resultCode, resultMsg, data);
            }
        });
    }

    /**
     * Cancels a signing and maps the result. 0 opens a survey page or reloads the list, -5 shows a
     * toast, -2 a retry dialog, -10 a plain dialog and -11 a two-button dialog; other codes only
     * dismiss the loading dialog.
     */
    @Override
    public void cancelSign(final int channelId, final int cancelSignType, final String signScene) {

        CancelSignParam param = new CancelSignParam();
        param.channelId = channelId;
        param.cmbParam = cancelSignType;
        param.signScene = signScene;
        view.showLoadingDialog(view.getContext().getString(R.string.wallet_toast_loading));
        signApi.cancelSign(view.getContext(), param, new Callback() {
            @Override
            public void onResult(int resultCode, String resultMsg, String data) {
                view.dismissLoadingDialog();
                if (resultCode == 0) {

                    SignCancelResult signCancelResult = null;
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        // Parsed only when data is non-empty; otherwise signCancelResult stays
                        // null and the reload branch runs.
                        signCancelResult = gson.fromJson(data, SignCancelResult.class);
                    }

                    if (signCancelResult != null && !TextUtils.isEmpty(signCancelResult.unsignSrveyUrl)) {
                        // Appends the channel id, plus the city id and token read through
                        // PayBaseParamUtil, as parameters after "#/?". The list is not reloaded on
                        // this path.
                        String url = signCancelResult.unsignSrveyUrl
                                + "#/?channelId=" + param.channelId + "&cityId="
                                + PayBaseParamUtil.getIntParam(view.getContext(), "trip_city_id")
                                + "&token=" + PayBaseParamUtil.getStringParam(view.getContext(), "token");
                        view.startWebActivity(url);
                    } else {
                        requestPayMethodList();
                        WalletToast.showLong(view.getActivity(), resultMsg, R.drawable.success_progress_icon);
                    }
                } else if (resultCode == -5) {
                    WalletToast.showLong(view.getContext(), resultMsg);
                } else if (resultCode == -2) {

                    // The retry calls cancelSign again with the same three arguments;
                    // cancelSignType is also handed to the dialog.
                    SignListDialogUtil.showCancelSignFailedDialog(view.getActivity(), resultMsg, cancelSignType, new PayChinaDialog.OkCallback() {
                        @Override
                        public void onOk() {
                            cancelSign(channelId, cancelSignType, signScene);
                        }
                    });
                } else if (resultCode == -10) {
                    SignListDialogUtil.showNormalDialog(view.getActivity(), "", resultMsg);
                } else if (resultCode == -11) {
                    // offers a shortcut to the order list
                    SignListDialogUtil.showTwoBtnDialog(view.getActivity(), "", resultMsg,
                            "", view.getContext().getString(R.string.wallet_sign_popup_to_pay),
                            new PayChinaDialog.OkCallback() {
                                @Override
                                public void onOk() {
                                    // OK routes to the order list page through DRouter using the
                                    // view's activity.
                                    DRouter.build("OneTravel://router/page/orderlist").start(view.getActivity());
                                }
                            });
                }

            }
        });
    }

    @Override
    public void switchAutoPay(final AutoPayInfo autoPayInfo, final boolean switchOpen) {

        // A null AutoPayInfo returns at once without any request.
        if (autoPayInfo == null) {
            return;
        }
        // No loading dialog is shown here. On success only the in-memory autoPayInfo.closed is
        // changed, and the view is not refreshed.
        payMethodModel.switchAutoPay(autoPayInfo.id, switchOpen, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.errNo == 0) {
                    // closed is the inverse of the requested state; for example, switchOpen true
                    // sets closed to false.
                    autoPayInfo.closed = !switchOpen;
                } else {
                    view.switchAutoPayError(baseResponse.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is reported with a null message, leaving the view to pick its
                // own text.
                view.switchAutoPayError(null);
            }
        });
    }
}
