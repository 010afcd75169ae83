/*
 * Sends events to RavenSdk, first configuring it under the first argument, which FinRaySDK passes
 * as its eventType. The config holds that id plus the uid and phone set beforehand through setUid
 * and setPhone. It is applied on every call, even when the event itself is then skipped.
 */
package com.garmetro.finance.ray.event;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * raven
 */
public class RavenEvent implements IEventType {
    private static final String IS_RAVEN = "isRaven";
    private String uid;
    private String phone;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void trackEvent(String appId, String eventId, Map params) {
        FinLogger.debug("FinRaySDK ", "Ray_Raven start trackEvent " + eventId);
        HashMap<String, String> cfg = new HashMap<>();
        cfg.put("aid", appId);
        cfg.put("uid", uid);
        cfg.put("p", phone);
        RavenSdk.getInstance().setConfig(appId, cfg);

        // Only params whose isRaven entry is Boolean true are sent; a missing key or false just
        // logs.
        if (params.containsKey(IS_RAVEN) && Boolean.class.cast(params.get(IS_RAVEN))) {
            RavenSdk.getInstance().trackEvent(appId, eventId, params);
            FinLogger.debug("FinRaySDK ", "Ray_Raven trackEvent Success");
        } else {
            FinLogger.debug("FinRaySDK ", "Ray_Raven fail "
                    + " containsKey: " + params.containsKey(IS_RAVEN)
                    + " isRaven: " + params.get(IS_RAVEN));
        }
    }
}
