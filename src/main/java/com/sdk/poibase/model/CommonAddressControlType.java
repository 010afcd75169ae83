package com.sdk.poibase.model;

import java.io.Serializable;

/** Which common-address (home/company) controls an address page shows (part: nav, minimal). */
public class CommonAddressControlType implements Serializable {
}
