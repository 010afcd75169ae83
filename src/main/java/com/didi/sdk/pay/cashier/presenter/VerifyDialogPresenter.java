/*
 * Drives a verify dialog that confirms a payment identity for WeChat, Alipay or credit card.
 * fetchData loads the channel list from VerifyStore, optionally including cash, and fills the
 * view. openWeChat checks that WeChat is installed before starting WxPayUtil's check, openAlipay
 * fetches a bind link and hands it to the view, and openCreditCard launches the card flow with
 * values read through PayCommonParamsUtil. The external result comes back through onReceive, which
 * takes the openid or auth code from the returned URI and asks VerifyStore whether that identity
 * exists. The registered CompleteCallback is told of success, failure or network error; poll and
 * pay do nothing.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.util.WxPayUtil;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VerifyDialogPresenter implements IPayDialogPresenter {

    /**
     * Channel ids returned by the getters; onReceive switches on the WeChat and Alipay values to
     * decide how to read the returned URI.
     */
    public static final int CHANNEL_CASH = 153;
    public static final int CHANNEL_CREDIT_CARD = 150;
    public static final int CHANNEL_WEIXIN = 127;
    public static final int CHANNEL_ALIPAY = 128;

    /**
     * Compared with the response's idnetityExist; any other value matches neither branch, so the
     * loading dialog is dismissed and nothing else happens.
     */
    public static final int IDENTITIY_NOT_EXIST = 0;
    public static final int IDENTITIY_EXIST = 1;
    /**
     * The data intent in onReceive carries a nested Intent under this key, and that intent's URI
     * holds the openid for WeChat or the authCode for Alipay.
     */
    public static final String KEY_INTENT = "intent";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AUTH_CODE = "authCode";
    /**
     * Taken from the constructor and used only by openCreditCard to read the token, device id and
     * SUUID.
     */
    private Context mContext;

    private IPayDialogView mView;
    /**
     * Fixed at construction and passed to fetchChannels to ask for the cash channel as well.
     */
    private boolean includeCash = false;
    private PayDialogFragment.CompleteCallback mCompleteCallback;

    public VerifyDialogPresenter(IPayDialogView view, boolean includeCash, Context context) {
        mView = view;
        this.includeCash = includeCash;
        mContext = context;
    }

    /**
     * 获取Channel相关信息
     */
    @Override
    public void fetchData(final FragmentActivity activity, int scene) {
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance()
                .fetchChannels(scene, // 支持的场景
                        includeCash, // 是否获取现金支付
                        new RpcService.Callback<ChannelModel>() {

                            @Override
                            public void onSuccess(ChannelModel object) {

                                mView.dismissLoadingDialog();
                                // errNo 101 is handled before the generic error check: the dialog
                                // closes and login starts instead of a toast.
                                if (object != null && object.errNo == 101) {
                                    mView.closeDialogFragment();
                                    PayCommonParamsUtil.getInstance().startLogin(activity);
                                    return;
                                }
                                if (object == null || object.errNo != 0) {
                                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                                    return;
                                }

                                List<Integer> channels = object.channels;
                                // An empty or missing channel list is treated like a failed
                                // request, so the view never gets an empty list.
                                if (channels == null || channels.size() == 0) {
                                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                                    return;
                                }

                                // 数据展示 ( channel, defaultChannel )
                                mView.showData(channels, object.defaultChannel);

                                // 文案展示 ( topTitle, dialogMsg, buttonText )
                                mView.refreshText(object.layerTitle, object.layerMsg,
                                        object.btnMsg);
                            }

                            @Override
                            public void onFailure(IOException e) {
                                mView.dismissLoadingDialog();

                                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                            }
                        });
    }


    @Override
    public void openWeChat(FragmentActivity activity, int scene) {
        if (activity == null) {
            return;
        }
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(activity,
                "YOUR_WECHAT_APP_ID");
        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        // Only when WeChat is missing is the open button re-enabled after a notice dialog; the
        // installed path hands control to WxPayUtil.
        if (mWeixinAPI.isWXAppInstalled()) {
            WxPayUtil.weixinPayCheck(activity);
        } else {
            UIHelper.showOneButtonDialog(activity, activity.getString(R.string.one_payment_cashier_wechat_not_installed));
            mView.enableOpenButton();
        }
    }

    @Override
    public void openAlipay(final FragmentActivity activity, int scene) {
        // jump get link first
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_cashier_jump_text));
        // The Alipay bind URL is fetched first, and the view opens it only when errNo is 0.
        VerifyStore.getInstance().fetchLink(CHANNEL_ALIPAY,
                new RpcService.Callback<ChannelLinkModel>() {

                    @Override
                    public void onSuccess(ChannelLinkModel object) {
                        mView.dismissLoadingDialog();
                        // Login expiry closes the dialog before any link is used.
                        if (object != null && object.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        if (object != null && object.errNo == 0) {
                            mView.openAlipay(object.bindUrl);
                        } else {
                            mView.dismissLoadingDialog();
                            // Re-enabling the button lets the user retry after a failed link
                            // request.
                            mView.enableOpenButton();
                            ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        mView.dismissLoadingDialog();
                        mView.enableOpenButton();
                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }
                });
    }

    @Override
    public void openCreditCard(Fragment fragment, int scene) {
        // Builds the card parameters from the constructor's context rather than the fragment, then
        // passes this presenter's credit card channel to the card flow.
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.token = PayCommonParamsUtil.getInstance().getToken(mContext);
        param.bindType = 5;
        param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mContext);
        param.suuid = PayCommonParamsUtil.getInstance().getSUUID(mContext);
        DidiPayApiFactory.createDidiPay().creditCard(fragment, param, CHANNEL_CREDIT_CARD);
    }

    @Override
    public void poll(FragmentActivity activity, int channelId) {
        // Not supported

    }

    @Override
    public void pay(Activity activity, int requestCode, int scene, int channel) {
        // Not supported
    }

    @Override
    public void onReceive(final Context context, Intent data, ProjectName projectName, int channel, int scene) {
        // A null context returns before any view change, so no loading dialog is left open.
        if (context == null) {
            return;
        }
        Uri uri;
        // These defaults remain for any channel other than WeChat or Alipay, and the identity
        // query still runs with them.
        String identity = "";
        int identityType = -1;
        switch (channel) {
            case CHANNEL_WEIXIN:
                // The nested intent's data URI is read; without a URI the method returns before
                // showing the loading dialog.
                uri = ((Intent) data.getParcelableExtra(KEY_INTENT)).getData();

                if (uri == null) {
                    return;
                }

                identity = uri.getQueryParameter(KEY_OPENID);
                // The identity type sent to fetchIdentity is 1 for a WeChat openid and 2 for an
                // Alipay auth code.
                identityType = 1;
                break;
            case CHANNEL_ALIPAY:
                uri = ((Intent) data.getParcelableExtra(KEY_INTENT)).getData();
                if (uri == null) {
                    return;
                }

                identity = uri.getQueryParameter(KEY_AUTH_CODE);
                identityType = 2;
                break;
        }
        mView.showLoadingDialog(context.getString(R.string.one_payment_cashier_query));
        VerifyStore.setContext(context);
        // A final copy lets the anonymous callback pass the identity on to ParamsCompleteCallback.
        final String resultIdentity = identity;
        VerifyStore.getInstance().fetchIdentity(channel, scene, identityType, resultIdentity,
                new RpcService.Callback<IdentityModel>() {
                    @Override
                    public void onSuccess(IdentityModel object) {
                        mView.dismissLoadingDialog();
                        if (object != null && object.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(context);
                            return;
                        }
                        // A null response or a non-zero errNo is reported as a failed
                        // verification: long toast, button re-enabled, onFail.
                        if (object == null || object.errNo != 0) {
                            ToastHelper.showLongCompleteMessage(context,
                                    context.getString(R.string.one_payment_cashier_verify_fail));
                            mView.enableOpenButton();
                            if (mCompleteCallback != null) {
                                mCompleteCallback.onFail();
                            }
                            return;
                        }

                        if (object.idnetityExist == IDENTITIY_EXIST) {
                            if (mCompleteCallback != null) {
                                // A ParamsCompleteCallback gets the channel and identity first,
                                // and then the plain onSuccess is called as well, so it receives
                                // both calls.
                                if (mCompleteCallback instanceof PayDialogFragment.ParamsCompleteCallback) {
                                    ((PayDialogFragment.ParamsCompleteCallback) mCompleteCallback).onSuccess(channel, resultIdentity);
                                }
                                mCompleteCallback.onSuccess();
                            }
                            mView.closeDialogFragment();
                            // The tracking source is "no1" for ProjectName.YCAR and "didi" for
                            // every other project.
                            Map<String, Object> params = new HashMap<>();
                            if (projectName == ProjectName.YCAR) {
                                params.put("source", "no1");
                            } else {
                                params.put("source", "didi");
                            }
                            OmegaSDK.trackEvent("tone_p_x_openpay_suc_ck", params);

                        } else if (object.idnetityExist == IDENTITIY_NOT_EXIST) {
                            // A missing identity takes the same path as a failed response, so the
                            // user can try again.
                            ToastHelper.showLongCompleteMessage(context,
                                    context.getString(R.string.one_payment_cashier_verify_fail));
                            mView.enableOpenButton();
                            if (mCompleteCallback != null) {
                                mCompleteCallback.onFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A transport failure calls onNetError rather than onFail, so callers can
                        // tell network errors apart from rejected identities.
                        mView.dismissLoadingDialog();
                        mView.enableOpenButton();
                        ToastHelper.showShortCompleted(context, R.string.one_payment_net_work_fail);
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onNetError();
                        }
                    }
                });
    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback callback) {
        mCompleteCallback = callback;
    }

    @Override
    public int getCashChannel() {
        // Unlike SignDialogPresenter, this presenter reports a real cash channel id.
        return CHANNEL_CASH;
    }

    @Override
    public int getWeChatChannel() {
        return CHANNEL_WEIXIN;
    }

    @Override
    public int getAlipayChannel() {
        return CHANNEL_ALIPAY;
    }

    @Override
    public int getCreditCardChannel() {
        return CHANNEL_CREDIT_CARD;
    }
}
