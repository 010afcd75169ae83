package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import com.didichuxing.diface.utils.http.BaseResult;

/**
 * The capture upload's answer (its envelope).
 */
public class UploadCaptureResult extends BaseResult {
}
