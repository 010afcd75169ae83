package com.garmetro.charge.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.view.browser.WebViewListener;
import com.didi.sdk.payment.view.browser.WebViewModelProxy;

import java.util.Map;

/**
 * Opens the older pay pages' web pages (BrowserUtil) in the pay web page: the proxy's title and
 * URL, its post data (or the common pay parameters where it asks for them) posted to the URL, and
 * the page's result returned to the fragment or activity that asked, under its request code; a
 * card's bank page ends at the back URL the proxy carries, with the bank's answer.
 */
public class PayWebViewListener implements WebViewListener {

    /** The old card page hears its bank (3-D Secure) page's answer under this request code. */
    private static final int REQUEST_CREDIT_CARD = 1;

    /**
     * Source order: the proxy's activity, then the given context, then the fragment's activity.
     * With none of them, nothing opens.
     */
    private static void open(Context context, WebViewModelProxy proxy) {
        Activity activity = proxy.getActivity();
        Context from = activity != null ? activity : context;
        if (from == null && proxy.getFragment() != null) {
            from = proxy.getFragment().getActivity();
        }
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, PayFusionWebActivity.class)
                .putExtra("WEB_MODEL", new WebModel(proxy.getTitle(), proxy.getUrl()));
        String postData = proxy.getPostData();
        // The proxy's own post data wins. The common pay parameters are used only when it has none
        // and asks for them.
        if (postData == null && proxy.isPostBaseParams()) {
            postData = form(PayBaseParamUtil.getAllStringParams(from));
        }
        if (postData != null) {
            intent.putExtra(PayFusionWebActivity.EXTRA_POST_DATA, postData);
        }
        if (proxy.getType() == BrowserUtil.TYPE_CREDIT_CARD) {
            intent.putExtra(PayFusionWebActivity.EXTRA_BACK_URL, proxy.getBackUrl());
        }
        // Card pages always use request code 1, whatever the proxy asks. A code of 0 or less means
        // no result is wanted.
        int requestCode = proxy.getType() == BrowserUtil.TYPE_CREDIT_CARD ? REQUEST_CREDIT_CARD : proxy.getRequestCode();
        // The fragment comes first, so its own result handler gets the page's answer.
        if (proxy.getFragment() != null && requestCode > 0) {
            proxy.getFragment().startActivityForResult(intent, requestCode);
        } else if (from instanceof Activity && requestCode > 0) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-activity context needs a new task.
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }

    /**
     * Builds a form body "k=v&k=v" in map order, both parts percent-encoded. Example: {a:"1 2",
     * b:"x&y"} gives "a=1%202&b=x%26y".
     */
    private static String form(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        return body.toString();
    }

    @Override
    public void callWebView(WebViewModelProxy proxy) {
        // No context is passed, so the proxy's activity or fragment must supply one.
        open(null, proxy);
    }

    @Override
    public void callFusionWebView(WebViewModelProxy proxy) {
        open(null, proxy);
    }

    @Override
    public void callPostWebView(Activity activity, WebViewModelProxy proxy) {
        open(activity, proxy);
    }

    @Override
    public void callPaypalWebView(WebViewModelProxy proxy) {
        open(null, proxy);
    }

    @Override
    public void callSignWebActivity(WebViewModelProxy proxy) {
        open(null, proxy);
    }

    @Override
    public void callZftWebActivity(WebViewModelProxy proxy) {
        open(null, proxy);
    }

    @Override
    public void callWxagentAgreement(Context context, WebViewModelProxy proxy) {
        open(context, proxy);
    }

    @Override
    public void callAliagentAgreement(Context context, WebViewModelProxy proxy) {
        open(context, proxy);
    }

    @Override
    public void callSingIntroWebActivity(WebViewModelProxy proxy) {
        open(null, proxy);
    }
}
