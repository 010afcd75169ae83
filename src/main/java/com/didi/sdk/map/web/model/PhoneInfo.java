package com.didi.sdk.map.web.model;

import java.io.Serializable;
import java.util.List;

/**
 * The phone numbers of a place that the H5 page asks to call.
 */
public class PhoneInfo implements Serializable {
    /**
     * One place may have several numbers.
     */
    public List<String> number;
}
