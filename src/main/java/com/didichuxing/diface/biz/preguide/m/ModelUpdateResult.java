package com.didichuxing.diface.biz.preguide.m;

import java.io.Serializable;

/**
 * The algorithm model check's result: where to download newer model files, if any.
 */
public class ModelUpdateResult implements Serializable {
    /**
     * Null or empty when there are no newer model files.
     */
    public String newModelUrl;
}
