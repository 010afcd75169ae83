/*
 * Declares two accessors, each returning a map of string-keyed values.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFEInfoService {

    Map<String, Object> getAppInfo();

    Map<String, Object> getLocationInfo();

}
