/*
 * Holds one page request for the host's WebViewListener. Callers fill it through the setters
 * before handing it on. Nothing is checked, so any field may be null, zero or false when read.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * A web page the older pay pages ask the host to open: who opens it (activity or fragment, with
 * a request code for a result), the page, what is posted to it and where it returns.
 */
public class WebViewModelProxy {
    /**
     * Either the activity or the fragment may be set, or both. Each is held as given, so the
     * opener stays referenced for as long as this proxy is.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Holds one of the BrowserUtil.TYPE_* kinds. It stays 0 until setType is called.
     */
    private int type;
    private String title;
    private String url;
    private String postData;
    private String backUrl;
    private String cancelUrl;
    /**
     * This is 0 unless setRequestCode is called, so a caller wanting a result must set a code of
     * its own.
     */
    private int requestCode;
    /**
     * Defaults to false. The host reads it through isPostBaseParams.
     */
    private boolean postBaseParams;
    /**
     * Starts true, unlike the other flag, so a proxy whose caller never calls setSupportCache asks
     * for caching.
     */
    private boolean supportCache = true;


    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    public void setType(int type) {
        this.type = type;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setPostData(String postData) {
        this.postData = postData;
    }


    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }


    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }


    public void setPostBaseParams(boolean postBaseParams) {
        this.postBaseParams = postBaseParams;
    }


    public void setSupportCache(boolean supportCache) {
        this.supportCache = supportCache;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPostData() {
        return postData;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPostBaseParams() {
        return postBaseParams;
    }
}
