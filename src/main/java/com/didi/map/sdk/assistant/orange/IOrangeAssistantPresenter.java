/*
 * Contract for a page's voice-assistant presenter, covering setup, view binding, route endpoints,
 * lifecycle, visibility and user triggers. Setup values travel in InitParams, which is built
 * directly or through InitParamsBuilder.
 */
package com.didi.map.sdk.assistant.orange;

import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public interface IOrangeAssistantPresenter {
    void onCreate(InitParams initParams);

    /**
     * OrangePresenterFactory.getPresenter hands out a stored presenter only while this returns
     * true, and otherwise returns an EmptyOrangePresenter.
     */
    boolean isInitFinish();

    /**
     * Takes the raw view type, so any IAssistantOrangeView is accepted whatever presenter type it
     * was declared for.
     */
    void bindView(IAssistantOrangeView view);

    void setStartPoi(RpcPoiBaseInfo startPoi);

    void setEndPoi(RpcPoiBaseInfo endPoi);

    void onResume();

    void onPause();

    void onDestroy();

    int getCurrentState();

    void performOrangeViewClick();

    void onShow();

    void onHide();

    void performOrangeViewWake();

    /**
     * Holds its three values unchanged after construction, because its fields are private and it
     * has no setters.
     */
    class InitParams {
        private ViewGroup voiceAssistantContainer;
        private HostCallBack hostCallBack;
        private IActionExecutorWithResult executor;

        public InitParams(ViewGroup container,
                          HostCallBack hostCallBack,
                          IActionExecutorWithResult executorWithResult) {
            this.voiceAssistantContainer = container;
            this.hostCallBack = hostCallBack;
            this.executor = executorWithResult;
        }


        public ViewGroup getVoiceAssistantContainer() {
            return voiceAssistantContainer;
        }

        public HostCallBack getHostCallBack() {
            return hostCallBack;
        }

        public IActionExecutorWithResult getExecutor() {
            return executor;
        }

        @Override
        public String toString() {
            return "InitParams{" +
                    "voiceAssistantContainer=" + voiceAssistantContainer +
                    ", hostCallBack=" + hostCallBack +
                    ", executor=" + executor +
                    '}';
        }
    }

    /**
     * Fields that are never set stay null, and build passes them through without any check.
     */
    class InitParamsBuilder {
        protected ViewGroup voiceAssistantContainer;
        protected HostCallBack hostCallBack;
        protected IActionExecutorWithResult executor;

        public static InitParamsBuilder create() {
            return new InitParamsBuilder();
        }

        public InitParamsBuilder container(ViewGroup container) {
            this.voiceAssistantContainer = container;
            return this;
        }

        public InitParamsBuilder hostCallBack(HostCallBack hostCallBack) {
            this.hostCallBack = hostCallBack;
            return this;
        }

        public InitParamsBuilder actionExecutor(IActionExecutorWithResult executor) {
            this.executor = executor;
            return this;
        }

        /**
         * May be called more than once; each call returns a new InitParams holding the values set
         * so far.
         */
        public InitParams build() {
            return new InitParams(voiceAssistantContainer,hostCallBack,executor);
        }
    }
}
