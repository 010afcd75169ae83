package com.didi.flp;

import com.didi.flp.data_structure.FLPLocation;

/**
 * Receives the fused provider's output fixes and errors.
 */
public interface FLPLocationListener {
    void onLocationChanged(FLPLocation location);

    /**
     * An error comes by its code alone, with no fix attached.
     */
    void onLocationError(int errorCode);
}
