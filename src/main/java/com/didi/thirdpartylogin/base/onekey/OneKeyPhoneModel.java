/*
 * Immutable holder of four strings from a carrier's one-key phone fetch, the type
 * OnGetPhoneListener.onGetPhoneSuccess receives; each getter returns its constructor argument
 * unchanged, null included.
 */
package com.didi.thirdpartylogin.base.onekey;

/**
 * The masked phone number a carrier gave for one-key login, with its protocol.
 */
public class OneKeyPhoneModel {

    /**
     * All four fields are final and set only in the constructor, so a model never changes after it
     * is built.
     */
    private final String mPhoneNumber;
    private final String mVendor;
    private final String mProtocolName;
    private final String mProtocolUrl;

    public OneKeyPhoneModel(String phoneNumber, String vendor, String protocolName, String protocolUrl) {
        mPhoneNumber = phoneNumber;
        mVendor = vendor;
        mProtocolName = protocolName;
        mProtocolUrl = protocolUrl;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmVendor() {
        return mVendor;
    }

    public String getmProtocolName() {
        return mProtocolName;
    }

    public String getmProtocolUrl() {
        return mProtocolUrl;
    }
}
