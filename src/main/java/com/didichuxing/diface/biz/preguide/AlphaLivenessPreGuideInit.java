/*
 * Reuses the parent's init, which routes straight from the guide response without a model check,
 * and opens the self-liveness activity for the bioassay step.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * exclusive for liveness activity
 */
public class AlphaLivenessPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaLivenessPreGuideInit(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void toBioassayAct(DFBaseAct act, GuideResult result) {
        DiFaceSelfLivenessActivity.start(act, result);
    }
}
