/*
 * Routes each tracked event through RayContext. OmegaEvent always receives it, while RavenEvent
 * and StrategyEvent receive it only when their static flag is on and the key is in the matching
 * whitelist. All settings are static and shared, so flags, whitelists, callback and context must
 * be set before trackEvent is called. Only the constructor sets the context; if no instance was
 * created, StrategyEvent gets null and returns early.
 */
package com.garmetro.finance.ray;

import android.content.Context;

import com.garmetro.finance.ray.event.IEventType;
import com.garmetro.finance.ray.event.OmegaEvent;
import com.garmetro.finance.ray.event.RavenEvent;
import com.garmetro.finance.ray.event.RayContext;
import com.garmetro.finance.ray.event.StrategyEvent;
import com.garmetro.finance.ray.event.UserInfoCallback;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.ArrayList;
import java.util.Map;

/**
 * main class
 */
public class FinRaySDK {
    private static Context sContext;
    private static UserInfoCallback sCallback;
    private static boolean isUploadRaven;
    private static boolean isUploadStrategy;
    private static final ArrayList<String> ravenWhiteList = new ArrayList<>();
    private static final ArrayList<String> strategyWhiteList = new ArrayList<>();

    /**
     * Overwrites the shared static context used by every later strategy upload.
     */
    public FinRaySDK(Context mContext){
        sContext = mContext;
    }


    /**
     * track an event through omega and, when enabled and whitelisted, raven and strategy center
     */
    public static void trackEvent(String eventType, String key, Map params) {
        FinLogger.debug("FinRaySDK " , "Ray_Strategy isUpload " + isUploadStrategy);
        FinLogger.debug("FinRaySDK " , "Ray_Raven isUpload " + isUploadRaven);


        IEventType event = new OmegaEvent();
        RayContext context = new RayContext(event);
        context.trackEvent(eventType, key, params);
        // The key must match a whitelist entry exactly, case included; an empty whitelist blocks
        // Raven even when the flag is on.
        if (isUploadRaven && ravenWhiteList.contains(key)) {
            RavenEvent ravenEvent = new RavenEvent();
            // Uid and phone are read again on each call; without a callback both stay null.
            if (sCallback != null) {
                ravenEvent.setUid(sCallback.getUid());
                ravenEvent.setPhone(sCallback.getPhone());
            }
            RayContext ravenContext = new RayContext(ravenEvent);
            ravenContext.trackEvent(eventType, key, params);
        }
        if (isUploadStrategy && strategyWhiteList.contains(key)) {
            StrategyEvent strategyEvent = new StrategyEvent(sContext);
            RayContext strategyContext = new RayContext(strategyEvent);
            strategyContext.trackEvent(eventType, key, params);
        }
    }

    /**
     * set raven send operation
     */
    public static void uploadRaven(boolean sign) {
        isUploadRaven = sign;
    }

    /**
     * set strategy center send operation
     */
    public static void uploadStrategy(boolean sign) {
        isUploadStrategy = sign;
    }

    /**
     * Only appends: null or empty input is ignored rather than clearing the list, and repeated
     * calls can add duplicates.
     */
    public static void setRavenWhiteList(ArrayList<String> whiteList) {
        if (whiteList != null && !whiteList.isEmpty()) {
            ravenWhiteList.addAll(whiteList);
        }
    }

    public static void setStrategyWhiteList(ArrayList<String> whiteList) {
        if (whiteList != null && !whiteList.isEmpty()) {
            strategyWhiteList.addAll(whiteList);
        }
    }

    public static void setUserInfoCallback(UserInfoCallback callback) {
        sCallback = callback;
    }
}
