/*
 * Sunrise and sunset for one day and place, with the times held as decimal hours. The fields are
 * package-private with no getters, and the day/night cache and network code in the same package
 * read them directly.
 */
package com.didi.nav.sdk.common.daynight;

import com.didi.map.outer.model.LatLng;

/**
 * 日出日落
 */
public class DayInfo {
    String day;
    double sunRise;
    double sunSet;
    String cityName;
    LatLng location;

    DayInfo(String day, double sunRise, double sunSet, String cityName, LatLng location) {
        this.day = day;
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.cityName = cityName;
        this.location = location;
    }

    @Override
    public String toString() {
        return "DayInfo{" +
                "day='" + day + '\'' +
                ", sunRise=" + sunRise +
                ", sunSet=" + sunSet +
                ", cityName='" + cityName + '\'' +
                ", location=" + location +
                '}';
    }
}
