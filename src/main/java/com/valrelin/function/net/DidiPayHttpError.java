/*
 * Error record that handleError serializes with Gson into the JSONObject passed to onFailure.
 */
package com.valrelin.function.net;

import com.google.gson.JsonObject;

public class DidiPayHttpError {
    public JsonObject data;
    public String errCode;
    public String errMsg;
    public Throwable exception;
}
