/*
 * Supplies uid, token and phone number to the address lookup. It reads them from
 * SelfDrivingProvider's base provider on every call rather than storing them, so each value is
 * current.
 */
package com.didi.nav.driving.sdk.base.utils;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class UserInfoCallback implements AddressGetUserInfoCallback, Serializable {

	@Override
	public String getUid() {
		return SelfDrivingProvider.getBaseProvider().getUserId();
	}

	@Override
	public String getToken() {
		return SelfDrivingProvider.getBaseProvider().getToken();
	}

	@Override
	public String getPhoneNumber() {
		return SelfDrivingProvider.getBaseProvider().getPhoneNumber();
	}
}
