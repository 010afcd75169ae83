package com.didi.unifylogin.utils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracking event of the login pages with its parameters; send() writes it to the login log.
 */
public class LoginOmegaUtil {

    private final String eventId;
    /**
     * LinkedHashMap keeps insertion order, so the log lists parameters as added; a repeated key
     * replaces its value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public LoginOmegaUtil(String eventId) {
        this.eventId = eventId;
    }

    public LoginOmegaUtil(String eventId, AbsThirdPartyLoginBase loginBase) {
        this(eventId);
        if (loginBase != null) {
            params.put("channel", loginBase.getChannel());
        }
    }

    public static void trackEvent(String eventId) {
        new LoginOmegaUtil(eventId).send();
    }

    /** The page name a channel is tracked under: the channel itself, or the phone page without one. */
    public static String getPageName(String channel) {
        // For example null or "" gives "phone"; "wechat" stays "wechat".
        return channel == null || channel.isEmpty() ? "phone" : channel;
    }

    public LoginOmegaUtil add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        LoginLog.write("omega", eventId + " " + params);
    }
}
