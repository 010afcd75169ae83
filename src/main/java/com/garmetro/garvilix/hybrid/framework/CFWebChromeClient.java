/*
 * Connects a WebView's chrome events to the hosting HybridContainer: page titles, fullscreen
 * video, geolocation prompts and file choosers. Fullscreen video works by adding a black holder
 * view with the page's custom view to the activity's decor view. The customView,
 * fullscreenContainer and customViewCallback fields hold that state between the show and hide
 * calls. Geolocation is granted only to origins whose host or domain appears in a comma-separated
 * whitelist. The whitelist comes from a remote toggle, with a built-in list used when no
 * experiment is available.
 */
package com.garmetro.garvilix.hybrid.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.garmetro.garvilix.hybrid.module.HybridContainer;
import com.garmetro.garvilix.hybrid.util.PermissionHelper;
import com.garmetro.garvilix.hybrid.util.UriUtil;

public class CFWebChromeClient extends FusionWebChromeClient {

    /**
     * One shared params instance fills the parent; both the custom view and its holder are added
     * with it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a custom view is on screen, so it also serves as the "fullscreen
     * active" flag for show, hide and the back key.
     */
    private View customView;
    private FullscreenHolder fullscreenContainer;
    /**
     * Kept so hideCustomView can tell the WebView the custom view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    final HybridContainer mContainer;

    public CFWebChromeClient(HybridContainer container) {
        super(container.getWebView());
        mContainer = container;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (!TextUtils.isEmpty(title)
                && !title.endsWith("htm")
                && !title.endsWith("html")
                && !title.startsWith("http")) {
            mContainer.onReceivedTitle(title);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A blank full-size frame is returned, so nothing visible is drawn while the video loads.
        FrameLayout loadingView = new FrameLayout(mContainer.getActivity());
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return loadingView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Orientation switches to landscape before the view is attached, and onHideCustomView
        // restores portrait.
        mContainer.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        mContainer.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hideCustomView();
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can be shown at a time; a second request is refused at once by
        // reporting it hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        fullscreenContainer = new FullscreenHolder(mContainer.getActivity()) {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                // The holder handles back on key release: it leaves fullscreen if a custom view is
                // shown, otherwise it navigates the WebView back, and it consumes the key in both
                // cases.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (customView != null) {
                            hideCustomView();
                        } else if (mContainer.getWebView().canGoBack()) {
                            mContainer.getWebView().goBack();
                        }
                        return true;
                    default:
                        return super.onKeyUp(keyCode, event);
                }
            }
        };
        fullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
        ViewGroup decor = (ViewGroup) mContainer.getActivity().getWindow().getDecorView();
        // The holder is added to the decor view, not the content view, so it covers the whole
        // window above the page.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        setStatusBarVisibility(false);
        // The callback is stored last, after the view is attached.
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing when no custom view is shown, so repeated back presses or hide events are
        // harmless.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) mContainer.getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        // The state is cleared before the callback runs, so a show request made during
        // onCustomViewHidden is not refused as a duplicate.
        customView = null;
        customViewCallback.onCustomViewHidden();
        mContainer.getWebView().setVisibility(View.VISIBLE);
    }

    /**
     * 状态栏显示设置
     */
    private void setStatusBarVisibility(boolean visible) {
        // Up to Honeycomb nothing changes. Between Honeycomb and KitKat (both excluded) the same
        // value is set whatever visible is. From KitKat on, hiding uses immersive-sticky
        // fullscreen with the navigation bar hidden, and showing clears those flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mContainer.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContainer.getActivity().getWindow().getDecorView().setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Origins not on the whitelist get the superclass's default prompt handling.
        if (!checkGeoWhiteList(origin)) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        // Requests fine and coarse location permission for the activity with request code 0, then
        // grants the origin and asks the WebView to retain the grant.
        PermissionHelper.getInstance(mContainer.getActivity()).requestPermissions(mContainer.getActivity(), 0, true, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        callback.invoke(origin, true, true);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * An empty URL counts as whitelisted. Otherwise both the parsed host and the domain from
     * UriUtil.getDomain(url, 1) are tried against the list.
     */
    public static boolean checkGeoWhiteList(String webViewUrl) {
        if (TextUtils.isEmpty(webViewUrl)) {
            return true;
        }
        Uri webViewUri = Uri.parse(webViewUrl);
        String webViewHost = webViewUri.getHost();
        String webViewDomain = UriUtil.getDomain(webViewUrl, 1);
        String geoWhiteList = null;

        IToggle t = Apollo.getToggle("xjcf_web_location_permission_control");
        if (t != null && t.getExperiment() != null) {
            // When the experiment exists but has no "whitelist" param, the default "" is used,
            // which matches nothing, so the method returns false.
            geoWhiteList = t.getExperiment().getParam("whitelist", "");
        }

        // The built-in list is used only when the toggle or its experiment is absent.
        if (geoWhiteList == null) {
            geoWhiteList = "alpha.example, 10.96.89.62:8066, alpha.example, grid.alpha.example, web.beta.example, web.alpha.example, web.test.beta.example, web-test.beta.example, alpha.example, gamma.example, delta.example, epsilon.example, zeta.example, eta.example, theta.example, iota.example, kappa.example, lambda.example, mu.example, nu.example, xi.example, omicron.example, beta.example, pi.example, rho.example, sigma.example, tau.example, uber.com.cn, upsilon.example, phi.example, chi.example, map.qq.com, gtimg.com, m.renrenche.com, psi.example, media.kappa.example, hub.apps.alpha.example, omega.example, web.sky.example, cdn.sky.example";
        }

        if (!TextUtils.isEmpty(geoWhiteList)) {
            if (containsWhiteListEntry(geoWhiteList, webViewHost)) {
                return true;
            }
            if (containsWhiteListEntry(geoWhiteList, webViewDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty or null value never matches. For example, entry " a.example:8080" is trimmed, cut
     * at the colon to "a.example", and matches "A.EXAMPLE" ignoring case.
     */
    private static boolean containsWhiteListEntry(String whiteList, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String entry : whiteList.split(",")) {
            String item = entry.trim();
            int colon = item.indexOf(':');
            if (colon >= 0) {
                item = item.substring(0, colon);
            }
            // Empty entries, such as the one produced by ",," or a leading ":port", are skipped.
            if (item.length() > 0 && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.openFileChooser(valueCallback, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        this.openFileChooser(valueCallback, acceptType, (String)null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mContainer.getFileChooser().openFileChooser(uploadMsg, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathValueCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the container's file chooser has taken the callback and
        // will deliver the result.
        mContainer.getFileChooser().showFileChooser(webView, filePathValueCallback, fileChooserParams);
        return true;
    }

    /**
     * A black frame that hosts the fullscreen custom view; the touch dispatch override only passes
     * events through to the superclass.
     */
    class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return super.dispatchTouchEvent(event);
        }
    }
}
