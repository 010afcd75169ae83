package com.didi.map.sdk.assistant.nav;

/** Page names of the assistant and the ids its statistics use for them. */
public class PageName {
    public static final String MAIN_PAGE = "main_page";
    public static final String POI_PAGE = "poi_page";
    public static final String REC_PAGE = "rec_page";
    public static final String NAVI_PAGE = "navi_page";
    public static final String PAGE_CRUISE = "page_cruise";
    public static final String PSNGER_MAIN = "psnger_main";

    public static String getPageNameForOmega(String pageName) {
        if (pageName == null) {
            return "";
        }
        switch (pageName) {
            case MAIN_PAGE:
                return "1";
            case POI_PAGE:
                return "2";
            case REC_PAGE:
                return "3";
            case NAVI_PAGE:
                return "4";
            case PAGE_CRUISE:
                return "5";
            case PSNGER_MAIN:
                return "6";
            default:
                return pageName;
        }
    }
}
