/*
 * Stand-in for the fast-frame MVP library's RPC reply base: the error number and message that
 * the payment entities' callers read (errno 0 = success).
 */
package com.didi.sdk.fastframe.entity;

import java.io.Serializable;

public class RpcBase implements Serializable {

    public int errno;

    public String errmsg;
}
