/*
 * Stand-in for the self-developed face algorithm SDK's liveness page. Its algorithm SDK and models
 * are absent (no native library, no model licence), so like the vendor's page it never passes:
 * it ends at once as an authorize failure.
 */
package com.didichuxing.diface.biz.bioassay.self;

import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;

public class DiFaceBioassayActivity extends DFBaseAct {

    public static void start(DFBaseAct act, GuideResult result) {
        Intent intent = new Intent(act, DiFaceBioassayActivity.class);
        intent.putExtra("guide_result", result);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
    }
}
