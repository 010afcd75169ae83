/*
 * Extends the orange assistant's init-params builder with a cruise callback; build combines the
 * inherited container, host callback and executor with that callback into a CruiseInitParam.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;

public class CruiseInitParamsBuilder extends IOrangeAssistantPresenter.InitParamsBuilder {

    public static CruiseInitParamsBuilder create(){
        return new CruiseInitParamsBuilder();
    }

    private CruiseCallBack cruiseCallBack;

    /**
     * Returns this for chaining; if never called, build passes a null callback.
     */
    public CruiseInitParamsBuilder cruiseCallBack(CruiseCallBack cruiseCallBack) {
        this.cruiseCallBack = cruiseCallBack;
        return this;
    }
    @Override
    public IOrangeAssistantPresenter.InitParams build() {
        return new CruiseInitParam(voiceAssistantContainer, hostCallBack, executor,cruiseCallBack);
    }
}
