/*
 * Declares nothing beyond HttpResultBase, so it holds only the base answer fields.
 */
package com.sdk.poibase.model.city;

import com.sdk.poibase.model.HttpResultBase;

public class RpcCities extends HttpResultBase {
}
