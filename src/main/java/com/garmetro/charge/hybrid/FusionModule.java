/*
 * Bridges JavaScript calls from a hybrid web view to native code: each @JsInterface method
 * receives the page's JSON parameters and a CallbackFunction for the reply. Many methods only look
 * up a sibling module (InfoModule, NavModule, PayModule, ImageModule, ScanKitModule, UserModule,
 * ShareModule) on the same FusionWebView and forward the call, so if that module is not registered
 * the call is dropped and the page gets no reply. The rest read or write app state such as login,
 * privacy, business line or toggles, start activities, or launch payment and mini programs, and
 * build small JSON replies from maps.
 */
package com.garmetro.charge.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.permission.DPermission;
import com.didi.permission.OnPermissionCallback;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weldavel.biz_core.storage.SettingManager;
import com.weldavel.biz_core.utils.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.hybrid.image.ImageModule;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.notification.NotificationHelp;
import com.garmetro.charge.share.ShareModule;
import com.garmetro.charge.ui.ac.MainActivity;
import com.garmetro.charge.ui.ac.PermissionListActivity;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.PayUtils;
import com.garmetro.charge.utils.ReYunUtils;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.charge.utils.ThanosDataPreloadManager;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionModule extends AbstractHybridModule {

    public final static String EXPORT_NAME = "DidiBridgeAdapter";
    /**
     * Taken from the container in the constructor; used both to find sibling modules and as the
     * Context for launches and dialogs.
     */
    private FusionWebView mFusionWebView;
    private String[] mResult;


    public FusionModule(HybridableContainer webViewHolder) {
        super(webViewHolder);
        mFusionWebView = webViewHolder.getWebView();

    }

    @JsInterface("getSystemInfo")
    public void getSystemInfo(JSONObject param, CallbackFunction callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // All puts share one try, so a JSONException on any key leaves out that key and every
            // key after it, while the partial object is still sent.
            jsonObject.put("token", LoginController.getInstance().getTicket());
            jsonObject.put("appid", 121358);
            jsonObject.put("appversion", WsgSecInfo.appVersionName());
            jsonObject.put("uid", LoginController.getInstance().getUid());
            jsonObject.put("imei", SystemUtil.getIMEI());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onCallBack(jsonObject);
        }
    }

    @JsInterface("getUserInfo")
    public void getUserInfo(JSONObject param, CallbackFunction callback) {
        // Forwards to the InfoModule registered on the same web view; when none exists the
        // callback is never invoked.
        InfoModule infoModule = mFusionWebView.getExportModuleInstance(InfoModule.class);
        if (infoModule != null) {
            infoModule.getUserInfo(param, callback);
        }
    }

    @JsInterface("getPrivacyInfo")
    public void getPrivacyInfo(JSONObject param, CallbackFunction callback) {

        Map<String, Object> data = new HashMap<>();
        // The reply has a single key, userAuthState, holding whatever PrivacyUtils returns.
        data.put("userAuthState", PrivacyUtils.getUserAuthState());
        callback.onCallBack(new JSONObject(data));
    }

    @JsInterface("launchWeChatMiniApp")
    public void launchWeChatMiniApp(JSONObject param, CallbackFunction callback) {

        Map<String, Object> data = new HashMap<>();
        // Missing keys fall back to empty strings and type 0, and these values go straight into
        // the request.
        String appId = param.optString("appId", "");
        String path = param.optString("path", "");
        int miniProgramType = param.optInt("miniProgramType", 0);

        // The callback fires with an empty object before the request is even built, so the reply
        // says nothing about whether the launch worked.
        callback.onCallBack(new JSONObject(data));

        // charge的 wx id
        String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        // The API is created from the application context rather than the web view's activity.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(ChargeApplication.getAppContext(), WECHAT_APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 填小程序原始id
        req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }


    @JsInterface("getLocationAuth")
    public void getLocationAuth(JSONObject param, CallbackFunction callback) {

        Map<String, Object> data = new HashMap<>();
        // The status is read with the web view's context and returned under the key status.
        data.put("status", PrivacyUtils.getLocationAuthState(mFusionWebView.getContext()));
        callback.onCallBack(new JSONObject(data));
    }


    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject param, CallbackFunction callback) {

        InfoModule infoModule = mFusionWebView.getExportModuleInstance(InfoModule.class);
        if (infoModule != null) {
            infoModule.getLocationInfo(param, callback);
        }
    }

    @JsInterface("launchNav")
    public void launchNav(JSONObject param, CallbackFunction callback) {
        NavModule navModule = mFusionWebView.getExportModuleInstance(NavModule.class);
        if (navModule != null) {
            navModule.launchNav(param, callback);
        }
    }

    @JsInterface("uniPay")
    public void uniPay(JSONObject param, CallbackFunction callback) {

        PayModule payModule = mFusionWebView.getExportModuleInstance(PayModule.class);
        if (payModule != null) {
            payModule.uniPay(param, callback);
        }
    }

    /**
     * Both JS names, chooseImage and photograph, map to this one method, which forwards the same
     * way for either.
     */
    @JsInterface({"chooseImage", "photograph"})
    public void chooseImage(JSONObject param, CallbackFunction callback) {
        ImageModule imageModule = mFusionWebView.getExportModuleInstance(ImageModule.class);
        if (imageModule != null) {
            imageModule.chooseImage(param, callback);
        }
    }

    @JsInterface("showImageBrowser")
    public void showImageBrowser(JSONObject param, CallbackFunction callback) {
        ImageModule imageModule = mFusionWebView.getExportModuleInstance(ImageModule.class);
        if (imageModule != null) {
            imageModule.showImageBrowser(param, callback);
        }
    }

    @JsInterface("launchScan")
    public void launchScan(JSONObject param, CallbackFunction callback) {
        ScanKitModule scanKitModule = mFusionWebView.getExportModuleInstance(ScanKitModule.class);
        if (scanKitModule != null) {
            scanKitModule.launchScan(param, callback);
        }
    }

    @JsInterface("requestLogin")
    public void requestLogin(JSONObject param, CallbackFunction callback) {
        UserModule userModule = mFusionWebView.getExportModuleInstance(UserModule.class);
        if (userModule != null) {
            userModule.login(param, callback);
        }
    }

    @JsInterface("requestLogout")
    public void requestLogout(JSONObject param, CallbackFunction callback) {
        UserModule userModule = mFusionWebView.getExportModuleInstance(UserModule.class);
        if (userModule != null) {
            userModule.logout(param, callback);
        }
    }

    @JsInterface("openSystemSetting")
    public void openSystemSetting(JSONObject param, final CallbackFunction callback) {

        // Request code 5 goes to DPermission. On grant, the page gets true and a location request
        // starts with false and no listener. On denial, it gets false whatever isAlwaysDenied
        // says.
        DPermission.permissionRequest(mFusionWebView.getActivity(), 5, new OnPermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                callback.onCallBack(true);
                CFLocationManager.getInstance().requestLocation(false, null);
            }

            @Override
            public void onPermissionDenied(String permission, int requestCode, boolean isAlwaysDenied) {
                callback.onCallBack(false);
            }
        });
    }

    @JsInterface("doReport")
    public void doReport(JSONObject param, CallbackFunction callback) {

        // Missing keys become empty strings through optString; the callback is never called.
        SecurityWrapper.doReport(param.optString("eventType"), param.optString("eventData"));
    }

    @JsInterface("finishCancellation")
    public void finishCancellation(JSONObject param, CallbackFunction callback) {
        //注销成功
        try {
            // 需要先清除隐私协议授权标志
            PrivacyUtils.clearPrivacyAgreed();
            // 清除登录状态
            LoginController.getInstance().logout(getActivity());
            // The privacy flag and login state are already cleared at this point. Only isNeedLogin
            // equal to the string "1" triggers a new login; any other value or a missing key skips
            // it.
            String isNeedLogin = param.optString("isNeedLogin");
            if ("1".equals(isNeedLogin)) {
                //重新登录
                UserModule userModule = mFusionWebView.getExportModuleInstance(UserModule.class);
                if (userModule != null) {
                    // A null callback is passed, so the login result is not reported back to the
                    // page, which is finished on the next step anyway.
                    userModule.login(param, null);
                }
            }
            // 关闭页面
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This reply with status 10000 is built after the try block, so it is sent whether or not
        // a step above threw and was caught.
        Map<String, Object> data = new HashMap<>();
        data.put("status", 10000);
        data.put("message", "注销成功");
        callback.onCallBack(new JSONObject(data));
    }

    /**
     * 获取安全距离
     */
    @JsInterface("getSafeArea")
    public void getSafeArea(JSONObject param, CallbackFunction callback) {

        // Only the status bar height is measured; bottomBarHeight is always reported as 0.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        Map<String, Object> data = new HashMap<>();
        data.put("statusBarHeight", statusBarHeight);
        data.put("bottomBarHeight", 0);
        callback.onCallBack(new JSONObject(data));
    }

    @JsInterface("initEntrance")
    public void initEntrance(JSONObject param, CallbackFunction callback) {
        ShareModule shareModule = mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (shareModule != null) {
            shareModule.initEntrance(param, callback);
        }
    }

    @JsInterface("invokeEntrance")
    public void invokeEntrance(JSONObject param, CallbackFunction callback) {
        ShareModule shareModule = mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (shareModule != null) {
            shareModule.invokeEntrance(param, callback);
        }
    }

    @JsInterface("modifyPhone")
    public void modifyPhone(final JSONObject param, final CallbackFunction callback) {

        // Opens the phone-change flow with the web view's context; both listener methods are
        // empty, and the page's callback is never called.
        OneLoginFacade.getAction()
                .go2ChangePhone(mFusionWebView.getContext(), new LoginListeners.SetCellListener() {
                    @Override
                    public void onSuccess(Activity activity) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @JsInterface("modifyPassword")
    public void modifyPassword(JSONObject param, CallbackFunction callback) {

        // Same pattern as modifyPhone, for the password flow.
        OneLoginFacade.getAction()
                .go2ModifyPassword(mFusionWebView.getContext(), new LoginListeners.ModifyPasswordListener() {
                    @Override
                    public void onSuccess(Activity activity) {
                        // 更改密码成功的回调
                    }

                    @Override
                    public void onCancel() {
                        // 已取消
                    }
                });
    }

    @JsInterface("showAuthority")
    public void showAuthority(JSONObject param, CallbackFunction callback) {

        // Started from the web view's context with no extra data, and no reply is sent.
        Intent intent = new Intent(mFusionWebView.getContext(), PermissionListActivity.class);
        mFusionWebView.getContext().startActivity(intent);
    }

    @JsInterface("showLegalNoticePopup")
    public void showLegalNoticePopup(JSONObject param, CallbackFunction callback){

        // showLegalNoticePopup and showPrivacy both pass straight through to the same PrivacyUtils
        // call.
        PrivacyUtils.callShowPrivacyFromBridge(mFusionWebView, param, callback);
    }


    @JsInterface("showPrivacy")
    public void showPrivacy(JSONObject param, CallbackFunction callback) {

        PrivacyUtils.callShowPrivacyFromBridge(mFusionWebView, param, callback);
    }

    /** 更新顶部导航栏的标题*/
    @JsInterface({"setTitle", "updateNaviTitle"})
    public void setTitle(JSONObject param, CallbackFunction callback) {

        // Falls back to navi_title only when title is missing or empty, for example
        // {"navi_title":"A"} sets A; if both are absent the bar gets an empty string.
        if (getHybridContainer().getTitleBar() != null) {
            String title = param.optString("title");
            if (TextUtils.isEmpty(title)) {
                title = param.optString("navi_title");
            }
            getHybridContainer().getTitleBar().setTitle(title);
        }

        // The empty reply is sent even when there is no title bar.
        if (callback != null) {
            callback.onCallBack(new JSONObject());
        }
    }


    @JsInterface("getClientBizLine")
    public void getClientBizLine(JSONObject param, CallbackFunction callback) {
        Map<String, Object> data = new HashMap<>();
        // Returns the business line currently held by SettingManager under the key clientBizLine.
        data.put("clientBizLine", SettingManager.getInstance().getBizLine());
        callback.onCallBack(new JSONObject(data));
    }

    @JsInterface("setClientBizLine")
    public void setClientBizLine(JSONObject param, CallbackFunction callback) {
        // A missing key defaults to "-1", so the stored line becomes -1. A non-numeric value such
        // as "abc" throws inside the try and leaves the stored value unchanged. No reply is sent
        // in any case.
        String clientBizLine = param.optString("clientBizLine", "-1");
        try {
            int bizLine = Integer.valueOf(clientBizLine);
            SettingManager.getInstance().setBizLine(bizLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsInterface("switchTab")
    public void switchTab(JSONObject param, CallbackFunction callback) {
        try {
            String pageName = param.optString("pageName", "");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // SINGLE_TOP plus the tabName extra targets MainActivity. The current activity is then
            // finished and the callback is sent with no data. If any step throws, the exception is
            // printed and the page gets no reply.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tabName", pageName);
            getActivity().startActivity(intent);
            getActivity().finish();
            callback.onCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JsInterface("commonPay")
    public void commonPay(JSONObject param, CallbackFunction callback) {
        try {
            // getString and getJSONObject throw when type or pay_params is missing, which skips
            // payment and sends no reply. A type other than weixin or ali also ends without
            // calling the callback.
            String type = param.getString("type");
            JSONObject payParams = param.getJSONObject("pay_params");
            if ("weixin".equals(type)) {
                payByWX(payParams, callback);
            } else if ("ali".equals(type)) {
                payByAli(payParams, callback);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉起微信支付
     *
     * @param param    api调用参数
     * @param callback 回调函数
     */
    @JsInterface("payByWX")
    public void payByWX(JSONObject param, CallbackFunction callback) {
        // Only the pay_params object reaches here when called from commonPay; the web view's
        // context is passed.
        PayUtils.getInstance().payByWechat(mFusionWebView.getContext(), param, callback);
    }

    /**
     * 拉起支付宝支付
     *
     * @param param    api调用参数
     * @param callback 回调函数
     */
    @JsInterface("payByAli")
    public void payByAli(JSONObject param, CallbackFunction callback) {
        // Unlike payByWX, this passes the hosting activity rather than the web view context.
        PayUtils.getInstance().payByAlipay(getActivity(), param, callback);

    }

    @JsInterface("getAdOrderInfo")
    public void getAdOrderInfo(final JSONObject param, final CallbackFunction callback) {
        try {
            // The whole param object is forwarded as the order event; the callback replies with no
            // data once the event call returns.
            ReYunUtils.onEvent(ReYunUtils.ReYunAction.ORDER, param);
            callback.onCallBack();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JsInterface("marketChannelFilter")
    public void marketChannelFilter(JSONObject param, CallbackFunction callback) {

        boolean status = false;
        try {
            // Lower-casing makes the match case-insensitive. Only one channel name is handled, so
            // any other value, or a missing one that optString turns into an empty string, reports
            // status 0.
            String channel = param.optString("channel").toLowerCase();
            switch (channel) {
                case "huawei":
                    status = StaticUtils.isHuaweiPhone();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Map<String, Object> data = new HashMap<>();
        // The boolean is sent to the page as 1 or 0.
        data.put("status", status ? 1 : 0);
        callback.onCallBack(new JSONObject(data));
    }

    @JsInterface("getSmsChargeConfig")
    public void getSmsChargeConfig(JSONObject param, CallbackFunction callback) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("isSmsChargeOpen", SmsStartHelper.isSmsChargeOpen());
            data.put("smsChargeWaitMills", SmsStartHelper.getSmsChargeWaitMills());
            // Unlike most methods here, this passes the Map straight to onCallBack instead of
            // wrapping it in a JSONObject.
            callback.onCallBack(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JsInterface("showSmsChargeEntry")
    public void showSmsChargeEntry(JSONObject param, CallbackFunction callback) {
        try {
            SmsStartHelper.showSmsChargeEntry(mFusionWebView.getContext());
            callback.onCallBack();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JsInterface("apolloGetToggle")
    public void apolloGetToggle(JSONObject param, CallbackFunction callback) {
        // A missing name is looked up as an empty string; the reply carries the allow flag and the
        // experiment's parameters as JSON.
        IToggle toggle = Apollo.getToggle(param.optString("name", ""));
        Map<String, Object> data = new HashMap<>();
        data.put("allow", toggle.allow());
        data.put("params", toggle.getExperiment().toJsonObject());
        callback.onCallBack(new JSONObject(data));
    }

    @JsInterface("getChargeMsg")
    public void getChargeMsg(JSONObject param, CallbackFunction callback){

        // Tracking happens only while a notification is showing and uses its current charge
        // status. The notification is cancelled either way, and the callback is never invoked.
        if(NotificationHelp.getInstance().isShowing()){
            HashMap<String, Object> tmpParamsMap = new HashMap<>();
            tmpParamsMap.put("chargeseq", param.optString("chargeSeq", ""));
            tmpParamsMap.put("chargestatus", NotificationHelp.getInstance().getNotificationDataBean().getChargeStatus());
            tmpParamsMap.put("closesource", "bridge");
            OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_ex", tmpParamsMap);
        }

        NotificationHelp.getInstance().cancelNotification(mFusionWebView.getContext());
    }
    
    @JsInterface("preloadStationDetail")
    public void preloadStationDetail(JSONObject param, CallbackFunction callback) {
        try {
            String stationId = param.optString("stationId");
            // The preloaded string is parsed as JSON, and null or empty yields an empty object.
            // Text that is not valid JSON throws, is caught, and leaves the page without a reply.
            String data = ThanosDataPreloadManager.getStationDetail(stationId);
            if (data != null && data.length() > 0) {
                callback.onCallBack(new JSONObject(data));
            } else {
                callback.onCallBack(new JSONObject());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
