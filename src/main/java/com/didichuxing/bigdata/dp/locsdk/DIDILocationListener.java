package com.didichuxing.bigdata.dp.locsdk;

/**
 * Hears the fixes, errors and provider states of a location request.
 */
public interface DIDILocationListener {

    void onLocationChanged(DIDILocation location);

    /**
     * errInfo carries the number and its text. ErrInfo's constants name the known numbers.
     */
    void onLocationError(int errNo, ErrInfo errInfo);

    void onStatusUpdate(String provider, int status, String description);
}
