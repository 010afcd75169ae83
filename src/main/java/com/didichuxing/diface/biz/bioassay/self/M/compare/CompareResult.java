package com.didichuxing.diface.biz.bioassay.self.M.compare;

import com.didichuxing.diface.utils.http.BaseResult;

/**
 * The face compare service's answer (its envelope).
 */
public class CompareResult extends BaseResult {
}
