/*
 * Implements WxPayInter on top of the WeChat OpenSDK IWXAPI. registeApp must run first to create
 * and register the API object. The payment, signing and mini-program methods then build an SDK
 * request and send it through that object, and the support checks query it. Any exception while
 * building or sending a request, including the NullPointerException from an unregistered API, is
 * caught and reported to RavenSdk under error code 1190 along with the inputs. unregistApp drops
 * the object and returns the adapter to its unregistered state.
 */
package com.didi.wxpaysdk_adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WxPayAdapter implements WxPayInter {
    /**
     * Null until registeApp succeeds and again after unregistApp; every sender and check depends
     * on it.
     */
    private IWXAPI mWXApi;

    @Override
    public void registeApp(Context context, String appId) {
        // A null context or empty appId is ignored without error, and any previously created API
        // stays in place.
        if(context != null && !TextUtils.isEmpty(appId)){
            mWXApi = WXAPIFactory.createWXAPI(context, appId);
            mWXApi.registerApp(appId);
        }
    }

    @Override
    public void unregistApp() {
        if(mWXApi != null){
            mWXApi.unregisterApp();
            // Clearing the field makes isInstall and all support checks return false afterwards.
            mWXApi = null;
        }
    }

    @Override
    public void pay(HashMap<String,Object> parames) {
        try {
            PayReq req = new PayReq();
            // String.valueOf never throws on a missing key: an absent entry becomes the text
            // "null" in the request.
            req.appId = String.valueOf(parames.get("appid"));
            req.partnerId = String.valueOf(parames.get("partnerid"));
            req.prepayId = String.valueOf(parames.get("prepayid"));
            req.nonceStr = String.valueOf(parames.get("noncestr"));
            req.timeStamp = String.valueOf(parames.get("timestamp"));
            req.packageValue = String.valueOf(parames.get("package"));
            req.sign = String.valueOf(parames.get("sign"));

            // Sending through a null mWXApi throws here, and the catch below handles it.
            mWXApi.sendReq(req);
        } catch (Exception e) {
            // The failing parameters are logged as a JSON object built from the same map.
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: pay]",new JSONObject(parames).toString());
        }

    }

    @Override
    public void payHK(HashMap<String, Object> parames) {
        try {
            HashMap<String,String> queryInfo=new HashMap<>();
            // The prepay id travels as the token entry of queryInfo rather than as a PayReq field.
            queryInfo.put("token",String.valueOf(parames.get("prepayid")));
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // A missing or non-numeric businessType, such as the text "null", makes parseInt throw
            // NumberFormatException, which lands in the catch below.
            req.businessType = Integer.parseInt(String.valueOf(parames.get("businessType")));
            req.queryInfo = queryInfo;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: payHK]",new JSONObject(parames).toString());
        }

    }

    @Override
    public boolean isSupportPay() {
        // Each support check first requires a registered API and an installed app, and only then
        // compares the reported support API level against a fixed minimum.
        if(mWXApi == null){
            return false;
        }
        if(!isInstall()){
            return false;
        }
        return mWXApi.getWXAppSupportAPI() >= 570425345;
    }
    @Override
    public boolean isSupportPayHK() {
        if(mWXApi == null){
            return false;
        }
        if(!isInstall()){
            return false;
        }
        return mWXApi.getWXAppSupportAPI() >= 620824064;
    }
    @Override
    public boolean isSupportFreePay() {
        if(mWXApi == null){
            return false;
        }
        if(!isInstall()){
            return false;
        }
        return mWXApi.getWXAppSupportAPI() >= 570425345;
    }
    @Override
    public boolean isSupportZZFFreePay() {
        if(mWXApi == null){
            return false;
        }
        if(!isInstall()){
            return false;
        }
        return mWXApi.getWXAppSupportAPI() >= 620889344;
    }

    @Override
    public void sign(String url) {
        try {
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: sign]",url);
        }

    }

    @Override
    public void signNew(String preEntrustwebId) {
        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            HashMap<String, String> infoMap = new HashMap<>();
            infoMap.put("pre_entrustweb_id", preEntrustwebId);
            req.queryInfo = infoMap;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: signNew]",preEntrustwebId);
        }
    }

    @Override
    public void zffSign(String businessType, String query) {
        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // Unlike signNew, the caller supplies businessType here and it is passed through as a
            // string.
            req.businessType = businessType;
            req.query = query;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: zffSign]","businessType = "+businessType+", query = "+query);
        }
    }

    @Override
    public void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgId;
            req.path = path;
            req.miniprogramType = miniProgType;
            mWXApi.sendReq(req);
        } catch (Exception e) {
            RavenSdk.getInstance().trackError("1190","解析参数报错: [微信: verifyWithMiniApp]","miniProgId = "+miniProgId+", miniProgType = "
                    +miniProgType+", path = "+path);
        }
    }

    @Override
    public String getVersion(Context context) {
        // Returns "0" when there is no context or the com.tencent.mm package is not found;
        // otherwise returns that package's versionName.
        if(context == null){
            return "0";
        }
        String version = "0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_SERVICES);
            if (packageInfo != null) {
                version = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean isInstall() {
        // Returns false without querying when the API was never registered or has been
        // unregistered.
        if(mWXApi == null){
            return false;
        }
        return mWXApi.isWXAppInstalled();
    }
}
