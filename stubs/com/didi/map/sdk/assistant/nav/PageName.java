/*
 * Stand-in for the voice assistant SDK's page names: the name that its reports give a page.
 */
package com.didi.map.sdk.assistant.nav;

public final class PageName {

    private PageName() {
    }

    /** The report name of an assistant page: "main_page" is "homepage", "navi_page" is "navi". */
    public static String getPageNameForOmega(String pageName) {
        if ("main_page".equals(pageName)) {
            return "homepage";
        }
        if ("navi_page".equals(pageName)) {
            return "navi";
        }
        return pageName == null ? "" : pageName;
    }
}
