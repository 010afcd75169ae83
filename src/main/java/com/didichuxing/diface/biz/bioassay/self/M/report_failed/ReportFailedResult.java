package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import com.didichuxing.diface.utils.http.BaseResult;

/**
 * The living-check failure report's answer (its envelope).
 */
public class ReportFailedResult extends BaseResult {
}
