package com.didi.sdk.keyreport;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.MapVerifyDialog;

/**
 * Entry of the one-key report SDK for a host page: holds who reports ({@link FixInfo}) and the trip
 * state ({@link RealTimeInfo}), and shows the road-event verification banner.
 */
public class ReportEntry {

    /** The place a wrong-place report is about (its id, names and position). */
    public static class ExtraPoiParams {
        public String poiid;
        public String displayname;
        public String address;
        public com.didi.common.map.model.LatLng latlng;
    }

    private final Activity mActivity;
    private final FixInfo mFixInfo;
    private final RealTimeInfo mRealTimeInfo;
    private MapVerifyDialog mVerifyDialog;
    private MapVerifyCallBack mVerifyCallBack;

    public ReportEntry(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        if (activity == null || fixInfo == null) {
            throw new ReportException(ReportException.ERROR_CODE_PARAMETER, "activity and fixInfo should not be null.");
        }
        mActivity = activity;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo == null ? new RealTimeInfo() : realTimeInfo;
    }

    public FixInfo getFixInfo() {
        return mFixInfo;
    }

    public RealTimeInfo getRealTimeInfo() {
        return mRealTimeInfo;
    }

    /** Shows the verification banner for the mission in param; a banner already shown takes the new mission. */
    public void showVerifyDialog(VerificationEventParam param) {
        if (param == null || mActivity.isFinishing()) {
            return;
        }
        if (mVerifyDialog != null && mVerifyDialog.isShowing()) {
            mVerifyDialog.updateMapVerifyDialogParam(param);
            return;
        }
        mVerifyDialog = new MapVerifyDialog(mActivity, param);
        mVerifyDialog.setMapVerifyCallBackListener(mVerifyCallBack);
        mVerifyDialog.show();
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack callBack) {
        mVerifyCallBack = callBack;
        if (mVerifyDialog != null) {
            mVerifyDialog.setMapVerifyCallBackListener(callBack);
        }
    }

    public boolean isVerifyDialogShow() {
        return mVerifyDialog != null && mVerifyDialog.isShowing();
    }

    /** Closes a shown banner; it is sent as closed by the app. */
    public void forceCloseVerifyDialog(int closeResult) {
        if (mVerifyDialog != null) {
            mVerifyDialog.dissmissDialog(closeResult);
        }
    }

    /** The banner being shown, or null. */
    public MapVerifyDialog getVerifyDialog() {
        return mVerifyDialog;
    }
}
