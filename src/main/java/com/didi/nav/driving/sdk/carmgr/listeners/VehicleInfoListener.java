/*
 * Callbacks that report whether the vehicle toggle is on or off for the default vehicle.
 */
package com.didi.nav.driving.sdk.carmgr.listeners;

import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;

public interface VehicleInfoListener {

    void onOpened(VehicleInfo defaultInfo);

    void onClosed(VehicleInfo defaultInfo);

    void onNoAdded();

    void onGetStateFailed();

}
