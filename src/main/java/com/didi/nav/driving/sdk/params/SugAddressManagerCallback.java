package com.didi.nav.driving.sdk.params;

import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

/**
 * The self-driving pages' manager callback handed to the address pages with their parameters.
 */
public class SugAddressManagerCallback implements AddressManagerCallback, Serializable {
}
