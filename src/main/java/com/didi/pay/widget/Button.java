/*
 * Wraps an Android Button as a Hummer component. Text goes into the field and the view, taps reach
 * JS through the "tap" event, and the animation pair only runs the end callback at once.
 */
package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Cashier button component exposed to JS as "Button".
 */
@Component("Button")
public class Button extends HMBase<android.widget.Button> {

    /**
     * Holds the last value passed to setText.
     */
    @JsProperty("text")
    private String text;

    public Button(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected android.widget.Button createViewInstance(Context context) {
        return new android.widget.Button(context);
    }

    @JsMethod("addClick")
    public void addClick(JSCallback clickCallBack) {
        // The JS callback is registered for this component's "tap" event.
        addEventListener("tap", clickCallBack);
    }

    @JsMethod("beginAnimation")
    public void beginAnimation() {
    }

    @JsMethod("endAnimation")
    public void endAnimation(int animDirection, JSCallback afterAnimCallback) {
        // Nothing is animated: the end callback runs at once and the direction is ignored.
        if (afterAnimCallback != null) {
            afterAnimCallback.call();
        }
    }

    public void setText(String text) {
        this.text = text;
        // Setting text updates both the field and the visible view.
        getView().setText(text);
    }

    public void setPressed(boolean pressed) {
        getView().setPressed(pressed);
    }

    public void setDisabled(boolean disabled) {
        // The flag is inverted, so setDisabled(true) disables the button.
        getView().setEnabled(!disabled);
    }
}
