package com.garmetro.charge.model;

import java.io.Serializable;

/**
 * A city found for a coordinate by the location service (/am/base/location/city/coord), with the
 * coordinate it was asked for.
 */
public class CityBean implements Serializable {

    /**
     * Public fields with no accessors, unlike the others. Being Serializable, the bean keeps them
     * when passed between screens.
     */
    public double lat;
    public double lng;

    /**
     * Two separate ids, both kept as strings, while PayUserParams takes the located city as an
     * int.
     */
    private String cityId;
    private String amCityId;
    private String cityDesc;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAmCityId() {
        return amCityId;
    }

    public void setAmCityId(String amCityId) {
        this.amCityId = amCityId;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }
}
