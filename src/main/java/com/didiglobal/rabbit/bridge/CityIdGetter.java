/*
 * Supplies an int id on request; NONE always returns -1.
 */
package com.didiglobal.rabbit.bridge;

public interface CityIdGetter {

    CityIdGetter NONE = () -> -1;

    int getId();
}
