package com.valrelin.hummer.inter;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.devtools.DevToolsConfig;

/**
 * Settings a Hummer host supplies: namespace, test flag, Hummer config and devtools config.
 */
public interface IMFEConfig {
    String getNamespace();

    boolean isTestPage();

    HummerConfig getHummderConfig();

    DevToolsConfig getDevToolsConfig();
}
