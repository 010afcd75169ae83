/*
 * Stand-in for the IM SDK's per-business configuration: the plugins a business registers.
 */
package com.didi.beatles.im.access;

import java.util.ArrayList;
import java.util.List;

public class IMBusinessConfig {

    private final List<Integer> pluginList = new ArrayList<>();

    public List<Integer> getPluginList() {
        return pluginList;
    }
}
