/*
 * Declares tracking calls in overload families. trackOmega and trackRaven report under an event
 * key, trackAll takes the same page and index arguments with optional source, stack or map, and
 * trackError attaches an Exception. trackRequest records one network exchange, and clearPool is
 * keyed by event name.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFETrackService {


    void trackOmega(String omegaKey);

    void trackOmega(String omegaKey, Map<String, Object> stringMap);

    void trackOmega(String pb, String index);

    void trackOmega(String pb, String index, String source);

    void trackRaven(String infoKey, String subkey);

    void trackRaven(String infoKey, String subkey, String event, String value);

    void trackRaven(String infoKey, String subkey, Map<String, Object> stringMap);

    void trackAll(String pb, String index);

    void trackAll(String pb, String index, Map<String, Object> map);

    void trackAll(String pb, String index, String source);

    void trackAll(String pb, String index, String source, String stack);

    void trackError(String pb, String index, Exception exception, Map<String, Object> stringMap);

    void clearPool(String event);

    /**
     * Response and error are untyped Objects, the two times are longs and the HTTP status is an
     * int, so one call carries the whole request record.
     */
    void trackRequest(String url, String responseTag, String source, Object response, Object error, long requsetTime, long responseTime, int statusCode);

}
