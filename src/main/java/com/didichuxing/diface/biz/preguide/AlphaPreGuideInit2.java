/*
 * Skips the inherited model-file check, so init goes straight to routing on the guide response.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * Alpha版本识别算法初始化器
 */
public class AlphaPreGuideInit2 extends AlphaPreGuideInit {

    public AlphaPreGuideInit2(DFPreGuideAct context) {
        super(context);
    }

    @Override
    public void init(GuideResult guideResult) {
        requestGuideInfo(guideResult);
    }

}
