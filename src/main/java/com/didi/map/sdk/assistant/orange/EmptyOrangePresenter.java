/*
 * A no-op presenter used when no usable presenter exists for a page. Its constructor writes an
 * error line with the page name to the assistant log. Every lifecycle, binding and input method
 * does nothing. isInitFinish reports false and getCurrentState reports 0.
 */
package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class EmptyOrangePresenter implements IOrangeAssistantPresenter {
    private static final String TAG = "EmptyOrangePresenter";

    /**
     * Each construction logs once, so every fallback path in OrangePresenterFactory leaves a trace
     * naming the requested page.
     */
    public EmptyOrangePresenter(String pageName) {
        NaviAssistantLogger.getInstance()
                .log2sd(TAG, "ERROR! returen EmptyOrangePresenter for pageName:"+pageName);
    }
    @Override
    public void onCreate(InitParams initParams) {

    }

    @Override
    public boolean isInitFinish() {
        return false;
    }

    @Override
    public void bindView(IAssistantOrangeView view) {

    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo startPoi) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo endPoi) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCurrentState() {
        return 0;
    }

    @Override
    public void performOrangeViewClick() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void performOrangeViewWake() {

    }
}
