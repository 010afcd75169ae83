/*
 * Answers driving-restriction queries for the service registry from CarDataCenter: the stored
 * toggle state, and the plate of the cached selected vehicle, or an empty string when none is
 * cached.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.content.Context;

import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.ui.provider.DrivingRestrictProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = DrivingRestrictProvider.class)
public class RestrictProviderImpl implements DrivingRestrictProvider {

    @Override
    public boolean getRestrictState(Context context) {
       return CarDataCenter.getInstance().isToggleOpen(context);
    }

    @Override
    public String getRestricPlateNum(Context context) {
        VehicleInfo defaultVehicle = CarDataCenter.getInstance().getCachedSelectedVehicle(context);
        if (defaultVehicle == null) {
            return "";
        }
        return defaultVehicle.plateNo;
    }
}
