/*
 * Lets callers implement just the DIDILocationListener methods they need by giving all three empty
 * default bodies; LocationCenter's one-shot request overrides only onLocationChanged this way.
 */
package com.didi.nav.driving.sdk.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public interface ILocationListener extends DIDILocationListener {
    @Override
    default void onLocationChanged(DIDILocation didiLocation) {

    }

    @Override
    default void onStatusUpdate(String provider, int status, String description) {

    }

    @Override
    default void onLocationError(int errNo, ErrInfo errInfo) {

    }
}
