package com.didi.didipay.pay;

/** The older form of the host's business parameters (the page SDK's). */
public interface IBusinessDataParam {
    /**
     * The city id under the older getter name; IBizParam names it cityId().
     */
    String getCityId();
}
