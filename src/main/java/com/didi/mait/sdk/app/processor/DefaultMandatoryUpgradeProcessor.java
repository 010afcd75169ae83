/*
 * Handles a mandatory upgrade by logging and relaunching the app with the SDK's stored context,
 * first sending a relaunch trace event only when versionCode equals 1; it always reports the
 * upgrade as handled by returning true.
 */
package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AppUtils;
import com.didi.mait.sdk.utils.LogUtil;

/**
 * 强制升级处理器-默认处理
 */
public class DefaultMandatoryUpgradeProcessor implements IMandatoryUpgradeProcessor {

    private static final String TAG = "DefaultMandatoryUpgradeProcessor";

    @Override
    public boolean process(String traceId, int versionCode) {

        // 埋点：重启app
        if (versionCode == 1) {
            TraceUtil.traceRelaunch(traceId);
        }

        LogUtil.i(TAG, "** install finish, need force upgrade, relaunch App!!!");
        AppUtils.relaunchApp(Mait.getContext());
        return true;
    }
}
