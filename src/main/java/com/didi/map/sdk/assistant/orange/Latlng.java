package com.didi.map.sdk.assistant.orange;

/** A map point the page hands to the assistant. */
public class Latlng {
    public double lat;
    public double lng;

    /**
     * Leaves both at 0.0; set the fields afterwards.
     */
    public Latlng() {
    }

    public Latlng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
