package com.didichuxing.diface.biz.bioassay.self.M.compare;

import java.io.Serializable;

/**
 * The face compare request's fields, sent as JSON and as form parts (none are set in this build:
 * the liveness pages that fill them are absent).
 */
public class CompareParam implements Serializable {
}
