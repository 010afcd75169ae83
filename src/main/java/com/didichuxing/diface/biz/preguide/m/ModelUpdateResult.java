package com.didichuxing.diface.biz.preguide.m;

import java.io.Serializable;

/**
 * The algorithm model check's result (the Alpha liveness that reads it is absent).
 */
public class ModelUpdateResult implements Serializable {
}
