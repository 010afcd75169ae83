/*
 * Carries a taken photo's string value and its raw bytes in final fields.
 */
package com.didichuxing.diface.appeal.internal;

public class TakePhotoDoneEvent {

    public TakePhotoDoneEvent(String photo, byte[] photoData) {
        this.photo = photo;
        this.photoData = photoData;
    }

    public final String photo;
    public final byte[] photoData;

}
