/*
 * Wraps a TextView as the "Text" component. The text setters differ in how they read their input:
 * plain text, any object shown through String.valueOf, or HTML parsed in legacy mode. Taps reach
 * JS through the "tap" event.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Cashier text component exposed to JS as "Text".
 */
@Component("Text")
public class Text extends HMBase<TextView> {

    /**
     * Only setText updates this field; the rich and formatted setters change the view alone.
     */
    @JsProperty("text")
    private String text;

    public Text(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected TextView createViewInstance(Context context) {
        return new TextView(context);
    }

    @JsMethod("addClick")
    public void addClick(JSCallback clickCallBack) {
        // The JS callback is registered for this component's "tap" event.
        addEventListener("tap", clickCallBack);
    }

    public void setText(String text) {
        this.text = text;
        getView().setText(text);
    }

    public void setRichText(Object richText) {
        // The object's string form is shown as is, so a JS object appears as its text form, not as
        // styled text.
        getView().setText(richText == null ? null : String.valueOf(richText));
    }

    public void setFormattedText(String formattedText) {
        // The HTML is parsed in legacy mode, for example "<b>1</b>" shows a bold 1; null clears
        // the text.
        getView().setText(formattedText == null ? null : Html.fromHtml(formattedText, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setTextCopyEnable(boolean enable) {
        // True makes the text selectable so the user can copy it.
        getView().setTextIsSelectable(enable);
    }
}
