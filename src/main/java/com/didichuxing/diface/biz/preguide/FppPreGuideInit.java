/*
 * Authorizes the liveness detection library with a license before routing on the guide response.
 * init uses a cached license when it stays valid for over three hours, and otherwise requests one
 * from the server. Only a successful authorization reaches onSdkAuthOk, which picks the guide,
 * bioassay or appeal screen. Failures end in a DiFaceResult sent to the activity, after at most
 * one network retry tracked by mRetry. Every async callback returns early if the activity is
 * finishing.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Intent;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.FppAuthModel;
import com.didichuxing.diface.biz.preguide.m.FppAuthResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 旷视识别算法初始化器
 */
public class FppPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct context;
    private final GuideHelper guideHelper;
    /**
     * Set before the single retry and cleared when the retry also fails; shared by all requests
     * made through this instance.
     */
    private boolean mRetry;

    public FppPreGuideInit(DFPreGuideAct context, GuideHelper guideHelper) {
        this.context = context;
        this.guideHelper = guideHelper;
    }

    /**
     * 初始化识别算法
     */
    @Override
    public void init(GuideResult guideResult) {
        LogUtils.d("plan face++, start authorize");

        final Manager manager = new Manager(context);
        final LivenessLicenseManager licenseManager = new LivenessLicenseManager(context);
        manager.registerLicenseManager(licenseManager);

        // The cached value is compared with the current time in seconds, so it is read as an
        // expiry timestamp. Example: an expiry of now + 14400 gives a difference of 14400, above
        // 10800, so it is a hit; now + 7200 falls below 10800 and triggers a network request.
        long checkCachedLicense = licenseManager.checkCachedLicense();
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long diff = TimeUnit.HOURS.toSeconds(3L);

        LogUtils.d("jordan  checkCachedLicense ：" + checkCachedLicense);
        LogUtils.d("jordan  currentTimeSeconds ：" + currentTimeSeconds);
        LogUtils.d("jordan  diff ：" + diff);
        if (checkCachedLicense - currentTimeSeconds > diff) {
            LogUtils.d("cache hit...");
            // 本地有缓存,则直接使用缓存,必需在3小时以上，否则需要重新请求服务器换取license
            onSdkAuthOk(guideResult);
        } else {
            LogUtils.d("cache miss, request from network...");
            // The request carries the session id, the license context the manager builds for it,
            // and the cached value, and it is reported before it is sent.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("sessionId", DiFaceFacade.getInstance().getSessionId());
            params.put("data", manager.getContext(DiFaceFacade.getInstance().getSessionId()));
            params.put("checkCachedLicense", checkCachedLicense);
            // 上报
            DiFaceFacade.getInstance().report("86", params);

            // 本地没有缓存，则从网络请求重新获取,并将网络请求到的缓存在licenseManager中
            requestLicense(params, licenseManager, guideResult);
        }
    }


    /**
     * 向服务端请求license
     *
     * @param params         请求参数
     * @param licenseManager sdk中的授权管理
     */
    private void requestLicense(final Map<String, Object> params, final LivenessLicenseManager licenseManager, final GuideResult guideResult) {
        // The map passed in is reused unchanged if onFailed retries.
        FppAuthModel authModel = new FppAuthModel(context);
        authModel.requestAuth(params, new AbsHttpCallback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult result) {
                if (context.isFinishing()) {
                    return;
                }

                // Progress is hidden as soon as a response arrives for a live activity, before the
                // code is examined.
                context.hideProgress();

                int code = result.data.code;
                int subCode = result.data.subCode;
                String msg = result.data.message;

                LogUtils.d("request license code=" + code + ", subCode=" + subCode + ", msg=" + msg);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("code", code);
                params.put("subCode", subCode);

                // On 100000 the server license is stored; setLicense returns its expiry in
                // seconds, and only a positive value counts as authorized.
                if (code == 100000) {
                    // 成功取得license，设置到licenseManager
                    long expiredTimeInSecond = licenseManager.setLicense(result.data.result.license);
                    long cachedLicense = licenseManager.checkCachedLicense();

                    params.put("expiredTimeInSecond", expiredTimeInSecond);
                    params.put("cachedLicense", cachedLicense);
                    LogUtils.d("fpp license expired time in second=" + expiredTimeInSecond + " , cachedLicense : " + cachedLicense);

                    if (expiredTimeInSecond > 0) {
                        onSdkAuthOk(guideResult);
                    } else {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (code == 100001) {
                    // subCode 1000 is reported as a server error, and any other subCode as an
                    // authorization failure.
                    if (subCode == 1000) {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                    } else {
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (code == 100002 ||
                        code == 100003) {
                    // These codes go through the same retry path as a transport failure, so they
                    // may trigger one more request.
                    onFailed(code, msg);
                } else {
                    context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                }

                // 上报
                DiFaceFacade.getInstance().report("87", params);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (context.isFinishing()) {
                    return;
                }

                context.hideProgress();
                LogUtils.d("request license failed, code=" + code + ", msg=" + msg);

                HashMap<String, Object> reportParams = new HashMap<String, Object>();
                reportParams.put("code", code);
                // The flag records whether this failure came from the retry.
                reportParams.put("retry", mRetry);
                // 上报
                DiFaceFacade.getInstance().report("87", reportParams);

                // First failure: retry once if online, otherwise show a toast and report an IO
                // failure. Second failure: reset the flag so a later init starts fresh, and report
                // a server error.
                if (!mRetry) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        // 重试一次
                        mRetry = true;

                        context.showProgress();
                        requestLicense(params, licenseManager, guideResult);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.df_no_net_connected_toast);
                        context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
                    }
                } else {
                    mRetry = false;
                    context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                }
            }
        });
    }

    /**
     * Routes exactly like AlphaPreGuideInit.requestGuideInfo: show_guide_page first, then 100000
     * to bioassay, otherwise the appeal result screen with type 3, which needs non-null appeal
     * info.
     */
    private void onSdkAuthOk(GuideResult guideResult) {
        int code = guideResult.data.code;
        GuideResult.Result result = guideResult.data.result;
        String message = guideResult.data.message;

        if (result.show_guide_page) {
            context.toGuideAct(guideResult);
        } else {
            if (code == 100000) {// 允许人脸识别
                context.toBioassayAct(guideResult);
            } else {
                context.toAppealResultAct(3, message, result.getAppealInfo().offlineLink,
                        result.highlightKeys);
            }
        }
    }

    @Override
    public void toBioassayAct(DFBaseAct act, GuideResult result) {
        // Unlike the Alpha variants, this starts DiFaceFppBioassayActivity for a result with
        // request code 1, passing the response under the guide_result key.
        Intent intent = new Intent(act, DiFaceFppBioassayActivity.class);
        intent.putExtra("guide_result", result);
        act.startActivityForResult(intent, 1);
    }
}
