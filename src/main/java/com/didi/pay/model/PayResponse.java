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
