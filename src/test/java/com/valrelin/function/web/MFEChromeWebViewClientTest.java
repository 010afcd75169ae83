/*
 * Checks that MFEChromeWebViewClient, built around another WebChromeClient, passes title and
 * progress callbacks through to it. The inner client appends to one StringBuilder, so "Wallet 100"
 * proves both calls arrived, title first.
 */
package com.valrelin.function.web;

import static org.junit.Assert.assertEquals;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MFEChromeWebViewClientTest {

    /** The page's title and progress reach the wrapped client. */
    @Test
    public void titleAndProgressReachTheWrappedClient() {
        StringBuilder seen = new StringBuilder();
        MFEChromeWebViewClient client = new MFEChromeWebViewClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen.append(title).append(' ');
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen.append(newProgress);
            }
        }, "1193");

        // A null WebView is passed, so forwarding these two calls must not touch the view.
        client.onReceivedTitle(null, "Wallet");
        client.onProgressChanged(null, 100);

        assertEquals("Wallet 100", seen.toString());
    }
}
