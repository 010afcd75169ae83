/*
 * Holds shared string constants, including the intent-extra key under which the container
 * activities read their nav page.
 */
package com.valrelin.hummer.cons;

public class MFEConst {
    public static final String MFE_NAMESPACE ="mfe_baseutil_namespace";
    public static final String MFE_PAGE_NULL ="page is null";
    public static final String LOG_TAG ="MFE_HUMMER_UTIL";
    public static final String MFE_NAVPAGE ="mfe_navpage";
    public static final String EVENT_ERROR_NAME ="MFE_HUMMER_EVENT_ERROR";
}
