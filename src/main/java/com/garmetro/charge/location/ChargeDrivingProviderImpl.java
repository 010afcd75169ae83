/*
 * Supplies the self-driving navigation SDK, through service-provider registration, with the
 * current city from CFLocationManager and user details from LoginController. Missing login values
 * are returned as empty strings rather than null.
 */
package com.garmetro.charge.location;

import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.garmetro.charge.login.LoginController;
import com.weldavel.biz_core.model.Constants;

@ServiceProvider(SelfDrivingProvider.class)
public class ChargeDrivingProviderImpl implements SelfDrivingProvider {

    @Override
    public String getCityId() {
        // Uses CFLocationManager.getCityId, so an unresolved city yields "5".
        return String.valueOf(CFLocationManager.getInstance().getCityId());
    }

    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public int getBizType() {
        return Constants.BIZ_EPOWER;
    }

    @Override
    public String getUserId() {
        return checkNonNullOrEmpty(LoginController.getInstance().getUid());
    }

    @Override
    public String getUserName() {
        // Returns the uid, the same value as getUserId.
        return checkNonNullOrEmpty(LoginController.getInstance().getUid());
    }

    @Override
    public String getPhoneNumber() {
        return checkNonNullOrEmpty(LoginController.getInstance().getPhone());
    }

    @Override
    public String getToken() {
        return checkNonNullOrEmpty(LoginController.getInstance().getTicket());
    }

    @Override
    public String getPlateNumber() {
        // Returns the four-letter text "null", not a null reference.
        return "null";
    }

    @Override
    public void inFullNavi() {

    }

    @Override
    public void outFullNavi() {

    }


    /**
     * 将 null 转为空字符串
     */
    private String checkNonNullOrEmpty(String value) {
        return value == null ? "" : value;
    }

}
