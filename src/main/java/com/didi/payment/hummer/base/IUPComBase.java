package com.didi.payment.hummer.base;

import android.net.Uri;

import com.didi.payment.base.lifecycle.ILifecycle;

import java.util.Map;

import org.json.JSONObject;

/**
 * A Hummer payment page or view: gets the page data and script, and handles the page's notices.
 */
public interface IUPComBase {
    void injectData(Map<String, Object> data);

    /**
     * The page script is given either by uri or as source text.
     */
    void evaluateJs(Uri uri);

    void evaluateJs(String js);

    ILifecycle getILifecycle();

    void handleNotify(JSONObject json);
}
