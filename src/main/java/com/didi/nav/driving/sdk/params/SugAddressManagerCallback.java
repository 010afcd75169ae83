package com.didi.nav.driving.sdk.params;

import com.sdk.poibase.AddressManagerCallback;

/** The self-driving pages' manager callback handed to the address pages with their params. */
public class SugAddressManagerCallback implements AddressManagerCallback {
}
