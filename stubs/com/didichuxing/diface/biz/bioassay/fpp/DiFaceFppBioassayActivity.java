/*
 * Stand-in for the face vendor SDK's liveness page. It is only reached once the vendor licence is
 * accepted, which never happens here (see LivenessLicenseManager); with no vendor liveness engine
 * it ends at once as an authorize failure.
 */
package com.didichuxing.diface.biz.bioassay.fpp;

import android.os.Bundle;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.core.DiFaceResult;

public class DiFaceFppBioassayActivity extends DFBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
    }
}
