/*
 * Serializable city record: an id, a name and a lat/lng pair, all public.
 */
package com.sdk.poibase.model.city;

import java.io.Serializable;

public class RpcCity implements Serializable {
    public int cityId;
    public String name;
    public double lat;
    public double lng;
}
