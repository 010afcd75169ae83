/*
 * Drives a payment-channel authorization screen by fetching the channel list for the view and
 * sending a chosen channel id to an Alipay, credit card, cash or WeChat mini-program flow. It also
 * confirms the user's identity through a server query, and outcomes go to the VerifyCallback.
 * setVerifyInfo must run before the other presenter methods, because they read the projectName and
 * productLine fields of param. Each server request shows a loading dialog that both of its
 * callbacks dismiss first; an errNo of 101 closes the view and starts login instead of any other
 * handling.
 */
package com.didi.payment.auth.feature.verify.presenter;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.omega.OmegaUtils;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class VerifyPresenter implements VerifyContract.Presenter {

    private VerifyContract.View view;
    private IVerifyApi api;

    private VerifyParam param;
    private VerifyCallback callback;
    /**
     * Starts true and is set false when a mini-program verification begins; the registered WeChat
     * callback sets it back to true, so hasWxMiniAppVerifyResult reads false while a result is
     * pending.
     */
    private boolean hasWXMiniAppResult = true;

    /**
     * The verify API is built once from the view's context and reused by every request this
     * presenter makes.
     */
    public VerifyPresenter(VerifyContract.View view) {
        this.view = view;
        api = DidiAuthFactory.createVerifyApi(view.getContext());
    }

    @Override
    public void setVerifyInfo(VerifyParam param, VerifyCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void requestChannelList(int identityStatus, boolean supportZipCode) {
        //显示dailog
        view.showLoadingDialog(view.getContext().getString(R.string.auth_loading));
        api.requestChannelList(getAppSource(param.projectName), param.productLine, param.isSupportCash, param.estimatePrice, new RpcService.Callback<VerifyBean>() {
            @Override
            public void onSuccess(VerifyBean verifyBean) {
                view.dismissLoadingDialog();
                if (verifyBean == null) {
                    view.showRetryPage();
                } else {
                    if (verifyBean.errNo == 101) {
                        view.close();
                        PayBaseParamUtil.doLogin(view.getContext());
                        return;
                    }
                    if (verifyBean.errNo == 0 && verifyBean.payMethods != null && verifyBean.payMethods.size() != 0) {
                        view.hideRetryPage();
                        view.refreshUI(verifyBean);
                    } else {
                        view.showRetryPage();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showRetryPage();
            }
        });
    }

    /**
     * Unlike OmegaUtils.getSource there is no default, so any project not listed, such as LOVEOLD,
     * yields null. The enterprise value here is all lowercase.
     */
    private String getAppSource(ProjectName projectName) {
        String source = null;
        switch (projectName) {
            case DIDI:
                source = "didi";
                break;
            case SODA:
                source = "soda";
                break;
            case BLORD:
                source = "blord";
                break;
            case DIENTERPRISE:
                source = "dienterprise";
                break;
        }
        return source;
    }

    @Override
    public void authVerify(int channelId) {
        switch (channelId) {
            case 128:
                verifyAlipay();
                break;
            case 150:
            case 192:
                verifyCreditCard(channelId);
                break;
            case 153:
                verifyCash();
                break;
            case 127:
                verifyWXMiniApp(getAppId(param.projectName));
                break;
        }
    }

    /**
     * Any project not named falls back to the same id as DIDI.
     */
    private String getAppId(ProjectName projectName) {
        String appId;
        switch (projectName) {
            case DIDI:
                appId = "YOUR_WX_APP_ID_MAIN";
                break;
            case LOVEOLD:
                appId = "YOUR_WX_APP_ID_LOVEOLD";
                break;
            case SODA:
                appId = "YOUR_WX_APP_ID_SODA";
                break;
            case BLORD:
                appId = "YOUR_WX_APP_ID_BLORD";
                break;
            case DIENTERPRISE:
                appId = "YOUR_WX_APP_ID_ENTERPRISE";
                break;
            default:
                appId = "YOUR_WX_APP_ID_MAIN";
                break;
        }
        return appId;
    }

    /**
     * If WeChat is not installed, a dialog is shown and no VerifyCallback call is made. The result
     * listener is added before verifyWithMiniApp launches WeChat, so the result has a listener
     * once it arrives.
     */
    private void verifyWXMiniApp(String appId) {
        hasWXMiniAppResult = false;
        IWXPayApi api = ThirdPayFactory.createWXPayApi(view.getContext());
        api.registerApp(appId);
        if (!api.isInstalled()) {
            PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
            return;
        }
        api.addCallback(new IWXPayCallback() {
            @Override
            public void onResult(WXPayResult result) {
                hasWXMiniAppResult = true;
                // errCode 0 reports success for channel 127 with an empty bind id and closes the
                // view. Any other code is passed to onFailure and the view stays open.
                if (result.errCode == 0) {
                    if (null != callback) {
                        callback.onSuccess(127, "");
                    }
                    view.close();
                } else {
                    if (null != callback) {
                        callback.onFailure(127, result.errCode);
                    }
                }
            }
        });
        // The stored "token" value fills the token parameter, and productLine fills both
        // product_line and unifiedProductId. For example, token "abc" and productLine 5 give
        // "pages/wallet/checkPay?token=abc&product_line=5&unifiedProductId=5".
        String userId = PayBaseParamUtil.getStringParam(view.getContext(), "token");
        int productLine = param.productLine;
        api.verifyWithMiniApp("YOUR_WX_MINI_PROGRAM_ID", 0,
                String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d", userId, productLine, productLine));
    }

    @Deprecated
    private void verifyWechat() {
        IWXPayApi api = ThirdPayFactory.createWXPayApi(view.getContext());
        api.registerApp("YOUR_WX_APP_ID_MAIN");
        if (!api.isInstalled()) {
            PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
            return;
        }
        api.verify("YOUR_WX_OFFICIAL_ACCOUNT_ID", 0, "didi");
    }

    /**
     * The bind URL for channel 128 is requested from the server first, and the Alipay install
     * check runs only after errNo 0. A null response, an IO failure or any errNo other than 0 and
     * 101 all end in onNetworkError. No VerifyCallback call is made in this flow.
     */
    private void verifyAlipay() {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_jumping));
        api.requestChannelBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bindUrlBean) {
                view.dismissLoadingDialog();
                if (bindUrlBean == null) {
                    view.onNetworkError();
                } else {
                    if (bindUrlBean.errNo == 101) {
                        view.close();
                        PayBaseParamUtil.doLogin(view.getContext());
                        return;
                    }
                    if (bindUrlBean.errNo == 0) {
                        IAliPayApi api = ThirdPayFactory.createAliPayApi(view.getContext());
                        if (!api.isInstalled()) {
                            PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_alipay_not_installed));
                            return;
                        }
                        api.verify(view.getContext(), bindUrlBean.bindUrl);
                    } else {
                        view.onNetworkError();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
            }
        });
    }

    private void verifyCreditCard(int channelId) {
        // This local param hides the VerifyParam field, which is why the product line is read
        // through this.param.
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        // Concatenating with "" turns the int product line into the String the card data expects.
        param.productLine = this.param.productLine + "";
        param.channelId = channelId;
        // channelId is passed both inside the card data and as the third argument.
        DidiCreditCardFactory.createCreditCardFeature().startCreditCardActivity(view.getFragment(), param, channelId);
    }

    /**
     * 现金支付，直接授权通过
     */
    private void verifyCash() {
        // No server request is made, and the callback gets channel 153 with an empty bind id.
        if (null != callback) {
            callback.onSuccess(153, "");
        }
        view.close();
    }

    @Override
    public void requestIdentityVerify(int channelId, int source, String bindId) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));
        api.requestIdentityVerify(channelId, param.productLine, source, bindId, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean identityBean) {
                view.dismissLoadingDialog();
                if (identityBean == null) {
                    view.onNetworkError();
                } else {
                    if (identityBean.errNo == 101) {
                        view.close();
                        PayBaseParamUtil.doLogin(view.getContext());
                        return;
                    }
                    if (identityBean.errNo == 0) {
                        if (identityBean.idnetityExist == 1) {
                            // The one-argument overload tags this event with the DIDI source
                            // whatever param.projectName is.
                            OmegaUtils.event("tone_p_x_openpay_suc_ck");
                            if (null != callback) {
                                callback.onSuccess(channelId, bindId);
                            }
                            view.close();
                        } else {
                            PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                            if (null != callback) {
                                callback.onFailure(channelId, -4);//身份认证失败
                            }
                        }
                    } else {
                        PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                        if (null != callback) {
                            callback.onFailure(channelId, identityBean.errNo);//身份认证失败
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
                if (null != callback) {
                    callback.onFailure(channelId, -3);//网络请求失败
                }
            }
        });
    }

    @Override
    public void requestIdentityVerify(int channelId) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));
        api.requestIdentityVerify(channelId, param.productLine, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean identityBean) {
                view.dismissLoadingDialog();
                if (identityBean == null) {
                    view.onNetworkError();
                } else {
                    if (identityBean.errNo == 101) {
                        view.close();
                        PayBaseParamUtil.doLogin(view.getContext());
                        return;
                    }
                    if (identityBean.errNo == 0) {
                        if (identityBean.idnetityExist == 1) {
                            OmegaUtils.event("tone_p_x_openpay_suc_ck");
                            if (null != callback) {
                                callback.onSuccess(channelId, "");
                            }
                            view.close();
                        } else {
                            PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                            if (null != callback) {
                                callback.onFailure(channelId, -4);//身份认证失败
                            }
                        }
                    } else {
                        PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                        if (null != callback) {
                            callback.onFailure(channelId, identityBean.errNo);//身份认证失败
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
                if (null != callback) {
                    callback.onFailure(channelId, -3);//网络请求失败
                }
            }
        });
    }

    @Override
    public boolean hasWxMiniAppVerifyResult() {
        return hasWXMiniAppResult;
    }
}
