/*
 * Gson model that holds the JSON keys data and exp as unparsed strings.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripData {

    @SerializedName("data")
    public String data;

    @SerializedName("exp")
    public String exp;
}
