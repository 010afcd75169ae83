/*
 * Stand-in for the AoE runtime's model description (the on-device inference engine is not here):
 * where a model comes from ("assets" or "installed"), whether it is on the device, its tag.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class ModelOption implements Serializable {
    private final String source;
    private final boolean contained;
    private final String tag;

    public ModelOption(String source, boolean contained, String tag) {
        this.source = source;
        this.contained = contained;
        this.tag = tag;
    }

    public String getSource() {
        return source;
    }

    public boolean isContained() {
        return contained;
    }

    public String getTag() {
        return tag;
    }
}
