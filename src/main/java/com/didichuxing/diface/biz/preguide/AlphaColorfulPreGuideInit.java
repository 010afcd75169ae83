/*
 * Runs the parent's direct routing on init, but sends the bioassay step to the colorful activity
 * instead of the default one.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * exclusive for color activity
 */
public class AlphaColorfulPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaColorfulPreGuideInit(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void toBioassayAct(DFBaseAct act, GuideResult result) {
        DiFaceColorfulActivity.start(act, result);
    }

}
