/*
 * Runs the first step of a face check. On a fresh start it checks the intent parameter and the
 * network, shows progress and asks a GuideHelper for the guide. The answer goes to an
 * FppPreGuideInit, and the public to-methods then move the flow to the guide page, to liveness or
 * to an end result. Every failure path reports a DiFaceResult through notifyFaceResult. The guide
 * answer is kept in a field and saved in the instance state. A recreated activity can therefore
 * rebuild preGuideInit without a new request and still go on to liveness when the guide page
 * returns.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.DFGuideAct;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;


/**
 * First face page: asks the server for the guide, sets up the recognition algorithm (its licence
 * first) and opens the next page.
 */
public class DFPreGuideAct extends DFBaseAct {

    /**
     * Intent extra that holds the DiFaceParam. A missing value ends the check at once with
     * FAILED_SERVER_ERROR.
     */
    public static final String EXTRA_PARAM = "diface_param";

    private static final String STATE_GUIDE_RESULT = "guide_result";

    /**
     * Set only once a guide answer exists, either from a successful request or from restored
     * state. toBioassayAct dereferences it, so one of those paths must run first.
     */
    private IPreGuideInit preGuideInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the guide page is open: its result needs the guide answer and the algorithm
        // set up for it, so nothing is asked again.
        guideResult = savedInstanceState == null ? null
                : (GuideResult) savedInstanceState.getSerializable(STATE_GUIDE_RESULT);
        // A restored answer skips the parameter, network and request steps completely.
        if (guideResult != null) {
            preGuideInit = new FppPreGuideInit(this, new GuideHelper(this));
            return;
        }
        DiFaceParam param = (DiFaceParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
            return;
        }
        // Checked before showProgress, so an offline start reports FAILED_IO_EXCEPTION without
        // ever showing a spinner.
        if (!NetworkUtils.isNetworkConnected(this)) {
            notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
            return;
        }
        showProgress();
        final GuideHelper guideHelper = new GuideHelper(this);
        guideHelper.requestGuide(param, new AbsHttpCallback<GuideResult>() {
            @Override
            public void onSuccess(GuideResult result) {
                // An answer that arrives after the activity began finishing is dropped, so no init
                // runs for a closing page.
                if (isFinishing()) {
                    return;
                }
                // The same helper that made the request is handed on with the answer.
                preGuideInit = new FppPreGuideInit(DFPreGuideAct.this, guideHelper);
                preGuideInit.init(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.d("guide failed, code=" + code + ", msg=" + msg);
                notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
            }
        });
    }

    /**
     * Only results carrying this code are handled in onActivityResult; all others return early.
     */
    private static final int REQUEST_GUIDE = 2;
    private GuideResult guideResult;

    /** The guide page first; starting there goes on to liveness. */
    public void toGuideAct(GuideResult result) {
        hideProgress();
        // Kept so that onActivityResult can pass it to toBioassayAct and onSaveInstanceState can
        // store it.
        guideResult = result;
        DFGuideAct.startForResult(this, result, REQUEST_GUIDE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no guide has been requested yet, and onCreate then takes the fresh
        // path.
        outState.putSerializable(STATE_GUIDE_RESULT, guideResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GUIDE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            toBioassayAct(guideResult);
        } else {
            // RESULT_CANCELED maps to a user cancel; any other non-OK code maps to a server error.
            notifyFaceResult(new DiFaceResult(resultCode == RESULT_CANCELED
                    ? DiFaceResult.ResultCode.FAILED_USER_CANCEL : DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
        }
    }

    public void toBioassayAct(GuideResult result) {
        hideProgress();
        preGuideInit.toBioassayAct(this, result);
        // Finishes once the next step has been started, so this page does not stay under it.
        finish();
    }

    /** The user may not be checked now; the appeal page is not in this build, the message ends it. */
    public void toAppealResultAct(int type, String message, String offlineLink, String[] highlightKeys) {
        LogUtils.d("appeal " + type + ": " + message + " " + offlineLink);
        notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back only reports FAILED_USER_CANCEL.
        notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_USER_CANCEL));
    }
}
