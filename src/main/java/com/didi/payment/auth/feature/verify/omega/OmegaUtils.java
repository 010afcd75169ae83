/*
 * Sends analytics events through OmegaSDK.trackEvent, adding a "source" entry chosen from the
 * project to the event's parameter map. The shorter overloads pass down to the three-argument
 * form, defaulting to ProjectName.DIDI and to a fresh mutable map. A caller's own map is changed
 * in place, so it must accept put.
 */
package com.didi.payment.auth.feature.verify.omega;

import android.text.TextUtils;

import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    public static void event(String eventId) {
        event(eventId, new HashMap<String, Object>());
    }

    public static void event(String eventId, Map<String, Object> params) {
        event(ProjectName.DIDI, eventId, params);
    }

    public static void event(ProjectName projectName, String eventId, Map<String, Object> params) {
        String source = getSource(projectName);
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        OmegaSDK.trackEvent(eventId, params);
    }

    /**
     * The default branch covers every unlisted project, including DIDI, so the result is never
     * empty.
     */
    private static String getSource(ProjectName projectName) {
        String source;
        switch (projectName) {
            case SODA:
                source = "soda";
                break;
            case BLORD:
                source = "blord";
                break;
            case DIENTERPRISE:
                source = "diEnterprise";
                break;
            default:
                source = "didi";
                break;
        }
        return source;
    }
}
