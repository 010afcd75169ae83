/*
 * A package-private entry point behind IDidiPayApi that routes payment features to the modules
 * that serve them. Wallet and credit-card calls go to their factories. pay, sign and prePay build
 * an implicit Intent for an action string, pin it to the app's own package through WsgSecInfo and
 * start it for a result. The query calls create a fresh PaymentModel, NoPasswordModel or
 * CreditCardModel per call and pass the callback through. setEnv and putParam write into the
 * PaymentStore singleton.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.wallet.open.DidiWalletFactory;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.SystemUtil;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.sdk.payment.util.AreaUtil;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;

@Deprecated
class DidiPayApiImpl implements IDidiPayApi {

    DidiPayApiImpl() {
        // NetConstant.initUrl runs on every construction, before any network call made through
        // this object.
        NetConstant.initUrl();
    }

    private boolean isNewWallet() {
        if (Apollo.getToggle("wallet_new").allow()) {
            String lang = PayCommonParamsUtil.getInstance().getLang();
            int cityId  = PayCommonParamsUtil.getInstance().getStartCityId();
            if (AreaUtil.isChinese(lang)) {
                return !AreaUtil.isInTaiWan(cityId);
            } else {
                return Apollo.getToggle("english-version_nwallet").allow();
            }
        } else {
            return false;
        }
    }

    @Override
    public void wallet(Activity activity, DidiWalletData walletData) {
        // A null activity or null data returns silently, so no wallet opens and nothing reports
        // the failure.
        if (activity == null || walletData == null) {
            return;
        }
        // Copies each field of DidiWalletData one by one into the wallet module's own parameter
        // type. A field added to one type must be copied here and in the Fragment overload.
        WalletParam param = new WalletParam();
        param.token = walletData.token;
        param.appVersion = walletData.appVersion;
        param.lat = walletData.lat;
        param.lng = walletData.lng;
        param.dataType = walletData.dataType;
        param.openId = walletData.openId;
        param.daijiaPid = walletData.daijiaPid;
        param.daijiaToken = walletData.daijiaToken;
        param.imei = walletData.imei;
        param.suuid = walletData.suuid;
        param.cityId = walletData.cityId;
        DidiWalletFactory.createWalletApi().openWallet(activity, param);
    }

    @Override
    public void wallet(Fragment fragment, DidiWalletData walletData) {
        if (fragment == null || walletData == null) {
            return;
        }
        WalletParam param = new WalletParam();
        param.token = walletData.token;
        param.appVersion = walletData.appVersion;
        param.lat = walletData.lat;
        param.lng = walletData.lng;
        param.dataType = walletData.dataType;
        param.openId = walletData.openId;
        param.daijiaPid = walletData.daijiaPid;
        param.daijiaToken = walletData.daijiaToken;
        param.imei = walletData.imei;
        param.suuid = walletData.suuid;
        param.cityId = walletData.cityId;
        // The wallet is opened from the fragment's host activity.
        DidiWalletFactory.createWalletApi().openWallet(fragment.getActivity(), param);
    }

    @Override
    public void creditCard(Context context, DidiCreditCardData.Param param) {
        // Passes -1 as the request code, the value Android uses for a launch that expects no
        // result.
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(context, param.transform(), -1);
    }

    @Override
    public void creditCard(Activity activity, DidiCreditCardData.Param param, int requestCode) {
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(activity, param.transform(), requestCode);
    }

    @Override
    public void creditCard(androidx.fragment.app.Fragment fragment, DidiCreditCardData.Param param,
                           int requestCode) {
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(fragment, param.transform(), requestCode);
    }

    @Override
    public void pay(Activity activity, DidiPayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // The device id is stored in the static SystemUtil.DEVICE_ID before launch, where every
        // reader of that field shares it.
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        // The action string is how the payment screen is found, so it must match an intent filter
        // declared for that screen.
        intent.setAction("com.didi.sdk.payment.pay");
        intent.putExtra("payParam", param);
        // Restricting the implicit intent to this app's package keeps the action from resolving to
        // another app's activity.
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void pay(Fragment fragment, DidiPayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.pay");
        intent.putExtra("payParam", param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        // Launching from the fragment sends the result to its onActivityResult with this
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sign(Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // Unlike pay, sign initializes OmegaSDK and the com.didi.sdk.util SystemUtil with the
        // activity before launching.
        OmegaSDK.init(activity);
        com.didi.sdk.util.SystemUtil.init(activity);
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        // The whole Param is put under noPasswordParam, which needs it to be Serializable or
        // Parcelable.
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sign(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        com.didi.sdk.util.SystemUtil.init(fragment.getActivity());
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void prePay(Activity activity, DidiPrepayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        OmegaSDK.init(activity);
        // The prepay screen receives the fields as separate extras rather than as the Param
        // object.
        Intent intent = getPrePayIntent(param);
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void prePay(Fragment fragment, DidiPrepayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        // OmegaSDK init and the package name use the fragment's host activity, while the result is
        // delivered to the fragment.
        Intent intent = getPrePayIntent(param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        fragment.startActivityForResult(intent, requestCode);
    }

    private Intent getPrePayIntent(DidiPrepayData.Param param) {
        Intent intent = new Intent();
        // Each Param field is copied under a key of the same name.
        intent.setAction("com.didi.sdk.payment.prepay");
        intent.putExtra("token", param.token);
        intent.putExtra("businessId", param.businessId);
        intent.putExtra("cardType", param.cardType);
        intent.putExtra("tag", param.tag);
        intent.putExtra("comboType", param.comboType);
        intent.putExtra("sum", param.sum);
        return intent;
    }

    @Override
    public void getPaymentInfo(Context context, DidiPayData.Param param,
                               RpcService.Callback<RpcPayment> callback) {
        // A new model is created per call, and the callback is handed over unchanged.
        new PaymentModel(context).getPaymentInfo(param, callback);
    }

    @Override
    public void payCalculate(Context context, DidiPayData.Param param, CalculationInfo info,
                             RpcService.Callback<RpcPay> callback) {
        // payCalculate, createPay and queryPay follow the same pattern; queryPay takes a
        // ResultCallback instead of RpcService.Callback.
        new PaymentModel(context).payCalculate(param, info, callback);
    }

    @Override
    public void createPay(Context context, DidiPayData.Param param, PayInfo.Pay payInfo,
                          RpcService.Callback<RpcCreatePay> callback) {
        new PaymentModel(context).createPay(param, payInfo, callback);
    }

    @Override
    public void queryPay(Context context, DidiPayData.Param param,
                         ResultCallback<RpcPayResult> callback) {
        new PaymentModel(context).queryPay(param, callback);
    }

    @Override
    public void paypal(final Activity activity, DIdiNoPasswordData.Param param,
                       final int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // Requests sign data with type 152, then opens the returned URL in the PayPal web page
        // only when errno is 0. Any other errno does nothing, and a network failure is only
        // printed.
        new NoPasswordModel(activity).getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (signResult.errno == 0) {
                    BrowserUtil.startPaypalWebActivity(activity, "", signResult.newSginUrl, requestCode);
                }
            }

            @Override
            public void onFailure(IOException e) {
                System.out.println(e.toString());
            }
        });
    }

    private void requestPayPalUrl(Activity activity, DIdiNoPasswordData.Param param,
                                  int requestCode) {
    }

    @Override
    public void paypal(final androidx.fragment.app.Fragment fragment, DIdiNoPasswordData.Param param,
                       final int requestCode) {
        // Same flow as the Activity overload, but the page is started from the fragment and
        // failures are ignored.
        new NoPasswordModel(fragment.getActivity()).getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (signResult.errno == 0) {
                    BrowserUtil.startPaypalWebActivity(fragment, "", signResult.newSginUrl, requestCode);
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code,
                             int requestCode, RpcService.Callback<RpcBase> callback) {
        // Returns without calling the callback when activity is null.
        if (activity == null) {
            return;
        }
        new NoPasswordModel(activity).verify(param, code, requestCode, callback);
    }

    @Override
    public void verify(Context context, String tripId, String cardId, String code,
                       RpcService.Callback<RpcBase> callback) {
        // Verifies a card for a trip with the given code; a null context returns without calling
        // the callback.
        if (context == null) {
            return;
        }
        new CreditCardModel(context).verify(tripId, cardId, code, callback);
    }

    @Override
    public void setEnv(final boolean isOnline) {
        // Each call registers a new listener with PaymentStore. isTest reports the inverse of
        // isOnline, so setEnv(true) makes isTest return false.
        PaymentStore.getInstance().registerEnvListener(new PaymentListener() {
            @Override
            public boolean isTest() {
                // 在线实际为非test，注意传反了
                return !isOnline;
            }
        });
    }

    @Override
    public void putParam(String key, Object value) {
        // Stores any value under key in the PaymentStore singleton.
        PaymentStore.getInstance().putParam(key, value);
    }
}
