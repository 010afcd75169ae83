package com.didi.map.sdk.assistant.driver.cruise;

import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.orange.HostCallBack;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;

/** Init parameters of the cruise page's assistant: the base ones and the cruise callback. */
public class CruiseInitParam extends IOrangeAssistantPresenter.InitParams {
    /**
     * Package-private, so only classes in this package can read it.
     */
    final CruiseCallBack cruiseCallBack;

    public CruiseInitParam(ViewGroup container, HostCallBack hostCallBack,
                           IActionExecutorWithResult executor, CruiseCallBack cruiseCallBack) {
        // The base params keep the container, the host callback and the executor.
        super(container, hostCallBack, executor);
        this.cruiseCallBack = cruiseCallBack;
    }
}
