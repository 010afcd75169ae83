/*
 * Stand-in for the IM SDK's tab environment: what a bottom tab is built with, its plugin theme.
 */
package com.didi.beatles.im.protocol.host;

public class IMTabInvokeEnv {

    private final int pluginTheme;

    public IMTabInvokeEnv(int pluginTheme) {
        this.pluginTheme = pluginTheme;
    }

    public int getPluginTheme() {
        return pluginTheme;
    }
}
