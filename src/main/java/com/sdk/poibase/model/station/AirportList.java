/*
 * Answer of getAirports, declaring no fields beyond HttpResultBase's.
 */
package com.sdk.poibase.model.station;

import com.sdk.poibase.model.HttpResultBase;

public class AirportList extends HttpResultBase {
}
