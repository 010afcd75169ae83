/*
 * Stand-in for the speech client's listener: status events (1001 ready to listen, 1003 wave level,
 * 1005 record end, 1006 partial text, 1007 result, 2002 woken up), errors and the client's config.
 */
package com.weltetor.didispeech.client;

import android.content.Intent;

public interface DriverSpeechListener {
    void onEventStatusChange(int status, Object obj);

    void onError(int errorCode, Object obj);

    Intent configCallBack();
}
