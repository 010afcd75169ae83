/*
 * Stand-in for the pay SDK's web sign-page parameters: the page, its URL and the request code its
 * result comes back under.
 */
package com.didi.payment.base.web;

import android.app.Activity;

public class WebSignParam {
    public Activity activity;
    public String url;
    public int requestCode;
    /** The card 3-D Secure page's title, form data and return URL. */
    public String title;
    public String postData;
    public String backUrl;
}
