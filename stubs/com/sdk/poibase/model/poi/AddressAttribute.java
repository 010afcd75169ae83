/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.poi has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

/** A highlighted range of a place's name or address: its start, length and colour. */
public class AddressAttribute implements Serializable {
    public int location;
    public int length;
    public String color;
}
