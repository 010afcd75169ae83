/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

import java.util.Map;

/**
 * What a PayMethod call answers to the cashier page, serialised with Gson.
 */
public class PayResponse {
    public int code;
    public String message;
    public Map<String, Object> data;
}
