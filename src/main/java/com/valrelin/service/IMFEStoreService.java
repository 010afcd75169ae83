/*
 * Declares a string-keyed store that can check a key, write a map under it, read it back as a
 * String and remove it.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFEStoreService {

    boolean exist(String key);

    void setData(String key,Map<String, Object> value);

    String getData(String key);

    void remove(String key);
}
