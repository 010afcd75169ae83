/*
 * Stand-in for the pay SDK's web page request (package without first-commit files): the page's
 * title and URL.
 */
package com.didi.payment.base.web;

import java.io.Serializable;

public class WebViewModel implements Serializable {
    public String title;
    public String url;
}
