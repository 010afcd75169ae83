/*
 * Shows a script page whose script comes from a bundle module. setupData checks the page info,
 * stores the page, config and registry, and then calls init. init prepares the engine and renders.
 * For a test page, renderHummer hands off to renderTestPage. Otherwise it asks MFEMaitAPI to load
 * the page's source and bundle. The listener posts the result to the view's thread, and either
 * evaluates the script or reports the failure to the page callback.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;
import com.valrelin.service.mait.MFEMaitAPI;

/**
 * Shows a Hummer page whose script is a module of a Mait bundle: the Mait service loads the
 * installed bundle's module and the view evaluates its script.
 */
public class MFEHummerMaitView extends MFEHummerBaseView {

    public MFEHummerMaitView(Context context) {
        this(context, null);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupData(MFEHummerBasePage navPage, IMFEPage page, IMFEConfig config, IMFERegist registry) {
        // isParamValid returns true when the page cannot be shown. In that case only the error is
        // reported, no field is set and init never runs.
        if (isParamValid(navPage)) {
            if (page != null) {
                page.onParamError(new RuntimeException(MFEConst.MFE_PAGE_NULL));
            }
            return;
        }
        mMFEPage = page;
        mMFEConfig = config;
        mMFERetist = registry;
        mNavPage = navPage;
        // The fields must be set first, because renderHummer reads mNavPage and the load callbacks
        // read mMFEPage.
        init();
    }

    @Override
    protected void init() {
        initHummer();
        renderHummer();
    }

    @Override
    protected void renderHummer() {
        if (mNavPage.isTestPage) {
            renderTestPage();
            return;
        }
        // This cast cannot fail, because setupData only accepts an MFEMaitNavPage.
        MFEMaitNavPage page = (MFEMaitNavPage) mNavPage;
        MFEMaitAPI.load(page.source, page.bundle, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
            }

            @Override
            public void onLoadSucceed(BundleResult result) {
                // The load callbacks may come off the main thread, so post moves the work onto the
                // view's thread. A null result evaluates a null script.
                post(() -> evaluateJs(result == null ? null : result.jsContent));
            }

            @Override
            public void onLoadFailed(Exception e) {
                post(() -> {
                    // mMFEPage is read when the posted task runs, not when the load fails.
                    if (mMFEPage != null) {
                        mMFEPage.onPageRenderFailed(e);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isParamValid(MFEHummerBasePage pageInfo) {
        if (!(pageInfo instanceof MFEMaitNavPage)) {
            return true;
        }
        MFEMaitNavPage page = (MFEMaitNavPage) pageInfo;
        // true means missing data. A test page needs a url, and any other page needs both source
        // and bundle; for example, a non-test page with a source and an empty bundle gives true.
        return page.isTestPage ? TextUtils.isEmpty(page.url) : TextUtils.isEmpty(page.source) || TextUtils.isEmpty(page.bundle);
    }

    @Override
    protected void downloadBundle() {
        // the Mait service installs and updates its bundles itself
    }
}
