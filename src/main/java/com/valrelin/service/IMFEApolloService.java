/*
 * Declares lookups of per-page parameters and a yes/no check on a string.
 */
package com.valrelin.service;

import org.json.JSONObject;

public interface IMFEApolloService {


    <T> T getParam(String page, String key, T defaultValue);

    JSONObject getApolloParams(String page);

    boolean isAllow(String apolloStr);
}
