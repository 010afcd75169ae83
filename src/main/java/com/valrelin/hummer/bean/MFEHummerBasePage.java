package com.valrelin.hummer.bean;

import java.io.Serializable;

/**
 * A page an MFE Hummer container shows (passed as the intent extra / fragment argument
 * "mfe_navpage"): a test page is rendered from its url.
 */
public class MFEHummerBasePage implements Serializable {

    /**
     * Serializable, so a page can travel as an intent extra or a fragment argument.
     */
    public String url;
    public boolean isTestPage;
}
