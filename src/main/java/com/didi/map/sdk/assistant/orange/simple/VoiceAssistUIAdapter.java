/*
 * Gives every VoiceAssistUIListener method an empty body or a fixed answer, so a page can subclass
 * it and override only the calls it handles.
 */
package com.didi.map.sdk.assistant.orange.simple;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/** A VoiceAssistUIListener that does nothing, for pages that answer only some calls. */
public class VoiceAssistUIAdapter implements VoiceAssistUIListener {
    @Override
    public void wakeUp(boolean manual, IHintSoundPlayDone playDone) {
    }

    @Override
    public String getUiSourcePage() {
        // This getter and the other two object getters return null. The name and id getters return
        // an empty string. A caller of both kinds has to handle each.
        return null;
    }

    @Override
    public RpcPoiBaseInfo getCurLatLng() {
        return null;
    }

    @Override
    public String getLinkName() {
        return "";
    }

    @Override
    public void onMultiTurnFinish() {
    }

    @Override
    public Latlng getMapCenter() {
        return null;
    }

    @Override
    public String getDriverId() {
        return "";
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public void audioPermissionForbiden(boolean forbidden) {
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean forbidden) {
    }
}
