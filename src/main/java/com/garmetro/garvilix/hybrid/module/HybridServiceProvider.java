/*
 * Shared constants for hybrid pages: base request codes, a reload action name, and the intent
 * extra keys that HybridModel.Builder reads when built from a Bundle or Intent.
 */
package com.garmetro.garvilix.hybrid.module;

public interface HybridServiceProvider {
    int REQUEST_CODE_RELOAD = 1;
    int REQUEST_CODE_EXTERNAL = 111;
    int REQUEST_CODE_CONTACT = 124;
    int REQUEST_CODE_FILE_CHOOSER = 150;

    String ACTION_WEB_VIEW_RELOAD = "ACTION_WEB_VIEW_RELOAD";

    String EXTRA_WEBVIEW_URL = "webview_url";
    String EXTRA_WEBVIEW_TITLE = "webview_title";
    String EXTRA_WEBVIEW_RIGHT_MENU = "webview_right_menu";
    String EXTRA_WEBVIEW_RIGHT_MENU_LINK = "webview_right_menu_link";
    String EXTRA_WEBVIEW_TARGET = "webview_target";
    String EXTRA_WEBVIEW_HAS_GOPBACK = "webview_has_go_back";
    String EXTRA_WEBVIEW_HAS_TITLE_BAR = "webview_has_title_bar";
    String EXTRA_WEBVIEW_PARAM = "webview_param";
    String EXTRA_INTERACTIVE_DATA = "webview_interactive_param";
    /**
     * HybridModel.Builder reads this key into its URL-rewrite flag, with true as the default.
     */
    String EXTRA_WEBVIEW_SHOULD_REWRITE_PUBLIC_PARAMS = "webview_extraparam";
    String EXTRA_WEBVIEW_ORDER_DISPATCHED = "webview_order_dispatched";
    String EXTRA_WEBVIEW_AUTO_CLOSE_BY_ORDER_CANCELED = "webview_auto_close_by_order_canceled";

}
