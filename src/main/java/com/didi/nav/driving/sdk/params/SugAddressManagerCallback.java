package com.didi.nav.driving.sdk.params;

import android.content.Context;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

/**
 * The self-driving pages' manager callback handed to the address pages with their parameters:
 * login state and login page come from the host's self-driving base provider.
 */
public class SugAddressManagerCallback implements AddressManagerCallback, Serializable {

    @Override
    public boolean isLogined() {
        // Asked on each call, so a login made meanwhile counts. The check is made for the
        // POI-collect scene.
        return SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT);
    }

    @Override
    public void toLogin(Context context, double lat, double lng, String packageName) {
        SelfDrivingProvider.getBaseProvider().gotoLoginPage(false);
    }
}
