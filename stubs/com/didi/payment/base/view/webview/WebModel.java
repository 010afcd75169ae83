/*
 * Stand-in for the pay SDK's web page model (package without first-commit files): the page's
 * title and URL.
 */
package com.didi.payment.base.view.webview;

import java.io.Serializable;

public class WebModel implements Serializable {
    public String title;
    public String url;

    public WebModel() {
    }

    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
