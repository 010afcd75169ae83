package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A Bezier curve drawn by a vendor map.
 */
public interface IBezierCurveDelegate {

    /**
     * Both calls throw MapNotExistApiException when the vendor map lacks them.
     */
    void update(float value) throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;
}
