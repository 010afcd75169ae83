package com.sdk.poibase;


public interface AddressManagerCallback {
}
