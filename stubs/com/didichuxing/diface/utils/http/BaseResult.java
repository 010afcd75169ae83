/*
 * Stand-in for the face SDK's answer envelope: apiCode 0 when the gateway answered.
 */
package com.didichuxing.diface.utils.http;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public int apiCode;
    public String apiMsg;
}
