/*
 * Wraps PaySuccessView as a script component. Its one method, animate, starts the view's success
 * animation.
 */
package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.pay.base.PaySuccessView;

@Component("UPSuccessView")
public class UPSuccessView extends HMBase<PaySuccessView> {

    public static final String MODULE = "Widget";


    public UPSuccessView(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    @Override
    protected PaySuccessView createViewInstance(Context context) {
        return new PaySuccessView(context);
    }

    @JsMethod("animate")
    public void animate() {
        // The animation only starts if a view is present.
        if (getView() != null) {
            getView().startAnimator();
        }
    }
}
