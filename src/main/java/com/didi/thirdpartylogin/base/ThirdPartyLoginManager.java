/*
 * Keeps one process-wide, ordered list of sign-in channels behind the class lock. The host adds
 * channels, may prune those the device cannot use, then reads copies of the list or picks the
 * one-key channel from it. Tracking events go to one settable listener, or are dropped when none
 * is set.
 */
package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The sign-in channels the host registered, and the hook their tracking events go to.
 */
public class ThirdPartyLoginManager {

    /** Receives the tracking events of the channels. */
    public interface TrackListener {
        void onTrack(AbsThirdPartyLoginBase loginBase, String eventId, String eventType, Map<String, Object> params);
    }

    /**
     * Every static method that touches this list is synchronized, and entries stay in the order
     * they were added.
     */
    private static final List<AbsThirdPartyLoginBase> LOGINS = new ArrayList<>();
    private static TrackListener trackListener;

    /**
     * Ignores null and any channel equal to one already listed, so adding the same channel twice
     * leaves one entry.
     */
    public static synchronized void addThirdPartyLogin(AbsThirdPartyLoginBase loginBase) {
        if (loginBase != null && !LOGINS.contains(loginBase)) {
            LOGINS.add(loginBase);
        }
    }

    public static synchronized List<AbsThirdPartyLoginBase> getThirdPartyLogins() {
        // Returns a copy, so callers can iterate or change it without the lock and without
        // altering the registry.
        return new ArrayList<>(LOGINS);
    }

    /** Drops the channels this device cannot use. */
    public static synchronized void filterUnsupported() {
        // Removing through the iterator avoids the ConcurrentModificationException that a list
        // remove would throw mid-loop.
        Iterator<AbsThirdPartyLoginBase> it = LOGINS.iterator();
        while (it.hasNext()) {
            if (!it.next().isSupport()) {
                it.remove();
            }
        }
    }

    /**
     * Returns the first one-key channel in adding order, or null when none was added or
     * filterUnsupported removed it.
     */
    public static synchronized AbsOneKeyLogin getAbsOneKeyLogin() {
        for (AbsThirdPartyLoginBase base : LOGINS) {
            if (base instanceof AbsOneKeyLogin) {
                return (AbsOneKeyLogin) base;
            }
        }
        return null;
    }

    public static void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }

    public static void trackEvent(AbsThirdPartyLoginBase loginBase, String eventId, String eventType,
                                  Map<String, Object> params) {
        // Read once into a local, so a concurrent setTrackListener(null) between the check and the
        // call cannot cause a null dereference.
        TrackListener listener = trackListener;
        if (listener != null) {
            listener.onTrack(loginBase, eventId, eventType, params);
        }
    }
}
