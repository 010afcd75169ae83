/*
 * Stand-in for the map setting SDK (package com.didi.map.setting.sdk.business.pb has no first-commit source): written from the app's callers.
 */
package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

public enum MusicControl implements ProtoEnum {
    TurnDown(0),
    Pause(1);

    private final int value;

    MusicControl(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
