package com.valrelin.hummer.bean;

/**
 * A page whose script is a module of a Mait bundle: the Mait app id (source) and the module's
 * address in it (bundle, e.g. "mait://demo/index").
 */
public class MFEMaitNavPage extends MFEHummerBasePage {

    public String source;
    public String bundle;

    /**
     * Leaves source and bundle null; they are set field by field afterwards.
     */
    public MFEMaitNavPage() {
    }

    public MFEMaitNavPage(String source, String bundle) {
        this.source = source;
        this.bundle = bundle;
    }
}
