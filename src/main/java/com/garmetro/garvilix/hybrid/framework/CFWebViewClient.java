/*
 * Routes WebView navigations and page events to a HybridContainer. shouldOverrideUrlLoading asks
 * the parent client first, then hands some URL schemes to outside apps through intents, then asks
 * each IWebClientDelegate that ServiceLoader finds, and finally lets the container decide; the
 * first true ends the chain. Page start, finish and error callbacks call the parent and then pass
 * the event to the container. On finish, the page title is also passed on unless it looks like a
 * URL or a file name.
 */
package com.garmetro.garvilix.hybrid.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebViewClient;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.garmetro.garvilix.hybrid.module.HybridContainer;
import com.garmetro.garvilix.hybrid.util.AppUtil;

import java.util.Iterator;
import java.util.List;

public class CFWebViewClient extends FusionWebViewClient {

    /**
     * The same object is given to the parent constructor; it supplies the Activity that launches
     * intents and receives every page callback.
     */
    private final HybridContainer mContainer;

    public CFWebViewClient(HybridContainer container) {
        super(container);
        mContainer = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs the parent claims never reach the scheme switch, the delegates or the container.
        if(super.shouldOverrideUrlLoading(view,url)){
            return true;
        }
        Uri uri = Uri.parse(url);
        switch (uri.getScheme()) {
            // The URL is consumed even when the app is missing or the launch throws, so the
            // WebView never tries to load this scheme itself; the weixin case below works the same
            // way.
            case "didipasnger"://乘客端请求
                //客户端没安装时不处理
                if (AppUtil.isInstalledApp(mContainer.getActivity(), "com.sdu.didi.psnger")) {
                    try {
                        mContainer.getActivity().startActivity(new Intent(
                                Intent.ACTION_VIEW, uri)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                    }
                }
                return true;
            //微信
            case "weixin":
                //微信没安装时不处理
                if (AppUtil.isInstalledApp(mContainer.getActivity(), "com.tencent.mm")) {
                    try {
                        mContainer.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                    }
                }
                return true;
            //电话
            case "tel":
                // This returns true only if the dialer launched; on failure, break sends the URL
                // on to the delegates and the container.
                try {
                    mContainer.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (Exception e) {
                    //打开失败时交给后续处理
                }
                break;
            //支付宝H5协议处理
            case "alipays":
                // Path segments leave out the host. An empty path returns false at once, skipping
                // both the delegates and the container.
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments == null || pathSegments.isEmpty()) {
                    return false;
                }
                Iterator<String> its = pathSegments.iterator();
                // Short-circuiting means next() is only called after hasNext() succeeds, so a
                // one-segment path simply fails the test and breaks.
                if (its.hasNext() && "platformapi".equalsIgnoreCase(its.next()) && its.hasNext() && "startapp".equalsIgnoreCase(its.next())) {
                    try {
                        if (AppUtil.isInstalledApp(mContainer.getActivity(), "com.eg.android.AlipayGphone")) {
                            mContainer.getActivity().startActivity(new Intent(
                                    Intent.ACTION_VIEW, uri)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            // If the app is not installed, a fixed fallback page loads in this
                            // WebView and the URL is still consumed.
                            view.loadUrl("https://ds.alipay.com/?nojump=true");
                        }
                        return true;
                    } catch (Exception e) {
                        //打开失败时交给后续处理
                    }
                }
                break;
            //邮件
            case "mailto":
                try {
                    // Unlike the other branches, this launch does not add FLAG_ACTIVITY_NEW_TASK.
                    mContainer.getActivity().startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                    return true;
                } catch (Exception e) {
                    //打开失败时交给后续处理
                }
                break;
        }
        // 兼容回调
        Iterator<IWebClientDelegate> delegateIts = ServiceLoader.load(IWebClientDelegate.class).iterator();
        while (delegateIts.hasNext()) {
            IWebClientDelegate delegate = delegateIts.next();
            if (delegate.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

        }
        // This is the last fallback, and its answer becomes the WebView's override decision.
        return mContainer.shouldOverrideUrlLoading(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mContainer.onPageStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mContainer.onPageFinished(url);
        // Titles ending in htm or html, or starting with http, are dropped; for example
        // "index.html" is skipped, while "Home" reaches the container.
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)
                && !title.endsWith("htm")
                && !title.endsWith("html")
                && !title.startsWith("http")) {
            mContainer.onReceivedTitle(title);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The container takes failingUrl first, then the code and the description.
        mContainer.onReceiveError(failingUrl, errorCode, description);
    }
}
