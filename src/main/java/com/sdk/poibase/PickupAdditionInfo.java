/*
 * Answer of getPickupAdditionInfo, declaring no fields beyond HttpResultBase's.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;

public class PickupAdditionInfo extends HttpResultBase {
}
