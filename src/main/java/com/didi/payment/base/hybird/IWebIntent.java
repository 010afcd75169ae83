package com.didi.payment.base.hybird;

import android.content.Intent;

import com.didi.payment.base.view.webview.WebModel;

/**
 * The host's own web page for a page model, set on PayWebIntent.
 */
public interface IWebIntent {
    /**
     * The Intent that opens the page the model describes.
     */
    Intent getIntent(WebModel model);
}
