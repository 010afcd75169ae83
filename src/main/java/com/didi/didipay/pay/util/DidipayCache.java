/*
 * Holds one process-wide instance through which the pay pages hand a request's data to each other.
 * That data is the parameters, business headers, default credit choice, face app source and page
 * display states. resetCache clears the per-request fields between payments but keeps the business
 * headers and the face app source.
 */
package com.didi.didipay.pay.util;

import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.pay.AbsParams;

import java.util.HashMap;
import java.util.Map;

/** What the pay pages of one request share: its parameters, the business headers and the page states. */
public final class DidipayCache {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DidipayCache INSTANCE = new DidipayCache();

    private AbsParams mParams;
    /**
     * Starts as an empty map, and setBizHeaders turns null into a new empty map, so getBizHeaders
     * never returns null.
     */
    private Map<String, String> mBizHeaders = new HashMap<>();
    private AgreementDiscountInfo mAgreementDiscountInfo;
    private String mDefaultSelectCredit;
    private String mFaceAppSource;
    private String mChangeViewShowStatus;
    private String mContractShowStatus;

    private DidipayCache() {
    }

    public static DidipayCache getInstance() {
        return INSTANCE;
    }

    /**
     * mBizHeaders and mFaceAppSource survive a reset, so they carry over to the next request until
     * set again.
     */
    public void resetCache() {
        mParams = null;
        mAgreementDiscountInfo = null;
        mDefaultSelectCredit = null;
        mChangeViewShowStatus = null;
        mContractShowStatus = null;
    }

    public AbsParams getParams() {
        return mParams;
    }

    public void setParams(AbsParams params) {
        mParams = params;
    }

    public Map<String, String> getBizHeaders() {
        return mBizHeaders;
    }

    public void setBizHeaders(Map<String, String> headers) {
        mBizHeaders = headers == null ? new HashMap<String, String>() : headers;
    }

    public void setAgreementDiscountInfo(AgreementDiscountInfo info) {
        mAgreementDiscountInfo = info;
    }

    public String getDefaultSelectCredit() {
        return mDefaultSelectCredit;
    }

    public void setDefaultSelectCredit(String value) {
        mDefaultSelectCredit = value;
    }

    public String getFaceAppSource() {
        return mFaceAppSource;
    }

    public void setFaceAppSource(String appSource) {
        mFaceAppSource = appSource;
    }

    public void setChangeViewShowStatus(String status) {
        mChangeViewShowStatus = status;
    }

    public void setContractShowStatus(String status) {
        mContractShowStatus = status;
    }
}
