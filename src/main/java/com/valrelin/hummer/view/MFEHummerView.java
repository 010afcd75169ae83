/*
 * Validates a navigation page, stores it with the page callbacks, config and registry, and then
 * runs init. init sets up Hummer, renders from the bundle already stored on the device, and then
 * starts a background fetch of that bundle. Rendering reads the JS off the UI thread and uses post
 * to evaluate it on the UI thread. It then tells mMFEPage whether rendering succeeded or failed.
 * The fetch only logs its result, so a newly fetched bundle is not rendered by this view.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.bridge.hummer.apollo.BundleInfo;
import com.valrelin.bridge.hummer.apollo.MFEBridgeConst;
import com.valrelin.bridge.hummer.apollo.utils.LogUtil;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要功能：下载、加载bundle包并交给hummer执行
 */
public class MFEHummerView extends MFEHummerBaseView {
    /**
     * Module tag passed with LOG_TAG to every log line in this class.
     */
    private static final String MODULE = "MFEHummerView";

    public MFEHummerView(Context context) {
        this(context,null);
    }

    public MFEHummerView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public MFEHummerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Despite its name, isParamValid returns true when the page is unusable, so this branch is the
     * rejection path. The error goes to the page passed in, or to the previous page (mMFEPage)
     * when none is passed.
     */
    @Override
    public void setupData(MFEHummerBasePage navPage, IMFEPage page , IMFEConfig config,IMFERegist registry) {
        if(isParamValid(navPage)){
            IMFEPage target = page != null ? page : mMFEPage;
            if(target != null){
                target.onParamError(new RuntimeException(MFEConst.MFE_PAGE_NULL));
            }
            return;
        }
        // The fields are assigned only after validation passes, and init reads them, so they must
        // be set before init() runs.
        mMFEPage = page;
        mMFEConfig = config;
        mMFERetist  = registry;
        mNavPage = navPage;
        init();
    }

    @Override
    protected void init() {
        // renderHummer runs before downloadBundle, so the render uses whatever bundle is already
        // on the device rather than one fetched in this call.
        initHummer();
        renderHummer();
        downloadBundle();
    }

    @Override
    protected void renderHummer() {
        //参数有效性判断
        if (isParamValid(mNavPage)){
            return ;
        }

        // This cast cannot fail, because isParamValid returns false only for MFENavPage instances.
        final MFENavPage page =(MFENavPage) mNavPage ;
        // Taken before the async read starts, so both logged costs include the read time.
        final long startTs = System.currentTimeMillis();
        // Test pages go to renderTestPage and skip the bundle read entirely.
        if (mNavPage.isTestPage) {
           renderTestPage();
            return;
        }

        //异步读取js内容，读取完成后交给hummer执行
        BundleHelper.readJsAsync(getContext(), page.bundleKey, page.bundleName,MFEBridgeConst.BUNDLE_ASSETS_DIR, new BundleHelper.OnJsLoadedCallback() {
            @Override
            public void onJsLoaded(BundleInfo bundleInfo) {
                // On a missing or empty bundle nothing is rendered: the page is told the render
                // failed, with the load-failure params, and onEvaluateAfter is never called.
                if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.localJs)) {
                    Map<String, Object> loadParams = new HashMap<>();
                    loadParams.put("onJsLoaded", "tech_paycard_js_load_faild");
                    if (bundleInfo != null) {
                        loadParams.put("bundleName", bundleInfo.bundleName);
                    }
                    // The read callback may arrive off the UI thread, so the failure report is
                    // queued on the view's thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // mMFEPage is read when the Runnable runs, not when it is posted, so a
                            // page set by a later setupData gets the report.
                            if (mMFEPage != null) {
                                mMFEPage.onPageRenderFailed(new RuntimeException(loadParams.toString()));
                            }
                        }
                    });
                    return;
                }
                // This cost covers the read only, for example 40ms if the JS arrives 40ms after
                // startTs.
                PayLogUtil.i(MFEConst.LOG_TAG, MODULE, "readJs finish, name: " + page.bundleName + ", version: " + bundleInfo.version + ", cost: " + (System.currentTimeMillis() - startTs) + "ms.");
                // readJs是异步执行的，所以evaluate js的步骤需要放到UI线程
                post(new Runnable() {
                    @Override
                    public void run() {
                        //调用hummer 执行js代码
                        evaluateJs(bundleInfo.localJs);
                        //扩展给外面的能力
                        if (mMFEPage != null && getHmContext()!=null && getHmContext().getJsPage() != null) {
                            // The hook runs only when a page, a Hummer context and its JS page all
                            // exist; otherwise the JS is still evaluated but the hook is skipped.
                            mMFEPage.onEvaluateAfter(getHmContext(), getHmContext().getJsPage());
                        }

                        // This covers read plus evaluation: a 40ms read followed by 15ms until
                        // this line logs 55ms.
                        long cost = System.currentTimeMillis() - startTs; // 总链路耗时
                        PayLogUtil.i(MFEConst.LOG_TAG, MODULE, "render finish, cost " + cost + "ms.");

                        Map<String, Object> loadParams = new HashMap<>();
                        loadParams.put("cost", cost);
                        loadParams.put("bundleKey", bundleInfo.bundleName);
                        loadParams.put("bundleVersion", bundleInfo.version);
                    }
                });
            }
        });
    }

    /**
     * 判断参数是否无效
     * @param pageInfo 实体类
     * @return 参数无效时返回true
     */
    @Override
    protected boolean isParamValid(MFEHummerBasePage pageInfo) {
        // For example, an MFENavPage with url and bundleName empty but bundleKey "k" gives false
        // (usable). Only all three empty gives true, and null or any other type also gives true,
        // because instanceof is false for null.
        boolean isParamError = false ;
        if (pageInfo instanceof MFENavPage) {
            MFENavPage page = (MFENavPage) pageInfo ;
            if (TextUtils.isEmpty(page.url) &&TextUtils.isEmpty(page.bundleKey) &&TextUtils.isEmpty(page.bundleName) ) {
                isParamError = true;
            }
        }else{
            isParamError = true ;
        }
        return  isParamError ;
    }

    @Override
    protected void downloadBundle() {
        // The check order matters: isParamValid returns true for null, so isTestPage is read only
        // on a non-null MFENavPage.
        if (isParamValid(mNavPage)||mNavPage.isTestPage) {
            return;
        }

        final MFENavPage page = (MFENavPage) mNavPage ;
        // When isForceUpdate is true, no fetch starts here.
        if (!BundleHelper.isForceUpdate(getContext(), page.bundleKey)) {
            BundleHelper.fetchJsBundle(getContext(), page.bundleKey, new BundleHelper.OnSingleDownloadCallback() {
                // The result is only logged; nothing in this class re-renders with the fetched
                // bundle.
                @Override public void onSuccess(BundleInfo bundleInfo) {
                    if (bundleInfo == null) {
                        LogUtil.v(MODULE, "fetch js bundle["  + page.bundleKey + "] fail. bundleInfo is null");
                    } else {
                        Map<String, Object> report = new HashMap<>();
                        report.put("bundleKey", bundleInfo.bundleName);
                        report.put("bundle_version", bundleInfo.version);
                        LogUtil.v(MODULE, "fetch js bundle["  + page.bundleKey + "] success. version: " + bundleInfo.version);
                    }
                }
                @Override public void onFailed(Exception e) {
                    LogUtil.v(MODULE, "fetch js bundle["  + page.bundleKey + "] failed.");
                    Map<String, Object> report = new HashMap<>();
                    report.put("bundleKey", page.bundleKey);
                }
            });
        }
    }

}
