/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

/** Page names of the assistant and the names its reports give them. */
public class PageName {
    public static final String MAIN_PAGE = "main_page";
    public static final String POI_PAGE = "poi_page";
    public static final String REC_PAGE = "rec_page";
    public static final String NAVI_PAGE = "navi_page";
    public static final String PAGE_CRUISE = "page_cruise";
    public static final String PSNGER_MAIN = "psnger_main";

    /** The report name of a page: the main page is "homepage", the navigation page "navi". */
    public static String getPageNameForOmega(String pageName) {
        if (MAIN_PAGE.equals(pageName)) {
            return "homepage";
        }
        if (NAVI_PAGE.equals(pageName)) {
            return "navi";
        }
        return pageName == null ? "" : pageName;
    }
}
