/*
 * Empty serializable request marked only by its getPayBasicInfo annotation.
 */
package com.didi.universal.pay.sdk.net.api.trip;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api(name = "getPayBasicInfo")
public class GetPayBasicInfo implements Serializable {
}
