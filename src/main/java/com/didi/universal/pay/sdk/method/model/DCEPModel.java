package com.didi.universal.pay.sdk.method.model;

/** Digital-yuan (DCEP) prepay parameters, as DCEPPayMethod hands them to the DCEP SDK. */
public class DCEPModel {
    /**
     * lat and lng are strings here, so no number parsing happens in this model.
     */
    public String payTicket;
    public String merchantId;
    public String orderNo;
    public String cityId;
    public String lat;
    public String lng;
}
