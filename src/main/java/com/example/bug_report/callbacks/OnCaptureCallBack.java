/*
 * Callback that receives the file path of a captured image after capture succeeds.
 */
package com.example.bug_report.callbacks;

public interface OnCaptureCallBack {
    void onCaptureSuccess(String imgPath);
}
