package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import java.io.Serializable;

/**
 * The living-check failure report's fields, sent as JSON (none are set in this build: the liveness
 * pages that fill them are absent).
 */
public class ReportFailedParam implements Serializable {
}
