/*
 * Answer of getDropOffPoint, declaring no fields beyond HttpResultBase's.
 */
package com.sdk.poibase.model.dropoff;

import com.sdk.poibase.model.HttpResultBase;

public class DropOffPointInfo extends HttpResultBase {
}
