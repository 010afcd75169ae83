/*
 * Wraps a ProgressBar as the "UPActivityIndicator" component. It starts hidden, and the start and
 * stop calls only toggle visibility between VISIBLE and GONE.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Cashier spinner exposed to JS as "UPActivityIndicator": shown while animating.
 */
@Component("UPActivityIndicator")
public class UPActivityIndicator extends HMBase<ProgressBar> {

    public UPActivityIndicator(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected ProgressBar createViewInstance(Context context) {
        ProgressBar bar = new ProgressBar(context);
        // Hidden from the start, so the spinner shows only after startAnimating.
        bar.setVisibility(View.GONE);
        return bar;
    }

    @JsMethod("startAnimating")
    public void startAnimating() {
        // Starting only makes the view visible.
        getView().setVisibility(View.VISIBLE);
    }

    @JsMethod("stopAnimating")
    public void stopAnimating() {
        // GONE also frees the spinner's space in the layout.
        getView().setVisibility(View.GONE);
    }
}
