package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;

/** The host page's side of its assistant button; a page answers the calls it needs. */
public interface HostCallBack {
    default void onInitFinish() {
    }

    default void onWakeup() {
    }

    /** Shows the page's own voice card; false when the page could not show it. */
    default boolean onWakeupWithResult(boolean isWakeUpKey, IHintSoundPlayDone playDone) {
        // Default true: a page that does not override this counts as having shown its card.
        return true;
    }

    default void onQuitView() {
    }

    default void onStatusChanged(int status) {
    }

    default void onMultiTurnFinish() {
    }

    default void onRequestAudioPermissionDenied() {
    }

    default void audioPermissionForbiden(boolean isForbidden) {
    }

    default void audioPermissionForbiddenInCallState(boolean isForbidden) {
    }

    default Latlng getHostMapCenter() {
        // Null when the page has no map center to share.
        return null;
    }

    default String getCurrentRoadName() {
        // Empty, not null, when the page does not know the road.
        return "";
    }
}
