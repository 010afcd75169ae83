/*
 * Callback pair through which location requests report a resolved city or a failure.
 */
package com.garmetro.charge.location;

import com.garmetro.charge.model.CityBean;

public interface CFLocationListener {
    void onLocationSuccess(CityBean cityBean);

    void onLocationError();
}
