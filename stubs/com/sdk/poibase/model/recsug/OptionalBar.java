/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one optional tag of a place (a sub-POI label that can be chosen).
 */
public class OptionalBar implements Serializable {

    @SerializedName("name")
    public String name;
}
