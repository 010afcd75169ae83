/*
 * Callbacks a page supplies so the assistant can wake it, ask for its page, position, map center
 * and driver, and report audio permission changes.
 */
package com.didi.map.sdk.assistant.business;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/** A page's side of the assistant: VoiceManager calls the current page's listener. */
public interface VoiceAssistUIListener {
    /**
     * playDone lets the page report when the hint sound ends.
     */
    void wakeUp(boolean manual, IHintSoundPlayDone playDone);

    String getUiSourcePage();

    RpcPoiBaseInfo getCurLatLng();

    String getLinkName();

    void onMultiTurnFinish();

    Latlng getMapCenter();

    String getDriverId();

    String getPageId();

    void audioPermissionForbiden(boolean forbidden);

    void audioPermissionForbiddenInCallState(boolean forbidden);
}
