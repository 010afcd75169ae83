/*
 * Forwards analytics events to the TraceApi registered in LollyConfig; the constants give the
 * event id and labels for abnormal HTTP DNS responses and the key for their detail attribute.
 */
package com.didiglobal.lolly.config;

import com.didiglobal.lolly.log.Logger;

import java.util.Map;

public class Trace {
    private static final String TAG = "lolly Trace";
    public static final String ID_HTTP_DNS_RESP_EXCEPTION = "id_http_dns_resp_exception";
    public static final String LABEL_HTTP_DNS_RESP_CODE_ABNORMAL = "label_http_dns_resp_code_abnormal";
    public static final String LABEL_HTTP_DNS_RESP_PARSE_EXCEPTION = "label_http_dns_resp_parse_exception";
    public static final String LABEL_HTTP_DNS_RESP_HOST_ERR = "label_http_dns_resp_host_err";
    public static final String LABEL_HTTP_DNS_RESP_FAILURE = "label_http_dns_resp_failure";
    public static final String ATTR_HTTP_DNS_RESP_EXCEPTION_DETAIL = "attr_http_dns_resp_exception_detail";

    public static void trackEvent(String eventId, String label, Map<String, Object> attributes) {
        TraceApi traceApi = LollyConfig.getInstance().traceApi;
        if (traceApi != null) {
            traceApi.trackEvent(eventId, label, attributes);
        } else {
            Logger.e(TAG, "lollyConfig.trace is null!");
        }
    }

    public interface TraceApi {
        void trackEvent(String eventId, String label, Map<String, Object> attributes);
    }
}
