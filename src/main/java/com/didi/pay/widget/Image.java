/*
 * Wraps an ImageView as the "Image" component. setSrc, setGifSrc and load all end in the same
 * step: the source is stored and set as the content description, and no image is loaded.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.widget.ImageView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Cashier image component exposed to JS as "Image"; the source is kept as the view's description
 * (no image is fetched).
 */
@Component("Image")
public class Image extends HMBase<ImageView> {

    /**
     * Holds the last source passed to any of the three setters.
     */
    @JsProperty("src")
    private String src;

    public Image(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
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
        if (afterAnimCallback != null) {
            // Nothing is animated: the end callback runs at once and the direction is ignored.
            afterAnimCallback.call();
        }
    }

    public void setSrc(String src) {
        this.src = src;
        // The source becomes the view's content description only, so the view shows no picture.
        getView().setContentDescription(src);
    }

    public void setGifSrc(String gifSrc) {
        // A GIF source is handled like a still source.
        setSrc(gifSrc);
    }

    /**
     * The repeat count is accepted and not stored.
     */
    public void setGifRepeatCount(int count) {
    }

    @JsMethod("load")
    public void load(String src) {
        // Calling load with a source gives the same result as setSrc.
        setSrc(src);
    }
}
