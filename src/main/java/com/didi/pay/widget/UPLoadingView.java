/*
 * Wraps PayLoadingView as a script component. Its start and stop methods only change the view's
 * visibility: start shows the loading view and stop hides it.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.base.PayLoadingView;

@Component("UPLoadingView")
public class UPLoadingView extends HMBase<PayLoadingView> {

    public static final String MODULE = "Widget";

    public UPLoadingView(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    @Override
    protected PayLoadingView createViewInstance(Context context) {
        return new PayLoadingView(context);
    }

    @JsMethod("start")
    public void start() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @JsMethod("stop")
    public void stop() {
        if (getView() != null) {
            // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
            getView().setVisibility(View.GONE);
        }
    }
}
