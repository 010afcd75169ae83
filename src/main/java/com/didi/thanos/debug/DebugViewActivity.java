/*
 * Debug screen that renders a page from a typed URL. Each button press replaces the root layout's
 * content with a new ThanosView for that URL. The URL's query parameters are handed to the view as
 * params, and then initialize and renderPage run in that order.
 */
package com.didi.thanos.debug;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.thanos.weex.ThanosView;

import java.util.HashMap;
import java.util.Set;

public class DebugViewActivity extends Activity {

    private EditText mDebugUrlEdit;
    private Button mLoadDebugBtn;
    private LinearLayout mRootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_view);
        mDebugUrlEdit = (EditText)findViewById(R.id.debugUrl);
        mLoadDebugBtn = (Button)findViewById(R.id.loadDebug);
        mRootView = (LinearLayout)findViewById(R.id.rootView);
        mLoadDebugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mDebugUrlEdit.getEditableText().toString();
                ThanosView thanosView = new ThanosView(DebugViewActivity.this,url);
                // Clearing the old views first leaves only one ThanosView on screen at a time.
                mRootView.removeAllViews();
                mRootView.addView(thanosView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                // The params come from the view's own getUrl rather than the raw text.
                thanosView.setParams(getParams(thanosView.getUrl()));
                thanosView.initialize();
                thanosView.renderPage();
            }
        });
    }

    /**
     * Collects query parameters whose key and value are both non-empty: page?x=1&y= gives {x=1}. A
     * repeated key keeps its first value. An opaque URI such as mailto:a throws on
     * getQueryParameterNames and yields an empty map through the catch.
     */
    private static HashMap<String, String> getParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            HashMap<String, String> params = new HashMap<String, String>();
            Set<String> params_key = uri.getQueryParameterNames();
            for (String key : params_key) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    params.put(key, value);
                }
            }
            return params;
        } catch (Exception e) {
            return new HashMap<String, String>();
        }
    }
}
