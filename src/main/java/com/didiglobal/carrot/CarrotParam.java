/*
 * Abstract configuration that a host app subclasses. It must supply the context, DnsInput and
 * TransHook. Hook, city-id, log, user-agent and timeout settings fall back to the defaults
 * returned here.
 */
package com.didiglobal.carrot;

import android.content.Context;

import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.CityIdGetter;
import com.didiglobal.rabbit.bridge.HookConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig2;
import com.didiglobal.rabbit.bridge.TransHook;

public abstract class CarrotParam {

    public abstract Context getAppContext();

    public abstract DnsInput getDnsInput();

    public abstract TransHook getTransHook();

    public HookConfig getHookConfig() { return HookConfig.NONE; }

    public CityIdGetter cityIdGetter() {
        return CityIdGetter.NONE;
    }

    public String webUA() {
        return "";
    }

    public HttpLogConfig getHttpLogConfig() {
        return HttpLogConfig.DEFAULT;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return HttpLogConfig2.Companion.getDEFAULT();
    }

    /**
     * Both timeouts are plain int defaults (30000 for the call, 7000 for the connect), and
     * overriding either method changes it.
     */
    public int callTimeout() {
        return 30000;
    }

    public int connectTimeout() {
        return 7000;
    }
}
