/*
 * Stand-in for the common interface library's web page proxy (package com.didi.commoninterfacelib.web has no first-commit source): written from the app's callers.
 */
package com.didi.commoninterfacelib.web;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;

/** A web page's native side: the JS functions it answers, by name, and the page it is attached to. */
public interface IPlatformWebPageProxy {

    HashMap<String, JsExeCallBack> getJsFunctions();

    void onAttach(Activity activity);

    /** Runs one JS function that the page called, with its arguments. */
    interface JsExeCallBack {
        void callback(String function, JSONObject jsonObject);
    }
}
